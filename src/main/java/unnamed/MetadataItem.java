package unnamed;

/** An attached picture (cover art): mime type, description, picture type and image bytes. */
public final class MetadataItem extends LabeledItem {
    public final String mimeType;
    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public MetadataItem(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }

    @Override
    public String toString() {
        return label + ": mimeType=" + mimeType + ", description=" + description;
    }
}
