package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A controller of a session in this process. Once connected it completes its holder future, and
 * an attached listener hears the session's player.
 */
public final class ControllerConnector {
    public final SessionPolicy token;
    public final Bundle connectionHints;
    public final ListenerAdapter callback;
    public final Handler handler;
    public final HandlerWrapper holder;
    public ControllerHost session;
    public ListenerAdapter attached;
    public final TargetWriter writer = new TargetWriter(this);

    public ControllerConnector(Context context, SessionPolicy token, Bundle connectionHints, ListenerAdapter callback, Looper looper, HandlerWrapper holder) {
        this.token = token;
        this.connectionHints = connectionHints;
        this.callback = callback;
        this.handler = new Handler(looper);
        this.holder = holder;
    }

    /** Connects to the token's session; a released session refuses the connection. */
    public final void connect() {
        ControllerHost target = token.a;
        if (target.isReleased()) {
            holder.setException(new SecurityException("Session rejected the connection request."));
            return;
        }
        session = target;
        writer.sessionCommands = target.callback.onConnect(target.instance, null).commands;
        holder.set(this);
    }

    /** Fails when called off the controller's thread. */
    public final void ensureConnected() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("MediaController method is called from a wrong thread.");
        }
    }

    public final void attach(ListenerAdapter listener) {
        if (session != null && attached == null) {
            attached = listener;
            session.player.addListener(listener);
        }
    }

    /** Releases the controller: its listener stops hearing the player. */
    public final void a() {
        if (session != null && attached != null) {
            session.player.removeListener(attached);
        }
        attached = null;
        session = null;
    }
}
