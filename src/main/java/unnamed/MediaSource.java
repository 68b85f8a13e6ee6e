/*
 * Media item with title, artist, live flag and duration. prepare does nothing by default, and
 * getDescription only reads Defaults.INSTANCE.
 */
package unnamed;

public interface MediaSource extends ItemSource {
    String getTitle();

    boolean isLive();

    String getArtist();

    long getDuration() throws MediaException;

    default void getDescription() {
        Defaults defaults = Defaults.INSTANCE;
    }

    default void prepare() throws MediaException {
    }
}
