package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The regex layer the site parsers rest on: find, whole match, findAll, groups, replace. */
public class RegexPatternTest {

    @Test
    public void dashTemplateFieldsAreFilledFromTheSegment() {
        // The DASH parser's template field pattern, filled by the first commit's resolver.
        RegexPattern field = new RegexPattern("\\$(\\w+(?:%0\\d+d)?)\\$");
        String url = field.replace("v/$RepresentationID$/$Bandwidth$/seg-$Number%05d$-$Time$.m4s",
                new SegmentTemplateResolver("720p", "800000", 42, 90000));
        assertEquals("v/720p/800000/seg-00042-90000.m4s", url);
    }

    @Test
    public void findAllWalksEveryMatchWithItsGroups() {
        String html = "<img src='a.jpg'><video data-url=\"b.mp4\"><x src=\"c'\">";
        List<String> values = new ArrayList<>();
        for (MatchIterator it = new MatchIterator(RegexPattern.findAll(HtmlPatterns.urlAttributePattern, html)); it.hasNext(); ) {
            values.add((String) ((MatchGroupList) ((MatchResult) it.next()).groups()).get(3));
        }
        // The closing quote must be the opening one, so c' is read up to the double quote.
        assertEquals(List.of("a.jpg", "b.mp4", "c'"), values);
        // Empty matches still advance, one per position plus the end.
        int n = 0;
        for (MatchIterator it = new MatchIterator(RegexPattern.findAll(new RegexPattern("x*"), "ab")); it.hasNext(); it.next()) n++;
        assertEquals(3, n);
    }

    @Test
    public void wholeMatchAndMissingGroups() {
        RegexPattern path = new RegexPattern("/v/(\\d+)(?:/(\\w+))?");
        assertNull(path.match("/v/12/x/y"));
        assertTrue(path.containsMatch("/v/12/x/y"));
        RegexMatch m = path.match("/v/12");
        // A group that took no part reads as "", never null.
        assertEquals("", ((MatchGroups) m.getGroups()).get(2));
        assertEquals("12", m.getGroupValues().get(1));
        assertEquals(0, m.range().h);
        assertEquals(4, m.range().i);
        assertFalse(path.matches("/v/"));
    }

    @Test
    public void enumEntriesFollowDeclarationOrder() {
        EnumEntries entries = MediaType.getEntries();
        assertEquals(MediaType.values().length, entries.size());
        assertEquals(MediaType.values()[1], entries.get(1));
        assertEquals(1, entries.indexOf(MediaType.values()[1]));
        assertFalse(entries.contains("VIDEO"));
    }
}
