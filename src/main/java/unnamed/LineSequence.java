package unnamed;

import java.util.Iterator;
import kotlin.text.StringsKt;

/** The lines of a text, split at \r\n, \n or \r. */
public final class LineSequence implements Sequence {
    public final CharSequence text;

    public LineSequence(CharSequence text) {
        this.text = text;
    }

    @Override
    public Iterator iterator() {
        return StringsKt.lineSequence(text).iterator();
    }
}
