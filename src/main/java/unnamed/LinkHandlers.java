package unnamed;

/** Link handlers of the services' list pages. */
public enum LinkHandlers {
    YOUTUBE_PLAYLIST;

    /** The InnerTube browse id of a playlist link: "VL" and the list id. */
    public String createFromUrl(String url) throws ParseFailure {
        String id = YoutubeUrlParser.extractPlaylistId(url);
        if (id == null) {
            throw new ParseFailure("No playlist id in " + url);
        }
        return "VL" + id;
    }
}
