package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Kind 2 keeps the application context and its content resolver for media session checks. */
public final class UrlUtils2Holder {
    public final int kind;
    public Object context;
    public Object resolver;

    public UrlUtils2Holder(int kind) {
        this.kind = kind;
    }

    /** Asks by pid and uid when the pid is known, else by package name. */
    public boolean hasPermission(UserIdentityBase user, String permission) {
        Context ctx = (Context) context;
        if (user.b < 0) {
            return ctx.getPackageManager().checkPermission(permission, user.a) == PackageManager.PERMISSION_GRANTED;
        }
        return ctx.checkPermission(permission, user.b, user.c) == PackageManager.PERMISSION_GRANTED;
    }
}
