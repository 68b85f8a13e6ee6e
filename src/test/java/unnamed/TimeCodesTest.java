package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

/** Chapters read from a video description, and the rules that reject a list. */
public class TimeCodesTest {

    @Test
    public void chaptersFromDescriptionLines() {
        List chapters = TimeCodes.parseChapters("Intro text\n0:07 Opening\n- (1:30) | Part two\n[1:02:03]\nno time here", 4000L);
        assertEquals(3, chapters.size());
        VideoChapter first = (VideoChapter) chapters.get(0);
        // The first chapter is moved to the start, and an untitled one is named by its position.
        assertEquals(0L, first.startMs);
        assertEquals("Opening", first.title);
        assertEquals("Part two", ((VideoChapter) chapters.get(1)).title);
        assertEquals(90000L, ((VideoChapter) chapters.get(1)).startMs);
        assertEquals("3", ((VideoChapter) chapters.get(2)).title);
        assertEquals(3723000L, ((VideoChapter) chapters.get(2)).startMs);
    }

    @Test
    public void rejectedChapterLists() {
        // Too few, a late first chapter, chapters under ten seconds apart, the end too close.
        assertTrue(TimeCodes.parseChapters("0:00 a\n1:00 b", null).isEmpty());
        assertTrue(TimeCodes.parseChapters("0:20 a\n1:00 b\n2:00 c", null).isEmpty());
        assertTrue(TimeCodes.parseChapters("0:00 a\n0:05 b\n2:00 c", null).isEmpty());
        assertTrue(TimeCodes.parseChapters("0:00 a\n1:00 b\n2:00 c", 125L).isEmpty());
        assertEquals(3, TimeCodes.parseChapters("0:00 a\n1:00 b\n2:00 c", 0L).size());
    }
}
