package unnamed;

import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Bundle;

/** What a session answers a controller that connects: its binder, commands, buttons and state. */
public final class ConnectionResult {
    public int version;
    public int interfaceVersion;
    public SessionBinder session;
    public PendingIntent sessionActivity;
    public ImageLoader customLayout;
    public ImageLoader mediaButtonPreferences;
    public ImageLoader commandButtons;
    public SessionCommands sessionCommands;
    public PlaybackState2 availableSessionCommands;
    public PlaybackState2 availablePlayerCommands;
    public Bundle tokenExtras;
    public Bundle sessionExtras;
    public MediaItemInfo2 playerInfo;
    public MediaSession.Token platformToken;
    public Object extraInfo;
}
