package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.hedgehog.grabber.R;

/** A link of a site that needs a login offers its sign-in screen, and is resolved again after it. */
@RunWith(RobolectricTestRunner.class)
public final class SiteLoginTest {
    private static View awaitText(Activity activity, String text) throws InterruptedException {
        return SiteResolveTest.awaitText(activity, text);
    }

    @Test
    public void instagramLinkOpensItsLoginAndIsRetriedAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = "https://www.instagram.com/reel/Cabcdef123/";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.linkInput.setText(link);
        Screens.tap(Screens.findText(home.root, app.getString(R.string.download)));
        // No Instagram session: the resolver asks for a login, and its action opens the login screen.
        assertNotNull(awaitText(home, app.getString(R.string.instagram_login_required)));
        Screens.tap(awaitText(home, app.getString(R.string.instagram_login_action)));
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(InstagramLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(822, login.requestCode);
        assertEquals(link, login.intent.getStringExtra("url"));

        // The message goes away; back from a successful login, the link is resolved again (still
        // without a session here, so the login is offered again).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(Screens.findText(home.getWindow().getDecorView(), app.getString(R.string.instagram_login_required)));
        home.linkInput.setText("");
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(link, home.linkInput.getText().toString());
        assertNotNull(awaitText(home, app.getString(R.string.instagram_login_required)));
        assertNull(home.pendingUrl);

        // A login given up resolves nothing.
        Screens.tap(awaitText(home, app.getString(R.string.instagram_login_action)));
        login = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        home.ioExecutor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.findText(home.getWindow().getDecorView(), app.getString(R.string.instagram_login_required)));
    }
}
