package unnamed;

/** A track that an MP4 muxer writes, with the description of its samples. */
public final class MuxerTrack {
    public final Info info;

    public MuxerTrack(Format format) {
        this.info = new Info(format);
    }

    public static final class Info {
        public final Format format;

        public Info(Format format) {
            this.format = format;
        }
    }
}
