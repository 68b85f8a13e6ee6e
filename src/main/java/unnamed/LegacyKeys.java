package unnamed;

/** Metadata keys in the order a legacy description takes its title, subtitle and description. */
public final class LegacyKeys {
    public static final String[] DESCRIPTION_KEYS = {"android.media.metadata.TITLE", "android.media.metadata.ARTIST", "android.media.metadata.ALBUM", "android.media.metadata.ALBUM_ARTIST", "android.media.metadata.WRITER", "android.media.metadata.COMPOSER", "android.media.metadata.DISPLAY_SUBTITLE", "android.media.metadata.DISPLAY_DESCRIPTION"};
}
