/*
 * Declares the operations of a video frame renderer: lifecycle calls, configuration with a format,
 * effects and an output surface, and per-timestamp frame handling and rendering in microseconds.
 * It also declares listener and output-mode setters. Only render declares a checked
 * RenderException.
 */
package unnamed;

import android.view.Surface;

import java.util.List;

public interface VideoRenderer {
    void start();

    boolean isReady();

    void stop();

    Surface getSurface();

    void setOutputSurface(Surface surface, SurfaceSize size);

    void setPlaybackSpeed(float speed);

    void setListener(Callback2 listener);

    boolean handleFrame(long presentationTimeUs, FrameHandler handler);

    boolean supportsFormat(Format format);

    boolean isInitialized();

    void setEnabled(boolean enabled);

    void setOverlays(List overlays);

    void clearOutput();

    void render(long positionUs, long elapsedRealtimeUs) throws RenderException;

    void flush(boolean resetPosition);

    boolean canRender(boolean rendererReady);

    void reset();

    void configure(Format format, long startPositionUs, int mode, List effects);

    void setFrameListener(FrameListener listener);

    void onStart();

    void setStreamOffset(long positionUs);

    void onStop();

    void release();

    void setOutputMode(int outputMode);
}
