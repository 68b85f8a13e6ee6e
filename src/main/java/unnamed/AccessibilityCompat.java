/*
 * Looks up and installs a view's accessibility delegate across Android versions. On API 29 and
 * later getDelegate reads the delegate directly. Below that it reads View's private
 * mAccessibilityDelegate field by reflection, caching the Field in a static and latching a failure
 * flag so a failed lookup is not retried. setDelegate uses getDelegate to decide whether a null
 * compat delegate should become a fresh default one before installing its bridge.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.util.WeakHashMap;

public abstract class AccessibilityCompat {
    /**
     * Cached reflective handle; it stays null until a getDelegate call below API 29 finds the
     * field.
     */
    public static Field mAccessibilityDelegateField = null;
    /**
     * Once set, getDelegate returns null at once, without reflecting again.
     */
    public static boolean mAccessibilityDelegateCheckFailed = false;

    static {
        new WeakHashMap();
    }

    public static View.AccessibilityDelegate getDelegate(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            return view.getAccessibilityDelegate();
        }
        if (mAccessibilityDelegateCheckFailed) {
            return null;
        }
        if (mAccessibilityDelegateField == null) {
            try {
                Field declaredField = View.class.getDeclaredField("mAccessibilityDelegate");
                mAccessibilityDelegateField = declaredField;
                declaredField.setAccessible(true);
            } catch (Throwable unused) {
                mAccessibilityDelegateCheckFailed = true;
                return null;
            }
        }
        try {
            Object obj = mAccessibilityDelegateField.get(view);
            // A stored value of any other type yields null rather than a cast failure.
            if (obj instanceof View.AccessibilityDelegate) {
                return (View.AccessibilityDelegate) obj;
            }
            return null;
        } catch (Throwable unused2) {
            mAccessibilityDelegateCheckFailed = true;
            return null;
        }
    }

    public static void setDelegate(View view, AccessibilityDelegateCompat accessibilityDelegateCompat) {
        // If the view currently holds an AccessibilityDelegateAdapter, clearing installs a default
        // AccessibilityDelegateCompat instead of null.
        if (accessibilityDelegateCompat == null && (getDelegate(view) instanceof AccessibilityDelegateAdapter)) {
            accessibilityDelegateCompat = new AccessibilityDelegateCompat();
        }
        // Importance 0 (auto) is raised to 1 (yes) on every call, including when the delegate is
        // being cleared.
        if (view.getImportantForAccessibility() == 0) {
            view.setImportantForAccessibility(1);
        }
        view.setAccessibilityDelegate(accessibilityDelegateCompat == null ? null : accessibilityDelegateCompat.bridge);
    }
}
