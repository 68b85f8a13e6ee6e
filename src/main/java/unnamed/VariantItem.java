package unnamed;

import android.net.Uri;

/** A variant stream of a multivariant HLS playlist. */
public final class VariantItem {
    public final Uri uri;

    public VariantItem(Uri uri) {
        this.uri = uri;
    }
}
