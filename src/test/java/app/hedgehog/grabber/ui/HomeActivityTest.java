package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.NavItem;

// HedgehogApplication is still out of the build (LocaleHelper), so the plain Application runs.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public final class HomeActivityTest {
    private static ActivityInfo resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
    }

    @Test
    public void launcherOpensHomeWithItsSections() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = resolve(launch);
        assertEquals(HomeActivity.class.getName(), info.targetActivity != null ? info.targetActivity : info.name);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        LinearLayout nav = (LinearLayout) home.root.getChildAt(1);
        assertEquals(3, nav.getChildCount());
        assertEquals("Downloads", ((TextView) nav.getChildAt(0)).getText().toString());
        assertEquals("Browser", ((TextView) nav.getChildAt(1)).getText().toString());
        assertEquals("Media", ((TextView) nav.getChildAt(2)).getText().toString());
        assertEquals(NavItem.DOWNLOADS, home.section);
        assertTrue(home.linkInput.isShown());

        // Other screens send a section to show; the browser item opens the browser screen.
        controller.newIntent(new Intent(app, HomeActivity.class).putExtra("nav_section", "MEDIA"));
        assertEquals(NavItem.MEDIA, home.section);
        assertEquals(View.GONE, ((View) home.linkInput.getParent()).getVisibility());
        nav.getChildAt(1).performClick();
        assertEquals("app.hedgehog.grabber.ui.BrowserActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NavItem.MEDIA, home.section);
    }

    @Test
    public void sharedLinkReachesTheLinkInput() {
        Application app = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this: https://example.com/watch?v=1 !");
        assertEquals(ShareActivity.class.getName(), resolve(send).name);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        Intent forwarded = shadowOf(share).getNextStartedActivity();
        assertTrue(share.isFinishing());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, forwarded).setup();
        HomeActivity home = controller.get();
        assertEquals("https://example.com/watch?v=1", home.linkInput.getText().toString());

        // A VIEW link reaches a home screen that is already open.
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/v/2"));
        ShareActivity viewer = Robolectric.buildActivity(ShareActivity.class, view).setup().get();
        controller.newIntent(shadowOf(viewer).getNextStartedActivity());
        assertEquals("https://example.com/v/2", home.linkInput.getText().toString());
    }
}
