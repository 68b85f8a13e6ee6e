package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/** The surface texture of a video view and its surface, handed on to the players listening. */
public final class SurfaceTextureHolder {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /** The ServiceHandles of the players shown here. */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
