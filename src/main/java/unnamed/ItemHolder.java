package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.media.session.MediaController;
import android.os.Bundle;
import android.os.IBinder;
import java.util.HashSet;
import java.util.Set;

/** A controller's side of its connection to a session. */
public final class ItemHolder {
    /** The session, null until connected. */
    public ControllerCallback callback;
    public final int sessionId;

    /** The controller this side belongs to. */
    public ControllerHandle handle;
    /** The token connected to, and the one the session's answer made. */
    public SessionPolicy token;
    public SessionPolicy connectedToken;
    /** The session's binder once the session accepted the connection. */
    public ServiceBinder session;
    /** A session that dies releases the controller. */
    public final IBinder.DeathRecipient deathRecipient = () -> handle.handler.post(handle::release);
    /** The controller's context. */
    public Context context;
    public MediaItemInfo2 playerInfo = new MediaItemInfo2();
    /** Calls whose effect on the player state waits for the session's answer. */
    public final Set pendingUpdates = new HashSet();
    public PendingIntent sessionActivity;
    public SessionCommands sessionCommands = SessionCommands.EMPTY;
    public PlayerCommands availableSessionCommands = PlayerCommands.b;
    public PlayerCommands availablePlayerCommands = PlayerCommands.b;
    public PlayerCommands intersectedCommands = PlayerCommands.b;
    public ImageLoader customLayout = ArrayBackedList.EMPTY;
    public ImageLoader mediaButtonPreferences = ArrayBackedList.EMPTY;
    public ImageLoader resolvedButtons = ArrayBackedList.EMPTY;
    public ImageLoader layout = ArrayBackedList.EMPTY;
    public MediaController platformController;
    public Bundle sessionExtras = Bundle.EMPTY;
    public ControllerConnector connector;

    public ItemHolder(int sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isConnected() {
        return session != null;
    }

    /** The interface version of the session connected to. */
    public int getSessionVersion() {
        return connectedToken.data.interfaceVersion;
    }

    /** Whether the session has connected. */
    public boolean isActive() {
        return callback != null;
    }

    /** The player commands both the session and its player allow. */
    public PlayerCommands intersect(PlayerCommands fromSession, PlayerCommands fromPlayer) {
        return new PlayerCommands(fromSession.flags & fromPlayer.flags);
    }

    /** The session's button preferences, less those whose session command it does not offer. */
    public static ImageLoader resolveButtons(ImageLoader preferences, ImageLoader customLayout, SessionCommands sessionCommands, PlayerCommands playerCommands, Bundle extras) {
        ParamsBuilder buttons = ImageLoader.builder();
        for (Object item : preferences) {
            ButtonSpec button = (ButtonSpec) item;
            if (button.command == null || sessionCommands.commands.contains(button.command)) {
                buttons.add(button);
            }
        }
        return buttons.build();
    }

    /** The buttons a controller shows: the resolved ones, or the custom layout when none resolved. */
    public static ImageLoader buildLayout(ImageLoader buttons, ImageLoader customLayout, Bundle extras, SessionCommands sessionCommands, PlayerCommands playerCommands, int interfaceVersion) {
        return buttons.isEmpty() ? customLayout : buttons;
    }
}
