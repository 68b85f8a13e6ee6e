/*
 * Parses small HTML strings with MediaParsingUtils.parseDocument and walks them with
 * TypedTreeIterator, which yields the nodes of one class within a subtree in document order.
 * Selector evaluators are tested over the nodes it yields. matching collects the tag name of every
 * Key3 element under the document, the root included, that an evaluator accepts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;

public class HtmlSelectorTest {
    /**
     * The div holds p(one) and span; the span holds the text two and b(three). The second p (four)
     * is the div's sibling.
     */
    private static final String PAGE = "<div><p>one</p><span>two<b>three</b></span></div><p>four</p>";

    @Test
    public void notTextnodeSelectsTheElementsOfAParsedSubtreeInDocumentOrder() {
        XmlDocument doc = MediaParsingUtils.parseDocument(PAGE);
        Key3 div = (Key3) doc.childNode(0);
        // The expected list shows this predicate accepts every element of div's subtree, div
        // itself included, and no text nodes.
        ComparisonPredicate notText = new ComparisonPredicate(new SelectorFilter(new TypeMatcher(HtmlText.class, "textnode"), 2), div, 1);
        List<String> names = new ArrayList<>();
        for (Iterator it = new TypedTreeIterator(div, Cursor2.class); it.hasNext(); ) {
            Object node = it.next();
            if (notText.test(node)) names.add(((Key3) node).tag.name);
        }
        assertEquals(Arrays.asList("div", "p", "span", "b"), names);
    }

    @Test
    public void removingTheNodeJustYieldedLetsTheWalkGoOn() {
        Key3 span = (Key3) ((Key3) MediaParsingUtils.parseDocument(PAGE).childNode(0)).childNode(1);
        TypedTreeIterator it = new TypedTreeIterator(span, HtmlText.class);
        assertEquals("two", ((HtmlText) it.next()).text);
        // Removing the text just yielded must not derail the walk: the text inside b still
        // follows.
        it.remove();
        assertEquals("three", ((HtmlText) it.next()).text);
        assertEquals(false, it.hasNext());
        // Only b is left under span.
        assertEquals(1, span.childNodeSize());
    }

    @Test
    public void containsAndMatchesReadTheTextOfAnElementWithBlocksSpacedApart() {
        XmlDocument doc = MediaParsingUtils.parseDocument(PAGE);
        // "Three" matches the text three regardless of case, so every ancestor of b matches and
        // neither p does.
        assertEquals(Arrays.asList("#root", "div", "span", "b"), matching(doc, new TextMatchEvaluator("Three")));
        // Block paragraphs are kept apart by a space; the inline <b> joins its neighbour.
        assertEquals(Arrays.asList("#root"), matching(doc, new TextMatchEvaluator(Pattern.compile("one twothree four"))));
    }

    @Test
    public void attributeRegexFindsAMatchAnywhereInTheValueOfAnAttributeOfAnyCase() {
        XmlDocument doc = MediaParsingUtils.parseDocument("<a HREF=\"/v/clip.mp4?x=1\">a</a><b href=\"/v/clip.webm\">b</b><i>c</i>");
        // The key " Href" finds the upper-case HREF attribute. The pattern is found anywhere in
        // the value, so a matches, b's .webm does not, and i has no attribute.
        assertEquals(Arrays.asList("a"), matching(doc, new KeyMatchFilter(" Href", Pattern.compile("\\.mp4"))));
    }

    private static List<String> matching(XmlDocument doc, Policy evaluator) {
        List<String> names = new ArrayList<>();
        for (Iterator it = new TypedTreeIterator(doc, Key3.class); it.hasNext(); ) {
            Key3 node = (Key3) it.next();
            if (evaluator.test(doc, node)) names.add(node.tag.name);
        }
        return names;
    }
}
