package unnamed;

import java.util.AbstractCollection;

/** A motion photo's description read from its XMP: the still's presentation time and the items packed in the file. */
public final class IcyData {
    public final int kind;
    /** -9223372036854775807 (unset) when the XMP names none. */
    public final long photoPresentationTimestampUs;
    /** The ElementPair items, still image first. */
    public final AbstractCollection items;

    public IcyData(int kind, long photoPresentationTimestampUs, AbstractCollection items) {
        this.kind = kind;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.items = items;
    }
}
