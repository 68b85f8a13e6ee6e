/*
 * Abstracts a codec behind buffer-index calls: input buffers are dequeued, filled and queued, and
 * output buffers are dequeued, then released or rendered. Format, surface, parameter, flush and
 * listener control sit alongside.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface MediaCodecAdapter {
  void start();

  ByteBuffer getInputBuffer(int index);

  ByteBuffer getOutputBuffer(int index);

  void release();

  void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags);

  void queueSecureInputBuffer(int index, CryptoInfo cryptoInfo, long presentationTimeUs, int flags);

  int dequeueInputBufferIndex();

  int dequeueOutputBufferIndex(MediaCodec.BufferInfo bufferInfo);

  MediaFormat getOutputFormat();

  void setParameters(Bundle parameters);

  void flush();

  void releaseOutputBuffer(int index);

  void renderOutputBuffer(long renderedFrame, int index);

  void setVideoScalingMode(int scalingMode);

  void setOutputSurface(Surface surface);

  void setOnFrameRenderedListener(OnFrameRenderedListener listener, Handler handler);

  /**
   * By default the task runs directly on the calling thread, and any CodecException propagates.
   */
  default void runSafely(CodecTask newTask) throws CodecException {
    newTask.run();
  }

  /**
   * By default no codec can be reused unless an implementation overrides this.
   */
  default boolean canReuseCodec(DigestHolder codecInfo) {
    return false;
  }

  void setPendingBuffers(ArrayList codecBuffers);

  void setCodecConfigs(ArrayList codecConfigs);
}
