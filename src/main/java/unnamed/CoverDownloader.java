/*
 * Fetches a cover image over http or https, re-encodes it as JPEG, and stores the bytes in a
 * media-covers folder under the no-backup files directory. fetchCover blocks the calling thread
 * and returns null on any failure. storeCover writes through a temporary file so the target is
 * replaced in one rename. queueCoverDownload builds a DispatchRunnable3 task from its arguments
 * and submits it to a shared single-thread executor, so queued tasks run one at a time in
 * submission order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads web cover images and caches them as JPEG files.
 */
public abstract class CoverDownloader {

    /**
     * With one worker thread, queued tasks never run concurrently.
     */
    public static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(0));

    /**
     * Downloads an http(s) image and re-encodes it as JPEG. Returns null on any failure.
     * Runs on the caller's thread.
     */
    public static byte[] fetchCover(String url, String referer, String tokenCookie) {
        PlayerUtils.requireNotNullParameter(referer, "referer");
        // A rejected url returns null before any connection is opened.
        if (!StringUtils2.f0(url, "https://", false) && !StringUtils2.f0(url, "http://", false)) {
            return null;
        }
        try {
            HttpURLConnection conn = RedirectingHttp.openFollowingRedirects(url, null, null, null, null, new RequestConfigurator(tokenCookie, referer, 2), 30);
            try {
                int code = conn.getResponseCode();
                // Only 2xx codes go on. A 304 or 404 returns null, and the finally block still
                // disconnects.
                if (code < 200 || code >= 300) return null;
                try (InputStream stream = conn.getInputStream()) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[32 * 1024];
                    int read;
                    while ((read = stream.read(chunk)) >= 0) {
                        // The size check runs after each write, so up to one extra 32 KB chunk
                        // past 3,145,728 bytes can be buffered before null is returned.
                        buffer.write(chunk, 0, read);
                        // Give up on images above 3 MB
                        if (buffer.size() > 3 * 1024 * 1024) return null;
                    }
                    byte[] imageBytes = buffer.toByteArray();

                    // Decode and re-encode as JPEG
                    Bitmap bitmap = BitmapDecoder.a(imageBytes);
                    // A null bitmap from the decoder also yields null.
                    if (bitmap == null) return null;

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Quality is 85 of 100. recycle releases the pixels once the JPEG bytes are in
                    // out.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    bitmap.recycle();
                    return out.toByteArray();
                }
            } finally {
                // Runs on every exit path, including the early returns inside the try.
                conn.disconnect();
            }
        }
        catch (Throwable unused) {
            // Catching Throwable turns errors such as OutOfMemoryError into null as well.
            return null;
        }
    }

    /**
     * Store downloaded cover bytes in the no-backup files directory.
     */
    public static void storeCover(Context context, String location, byte[] bytes) {
        PlayerUtils.requireNotNullParameter(location, "location");
        try {
            new File(context.getNoBackupFilesDir(), "media-thumbs");
            File coversDir = new File(context.getNoBackupFilesDir(), "media-covers");
            File extensionResult = new File(coversDir, AppUtilsKt.thumbnailFileName(location));
            File parentFile = extensionResult.getParentFile();
            // mkdirs creates media-covers and any missing parents. It does nothing when they
            // already exist.
            if (parentFile != null) parentFile.mkdirs();

            // Write to a temp file, then rename it over the target
            File tmp = new File(extensionResult.getParentFile(), extensionResult.getName() + ".tmp");
            FileUtils.writeBytes(tmp, bytes);
            // File.renameTo may fail when the target exists. In that case the old file is deleted
            // and the rename is retried. If the retry also fails, the temp file is removed so no
            // .tmp is left behind.
            if (!tmp.renameTo(extensionResult)) {
                extensionResult.delete();
                if (!tmp.renameTo(extensionResult)) {
                    tmp.delete();
                }
            }
        } catch (Throwable th) {
            // The exception goes to ResultUtils.createFailure and is not rethrown here.
            ResultUtils.createFailure(th);
        }
    }

    /**
     * Queues a cover download for the given location on the background executor.
     */
    public static void queueCoverDownload(Context context, String location, String coverUrl, String referer, String tokenCookie) {
        PlayerUtils.requireNotNullParameter(location, "location");
        PlayerUtils.requireNotNullParameter(referer, "referer");
        DispatchRunnable3 task = new DispatchRunnable3(context, location, coverUrl, referer, tokenCookie, 3);
        // Returns at once; the task runs later on the executor's thread.
        EXECUTOR.execute(task);
    }
}
