package unnamed;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Four small holders in one class: the placeholder of an empty library list (container, icon,
 * message), with kind 23 the thumbnail store of a library page (thumbnail and cover folders, and
 * the loader that draws a thumbnail of an entry), and with kind 18 a toString builder (the class
 * name in message, a chain of ClockAdapter values from container to tail), and with kind 13 the
 * builder of a MediaRequest (uri, media id and extras in first, second and third).
 */
public final class Allocator {
    public final int kind;
    public final Object container;
    public final Object icon;
    public final Object message;
    public final Object loader;
    public Object tail;
    public Object first, second, third;

    public Allocator(int kind) {
        this(kind, null, null, null);
    }

    public Allocator(MediaLibraryPanel panel) {
        this.kind = 0;
        this.loader = null;
        LinearLayout box = new LinearLayout(panel.activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(panel.dp(24), 0, panel.dp(24), panel.dp(40));
        ImageView image = new ImageView(panel.activity);
        image.setImageTintList(android.content.res.ColorStateList.valueOf(ThemeColors.mutedTextColor()));
        box.addView(image, new LinearLayout.LayoutParams(panel.dp(48), panel.dp(48)));
        TextView text = panel.createText(15, "", false);
        text.setTextColor(ThemeColors.mutedTextColor());
        text.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.topMargin = panel.dp(12);
        box.addView(text, textParams);
        this.container = box;
        this.icon = image;
        this.message = text;
    }

    public Allocator(int kind, File thumbs, File covers, Transformer loader) {
        this.kind = kind;
        this.container = thumbs;
        this.icon = covers;
        this.message = null;
        this.loader = loader;
    }

    public Allocator(String className, int kind) {
        this.kind = kind;
        this.message = className;
        this.container = this.tail = new ClockAdapter(null, 4);
        this.icon = null;
        this.loader = null;
    }

    /** Kind 18: the class name and its values in braces, "Name{a, b}". */
    @Override
    public String toString() {
        if (kind != 18) {
            return super.toString();
        }
        StringBuilder text = new StringBuilder((String) message).append('{');
        for (ClockAdapter node = ((ClockAdapter) container).next; node != null; node = node.next) {
            text.append(node.value).append(node.next != null ? ", " : "");
        }
        return text.append('}').toString();
    }

    /** The key of an entry's thumbnail in the caches; a changed file gets a new one. */
    public static String thumbKey(MediaEntry2 entry) {
        return entry.id + "|" + entry.size + "|" + entry.lastModified;
    }

    public File thumbFile(String uri) {
        return new File((File) container, AppUtilsKt.thumbnailFileName(uri));
    }

    /**
     * The thumbnail of an entry: a downloaded cover first, then a stored thumbnail, else one drawn
     * by the loader and stored as JPEG.
     */
    public ThumbInfo load(MediaEntry2 entry) throws Exception {
        File cover = new File((File) icon, AppUtilsKt.thumbnailFileName(entry.uri));
        if (cover.isFile()) return new ThumbInfo(cover, null, null);
        File thumb = thumbFile(entry.uri);
        if (!thumb.isFile()) {
            Bitmap bitmap = (Bitmap) ((Transformer) loader).transform(entry);
            if (bitmap == null) return new ThumbInfo(null, null, null);
            thumb.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            bitmap.recycle();
        }
        return new ThumbInfo(thumb, null, null);
    }

    public void delete(MediaEntry2 entry) {
        thumbFile(entry.uri).delete();
    }
}
