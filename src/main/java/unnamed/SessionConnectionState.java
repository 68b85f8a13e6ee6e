package unnamed;

import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Bundle;

/**
 * What a session tells a controller once it is connected: library and interface versions, its
 * binder, activity, layouts, the commands the controller may use, extras, the player's state and
 * the platform session token.
 */
public final class SessionConnectionState {
    /** Key of the binder that hands a controller in this process the state itself. */
    public static final String C = Integer.toString(10, 36);

    public final int libraryVersion;
    public final int sessionInterfaceVersion;
    public final ServiceBinder sessionBinder;
    public final PendingIntent sessionActivity;
    public final ImageLoader customLayout;
    public final ImageLoader mediaButtonPreferences;
    public final ImageLoader commandButtons;
    public final SessionCommands sessionCommands;
    public final PlayerCommands playerCommandsFromSession;
    public final PlayerCommands playerCommandsFromPlayer;
    public final Bundle tokenExtras;
    public final Bundle sessionExtras;
    public final MediaItemInfo2 playerInfo;
    public final MediaSession.Token platformToken;
    public final ImageLoader extraButtons;

    public SessionConnectionState(int libraryVersion, int sessionInterfaceVersion, ServiceBinder sessionBinder, PendingIntent sessionActivity, ImageLoader customLayout, ImageLoader mediaButtonPreferences, ImageLoader commandButtons, SessionCommands sessionCommands, PlayerCommands playerCommandsFromSession, PlayerCommands playerCommandsFromPlayer, Bundle tokenExtras, Bundle sessionExtras, MediaItemInfo2 playerInfo, MediaSession.Token platformToken, ImageLoader extraButtons) {
        this.libraryVersion = libraryVersion;
        this.sessionInterfaceVersion = sessionInterfaceVersion;
        this.sessionBinder = sessionBinder;
        this.sessionActivity = sessionActivity;
        this.customLayout = customLayout;
        this.mediaButtonPreferences = mediaButtonPreferences;
        this.commandButtons = commandButtons;
        this.sessionCommands = sessionCommands;
        this.playerCommandsFromSession = playerCommandsFromSession;
        this.playerCommandsFromPlayer = playerCommandsFromPlayer;
        this.tokenExtras = tokenExtras;
        this.sessionExtras = sessionExtras;
        this.playerInfo = playerInfo;
        this.platformToken = platformToken;
        this.extraButtons = extraButtons;
    }

    /**
     * The state for a controller in another process, which gets the parts that travel as plain
     * values: versions, activity, player commands, extras and token. The session is reached in this
     * process only, so its binder, layouts and player state stay behind.
     */
    public Bundle b(int controllerInterfaceVersion) {
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.toString(0, 36), libraryVersion);
        bundle.putInt(Integer.toString(1, 36), Math.min(sessionInterfaceVersion, controllerInterfaceVersion));
        bundle.putParcelable(Integer.toString(2, 36), sessionActivity);
        bundle.putLong(Integer.toString(3, 36), playerCommandsFromSession.flags);
        bundle.putLong(Integer.toString(4, 36), playerCommandsFromPlayer.flags);
        bundle.putBundle(Integer.toString(5, 36), tokenExtras);
        bundle.putBundle(Integer.toString(6, 36), sessionExtras);
        bundle.putParcelable(Integer.toString(7, 36), platformToken);
        return bundle;
    }
}
