/*
 * Markup node for a comment. Its node name is "#comment", and its outer HTML puts the core value
 * inside comment delimiters.
 */
package unnamed;

public final class CommentNode extends Candidate {
    @Override
    public final Object clone() {
        // Goes through cloneNode so that both copy paths return a CommentNode.
        return (CommentNode) super.cloneNode();
    }

    @Override
    public final MarkupNode cloneNode() {
        return (CommentNode) super.cloneNode();
    }

    @Override
    public final String nodeName() {
        return "#comment";
    }

    @Override
    public final void appendOuterHtml(Comparators comparators, RequestConfig requestConfig) {
        // A value of x is written as <!--x-->, and the text is added as it is.
        comparators.append("<!--").append(coreValue()).append("-->");
    }

    public CommentNode(String str) {
        super(str);
    }
}
