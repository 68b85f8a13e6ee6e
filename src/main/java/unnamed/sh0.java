package unnamed;

/** Makes HLS playlist parsers: s for a multivariant playlist, o for media playlists of one. */
public interface sh0 {
    oe1 o(MediaPlaylist multivariant, dh0 previous);

    oe1 s();
}
