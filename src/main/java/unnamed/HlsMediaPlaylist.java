package unnamed;

/** An HLS media playlist (the segments of one rendition), handed to a parser as the previous one. */
public final class HlsMediaPlaylist {
}
