package unnamed;

/** Makes HLS playlist parsers: s for a multivariant playlist, o for media playlists of one. */
public interface HlsPlaylistParserFactory {
    LoadableParser o(MediaPlaylist multivariant, HlsMediaPlaylist previous);

    LoadableParser s();
}
