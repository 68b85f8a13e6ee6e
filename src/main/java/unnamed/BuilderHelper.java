/*
 * A text sink selected by kind: kind 1 appends to the builder and any other kind ignores the text.
 * Every append returns this so calls chain. No URL is ever accepted, so both link lookups always
 * throw.
 */
package unnamed;

/**
 * Appends to a StringBuilder (kind 1) or drops what it is given when there is none (kind 0). It
 * handles no links.
 */
public final class BuilderHelper extends Comparators {
    public final StringBuilder builder;
    public final int kind;

    public BuilderHelper(StringBuilder builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public Comparators appendChar(char c) {
        if (kind == 1) {
            // With kind 0, the builder may be null, because it is never touched.
            builder.append(c);
        }
        return this;
    }

    @Override
    public Comparators appendString(String str) {
        if (kind == 1) {
            builder.append(str);
        }
        return this;
    }

    @Override
    public Comparators appendChars(char[] cArr, int i) {
        if (kind == 1) {
            // Only the first i characters of cArr are appended.
            builder.append(cArr, 0, i);
        }
        return this;
    }

    @Override
    public boolean acceptsUrl(String url) {
        // Always false, so getId and getUrl below always throw.
        return false;
    }

    @Override
    public String getId(String url) throws MediaException {
        throw new MediaException("Not a link: " + url);
    }

    @Override
    public String getUrl(String id) throws MediaException {
        throw new MediaException("No link for id " + id);
    }
}
