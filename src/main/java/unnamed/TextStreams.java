package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

public final class TextStreams {
    private TextStreams() {
    }

    /** Reads the reader to its end; the caller closes it. */
    public static String readText(Reader reader) throws IOException {
        StringWriter out = new StringWriter();
        char[] buffer = new char[8192];
        for (int n; (n = reader.read(buffer)) >= 0; ) out.write(buffer, 0, n);
        return out.toString();
    }
}
