package unnamed;

import android.content.Context;
import android.os.PowerManager;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Holds one of several helpers, told apart by kind. Kind 19 keeps the player's wake lock: target
 * is the lock, made on first use from the context in second. Kind 6 makes data sources of the
 * factory in target whose requests go through the resolver in second first.
 */
public final class ClockAdapter implements Adapter {
    public Object target;
    public final Object second;
    public final int kind;
    /** Kind 4, a value of a toString builder (Allocator kind 18): the value and the next one. */
    public Object value;
    public ClockAdapter next;

    public ClockAdapter(Object second, int kind) {
        this.second = second;
        this.kind = kind;
    }

    /** Kind 20, the clock references of a program stream, mapped by the clock (PsSeeker). */
    public ClockAdapter(MediaClockSync clock) {
        this(clock, 20);
    }

    public ClockAdapter(Object target, Object second, int kind) {
        this.target = target;
        this.second = second;
        this.kind = kind;
    }

    /** As the work launcher, whose processor is second: stops the work of the token for the reason. */
    public void dispatch(WorkRequest token, int reason) {
        String id = token.workSpec.id;
        WorkProcessor.interrupt(id, ((WorkProcessor) second).removeWorker(id), reason);
    }

    @Override
    public DataSource createDataSource() {
        return new ResolvingSource(((Adapter) target).createDataSource(), (DataSpecResolver) second);
    }

    /** Whether the query holds the text, in any case (QueryPredicate: the entries whose phrases a query names). */
    public boolean matches(String query, String text) {
        return query.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    /** Holds the wake lock while enabled and staying awake, else lets it go. */
    public static void apply(ClockAdapter adapter, boolean enabled, boolean stayAwake) {
        synchronized (adapter) {
            if (enabled && adapter.target == null) {
                PowerManager powerManager = (PowerManager) ((Context) adapter.second).getSystemService("power");
                if (powerManager == null) {
                    Log.w("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
                    return;
                }
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager");
                wakeLock.setReferenceCounted(false);
                adapter.target = wakeLock;
            }
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) adapter.target;
            if (wakeLock == null) {
                return;
            }
            if (enabled && stayAwake) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }

    /** Opens each request as the resolver changes it. */
    static final class ResolvingSource implements DataSource {
        final DataSource upstream;
        final DataSpecResolver resolver;

        ResolvingSource(DataSource upstream, DataSpecResolver resolver) {
            this.upstream = upstream;
            this.resolver = resolver;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            return upstream.open(resolver.resolveDataSpec(dataSpec));
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return upstream.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return upstream.getUri();
        }

        @Override
        public Map getResponseHeaders() {
            return upstream.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            upstream.close();
        }
    }
}
