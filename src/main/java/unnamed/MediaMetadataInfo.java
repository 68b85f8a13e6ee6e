package unnamed;

/** Descriptive data of a media item or playlist; the player stand-in keeps none, so EMPTY stands for it. */
public final class MediaMetadataInfo {
    public static final MediaMetadataInfo EMPTY = new MediaMetadataInfo();
}
