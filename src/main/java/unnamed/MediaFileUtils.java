/*
 * Classifies media files as video or audio, maps file names to MIME types, and filters and sorts a
 * list of media entries. Classification checks the MIME type first and then the lower-cased file
 * extension against the two fixed extension sets. mimeTypeFor maps known extensions to concrete
 * types and falls back to a wildcard by kind. filterAndSort normalizes the query and the entry
 * names the same way, keeps entries that pass the kind filter and contain every query word, and
 * then sorts the survivors by the chosen order.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MediaFileUtils
{
    public static final Set VIDEO_EXTENSIONS;
    public static final Set AUDIO_EXTENSIONS;
    public static final List PARTIAL_SUFFIXES;
    
    static {
        VIDEO_EXTENSIONS = ArrayUtils.setOf(new String[] { "mp4", "m4v", "mkv", "webm", "mov", "3gp", "ts", "avi" });
        AUDIO_EXTENSIONS = ArrayUtils.setOf(new String[] { "m4a", "mp3", "aac", "opus", "ogg", "oga", "wav", "flac" });
        PARTIAL_SUFFIXES = ArrayUtils.listOf(new String[] { ".part", ".partial", ".tmp", ".temp", ".crdownload", ".download" });
    }
    
    public static MediaType detectKind(final String name, final String mimeType) {
        PlayerUtils.requireNotNullParameter(name, "name");
        final String none = null;
        String lowerMime;
        if (mimeType != null) {
            final Locale root = Locale.ROOT;
            lowerMime = StringFormat.lowerCase(root, "ROOT", mimeType, root, "toLowerCase(...)");
        }
        else {
            lowerMime = null;
        }
        String type;
        // A null MIME type becomes empty, so only the extension decides. For example,
        // detectKind("clip.MKV", null) lower-cases "MKV" and returns VIDEO.
        if ((type = lowerMime) == null) {
            type = "";
        }
        // A MIME prefix wins over the extension, so "song.mp4" with "audio/mp4" is AUDIO.
        if (StringUtils.startsWith(type, "video/", false)) {
            return MediaType.VIDEO;
        }
        if (StringUtils.startsWith(type, "audio/", false)) {
            return MediaType.AUDIO;
        }
        final String extension = StringHelpers.afterLast(name, '.', "");
        final Locale root2 = Locale.ROOT;
        final String lowerExtension = StringFormat.lowerCase(root2, "ROOT", extension, root2, "toLowerCase(...)");
        if (MediaFileUtils.VIDEO_EXTENSIONS.contains(lowerExtension)) {
            return MediaType.VIDEO;
        }
        // When neither test matches, as for "notes.txt", the result is null, and callers must
        // handle a null kind.
        Object result = none;
        if (MediaFileUtils.AUDIO_EXTENSIONS.contains(lowerExtension)) {
            result = MediaType.AUDIO;
        }
        return (MediaType)result;
    }
    
    public static String mimeTypeFor(final String name, final MediaType kind) {
        PlayerUtils.requireNotNullParameter(name, "name");
        PlayerUtils.requireNotNullParameter(kind, "kind");
        final String extension = StringHelpers.afterLast(name, '.', "");
        final Locale root = Locale.ROOT;
        final String lowerExtension = StringFormat.lowerCase(root, "ROOT", extension, root, "toLowerCase(...)");
        // Several extensions share a type: ogg, oga and opus all give audio/ogg.
        switch (lowerExtension) {
            case "ts":
                return "video/mp2t";
            case "3gp":
                return "video/3gpp";
            case "aac":
                return "audio/aac";
            case "m4a":
                return "audio/mp4";
            case "m4v":
                return "video/mp4";
            case "mkv":
                return "video/x-matroska";
            case "mp3":
                return "audio/mpeg";
            case "mp4":
                return "video/mp4";
            case "mov":
                return "video/quicktime";
            case "oga":
                return "audio/ogg";
            case "ogg":
                return "audio/ogg";
            case "wav":
                return "audio/wav";
            case "flac":
                return "audio/flac";
            case "opus":
                return "audio/ogg";
            case "webm":
                return "video/webm";
            default:
                break;
        }
        if (kind == MediaType.VIDEO) {
            return "video/*";
        }
        return "audio/*";
    }
    
    public static String normalizeQuery(final String text) {
        PlayerUtils.requireNotNullParameter(text, "text");
        final Locale root = Locale.ROOT;
        // Lower-cases and treats the letter yo as ye, so both spellings match.
        return StringUtils.replaceChar(StringFormat.lowerCase(root, "ROOT", text, root, "toLowerCase(...)"), '\u0451', '\u0435');
    }
    
    public static List filterAndSort(final List files, final String query, final SortOrder sortOrder, final MediaFilter kindFilter) {
        PlayerUtils.requireNotNullParameter(files, "files");
        PlayerUtils.requireNotNullParameter(query, "query");
        PlayerUtils.requireNotNullParameter(sortOrder, "sort");
        PlayerUtils.requireNotNullParameter(kindFilter, "filter");
        final CharSequence normalizedQuery = normalizeQuery(query);
        // Splits the normalized query on runs of whitespace. When there is no whitespace at all,
        // the whole query is the single part.
        final Pattern compile = Pattern.compile("\\s+");
        PlayerUtils.requireNotNullNamed(compile, "compile(...)");
        StringHelpers.checkLimit(0);
        final Matcher matcher = compile.matcher(normalizedQuery);
        Iterable parts;
        if (!matcher.find()) {
            parts = ListUtils.listOf(normalizedQuery.toString());
        }
        else {
            final ArrayList splitParts = new ArrayList(10);
            int i = 0;
            do {
                // Each part is the text between the end of the previous match and the start of the
                // next one. The tail after the last match is added after the loop.
                splitParts.add(normalizedQuery.subSequence(i, matcher.start()).toString());
                i = matcher.end();
            } while (matcher.find());
            splitParts.add(normalizedQuery.subSequence(i, normalizedQuery.length()).toString());
            parts = splitParts;
        }
        final ArrayList words = new ArrayList();
        for (final Object part : parts) {
            // Empty parts, which come from leading or trailing whitespace, are dropped, so "  елка
            // mix" yields the words "елка" and "mix".
            if (((String)part).length() > 0) {
                words.add(part);
            }
        }
        final ArrayList matches = new ArrayList();
        final Iterator iterator = files.iterator();
    nextFile:
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final MediaEntry2 mediaEntry2 = (MediaEntry2)next;
            int accepted = 0;
            // accepted is 1 when the entry's type passes the filter. ALL admits every entry, and
            // an unknown filter value throws.
            switch (kindFilter) {
                default: {
                    throw new IllegalEnumException();
                }
                case AUDIO: {
                    if (mediaEntry2.type == MediaType.AUDIO) {
                        accepted = 1;
                        break;
                    }
                    accepted = 0;
                    break;
                }
                case VIDEO: {
                    if (mediaEntry2.type == MediaType.VIDEO) {
                        accepted = 1;
                        break;
                    }
                    accepted = 0;
                    break;
                }
                case ALL: {
                    accepted = 1;
                    break;
                }
            }
            if (accepted == 0) {
                continue;
            }
            // Names go through the same normalization as the query, so "Ёлка.mp3" becomes
            // "елка.mp3" and matches the query "ЕЛКА".
            final String normalizedName = normalizeQuery(mediaEntry2.name);
            // An entry is kept only if its normalized name contains every word. With no words,
            // each entry of the right kind is kept.
            if (!words.isEmpty()) {
                for (final String word : (ArrayList<String>) words) {
                    if (!StringHelpers.containsText(normalizedName, word, false)) {
                        // A single missing word skips the entry at once and moves on to the next
                        // file.
                        continue nextFile;
                    }
                }
            }
            matches.add(next);
        }
        final SortKeyComparator functionWrapper = new SortKeyComparator(26);
        // Uses Russian collation at strength 1, which in java.text.Collator is SECONDARY, so case
        // differences are ignored while accent differences still count.
        final Collator instance = Collator.getInstance(Locale.forLanguageTag("ru"));
        instance.setStrength(1);
        // NEWEST sorts by this comparator alone, while LARGEST and NAME combine their own
        // comparator with it through ComparatorWrapper.
        switch (sortOrder) {
            default: {
                throw new IllegalEnumException();
            }
            case LARGEST: {
                final SortKeyComparator comparatorFactory2 = new SortKeyComparator(25);
                final ComparatorWrapper comparatorWrapper = new ComparatorWrapper(comparatorFactory2, functionWrapper);
                return CollectionUtils.sortedWith(matches, comparatorWrapper);
            }
            case NAME: {
                final CollatorComparator collatorComparator = new CollatorComparator(instance, 1);
                final ComparatorWrapper comparatorWrapper2 = new ComparatorWrapper(collatorComparator, functionWrapper);
                return CollectionUtils.sortedWith(matches, comparatorWrapper2);
            }
            case NEWEST:
                return CollectionUtils.sortedWith(matches, functionWrapper);
        }
    }
}
