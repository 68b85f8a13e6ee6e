package unnamed;

/** A data node of a parsed HTML tree: script or style content, kept as it is. */
public final class DataPart extends Cursor2 {
    public final String data;

    public DataPart(String data) {
        this.data = data;
    }

    public String data() {
        return data;
    }
}
