package unnamed;

import android.content.Intent;
import android.os.Bundle;

/**
 * Who sent an intent to a session.
 */
public final class ActionHost {
    private ActionHost() {
    }

    /**
     * The controller behind a media button intent: one whose process is unknown, named by the
     * package the intent is addressed to.
     */
    public static ControllerInfo getControllerForIntent(Intent intent) {
        String packageName = intent.getPackage() != null ? intent.getPackage()
                : intent.getComponent() != null ? intent.getComponent().getPackageName() : "";
        return new ControllerInfo(new BrowserUserInfo(packageName, -1, -1), 0, 0, false, null, Bundle.EMPTY);
    }
}
