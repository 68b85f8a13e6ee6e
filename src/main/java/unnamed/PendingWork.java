/*
 * Runnable that carries one of three deferred jobs, chosen by which constructor built it, with its
 * inputs in four untyped fields whose meaning depends on that job. Kind 0 evaluates a JavaScript
 * expression in a WebView taken from a ConnectionHolder and passes the result, with a latch and
 * handler, to a ScriptValueCallback. Kind 1 pulls chunks from a ChunkSource, hashes a 5-byte
 * header plus each chunk's data, and writes one digest per algorithm into each PacketBuffer. Kind
 * 2, the default branch, removes a subscription from a MediaBrowserService2 connection.
 */
package unnamed;

import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.webkit.WebView;

import java.io.IOException;
import java.io.Serializable;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class PendingWork implements Runnable {
    /**
     * Selects the branch in run(); each constructor fixes it as 0, 1 or 2, and the fields must be
     * cast to the types that constructor stored.
     */
    public final int kind;
    public final Object first;
    public final Serializable second;
    public final Object third;
    public final Object fourth;

    /**
     * Kind 0: first holds the WebView holder, second the holder passed on to the callback, third
     * the latch and fourth the handler.
     */
    public PendingWork(ConnectionHolder connectionHolder, ConnectionHolder connectionHolder2, CountDownLatch countDownLatch, Handler handler) {
        this.kind = 0;
        this.first = connectionHolder;
        this.second = connectionHolder2;
        this.third = countDownLatch;
        this.fourth = handler;
    }

    /**
     * Kind 1: one MessageDigest is created per PacketBuffer in list order, so index i of third
     * matches index i of second; an unknown algorithm name aborts construction with a
     * RuntimeException, and fourth wraps those same digest instances.
     */
    public PendingWork(ChunkSource chunkSource, ArrayList arrayList) {
        this.kind = 1;
        this.first = chunkSource;
        this.second = arrayList;
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            try {
                arrayList2.add(MessageDigest.getInstance(((PacketBuffer) it.next()).source.algorithm));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }
        this.third = arrayList2;
        this.fourth = new DigestHolder((MessageDigest[]) arrayList2.toArray(new MessageDigest[0]));
    }

    /**
     * Kind 2: argument order differs from field order; fourth holds the holder whose value is the
     * service, first the holder whose value is the caller's Messenger, second the subscription id
     * and third an optional callback binder.
     */
    public PendingWork(DigestHolder digestHolder, DigestHolder digestHolder2, String str, IBinder iBinder) {
        this.kind = 2;
        this.fourth = digestHolder;
        this.first = digestHolder2;
        this.second = str;
        this.third = iBinder;
    }

    @Override
    public final void run() {
        HashMap map;
        switch (this.kind) {
            case 0:
                WebView webView = (WebView) ((ConnectionHolder) this.first).value;
                if (webView != null) {
                    // Nothing happens when the holder has no WebView; otherwise the result arrives
                    // asynchronously, and the expression yields an empty string when the page
                    // property is unset.
                    webView.evaluateJavascript("window.__hhBnsi || ''", new ScriptValueCallback(this, (ConnectionHolder) this.second, (CountDownLatch) this.third, (Handler) this.fourth));
                    return;
                }
                return;
            case 1:
                // Byte 0 is set once here; writeIntLE rewrites the header with each chunk's size
                // before it is hashed.
                byte[] bArr = new byte[5];
                bArr[0] = -91;
                try {
                    Chunk chunk = ((ChunkSource) this.first).get();
                    // Loops until the source returns null; an IOException from get() or a
                    // DigestException from digest() is rethrown unchecked.
                    while (chunk != null) {
                        int size = chunk.size;
                        // A chunk above 1 MiB (1048576 bytes) aborts the whole run.
                        if (size > 1048576L) {
                            throw new RuntimeException("Chunk size greater than expected: " + size);
                        }
                        ResolverHelpers.writeIntLE(bArr, size);
                        DigestHolder digestHolder = (DigestHolder) this.fourth;
                        // Header first, then data, so each digest covers the size-prefixed chunk.
                        digestHolder.updateRange(bArr, 0, 5);
                        digestHolder.update(chunk.data);
                        for (int i = 0; i < ((ArrayList) this.second).size(); i++) {
                            PacketBuffer packetBuffer = (PacketBuffer) ((ArrayList) this.second).get(i);
                            MessageDigest messageDigest = (MessageDigest) ((ArrayList) this.third).get(i);
                            int length = packetBuffer.length;
                            // digest(buf, offset, len) finishes and resets the MessageDigest, so
                            // the next chunk starts a fresh hash; results land in slot chunk.index
                            // after a 5-byte prefix, e.g. index 3 with a 32-byte digest writes
                            // bytes 101 to 132.
                            int written = messageDigest.digest(packetBuffer.buffer, (chunk.index * length) + 5, length);
                            // Any output size other than the declared length is fatal.
                            if (written != length) {
                                throw new RuntimeException("Unexpected output size of " + packetBuffer.source + " digest: " + written);
                            }
                        }
                        chunk = ((ChunkSource) this.first).get();
                    }
                    return;
                } catch (IOException | DigestException e) {
                    throw new RuntimeException(e);
                }
            default:
                String str = (String) this.second;
                IBinder binder = ((Messenger) ((DigestHolder) this.first).value).getBinder();
                // Connections are keyed by the caller Messenger's binder, so an unknown caller
                // only logs a warning and nothing changes.
                BinderDeathRecipient connectionRecord = (BinderDeathRecipient) ((MediaBrowserService2) ((DigestHolder) this.fourth).value).connections.get(binder);
                if (connectionRecord == null) {
                    MediaUtils3.logWarning("MBServiceCompat", "removeSubscription for callback that isn't registered id=" + str);
                    return;
                }
                map = connectionRecord.watchers;
                MediaBrowserService2 service = (MediaBrowserService2) ((DigestHolder) this.fourth).value;
                IBinder iBinder = (IBinder) this.third;
                service.getClass();
                boolean z = false;
                try {
                    // A null callback binder removes every callback under the id at once.
                    if (iBinder == null) {
                        if (map.remove(str) != null) {
                            z = true;
                        }
                    } else {
                        List list = (List) map.get(str);
                        if (list != null) {
                            Iterator it2 = list.iterator();
                            while (it2.hasNext()) {
                                Pair2 pair22 = (Pair2) it2.next();
                                // Matching is by binder identity, and every entry with that binder
                                // is removed, not just the first.
                                if (iBinder == pair22.first) {
                                    it2.remove();
                                    z = true;
                                }
                            }
                            // Dropping the emptied list means a later null-binder removal for this
                            // id finds nothing and warns instead of reporting success.
                            if (list.isEmpty()) {
                                map.remove(str);
                            }
                        }
                    }
                } finally {
                    // currentConnection is cleared even if the removal throws.
                    service.currentConnection = null;
                }
                // Warns when neither path removed anything, including when the id had no entry at
                // all.
                if (!z) {
                    MediaUtils3.logWarning("MBServiceCompat", "removeSubscription called for " + str + " which is not subscribed");
                }
                return;
        }
    }
}
