package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which launcher entry is on: the one enabled in the package manager, else the first, which the
 * manifest enables.
 */
public final class AppIconRepository {
    public static AppIconAlias currentAlias(Context context) {
        PackageManager pm = context.getPackageManager();
        for (Object entry : AppIconAlias.getEntries()) {
            AppIconAlias alias = (AppIconAlias) entry;
            if (pm.getComponentEnabledSetting(alias.component(context)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                return alias;
            }
        }
        return (AppIconAlias) AppIconAlias.getEntries().get(0);
    }
}
