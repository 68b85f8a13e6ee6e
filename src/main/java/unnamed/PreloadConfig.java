package unnamed;

/** What a media source shares with its playlist tracker: ref holds the tracker once it exists. */
public final class PreloadConfig {
    public final ConnectionHolder ref = new ConnectionHolder(0);
}
