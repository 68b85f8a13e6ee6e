package unnamed;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * The picture of the player: a surface sized to the video's aspect ratio by the resize mode
 * (0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom).
 */
public final class VideoPlayerView extends FrameLayout {
    public final SurfaceView surfaceView;
    public int resizeMode;
    /** The player whose picture this shows. */
    public ExoPlayer player;
    /** Width over height of the video as shown; 0 while it is not known. */
    public float aspectRatio;

    public VideoPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(-1, -1, android.view.Gravity.CENTER));
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    /** Shows the player's picture, sized to its video. */
    public void setPlayer(ExoPlayer player) {
        this.player = player;
        setVideoSize(player instanceof PlayerImpl ? ((PlayerImpl) player).videoSize : VideoSize.UNKNOWN);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public void setVideoSize(VideoSize size) {
        aspectRatio = size.width > 0 && size.height > 0 ? size.width * size.pixelRatio / size.height : 0f;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0 || resizeMode == 3) {
            return;
        }
        float viewRatio = (float) width / height;
        int videoWidth = width;
        int videoHeight = height;
        boolean wider = aspectRatio > viewRatio;
        if (resizeMode == 1 || resizeMode == 0 && wider || resizeMode == 4 && !wider) {
            videoHeight = (int) (width / aspectRatio);
        } else {
            videoWidth = (int) (height * aspectRatio);
        }
        surfaceView.measure(MeasureSpec.makeMeasureSpec(videoWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(videoHeight, MeasureSpec.EXACTLY));
    }
}
