/*
 * Decodes a byte array into a downsampled bitmap and posts the result, or null on any error, to
 * the activity's main handler with the target position and image view. It decodes in two passes: a
 * bounds-only pass reads the image size, then a full decode uses the chosen power-of-two sample
 * size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class BitmapDecodeTask implements Runnable {
    public final MediaPlayerActivity activity;
    public final byte[] data;
    public final int reqWidth;
    public final int position;
    public final ImageView imageView;

    public BitmapDecodeTask(MediaPlayerActivity mediaPlayerActivity, byte[] data, int reqWidth, int position, ImageView imageView) {
        this.activity = mediaPlayerActivity;
        this.data = data;
        this.reqWidth = reqWidth;
        this.position = position;
        this.imageView = imageView;
    }

    @Override 
    public final void run() {
        Object obj;
        final byte[] bytes = this.data;
        int flags = MediaPlayerActivity.DEFAULT_FLAGS;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // Example: a 4000x3000 image with reqWidth 500 doubles i to 2 and then 4, stops when
            // 3000/8 = 375 falls below 500, and decodes at 1000x750.
            int i = 1;
            // Largest power-of-two sample size that keeps both sides at least reqWidth
            while (options.outWidth / (i * 2) >= this.reqWidth && options.outHeight / (i * 2) >= this.reqWidth) {
                i *= 2;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = i;
            obj = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
        } catch (Throwable th) {
            // Any throwable is wrapped as a failure value, which the check below turns into a null
            // bitmap, so the callback is still posted.
            obj = ResultUtils.createFailure(th);
        }
        if (obj instanceof Failure2) {
            obj = null;
        }
        MediaPlayerActivity activity = this.activity;
        // Posting to the main handler keeps the view update on the main thread, and a null bitmap
        // is passed on unchanged.
        activity.mainHandler.post(new DispatchTask4(this.position, activity, (Bitmap) obj, this.imageView, 5));
    }
}
