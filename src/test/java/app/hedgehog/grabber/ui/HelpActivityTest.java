/*
 * Follows Settings' Help entry into HelpActivity and checks its content. It checks the FAQ tabs,
 * General shown first and Pro on demand, that an answer opens under its question, and the two
 * support actions.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class HelpActivityTest {
    @Test
    public void settingsOpensHelpWithFaqTabsAndSupportEmail() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(Screens.findText(settings.getWindow().getDecorView(), "Help"));
        // Robolectric records the started intent without launching it, so the test builds
        // HelpActivity from that same intent.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), open.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, open).setup().get();
        View root = help.getWindow().getDecorView();
        String[] general = app.getResources().getStringArray(R.array.faq_general_q);
        String[] pro = app.getResources().getStringArray(R.array.faq_pro_q);
        for (String q : general) assertNotNull(q, Screens.findText(root, q));
        // Only the first Pro question is checked as absent while the General tab is open.
        assertNull(Screens.findText(root, pro[0]));

        // A question opens its answer.
        TextView answer = Screens.findText(root, app.getResources().getStringArray(R.array.faq_general_a)[0]);
        // Answers start collapsed, with GONE rather than INVISIBLE, and the tap on their question
        // makes them VISIBLE.
        assertEquals(View.GONE, answer.getVisibility());
        Screens.tap(Screens.findText(root, general[0]));
        assertEquals(View.VISIBLE, answer.getVisibility());

        Screens.tap(Screens.findText(root, "Pro"));
        for (String q : pro) assertNotNull(q, Screens.findText(root, q));
        // Switching tabs removes the General questions from the view tree, not just from sight.
        assertNull(Screens.findText(root, general[0]));

        // Support: "Write" sends a mailto: ACTION_SENDTO, "Copy" puts the address on the clipboard.
        String email = app.getString(R.string.support_email);
        Screens.tap(Screens.findText(root, "Write"));
        // Write must start an ACTION_SENDTO intent whose data is exactly mailto: plus the support
        // address from resources.
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + email, mail.getDataString());
        Screens.tap(Screens.findText(root, "Copy"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the same address as the first item of the clipboard's primary clip.
        assertEquals(email, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
