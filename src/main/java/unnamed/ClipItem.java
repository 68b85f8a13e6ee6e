package unnamed;

/** One chosen piece of a clip; a null label stands for a plain start–end range. */
public final class ClipItem {
    public final ClipRange media;
    public final String label;

    public ClipItem(ClipRange media, String label) {
        this.media = media;
        this.label = label;
    }
}
