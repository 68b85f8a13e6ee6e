/*
 * Writes an HTML node tree into an output buffer. Before each element, text node and closing tag
 * it decides whether to call indent, and for text it passes spacing flags along. needsSpace and
 * isBlockBoundary hold the layout rules, and openTag, textNode, closeTag and textLeaf apply them
 * as the walk proceeds. The shared inPreformatted state is switched on by openTag for tags with
 * flag 64 and off by closeTag once no ancestor carries that flag; while it is set, all spacing
 * stops.
 */
package unnamed;

public class HtmlFormatter extends Allocator {
    /** Set while inside an element whose tag carries flag 64; no spacing is inserted then. */
    public boolean inPreformatted;

    /** Returns true if the node is a text node composed entirely of whitespace. */
    public static boolean isWhitespaceText(Cursor2 sibling) {
        if (sibling instanceof TextSegment) {
            String text = ((TextSegment) sibling).text();
            return TextUtil.isBlank(text);
        }
        return false;
    }

    /**
     * Decides whether indent runs before a node. The answer is never for null, the root,
     * whitespace-only text or anything inside preformatted content, and yes when the node itself,
     * or the nearest non-whitespace node before it, is a block boundary.
     */
    public boolean needsSpace(Cursor2 sibling) {
        if (sibling == null) {
            return false;
        }
        if (sibling == (Cursor2) this.root) {
            return false;
        }
        if (inPreformatted) return false;
        if (isWhitespaceText(sibling)) return false;
        if (isBlockBoundary(sibling)) {
            return true;
        }
        // Look past whitespace-only text before the node
        Cursor2 skippedSibling = sibling.previousSibling();
        while (isWhitespaceText(skippedSibling)) skippedSibling = skippedSibling.previousSibling();
        if (isBlockBoundary(skippedSibling)) return true;
        Key3 parent = sibling.parentNode;
        // Otherwise, under a block-boundary parent without flag 8, the loop looks for a non-text
        // node among the parent's first five children. If it finds one, the result depends only on
        // skippedSibling: true when that is null, or is a non-text node that is either a block
        // boundary or not an element. If the first five children are all text, the method falls
        // through to false.
        if (isBlockBoundary(parent) && !parent.tag.hasFlag(8)) {
            Cursor2 first = parent.firstChild();
            for (int i = 0; i < 5 && first != null; first = first.nextSibling(), i++) {
                if (!(first instanceof TextSegment)) return skippedSibling == null
                        || !(skippedSibling instanceof TextSegment)
                              && (isBlockBoundary(skippedSibling) || !(skippedSibling instanceof Key3));
            }
        }
        return false;
    }

    public HtmlFormatter(int mode, Object root, Object accum, Object settings) {
        super(mode, root, accum, settings);
    }

    @Override
    public final void openTag(Key3 child, int outputType) {
        // Spacing is decided before the head is written so the indentation lands ahead of the tag;
        // the preformatted flag is set only afterwards, so this tag's own head is still spaced.
        if (needsSpace(child)) indent(outputType);
        child.writeHead((Comparators) accum, (RequestConfig) settings);
        if (child.tag.hasFlag(64)) {
            inPreformatted = true;
        }
    }

    @Override
    public final void textNode(Candidate leaf, int type) {
        if (needsSpace(leaf)) indent(type);
        leaf.writeHead((Comparators) accum, (RequestConfig) settings);
    }

    @Override
    public final void closeTag(Key3 child, int outputType) {
        // Skip whitespace-only text at the start of the element's children
        Cursor2 first;
        for (first = child.firstChild(); isWhitespaceText(first); first = first.nextSibling()) {
        }
        // The check is made on the first child that is not whitespace-only text; when there is no
        // such child, first is null and no indent happens.
        if (needsSpace(first)) indent(outputType);
        child.writeTail((Comparators) accum, (RequestConfig) settings);
        // Leave the preserving mode once no enclosing element carries flag 64
        if (inPreformatted && child.tag.hasFlag(64)) {
            Key3 p = child.parentNode;
            while (p != null) {
                // Any ancestor still carrying 0x40, the same bit as flag 64, keeps the mode on,
                // which is what handles nested preformatted elements.
                if ((p.tag.flags & 0x40) != 0) return;
                p = p.parentNode;
            }
            inPreformatted = false;
        }
    }

    @Override
    public final void textLeaf(TextSegment text, int flags, int outputType) {
        // textSpaces stays 0 inside preformatted content; otherwise it starts at 4, becomes 12
        // when the text opens its block, and gains 0x10 at its end.
        int textSpaces = 0;
        if (!inPreformatted) {
            boolean structuralKeep = isBlockBoundary(text.parentNode);
            textSpaces = 4;
            if (structuralKeep) {
                Cursor2 previous = text.previousSibling();
                Cursor2 next = text.nextSibling();
                // 12 replaces 4 when there is no previous sibling, or when the previous sibling is
                // not text, needsSpace accepts it, and it is either a non-element or a block
                // boundary.
                if ((!(previous instanceof Key3) || isBlockBoundary(previous))
                      && (previous == null || !(previous instanceof TextSegment) && needsSpace(previous))) {
                    textSpaces = 12;
                }
                // 0x10 is added when there is no next sibling or needsSpace accepts it. When the
                // next node is text or is refused, 0x10 is added only if the first text past any
                // whitespace-only siblings starts with whitespace. For lone text in a block
                // parent, both siblings are null, so the value goes 12 and then 12 | 0x10 = 28.
                if (next != null
                      && (next instanceof TextSegment || !needsSpace(next))) {
                    Cursor2 skipped = next;
                    while (isWhitespaceText(skipped)) skipped = skipped.nextSibling();
                    if (skipped instanceof TextSegment) {
                        String firstStr = ((Candidate) skipped).text();
                        if (TextUtil.isWhitespace(firstStr.codePointAt(0))) {
                            textSpaces |= 0x10;
                        }
                    }
                } else {
                    textSpaces |= 0x10;
                }
            }
            // Indentation here needs non-blank text whose parent is a block boundary and which
            // needsSpace accepts.
            if (!TextUtil.isBlank(text.text()) && isBlockBoundary(text.parentNode) && needsSpace(text)) indent(outputType);
        }
        super.textLeaf(text, textSpaces, outputType);
    }

    /**
     * An element counts as a block boundary when it is br or a block. An element with flag 1 never
     * does. Any other element does when its parent is the document, or when one of its first five
     * element children is a block or lacks flag 1. Non-elements and null never count.
     */
    public boolean isBlockBoundary(final Cursor2 node) {
        if (node != null && node instanceof Key3) {
            final Key3 element = (Key3)node;
            if (!element.nameIs("br") && !element.isBlock()) {
                if ((element.tag.flags & 1) != 0) {
                    return false;
                }
                if (!(element.parentNode instanceof XmlDocument)) {
                    // Scan up to five child elements
                    Key3 element2 = element.firstElementChild();
                    for (int n2 = 0; n2 < 5 && element2 != null; element2 = element2.nextElementSibling(), ++n2) {
                        if (element2.isBlock() || (element2.tag.flags & 0x1) == 0x0) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        }
        else {
            return false;
        }
    }

}
