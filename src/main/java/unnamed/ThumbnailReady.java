/*
 * The thumbnail view's tag acts as a binding marker: invoke goes on only when that tag equals the
 * entry's id, then binds the details from the ThumbInfo and shows the bitmap if one came.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/** Takes a loaded thumbnail to a bound item, unless the view has been reused for another entry since. */
public final class ThumbnailReady implements Operation {
    public final ItemViews holder;
    public final MediaEntry2 entry;
    public final MediaLibraryPanel panel;
    public final View audioMark;
    public final int kind;

    public ThumbnailReady(ItemViews holder, MediaEntry2 entry, MediaLibraryPanel panel, View audioMark, int kind) {
        this.holder = holder;
        this.entry = entry;
        this.panel = panel;
        this.audioMark = audioMark;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object bitmap, Object info) {
        if (entry.id.equals(holder.thumb.getTag())) {
            MediaLibraryPanel.bindDetails(entry, holder, panel, (ThumbInfo) info);
            // A null bitmap still lets the details be bound; only the image step is skipped.
            if (bitmap != null) MediaLibraryPanel.showThumbnail(panel, holder, audioMark, entry, (Bitmap) bitmap);
        }
        return Unit2.INSTANCE;
    }
}
