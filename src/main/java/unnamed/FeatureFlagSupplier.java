/*
 * Returns one of many values chosen by an integer selector. Most selectors resolve a theme color,
 * from a direct ThemeColors accessor or a palette lookup, and return it boxed as an Integer.
 * Others return Unit2.VALUE after touching static state or clearing all WebView cookies and web
 * storage. Case 3 returns a Boolean for multi-profile support and case 22 returns true. Cases 15
 * and 16 return reflected SQLiteDatabase session methods, or null when reflection fails.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;
import app.hedgehog.grabber.ui.SettingsActivity;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FeatureFlagSupplier implements ValueProvider {
    public final int selector;

    public FeatureFlagSupplier(int i) {
        this.selector = i;
    }

    public FeatureFlagSupplier(ConfigSource configSource) {
        // Ignores the ConfigSource and fixes selector 17, whose getValue2 returns Unit2.VALUE.
        this.selector = 17;
    }

    @Override
    public final Object getValue2() {
        // Set by every case that breaks out of the switch, then autoboxed to Integer at the final
        // return.
        int color;
        int i = this.selector;
        Unit2 unit = Unit2.VALUE;
        Method method = null;
        // Starts true; only case 3 clears it, when the feature is unsupported or the lookup fails.
        boolean enabled = true;
        switch (i) {
            case 0:
                return unit;
            case 1:
                // Reading this static field initializes BrowserActivity if it has not been
                // initialized yet, before the color is resolved.
                Set set = BrowserActivity.loginErrorIds;
                color = ThemeColors.navBarColor();
                break;
            case 2:
                Set set2 = BrowserActivity.loginErrorIds;
                return unit;
            // True only when the feature is supported and getting the profile store succeeds. Any
            // Throwable from it counts as a failure.
            case 3:
                if (WebViewFeatures.isFeatureSupported("MULTI_PROFILE")) {
                    Object result;
                    try {
                        result = DigestHolder.getInstance();
                    } catch (Throwable th) {
                        result = ResultUtils.createFailure(th);
                    }
                    if (result instanceof Failure2) {
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }
                // Autoboxed to Boolean, so this selector yields a Boolean rather than a color.
                return enabled;
            case 4:
                color = ThemeColors.accentColor();
                break;
            case 5:
                // Palette-based cases resolve a named ThemeColor, while the others call a direct
                // ThemeColors accessor.
                color = ThemeColors.palette().resolve(ThemeColor.settingsPro);
                break;
            case 6:
                color = ThemeColors.palette().resolve(ThemeColor.settingsFolder);
                break;
            case 7:
                color = ThemeColors.surfaceColor();
                break;
            case 8:
                color = ThemeColors.palette().resolve(ThemeColor.settingsBell);
                break;
            case 9:
                color = ThemeColors.palette().resolve(ThemeColor.settingsVibration);
                break;
            case 10:
                color = ThemeColors.textColor();
                break;
            case 11:
                color = ThemeColors.backgroundColor();
                break;
            case 12:
                color = ThemeColors.palette().resolve(ThemeColor.resolution);
                break;
            case 13:
                color = ThemeColors.palette().resolve(ThemeColor.settingsUpdate);
                break;
            case 14:
                List list = ClipSelector.partCountOptions;
                return unit;
            case 15:
                // Returns null instead of throwing when the lookup fails, so callers must check
                // for null.
                try {
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable th2) {
                    // hidden API not reachable; leave the method null
                }
                return method;
            case 16:
                try {
                    // Reads the Method held by SQLiteReflection's synchronized lazy holder; a null
                    // method or a null return type leaves the result null.
                    Method value = (Method) ((SynchronizedLazy) SQLiteReflection.getThreadSessionMethod).getValue();
                    if (value != null) {
                        Class returnType = value.getReturnType();
                        if (returnType != null) {
                            // Looks up beginTransaction on the class returned by that method,
                            // matching the exact signature int, SQLiteTransactionListener, int,
                            // CancellationSignal.
                            method = returnType.getDeclaredMethod("beginTransaction", int.class, SQLiteTransactionListener.class, int.class, CancellationSignal.class);
                        }
                    }
                } catch (Throwable th3) {
                    // hidden API not reachable; leave the method null
                }
                return method;
            case 17:
                return unit;
            case 18:
                color = ThemeColors.navBarColor();
                break;
            case 19:
                LinkedHashSet linkedHashSet = MainActivity.dismissedLinks;
                return unit;
            case 20:
                int i2 = MediaPlayerActivity.DEFAULT_VALUE;
                return unit;
            case 21:
                int i3 = SettingsActivity.DEFAULT_VALUE;
                // Removes every cookie without a completion callback, flushes the cookie store to
                // persistent storage, then deletes all WebStorage data.
                CookieManager instance = CookieManager.getInstance();
                instance.removeAllCookies(null);
                instance.flush();
                WebStorage.getInstance().deleteAllData();
                return unit;
            case 22:
                return Boolean.TRUE;
            case 23:
                color = ThemeColors.borderColor();
                break;
            default:
                // Selectors 0 to 23 all have their own case, so only negative values or values
                // above 23 reach the icon tint.
                color = ThemeColors.iconTint();
                break;
        }
        return color;
    }
}
