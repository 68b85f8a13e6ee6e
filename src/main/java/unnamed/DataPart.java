package unnamed;

/** A comment node of a parsed HTML tree: its text. */
public final class DataPart extends Cursor2 {
    public final String data;

    public DataPart(String data) {
        this.data = data;
    }

    public String data() {
        return data;
    }
}
