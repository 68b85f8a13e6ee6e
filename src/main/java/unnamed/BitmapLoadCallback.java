/*
 * Serves three roles through the same three untyped public fields. It holds a location, a file
 * name and a silent flag. It acts as a bitmap-load callback that hands a loaded bitmap on to a
 * media session. It acts as a factory that creates a MediaCodec, wraps it in a CodecWrapper and
 * configures it. The role decides what first and second hold, so each method casts them to the
 * types that role expects. The string constructor sets up the holder role, while the no-argument
 * constructor leaves the fields for the caller to fill.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;

public final class BitmapLoadCallback implements CodecFactory, ResultCallback {

    /**
     * Holds a String location, a BitmapTarget or a ThreadSupplier for the CodecWrapper thread,
     * depending on which role the instance is used in.
     */
    public Object first;
    public Object second;
    public boolean flag;

    public BitmapLoadCallback(String location, String fileName, boolean flag) {
        PlayerUtils.requireNotNullParameter(location, "location");
        PlayerUtils.requireNotNullParameter(fileName, "fileName");
        this.first = location;
        this.second = fileName;
        this.flag = flag;
    }

    @Override
    public final void onSuccess(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        BitmapTarget target = (BitmapTarget) this.first;
        // A set flag makes a late result a no-op: the bitmap is neither stored on the target nor
        // dispatched to the session.
        if (this.flag) {
            return;
        }
        target.setBitmap(bitmap);
        RequestHolder req = (RequestHolder) this.second;
        DigestHolder data = new DigestHolder(target.getData());
        MediaSessionImpl session = (MediaSessionImpl) req.session;
        int index = req.index;
        ControllerRecord controller = (ControllerRecord) req.controller;
        // The update is posted to the session's executor rather than run here, with the target's
        // data wrapped in a DigestHolder and kind 4 passed to DispatchTask4.
        session.executor.execute(new DispatchTask4(session, index, controller, data, 4));
    }

    @Override
    public final void onError(Throwable th) {
        if (!this.flag) {
            MediaUtils3.logWarning("NotificationProvider", "Failed to load bitmap: " + th.getMessage());
        }
    }

    @Override
    public final CodecWrapper create(DownloadSource downloadSource) throws IOException {
        MediaCodec mediaCodec = null;
        CodecWrapper codecWrapper = null;
        int flags = 0;
        String name = ((CodecInfo) downloadSource.codecInfo).name;
        try {
            Trace.beginSection("createCodec:" + name);
            mediaCodec = MediaCodec.createByCodecName(name);
            BufferEnqueuer codecAdapter;
            // The codec is driven through DigestHolder, with bit 4 added to the configure flags,
            // only when flag is set on API 36 or later. Otherwise an AsyncCodecAdapter gets its
            // own thread from the second supplier.
            boolean forceQueueingSync = this.flag && Build.VERSION.SDK_INT >= 36;
            if (forceQueueingSync) {
                codecAdapter = new DigestHolder(mediaCodec);
                flags |= 4;
            } else {
                codecAdapter = new AsyncCodecAdapter(mediaCodec, (HandlerThread) ((ThreadSupplier) this.second).get());
            }
            codecWrapper = new CodecWrapper(mediaCodec, (HandlerThread) ((ThreadSupplier) this.first).get(), codecAdapter, (ClockSource) downloadSource.clockSource);
            Trace.endSection();
            Surface surface = (Surface) downloadSource.surface;
            // Bit 8 is added only for a secure codec with no output surface on API 35 or later;
            // for example, a secure codec given a surface keeps the flags at 0 or 4.
            boolean isWideColorGamut = surface == null && ((CodecInfo) downloadSource.codecInfo).secure && Build.VERSION.SDK_INT >= 35;
            if (isWideColorGamut) {
                flags |= 8;
            }
            CodecWrapper.configure(codecWrapper, (MediaFormat) downloadSource.mediaFormat, surface, (MediaCrypto) downloadSource.crypto, flags);
            return codecWrapper;
        } catch (Exception e) {
            // Cleanup releases the bare MediaCodec if the wrapper was not yet built, or otherwise
            // the wrapper that holds it, and then rethrows the same exception.
            if (codecWrapper == null) {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            } else {
                codecWrapper.release();
            }
            throw e;
        }
    }

    /**
     * Valid only in the string role; when first or second holds another type, these casts throw
     * ClassCastException.
     */
    public final String getFileName() {
        return (String) this.second;
    }

    public final String getLocation() {
        return (String) this.first;
    }

    public final boolean isSilent() {
        return this.flag;
    }

    public BitmapLoadCallback() {}
}
