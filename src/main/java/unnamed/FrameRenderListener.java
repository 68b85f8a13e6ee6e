/*
 * Forwards MediaCodec frame-rendered callbacks to the stored listener. Below API 30, the
 * presentation time is posted as message 0 at the front of the listener's handler queue. On API 30
 * and above, a is called directly with the time. Both kinds run the same code.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

public final class FrameRenderListener implements MediaCodec.OnFrameRenderedListener {
    public final int kind;
    public final sy0 renderer;

    public FrameRenderListener(by0 codecAdapter, sy0 listener, int i) {
        this.kind = i;
        this.renderer = listener;
    }

    @Override
    public final void onFrameRendered(MediaCodec mediaCodec, long j, long j2) {
        Handler handler;
        // The two branches are identical, so kind does not change behaviour.
        switch (this.kind) {
            case 0:
                handler = this.renderer.h;
                if (Build.VERSION.SDK_INT < 30) {
                    // A message holds two ints, so the 64-bit time is split: arg1 takes the high
                    // 32 bits and arg2 the low 32. For example, j = 0x100000005 gives arg1 1 and
                    // arg2 5, and the receiver must recombine them.
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (j >> 32), (int) j));
                    return;
                } else {
                    // On newer releases the handler is bypassed and the time is passed unsplit.
                    this.renderer.a(j);
                    return;
                }
            default:
                handler = this.renderer.h;
                if (Build.VERSION.SDK_INT < 30) {
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (j >> 32), (int) j));
                    return;
                } else {
                    this.renderer.a(j);
                    return;
                }
        }
    }
}
