package unnamed;

import java.util.ArrayList;

/** An HTML element: its tag and its child nodes in order. */
public class Key3 extends Cursor2 {
    public final HtmlTag tag;
    public final ArrayList<Cursor2> childNodes = new ArrayList<>();
    /** The attributes of the start tag; null when it had none. */
    public AttributeList attributes;

    public Key3(HtmlTag tag) {
        this.tag = tag;
    }

    @Override
    public final int childNodeSize() {
        return childNodes.size();
    }

    @Override
    public final Cursor2 childNode(int index) {
        return childNodes.get(index);
    }

    /** Tag flag 4 marks a block element. */
    public final boolean isBlock() {
        return tag.hasFlag(4);
    }

    /** Attribute names are matched ignoring case, as HTML does. */
    public final boolean hasAttribute(String key) {
        return indexOfAttribute(key) >= 0;
    }

    /** The attribute's value; empty when it is absent or has no value. */
    public final String attribute(String key) {
        int i = indexOfAttribute(key);
        return i < 0 || attributes.values[i] == null ? "" : attributes.values[i];
    }

    private int indexOfAttribute(String key) {
        for (int i = 0; attributes != null && i < attributes.size; i++) {
            if (key.equalsIgnoreCase(attributes.keys[i])) {
                return i;
            }
        }
        return -1;
    }

    public final boolean nameIs(String name) {
        return tag.name.equals(name);
    }

    /**
     * Appends the text with each run of whitespace as one space, and without a leading space when
     * the text so far is empty or already ends in whitespace.
     */
    public static void appendNormalisedText(StringBuilder accum, HtmlText text) {
        String value = text.wholeText();
        boolean lastWasWhite = accum.length() == 0 || HtmlText.lastCharIsWhitespace(accum);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f') {
                if (!lastWasWhite) accum.append(' ');
                lastWasWhite = true;
            } else {
                accum.append(c);
                lastWasWhite = false;
            }
        }
    }
}
