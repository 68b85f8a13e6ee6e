/*
 * Time-code helpers: split a duration into second-aligned ranges, format milliseconds as clock
 * text, and turn free-form description text into numbered chapters. parseChapters runs each line
 * through TIMESTAMP_PATTERN and parseTimestamp, then keeps the list only if it looks like a real
 * chapter index. Times are milliseconds throughout, except the Long seconds arguments.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class TimeCodes {
    /**
     * Group 1 is a time of two or three colon-separated fields whose last field has exactly two
     * digits, optionally wrapped in parentheses or brackets and led by a dash or bullet mark;
     * group 2 is everything after an optional separator and becomes the title.
     */
    public static final RegexPattern TIMESTAMP_PATTERN;

    static {
        TIMESTAMP_PATTERN = new RegexPattern("^\\s*(?:[-\u2013\u2014\u2022*\u25b6\u25ba]\\s*)?\\(?\\[?((?:\\d{1,2}:)?\\d{1,2}:\\d{2})\\]?\\)?\\s*(?:[-\u2013\u2014:|.)]\\s*)?(.*)$");
    }

    /**
     * Returns consecutive ClipRanges from 0 to durationMs, or an empty list when parts is below 1
     * or the duration is under one second per part. Example: 10500 ms in 3 parts gives marks 0,
     * 3000, 7000, 10500 and ranges 0 to 3000, 3000 to 7000, 7000 to 10500.
     */
    public static List splitDuration(long durationMs, int parts) {
        if (parts >= 1) {
            long partCount = parts;
            // With at least 1000 ms per part, neighbouring raw marks differ by 1000 or more, so
            // rounding down still leaves every range non-empty.
            if (durationMs >= 1000L * partCount) {
                ClosedIntRange range = new ClosedIntRange(0, parts, 1);
                ArrayList marks = new ArrayList<>(ListUtils.capacityFor(range));
                Iterator iterator = range.iterator();
                while (true) {
                    IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                    if (!rangeIterator.hasMore) {
                        break;
                    }
                    int index = rangeIterator.nextInt();
                    long mark;
                    // The final mark is the exact duration, so the last range reaches the end even
                    // when that is not a whole second.
                    if (index == parts) {
                        mark = durationMs;
                    } else {
                        // Inner marks are rounded down to whole seconds
                        long rawMark = index * durationMs / partCount;
                        long second = 1000;
                        mark = rawMark / second * second;
                    }
                    marks.add(Long.valueOf(mark));
                }
                Iterator markIterator = marks.iterator();
                if (markIterator.hasNext()) {
                    ArrayList ranges = new ArrayList<>();
                    Object previous = markIterator.next();
                    while (markIterator.hasNext()) {
                        Object current;
                        Object next = current = markIterator.next();
                        long end = ((Number) current).longValue();
                        long start = ((Number) previous).longValue();
                        ranges.add(new ClipRange(start, end));
                        previous = next;
                    }
                    return ranges;
                }
            }
        }
        return EmptyList.INSTANCE;
    }

    /** A duration in whole seconds as formatDuration gives it with ':'; null stays null. */
    public static String formatDuration(Long seconds) {
        return seconds == null ? null : formatDuration(seconds * 1000, ':');
    }

    /**
     * Drops the sub-second remainder, then prints h:mm:ss with the given separator when there is
     * at least one hour, otherwise mm:ss. Example: 3665000 ms gives 1:01:05 and 125000 ms gives
     * 02:05. Locale.ROOT keeps the digits ASCII.
     */
    public static String formatDuration(long millis, char separator) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0L) {
            Locale locale = Locale.ROOT;
            Object[] args = new Object[5];
            args[0] = hours;
            args[1] = separator;
            long sixty = 60;
            args[2] = seconds / sixty % sixty;
            args[3] = separator;
            args[4] = seconds % sixty;
            return String.format(locale, "%d%c%02d%c%02d", Arrays.copyOf(args, 5));
        }
        Locale locale = Locale.ROOT;
        Object[] args = new Object[3];
        long sixty = 60;
        args[0] = seconds / sixty;
        args[1] = separator;
        args[2] = seconds % sixty;
        return String.format(locale, "%02d%c%02d", Arrays.copyOf(args, 3));
    }

    /**
     * Returns an empty list unless text is non-blank, at least three lines parse as chapters, the
     * first starts within 15 s, and every start is at least 10 s after the one before. Chapters
     * keep their line order, so starts that are out of order also fail the gap test.
     */
    public static List parseChapters(String text, Long durationSeconds) {
        EmptyList empty = EmptyList.INSTANCE;
        if (text != null && !StringUtils.isBlank(text)) {
            ArrayList chapters = new ArrayList<>();
            for (Object line : StringUtils.lines(text)) {
                VideoChapter chapter = parseChapterLine((String) line);
                if (chapter != null) {
                    chapters.add(chapter);
                }
            }
            if (chapters.size() >= 3 && ((VideoChapter) chapters.get(0)).startMs <= 15000L) {
                int index = 0;
                chapters.set(0, VideoChapter.copy((VideoChapter) chapters.get(0), null, 1));
                Long durationMs;
                // A duration of zero or less counts as unknown; a known one is converted to ms and
                // appended as an extra boundary, so the last chapter must also start at least 10 s
                // before the end.
                if (durationSeconds != null) {
                    if (durationSeconds.longValue() <= 0L) {
                        durationSeconds = null;
                    }
                    if (durationSeconds != null) {
                        durationMs = durationSeconds * 1000;
                    } else {
                        durationMs = null;
                    }
                } else {
                    durationMs = null;
                }
                ArrayList starts = new ArrayList<>(ListUtils.capacityFor(chapters));
                for (VideoChapter chapter : (ArrayList<VideoChapter>) chapters) {
                    starts.add(Long.valueOf(chapter.startMs));
                }
                // Boundaries are the chapter starts followed by durationMs when it is non-null,
                // each paired with the next. Example: starts 0, 65000, 70000 give gaps of 65000
                // and 5000, and the second gap empties the whole result.
                Iterator iterator = CollectionUtils.plus(starts, ArrayUtils.singletonOrEmpty(durationMs)).iterator();
                Collection gaps;
                if (!iterator.hasNext()) {
                    gaps = empty;
                } else {
                    ArrayList pairs = new ArrayList<>();
                    gaps = pairs;
                    Object previous = iterator.next();
                    while (iterator.hasNext()) {
                        Object current = iterator.next();
                        pairs.add(new Pair3(previous, current));
                        previous = current;
                    }
                }
                // Chapters closer than ten seconds to each other are rejected
                checkGaps: {
                    if (!gaps.isEmpty()) {
                        Iterator gapIterator = gaps.iterator();
                        Pair3 pair;
                        long first;
                        do {
                            if (!gapIterator.hasNext()) {
                                break checkGaps;
                            }
                            pair = (Pair3) gapIterator.next();
                            first = ((Number) pair.first).longValue();
                        } while (((Number) pair.second).longValue() - first >= 10000L);
                        return empty;
                    }
                }
                ArrayList result = new ArrayList<>(ListUtils.capacityFor(chapters));
                for (Object item : chapters) {
                    // A blank title becomes the chapter's 1-based position, so an untitled third
                    // chapter is titled 3; the negative check guards the counter against int
                    // overflow.
                    int number = index + 1;
                    if (index < 0) {
                        ArrayUtils.throwIndexOverflow();
                        throw null;
                    }
                    VideoChapter chapter = (VideoChapter) item;
                    String title = chapter.title;
                    if (StringUtils.isBlank(title)) {
                        title = String.valueOf(number);
                    }
                    result.add(VideoChapter.copy(chapter, title, 2));
                    index = number;
                }
                return result;
            }
        }
        return empty;
    }

    // A line with a time, such as "1:02 Intro" or "- (12:30) | Outro"; any other line gives null
    private static VideoChapter parseChapterLine(String line) {
        RegexMatch match = TIMESTAMP_PATTERN.matchEntire(line);
        Long startMs = match != null ? parseTimestamp((String) match.groupValues().get(1)) : null;
        if (startMs == null) {
            return null;
        }
        // The title is group 2 trimmed and may be empty; parseChapters fills blank titles later.
        return new VideoChapter(startMs, StringUtils.trim((String) match.groupValues().get(2)).toString());
    }

    /**
     * Reads a time split on ':' or '.' into one to three fields of one to three digits each, with
     * every field after the first below 60, and returns the base-60 total in milliseconds, or null
     * when any rule fails. Example: 1:02:03 gives (1*60 + 2)*60 + 3 = 3723 s, returned as 3723000;
     * 12.30 gives 750000; 1:75 gives null.
     */
    public static Long parseTimestamp(String text) {
        PlayerUtils.requireNotNullParameter(text, "text");
        List parts = StringUtils.split(StringUtils.trim(text).toString(), new char[]{':', '.'}, 6);
        int size = parts.size();
        if (1 > size || size >= 4) {
            parts = null;
        }
        if (parts != null) {
            if (!parts.isEmpty()) {
                for (String part : (List<String>) parts) {
                    // An empty or over-long field rejects the whole time, and the digit check that
                    // follows means parseLong below only sees short digit runs.
                    if (part.length() == 0 || part.length() > 3) {
                        return null;
                    }
                    for (int i = 0; i < part.length(); i++) {
                        if (!Character.isDigit(part.charAt(i))) {
                            return null;
                        }
                    }
                }
            }
            ArrayList values = new ArrayList<>(ListUtils.capacityFor(parts));
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                values.add(Long.valueOf(Long.parseLong((String) iterator.next())));
            }
            // Every part after the first must stay below 60
            List rest = CollectionUtils.drop(1, values);
            checkRange: {
                if (!rest.isEmpty()) {
                    Iterator restIterator = rest.iterator();
                    do {
                        if (!restIterator.hasNext()) {
                            break checkRange;
                        }
                    } while (((Number) restIterator.next()).longValue() < 60L);
                    return null;
                }
            }
            Iterator valueIterator = values.iterator();
            long total = 0L;
            while (valueIterator.hasNext()) {
                // Each earlier field is worth 60 of the next, so a lone field counts as seconds.
                total = total * 60 + ((Number) valueIterator.next()).longValue();
            }
            return total * 1000;
        }
        return null;
    }
}
