package unnamed;

/** The name of the RuStore source, as its storage directory is named. */
public final class SourceConstants {
    public static final String NAME = "rustore";

    private SourceConstants() {
    }
}
