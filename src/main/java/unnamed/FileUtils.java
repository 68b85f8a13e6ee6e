package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** File helpers (Kotlin's kotlin.io file extensions as the app uses them). */
public final class FileUtils {
    // Like Kotlin's, these throw IOException without declaring it.
    public static List<String> readLines(File file) {
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw FileUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    public static String readText(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw FileUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    public static void writeText(File file, String text) {
        writeBytes(file, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void writeBytes(File file, byte[] bytes) {
        try {
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw FileUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Deletes a file or a directory with everything in it; false when something stayed. */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        boolean deleted = true;
        if (children != null) {
            for (File child : children) {
                deleted = deleteRecursively(child) && deleted;
            }
        }
        return (file.delete() || !file.exists()) && deleted;
    }

    /** Deletes what a content or file uri (or a plain path) names, ignoring any failure. */
    public static void deleteQuietly(Context context, String location) {
        try {
            Uri uri = Uri.parse(location);
            if ("content".equals(uri.getScheme())) {
                context.getContentResolver().delete(uri, null, null);
            } else {
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : location;
                if (path != null) {
                    new File(path).delete();
                }
            }
        } catch (RuntimeException ignored) {
            // The file may be gone already or belong to a folder the app lost access to.
        }
    }
}
