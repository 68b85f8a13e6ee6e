/*
 * Holds the settings and state of a media session built on a ComponentHost, keeping the
 * application context rather than the context passed in. The constructor fails unless the host can
 * advertise a session. It starts with an empty label, a DefaultMediaCallback as listener, empty
 * extras bundles, and ArrayBackedList.EMPTY as the default, initial and current state. instanceRef
 * is a shared slot that starts empty.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class MediaSessionState {

    public static final AtomicReference instanceRef = new AtomicReference(null);
    public final Context appContext;
    public final boolean enabled;
    public final Bundle extras;
    public final ArrayBackedList initialState;
    public MediaCallback listener;
    public String label;
    public final ComponentHost session;
    public boolean released;
    public DataSourceFetcher callbackHolder;
    public final Bundle sessionExtras;
    public final ArrayBackedList defaultState;
    public ImageLoader currentState;
    public final boolean active;
    public PendingIntent pendingIntent;

    public MediaSessionState(Context context, ComponentHost session) {
        DefaultMediaCallback callback = new DefaultMediaCallback();
        this.appContext = Objects.requireNonNull(context.getApplicationContext());
        this.session = Objects.requireNonNull(session);
        // A host that cannot advertise a session is rejected here, before the label, listener,
        // bundles and state are set.
        PlayerUtils.checkArgumentFlag(session.canAdvertiseSession());
        this.label = "";
        this.listener = callback;
        this.extras = new Bundle();
        this.sessionExtras = new Bundle();
        this.defaultState = ArrayBackedList.EMPTY;
        this.currentState = this.defaultState;
        this.enabled = true;
        this.active = true;
        this.initialState = this.defaultState;
    }
}
