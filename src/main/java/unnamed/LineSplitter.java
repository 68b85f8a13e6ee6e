package unnamed;

import kotlin.text.StringsKt;

/** Maps a line of a split text; kind 4 trims the whitespace at both ends. */
public final class LineSplitter implements Transformer {
    public final int kind;

    public LineSplitter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object transform(Object line) {
        return StringsKt.trim((CharSequence) line).toString();
    }
}
