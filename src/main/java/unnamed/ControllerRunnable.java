/*
 * Runs one of two steps on the session's controller table, which is keyed by ControllerRecord,
 * with the step chosen by mode. Mode 0 removes the record's entry and cancels its pending
 * connector, or releases the connector if the connection already finished. Any other mode builds a
 * connector on the main looper, stores its future in the table and attaches a listener that runs
 * on the session executor. Both paths end by setting the host's w field: to null after release, to
 * a new ConnectionState after connect.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class ControllerRunnable implements Runnable {
    public final int mode;
    public final MediaSessionHolder holder;
    public final ControllerRecord record;

    public ControllerRunnable(MediaSessionHolder mediaSessionHolder, ControllerRecord controllerRecord, int i) {
        this.mode = i;
        this.holder = mediaSessionHolder;
        this.record = controllerRecord;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                HashMap controllers = this.holder.getNotificationHolder(null).callbackHost;
                ControllerRecord controllerRecord = this.record;
                // Removing the entry first means a later connect for the same record builds a
                // fresh connector.
                PlaybackFlags flags = (PlaybackFlags) controllers.remove(controllerRecord);
                if (flags != null) {
                    HandlerWrapper future = flags.owner;
                    // cancel(false) does not interrupt. It fails when the future has already
                    // completed, and then the finished connector is fetched and released instead.
                    if (!future.cancel(false)) {
                        ControllerConnector connector;
                        try {
                            connector = (ControllerConnector) FutureUtils.getDone(future);
                        } catch (CancellationException | ExecutionException e) {
                            // A failed future leaves nothing to release, but w is still cleared so
                            // both exits end in the same state.
                            MediaUtils3.logWarningWithCause("MediaController", "MediaController future failed (so we couldn't release it)", e);
                            controllerRecord.a.w = null;
                            return;
                        }
                        connector.a();
                    }
                }
                controllerRecord.a.w = null;
                return;
            }
            default: {
                ControllerRecord controllerRecord = this.record;
                ControllerHost controllerHost = controllerRecord.a;
                MediaSessionHolder mediaSessionHolder = this.holder;
                MediaSessionImpl session = mediaSessionHolder.getNotificationHolder(null);
                MediaSessionHolder sessionHolder = session.h;
                HashMap controllers = session.callbackHost;
                // A record that already has an entry gets no second connector, though w is still
                // replaced below.
                if (!controllers.containsKey(controllerRecord)) {
                    ListenerAdapter listenerAdapter = new ListenerAdapter(session, sessionHolder, controllerRecord);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("androidx.media3.session.MediaNotificationManager", true);
                    SessionPolicy sessionPolicy = controllerHost.j;
                    // getClass() throws NullPointerException if the host has no policy, before any
                    // connector is built.
                    sessionPolicy.getClass();
                    Bundle emptyBundle = Bundle.EMPTY;
                    Util.getCurrentOrMainLooper();
                    Bundle hints = new Bundle(bundle);
                    Looper mainLooper = Looper.getMainLooper();
                    mainLooper.getClass();
                    HandlerWrapper handlerWrapper = new HandlerWrapper(mainLooper);
                    sessionPolicy.a.getClass();
                    ControllerConnector controllerConnector = new ControllerConnector(sessionHolder, sessionPolicy, hints, listenerAdapter, mainLooper, handlerWrapper);
                    // The connector is started through a handler on the main looper, the same
                    // looper it was built with.
                    Util.postOrRun(new Handler(mainLooper), new ConnectorRunnable(handlerWrapper, controllerConnector, 0));
                    // The entry keeps the future so mode 0 can later cancel it or release its
                    // result.
                    controllers.put(controllerRecord, new PlaybackFlags(handlerWrapper));
                    handlerWrapper.addListener(new TaskRunnable2(session, handlerWrapper, listenerAdapter, controllerRecord, 6), session.executor);
                }
                controllerHost.w = new ConnectionState(mediaSessionHolder);
                return;
            }
        }
    }
}
