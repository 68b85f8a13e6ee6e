/*
 * Listens to both a SurfaceView holder and a TextureView, keeping ItemHolder's video surface in
 * step with whichever is current. Each callback first checks that the event belongs to the holder
 * or texture the renderer now uses, so events from other views are ignored. Creation sets the
 * surface and reports its size, and destruction clears it and reports 0x0. Size changes go to a
 * connected session at version 8 or above, and are reported locally.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class SurfaceCallbacks implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    public final ItemHolder renderer;

    public SurfaceCallbacks(ItemHolder playerView) {
        this.renderer = playerView;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        TextureView textureView = this.renderer.textureView;
        if (textureView != null && textureView.getSurfaceTexture() == surfaceTexture) {
            // The Surface is kept on the renderer so the destroy path can clear it.
            this.renderer.surface = new Surface(surfaceTexture);
            this.renderer.setVideoSurface(this.renderer.surface, width, height);
            this.renderer.notifySurfaceSize(width, height);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        TextureView textureView = this.renderer.textureView;
        if (textureView != null && textureView.getSurfaceTexture() == surfaceTexture) {
            this.renderer.surface = null;
            this.renderer.setVideoSurface((Surface) null, 0, 0);
            this.renderer.notifySurfaceSize(0, 0);
        }

        // Returning true lets the TextureView release the SurfaceTexture itself; nothing may
        // render into it afterwards.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        TextureView textureView = this.renderer.textureView;
        if (textureView != null && textureView.getSurfaceTexture() == surfaceTexture) {
            ItemHolder videoManager = this.renderer;
            // When not connected, the size change is dropped entirely, including the local
            // notification. The dispatcher's last argument is 1 here and 0 in surfaceChanged.
            if (videoManager.isConnected()) {
                if (videoManager.getSessionVersion() >= 8) {
                    videoManager.dispatch(new RemoteCallDispatcher(this, width, height, 1));
                }

                this.renderer.notifySurfaceSize(width, height);
            }
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ItemHolder videoManager = this.renderer;
        if (videoManager.surfaceHolder == holder) {
            if (videoManager.isConnected()) {
                if (videoManager.getSessionVersion() >= 8) {
                    videoManager.dispatch(new RemoteCallDispatcher(this, width, height, 0));
                }

                this.renderer.notifySurfaceSize(width, height);
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        ItemHolder videoManager = this.renderer;
        if (videoManager.surfaceHolder != holder) {
            return;
        }

        this.renderer.surface = holder.getSurface();
        // surfaceCreated receives no size, so the current frame supplies width and height.
        Rect frame = holder.getSurfaceFrame();
        this.renderer.setVideoSurface(this.renderer.surface, frame.width(), frame.height());
        this.renderer.notifySurfaceSize(frame.width(), frame.height());
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        ItemHolder videoManager = this.renderer;
        if (videoManager.surfaceHolder == holder) {
            this.renderer.surface = null;
            this.renderer.setVideoSurface((Surface) null, 0, 0);
            this.renderer.notifySurfaceSize(0, 0);
        }

    }
}
