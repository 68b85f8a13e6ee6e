package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import java.util.List;

/**
 * The working part of a session: its player, the thread it runs on, the platform session that
 * media controls and the notification see, and the service listener it reports play requests to.
 */
public final class ControllerHost {
    public final ControllerRecord instance;
    public final String id;
    public final Context context;
    /** Runs on the thread the session was built on, which is the player's thread. */
    public final Handler handler;
    public PlaybackController player;
    /** Keeps itemInfo current with the player. */
    public SessionPlayerListener playerListener;
    /** The commands the player offers, as it last reported them. */
    public PlayerCommands availableCommands;
    public final MediaCallback callback;
    public final PendingIntent sessionActivity;
    public final SessionWrapper compatSession;
    public final SessionPolicy j;
    public final EventHost events = new EventHost(this);
    /** The hosting service's listener, set once the service shows the session. */
    public ConnectionState w;
    /** The controller whose call the session is carrying out, while there is one. */
    public ControllerInfo currentController;
    public boolean released;
    /** The player's state as controllers are sent it. */
    public MediaItemInfo2 itemInfo = new MediaItemInfo2();
    /** The buttons the session shows to controllers that don't bring their own. */
    public ImageLoader customLayout = ArrayBackedList.EMPTY;
    public ImageLoader mediaButtonPreferences = ArrayBackedList.EMPTY;
    public ImageLoader commandButtons = ArrayBackedList.EMPTY;
    /** Whether the media notification's controller is connected; it then stands for System UI. */
    public boolean notificationControllerConnected;
    /** The session's own listener on its player, while it has one. */
    public OnScrubListener session;
    /** The session's side toward media3 controllers. */
    public final ServiceBinder bridge = new ServiceBinder(this);

    public ControllerHost(ControllerRecord instance, MediaSessionState builder) {
        this.instance = instance;
        this.context = builder.appContext;
        this.id = builder.label;
        this.handler = new Handler(Util.getCurrentOrMainLooper());
        this.player = new PlaybackController(builder.session);
        this.callback = builder.listener;
        this.sessionActivity = builder.pendingIntent;
        this.compatSession = new MediaSessionImplApi21(context, "androidx.media3.session.id." + id, builder.extras);
        if (sessionActivity != null) {
            compatSession.session.setSessionActivity(sessionActivity);
        }
        compatSession.session.setActive(true);
        this.j = new SessionPolicy(this);
    }

    /** Fails when called off the session's thread. */
    public final void prepare() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Player callback method is called from a wrong thread");
        }
    }

    public static boolean isSystemUiController(ControllerInfo controller) {
        return controller != null && "com.android.systemui".equals(controller.a.a.a);
    }

    public final boolean isReleased() {
        return released;
    }

    public final void release() {
        if (released) {
            return;
        }
        released = true;
        w = null;
        handler.removeCallbacksAndMessages(null);
        compatSession.session.setActive(false);
        compatSession.session.release();
    }

    public final void onAvailableCommandsChanged(PlayerCommands commands) {
        availableCommands = commands;
    }

    /** A controller's new playlist; index -1 starts at the first item, at its default position. */
    public final FrameSource setItems(ControllerInfo controller, List items, int startIndex, long startPositionMs) {
        ComponentHost target = player.player;
        target.clearMediaItems();
        target.addMediaItems(items);
        if (startIndex != -1) {
            target.seekToIndex(startPositionMs, startIndex);
        }
        return FutureUtils.DONE;
    }

    /** Runs listener on the player with controller as the current one; answers once it ran. */
    public final FrameSource buildResult(ControllerInfo controller, SessionListener listener) {
        ControllerInfo previous = currentController;
        currentController = controller;
        try {
            listener.onEvent(player, controller);
        } finally {
            currentController = previous;
        }
        return FutureUtils.DONE;
    }

    public final ControllerInfo getCurrentController() {
        return currentController;
    }

    /** The session's answer to a controller that connects: the commands and options it gets. */
    public final FrameSource futureFor(ControllerInfo controller) {
        return FutureUtils.completed(callback.onConnect(instance, controller));
    }

    /** A custom command from a controller, answered by the session's callback. */
    public final FrameSource onCustomCommand(ControllerInfo controller, SessionCommandInfo command, Bundle extras) {
        return callback.onConnectError(instance, controller, command, extras);
    }

    /**
     * Applies the key of a media button intent to the player. Only key-down events of the media
     * keys count; a play request is first reported to the hosting service.
     */
    public final boolean handleMediaButton(ControllerInfo controller, Intent intent) {
        KeyEvent event = ConnectionState.extractKeyEvent(intent);
        if (released || event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        return dispatchKey(event, false, false);
    }

    /** Applies a media key to the player; a completed double tap of play/pause skips to the next item. */
    public final boolean dispatchKey(KeyEvent event, boolean doubleTap, boolean repeated) {
        ComponentHost target = player.player;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (doubleTap) {
                    target.seekToNext();
                } else if (target.getPlayWhenReady()) {
                    target.pause();
                } else {
                    play();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                target.pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                target.seekToNext();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                target.seekToPrevious();
                return true;
            default:
                return false;
        }
    }

    /** Ends the call of the controller the session was carrying out. */
    public final void detach() {
        currentController = null;
    }

    public final void play() {
        ConnectionState listener = w;
        if (listener != null) {
            listener.requestFrame(instance);
        }
        player.player.play();
    }
}
