package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.hedgehog.grabber.R;

@RunWith(RobolectricTestRunner.class)
public final class AccountsTest {
    /** A VK session shows its name; signing out asks, then clears the cookies and the account, and the row offers sign-in. */
    @Test
    public void vkSignOutClearsTheSessionAndTheRowOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("https://vk.ru", "remixlang=3");
        cookies.setCookie("https://vk.ru", "remixsid=abc123");
        app.getSharedPreferences("vk_account", 0).edit().putString("name", "Ivan Petrov").commit();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.settings_vk_signed_in, "Ivan Petrov"), settings.vkSummary.getText().toString());
        Screens.tap(settings.vkSummary);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.tap(Screens.findText(dialog.getWindow().getDecorView(), app.getString(R.string.vk_sign_out_action)));

        assertEquals(app.getString(R.string.vk_signed_out), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.settings_vk_signed_out), settings.vkSummary.getText().toString());
        assertNull(app.getSharedPreferences("vk_account", 0).getString("name", null));
        assertFalse(String.valueOf(cookies.getCookie("https://vk.ru")).contains("abc123"));

        Screens.tap(settings.vkSummary);
        assertEquals(VkLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
