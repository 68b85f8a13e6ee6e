package unnamed;

import java.util.Locale;
import java.util.Set;

/** File names and media extensions of URL paths. */
public abstract class PathUtils {
    public static final Set mediaExtensions = ArrayUtils.setOf(new String[]{"mp4", "m4v", "webm", "mov", "mkv", "3gp", "avi", "flv"});

    /** The part after the last '/', as written. */
    public static String lastSegment(String path) {
        return StringUtils.substringAfterLast(path, '/', path);
    }

    /** The lower-cased extension of the path's file name when it is a media extension, else null. */
    public static String findExtension(String path) {
        String name = lastSegment(path);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return mediaExtensions.contains(extension) ? extension : null;
    }

    public static boolean isMediaPath(String path) {
        return findExtension(path) != null;
    }
}
