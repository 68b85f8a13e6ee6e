/*
 * Runnable that downloads one inclusive byte range of a remote file into the part file at
 * fileIndex, resuming from that file's current length. It requests chunks of up to 10 MiB through
 * the connection factory and checks status, Content-Range and Content-Length against the requested
 * span. It then appends the body in 64 KiB reads, syncs the file, and reports overall progress
 * after each read. Cancellation is checked through the shared AtomicBoolean and the factory's
 * controller before each request and each read. Retryable IO failures back off exponentially, and
 * checked exceptions leave run unwrapped through rethrow$.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaRangeDownloader implements Runnable {
    public final ArrayList files;
    public final int fileIndex;
    public final RangeProgression range;
    public final ParallelDownloader connectionFactory;
    public final URI uri;
    public final long totalLength;
    public final RangeSource source;
    public final AtomicBoolean cancelled;
    public final DispatchCallback progressListener;
    public final Object context;
    public final Object extras;
    public final ProgressUpdater reporter;

    public MediaRangeDownloader(ArrayList files, int fileIndex, RangeProgression range, ParallelDownloader connectionFactory, URI uri, long totalLength, RangeSource source, AtomicBoolean cancelled, DispatchCallback progressListener, Object context, List extras, ProgressUpdater reporter) {
        this.files = files;
        this.fileIndex = fileIndex;
        this.range = range;
        this.connectionFactory = connectionFactory;
        this.uri = uri;
        this.totalLength = totalLength;
        this.source = source;
        this.cancelled = cancelled;
        this.progressListener = progressListener;
        this.context = context;
        this.extras = extras;
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        try {
            // The part file's existing length is the resume point for this range.
            long existingLength = ((File) files.get(fileIndex)).length();
            RangeProgression range = this.range;
            long last = range.last;
            long first = range.first;
            // Both range ends are inclusive, e.g. first=0 and last=99 give 100 bytes.
            long rangeLength = last - first + 1L;
            // A part file larger than its range cannot be resumed; start it over
            if (existingLength > rangeLength) {
                FileUtils.writeBytes((File) files.get(fileIndex), new byte[0]);
            }
            File file = (File) files.get(fileIndex);
            ConnectionController control = connectionFactory.control;
            int failures = 0;
            // The loop ends once the part file covers the whole range; each pass fetches one chunk
            // or handles one failure.
            while (file.length() < rangeLength) {
                control.ensureActive();
                if (cancelled.get()) {
                    throw new DownloadCancelledException();
                }
                // Resume offset is the range start plus the bytes already on disk, e.g. first=1000
                // with 300 bytes written requests from 1300.
                long start = file.length() + first;
                // Request at most 10 MiB at a time
                long end = Math.min(last, start + 10485759L);
                // The callback stores the opened connection in the holder, so the finally block
                // can unregister and disconnect it even if a later step throws.
                ConnectionHolder holder = new ConnectionHolder(0);
                long lengthBefore = file.length();
                try {
                    HttpURLConnection connection = connectionFactory.openConnection(uri, start, end, source, false, new DownloadCallback(holder, 4));
                    int responseCode = connection.getResponseCode();
                    if (responseCode < 200 || responseCode >= 300) {
                        throw new HttpStatusException(responseCode);
                    }
                    Triple contentRange = ParallelDownloader.parseContentRange(connection.getHeaderField("Content-Range"));
                    // A missing Content-Range is fatal only when source is HTTP_HEADER; otherwise
                    // the requested end is kept.
                    if (contentRange == null) {
                        if (source == RangeSource.HTTP_HEADER) {
                            throw new MediaMismatchException();
                        }
                    } else if (((Number) contentRange.first).longValue() != start
                            || ((Number) contentRange.second).longValue() > end
                            || ((Number) contentRange.third).longValue() != totalLength) {
                        // Reached when the reply starts elsewhere, ends past the requested end, or
                        // reports a total size different from totalLength.
                        throw new IOException("Wrong Content-Range");
                    }
                    if (contentRange != null) {
                        // A shorter reply is accepted: end shrinks to the server's end, and the
                        // next pass requests the remainder.
                        end = ((Number) contentRange.second).longValue();
                    }
                    long expected = end - start + 1L;
                    long contentLength = connection.getContentLengthLong();
                    // A negative content length means it is unknown and is not checked.
                    if (contentLength >= 0L && contentLength != expected) {
                        throw new MediaMismatchException();
                    }
                    long written;
                    // Append mode makes the part file grow, so its length keeps tracking the
                    // resume offset.
                    try (FileOutputStream stream = new FileOutputStream(file, true)) {
                        try (InputStream inputStream = connection.getInputStream()) {
                            byte[] buffer = new byte[65536];
                            written = 0L;
                            while (written < expected) {
                                control.ensureActive();
                                if (cancelled.get()) {
                                    throw new DownloadCancelledException();
                                }
                                // Each read is capped at the bytes still expected, so body data
                                // past the range is never written.
                                int read = inputStream.read(buffer, 0, (int) Math.min(65536, expected - written));
                                // An early end of stream leaves written below expected, which the
                                // check after the stream is closed turns into an error.
                                if (read < 0) {
                                    break;
                                }
                                stream.write(buffer, 0, read);
                                long count = read;
                                progressListener.b(count);
                                written += count;
                                ParallelDownloader.reportProgress(context, connectionFactory, files, (List) extras, reporter, totalLength);
                            }
                        }
                        // Syncing before the next pass keeps file.length() a reliable resume
                        // point.
                        stream.getFD().sync();
                    }
                    if (written < expected) {
                        throw new IOException("Incomplete media range");
                    }
                    // A fully written chunk clears the failure count.
                    failures = 0;
                } catch (IOException e) {
                    if (cancelled.get()) {
                        throw new DownloadCancelledException();
                    }
                    // Errors are logged only when the controller is neither paused nor cancelled.
                    if (!control.isPaused() && !control.isCancelled()) {
                        HedgehogGrabberHelper.logErrorWithDefaults("download_retry", uri.toString(), e, null, 8);
                    }
                    // Checking the controller after the error lets a pause or cancel surface
                    // instead of a retry.
                    control.ensureActive();
                    // Only timeouts, rate limits and server errors are retried
                    if (e instanceof HttpStatusException) {
                        // Statuses 408, 429 and 500 to 599 fall through to a retry; any other
                        // status is rethrown at once.
                        if (!java.util.Arrays.asList(new Integer[]{408, 429}).contains(((HttpStatusException) e).statusCode)) {
                            int statusCode = ((HttpStatusException) e).statusCode;
                            if (500 > statusCode || statusCode >= 600) {
                                throw e;
                            }
                        }
                    }
                    // Bytes written during the failed attempt reset the counter, so only attempts
                    // that add nothing count toward the limit.
                    if (file.length() > lengthBefore) {
                        failures = 0;
                    } else {
                        failures++;
                    }
                    // The fourth consecutive attempt that adds nothing rethrows its error.
                    if (failures > 3) {
                        throw e;
                    }
                    int shift = failures - 1;
                    if (shift < 0) {
                        shift = 0;
                    }
                    try {
                        // Backoff is 250 ms doubled per counted failure: 250, 500, then 1000 ms;
                        // after a reset to 0 the shift clamps to 0, giving 250 ms.
                        Thread.sleep(250L << shift);
                    } catch (InterruptedException interrupted) {
                        // The interrupt flag is restored before the download is reported as
                        // cancelled.
                        Thread.currentThread().interrupt();
                        throw new DownloadCancelledException();
                    }
                } finally {
                    HttpURLConnection opened = (HttpURLConnection) holder.value;
                    if (opened != null) {
                        control.unregister(opened);
                        opened.disconnect();
                    }
                }
            }
        } catch (Throwable undeclared$) {
            // Generic erasure lets rethrow$ throw checked exceptions out of run without wrapping
            // them.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
