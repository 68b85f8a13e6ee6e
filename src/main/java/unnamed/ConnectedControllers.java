package unnamed;

import android.util.Pair;

import java.util.HashMap;

/** The legacy browsers connected to a session service, each with the button lists it was given. */
public final class ConnectedControllers {
    public final HashMap controllers = new HashMap();
    public final HashMap layouts = new HashMap();

    public synchronized void dispatch(BrowserUserInfo user, ControllerInfo controller, ImageLoader primary, ImageLoader secondary) {
        controllers.put(user, controller);
        layouts.put(controller, new Pair(primary, secondary));
    }
}
