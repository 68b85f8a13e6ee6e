package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Runs work in this process as soon as it may: a spec that is not due yet is started by a delayed
 * message on the main looper, and one whose network constraint is not met waits for the default
 * network to become available.
 */
public final class GreedyScheduler implements WorkScheduler {
    public static final String TAG = WorkLogger.tagWithPrefix("GreedyScheduler");
    public final WorkLauncher launcher;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Specs whose constraints were not met, by id. */
    public final LinkedHashMap<String, Player2> waiting = new LinkedHashMap<>();
    public ConnectivityManager.NetworkCallback networkCallback;

    public GreedyScheduler(WorkLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void schedule(Player2... workSpecs) {
        long now = System.currentTimeMillis();
        for (Player2 spec : workSpecs) {
            if (spec.state != WorkState.ENQUEUED) {
                continue;
            }
            // A spec scheduled again replaces its earlier delayed start (the token is matched by
            // identity, hence the interned id).
            handler.removeCallbacksAndMessages(spec.id.intern());
            long delay = spec.calculateNextRunTime() - now;
            if (delay > 0L) {
                WorkLogger.get().debug(TAG, "Starting work " + spec.id + " in " + delay + " ms");
                handler.postAtTime(() -> launcher.executor.execute(() -> start(spec)), spec.id.intern(),
                        android.os.SystemClock.uptimeMillis() + delay);
            } else {
                start(spec);
            }
        }
    }

    /**
     * Starts the spec when its constraints are met, else keeps it until the network comes up.
     */
    public final void start(Player2 spec) {
        if (constraintsMet(spec.constraints)) {
            synchronized (waiting) {
                waiting.remove(spec.id);
            }
            launcher.processor.startWork(spec);
            return;
        }
        WorkLogger.get().debug(TAG, "Constraints not met for " + spec.id);
        synchronized (waiting) {
            if (networkCallback == null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        launcher.executor.execute(GreedyScheduler.this::startWaiting);
                    }
                };
                launcher.context.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);
            }
            waiting.put(spec.id, spec);
        }
    }

    public final void startWaiting() {
        ArrayList<Player2> specs;
        synchronized (waiting) {
            specs = new ArrayList<>(waiting.values());
        }
        for (Player2 spec : specs) {
            start(spec);
        }
    }

    public final boolean constraintsMet(NetworkConstraints constraints) {
        if (constraints.networkType == NetworkType.NOT_REQUIRED) {
            return true;
        }
        Context context = launcher.context;
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public final void cancel(String workSpecId) {
        handler.removeCallbacksAndMessages(workSpecId.intern());
        synchronized (waiting) {
            waiting.remove(workSpecId);
        }
    }

    @Override
    public final boolean canSchedule() {
        return false;
    }
}
