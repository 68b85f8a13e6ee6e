package unnamed;

import android.os.Bundle;

/**
 * A session's answer to a controller that asks to connect: accepted (a), the session (b) and
 * player (c) commands it may use, its custom layouts (d, e; null for the session's own) and extras
 * (f; null for the session's own).
 */
public final class ConnectionResult {
    public final boolean a;
    public final SessionCommands b;
    public final PlayerCommands c;
    public final ImageLoader d;
    public final ImageLoader e;
    public final Bundle f;

    public ConnectionResult(boolean accepted, SessionCommands sessionCommands, PlayerCommands playerCommands, ImageLoader customLayout, ImageLoader mediaButtonPreferences, Bundle extras) {
        this.a = accepted;
        this.b = sessionCommands;
        this.c = playerCommands;
        this.d = customLayout;
        this.e = mediaButtonPreferences;
        this.f = extras;
    }
}
