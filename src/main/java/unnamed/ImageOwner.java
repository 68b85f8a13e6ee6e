package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

/** Shows the images the player puts out in an image view, on the thread of its handler. */
public final class ImageOwner {
    public final Handler handler;
    public final ImageView imageView;

    public ImageOwner(Handler handler, ImageView imageView) {
        this.handler = handler;
        this.imageView = imageView;
    }

    public static void deliver(ImageOwner owner, Bitmap bitmap) {
        owner.imageView.setImageBitmap(bitmap);
    }
}
