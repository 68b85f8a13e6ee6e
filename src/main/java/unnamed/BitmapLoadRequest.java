package unnamed;

import android.net.Uri;

/** Merged class. As a bitmap load request: i the data, j the URI and k the future loading it. */
public final class BitmapLoadRequest {
    public Object i;
    public Object j;
    public Object k;

    public BitmapLoadRequest(ArtworkMetadata metadata, FrameSource future) {
        this.i = metadata.k;
        this.j = metadata.n;
        this.k = future;
    }

    public BitmapLoadRequest(byte[] data, FrameSource future) {
        this.i = data;
        this.k = future;
    }

    public BitmapLoadRequest(Uri uri, FrameSource future) {
        this.j = uri;
        this.k = future;
    }
}
