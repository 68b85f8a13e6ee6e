/*
 * Reads the version code of the running app's own package from the PackageManager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's own version code. */
public final class PackageVersions {
    private PackageVersions() {
    }

    public static long versionCode(Context context) throws PackageManager.NameNotFoundException {
        // getLongVersionCode returns the full 64-bit code, including its major part in the upper
        // bits, and needs API level 28.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
    }
}
