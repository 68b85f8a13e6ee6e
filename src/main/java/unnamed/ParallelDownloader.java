/*
 * Downloads one URI into a target file by splitting its byte length into ranges, fetching each
 * range concurrently into a sibling part file named with ".part" and its index, then concatenating
 * the parts in order. A ".parts" meta file records the tag, total length and range count, so a
 * later call with the same tag rebuilds identical ranges and keeps the existing part files.
 * download finds the length, builds the ranges, and runs one MediaRangeDownloader per range on a
 * fixed pool that shares a lock, a flag and the progress path through reportProgress. After that
 * it verifies the result and cleans up. openConnection builds each ranged request, and
 * parseContentRange reads the probe response.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ParallelDownloader {

    /**
     * Receives the probe connection's unregister call, and is closed once every range task has
     * finished, before the parts are joined.
     */
    public final ConnectionController control;
    public final LinkedHashMap headers;
    public final Transformer onBytes;
    public final String name;
    /**
     * When non-null, this replaces the URI's own host in every request openConnection makes.
     */
    public final String host;
    /**
     * Requested part count, used when no meta supplies one. download clamps it to at least 1 and
     * at most one part per MiB.
     */
    public final int partCount;
    /**
     * Receives the per-part percentage list from reportProgress, and an empty list once the parts
     * are removed.
     */
    public final Transformer onParts;

    public ParallelDownloader(
            ConnectionController controller,
            LinkedHashMap headerMap,
            Transformer bytesCallback,
            String userAgent,
            String targetHost,
            int partCount,
            Transformer partsCallback) {

        // Only these three are checked. A null host is accepted and makes openConnection fall back
        // to the URI's host.
        PlayerUtils.requireNotNullParameter(controller, "control");
        PlayerUtils.requireNotNullParameter(bytesCallback, "onBytes");
        PlayerUtils.requireNotNullParameter(partsCallback, "onParts");

        this.control = controller;
        this.headers = headerMap;
        this.onBytes = bytesCallback;
        this.name = userAgent;
        this.host = targetHost;
        this.partCount = partCount;
        this.onParts = partsCallback;
    }

    public static final void writeMeta(File file, String callbackValue, long totalSize) {
        // Writes two newline-terminated lines, callbackValue and then totalSize. The meta that
        // download writes has a third line with the range count.
        String content = callbackValue + "\n" + totalSize + "\n";
        FileUtils.writeText(file, content);
    }

    public static final void reportProgress(Object lock, ParallelDownloader downloader, ArrayList files, List ranges,
            ProgressUpdater progress, long totalSize) {

        // The whole report runs under the lock shared by all range tasks, so reports from
        // different tasks cannot interleave their callbacks.
        synchronized (lock) {
            Transformer callback = downloader.onParts;
            Iterator fileIterator = files.iterator();
            Iterator rangeIterator = ranges.iterator();
            List progressList = new ArrayList<>(Math.min(ListUtils.sizeOf(files), ListUtils.sizeOf(ranges)));

            // Files and ranges are paired by position, and the walk stops at the end of the
            // shorter list.
            while (fileIterator.hasNext() && rangeIterator.hasNext()) {
                File file = (File)fileIterator.next();
                RangeProgression range = (RangeProgression)rangeIterator.next();
                // Ranges are treated as inclusive. A part of 524288 bytes against first 0 and last
                // 1048575 gives 524288*100/1048576 = 50, and a part file that does not exist yet
                // has length 0, so it reports 0.
                long rangeLength = range.last - range.first + 1L;
                int percent = (int)(file.length() * 100L / rangeLength);
                progressList.add(percent);
            }

            callback.transform(progressList);

            long totalDownloaded = 0L;
            ArrayList fileList = (ArrayList)files;
            Iterator fileIter = fileList.iterator();

            // The total sums the lengths of all part files and is passed to progress together with
            // the known total size.
            while (fileIter.hasNext()) {
                File file = (File)fileIter.next();
                totalDownloaded += file.length();
            }

            progress.invoke(totalDownloaded, totalSize);
        }
    }

    public static Triple parseContentRange(String contentRange) {
        // The whole header must match, so "bytes 0-0/12345" yields (0, 0, 12345). A null header
        // becomes empty, fails to match and gives null. A digit run too large for a long makes
        // Long.parseLong throw NumberFormatException.
        Pattern pattern = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
        PlayerUtils.requireNotNullNamed(pattern, "compile(...)");
        if (contentRange == null) {
            contentRange = "";
        }

        Matcher matcher = pattern.matcher(contentRange);
        PlayerUtils.requireNotNullNamed(matcher, "matcher(...)");
        MatchResult matchResult = !matcher.matches() ? null : new RegexMatch(matcher, contentRange);
        if (matchResult == null) {
            return null;
        } else {
            long start = Long.parseLong((String)((MatchGroups)matchResult.groups()).get(1));
            long end = Long.parseLong((String)((MatchGroups)matchResult.groups()).get(2));
            long total = Long.parseLong((String)((MatchGroups)matchResult.groups()).get(3));
            return new Triple(start, end, total);
        }
    }

    public final HttpURLConnection openConnection(URI uri, long start, long end, RangeSource method, boolean followRedirects,
            Transformer onHeaders) {

        String baseUrl;
        // In query mode the range travels in the URL. In the other mode the URL is left as it is,
        // and the range reaches RangeConnectionCallback together with the method.
        if (method == RangeSource.QUERY_PARAMETER) {
            String uriString = uri.toString();
            PlayerUtils.requireNotNullNamed(uriString, "toString(...)");
            baseUrl = StringUtils.substringBefore(uriString, '#', uriString);
            String query = uri.getRawQuery();
            // The separator depends on whether a query is already present: a URI ending in /v?id=1
            // with start 0 and end 99 gets "&range=0-99", and one with no or an empty query gets
            // "?range=0-99".
            String separator = (query == null || query.length() == 0) ? "?" : "&";
            String rangeParam = separator + "range=" + start + "-" + end;
            baseUrl = baseUrl + rangeParam;
        } else {
            baseUrl = uri.toString();
            PlayerUtils.requireNotNullNamed(baseUrl, "toString(...)");
        }

        Set redirectCodes = RedirectingHttp.REDIRECT_CODES;
        String targetHost = this.host != null ? this.host : uri.getHost();

        return RedirectingHttp.openFollowingRedirects(baseUrl, this.name, targetHost, null,
                new DispatchCallback(onHeaders, this, 17),
                new RangeConnectionCallback(this, method, followRedirects, start, end),
                8);
    }

    /**
     * Returns the media length once the target file holds the joined parts. It returns null when
     * parallel download does not apply: no positive length is found, the target is non-empty
     * without usable meta, or the length yields fewer than two ranges. Any exception, checked ones
     * included, is rethrown unchanged.
     */
    public final Long download(
            URI uri,
            File file,
            RangeSource rangeSource,
            Long cachedLength,
            String cachedEtag,
            ProgressUpdater progressCallback) {
        try {
            // Meta file next to the target: tag, total length and part count, one per line
            File partsFile = new File(file.getParentFile(), StringConcat.concat(file.getName(), ".parts"));
            Object maybeLines;
            try {
                maybeLines = FileUtils.readLines(partsFile);
            } catch (Throwable e) {
                maybeLines = ResultUtils.createFailure(e);
            }
            // A failed read becomes a Failure2 value and is handled exactly like a missing meta
            // file.
            List lines = (maybeLines instanceof Failure2) ? null : (List)maybeLines;
            // Meta written under a different tag is dropped. The code further down then deletes
            // the old part files and writes fresh meta.
            if (lines == null || !PlayerUtils.equalsNullable(CollectionUtils.firstOrNull(lines), cachedEtag)) {
                lines = null;
            }

            // Determine media length: prefer value from meta, then cached, then probe
            Long knownLength = null;
            if (lines != null) {
                String sizeStr = (String)CollectionUtils.getOrNull(1, lines);
                Long parsedSize = sizeStr != null ? NumberParser2.parseLongOrNull(sizeStr) : null;
                // A length line that is missing, unparseable or not positive counts as no length.
                if (parsedSize != null && parsedSize > 0L) {
                    knownLength = parsedSize;
                }
            }
            if (knownLength == null) {
                // Without a length from meta, a non-empty target file is left untouched and the
                // method returns null.
                if (file.length() > 0L) {
                    return null;
                }
                // cachedLength is used only for query-parameter ranges. Header-range sources
                // always probe.
                if (cachedLength != null && cachedLength > 0L && rangeSource == RangeSource.QUERY_PARAMETER) {
                    knownLength = cachedLength;
                } else {
                    // Probe the total length from the Content-Range of a 0-0 range request
                    ConnectionHolder probeHolder = new ConnectionHolder(0);
                    Long probedLength;
                    try {
                        // The probe always uses header ranges with redirects off. The finally
                        // block releases whatever connection probeHolder holds, even when opening
                        // or reading fails.
                        HttpURLConnection conn = openConnection(uri, 0L, 0L, RangeSource.HTTP_HEADER, false,
                                new DownloadCallback(probeHolder, 3));
                        probedLength = null;
                        // Only a 206 response is parsed. Any other status, an unmatched header or
                        // an IOException leaves probedLength null, so the method returns null
                        // before any part is fetched.
                        if (conn.getResponseCode() == 206) {
                            Triple parsed = parseContentRange(conn.getHeaderField("Content-Range"));
                            if (parsed != null) {
                                long total = ((Number)parsed.third).longValue();
                                probedLength = total > 0L ? Long.valueOf(total) : null;
                            }
                        }
                    } catch (IOException e) {
                        probedLength = null;
                    } finally {
                        // release/disconnect
                        HttpURLConnection probeConn = (HttpURLConnection)probeHolder.value;
                        if (probeConn != null) {
                            control.unregister(probeConn);
                            probeConn.disconnect();
                        }
                    }
                    if (probedLength == null) return null;
                    knownLength = probedLength;
                }
            }
            long mediaLength = knownLength;

            // Determine partCount: from meta or from instance
            int partsRequested;
            if (lines != null) {
                String countStr = (String)CollectionUtils.getOrNull(2, lines);
                Integer parsedCount = countStr != null ? NumberParser2.parseIntOrNull(countStr) : null;
                // Taking the count from meta rebuilds exactly the ranges the existing part files
                // were written for, even if partCount has changed since.
                partsRequested = parsedCount != null ? parsedCount : partCount;
            } else {
                partsRequested = partCount;
            }

            // Build ranges, at most one per MiB
            List ranges;
            if (mediaLength > 0L) {
                // The piece count is clamped to at least 1 and at most one per MiB. For example,
                // 5,000,000 bytes with 3 requested gives min(3, 4) = 3 pieces of 1,666,666 bytes.
                // A 1.5 MiB file gives a single piece, so the method returns null.
                int pieces = (int)Math.min(Math.max(partsRequested, 1), Math.max(mediaLength / (1024L * 1024L), 1L));
                long chunkSize = mediaLength / pieces;
                ClosedIntRange indices = MathUtils.until(0, pieces);
                int size = ListUtils.sizeOf(indices);
                ArrayList list = new ArrayList(size);
                IntRangeIterator it = (IntRangeIterator)indices.iterator();
                while (it.hasNext()) {
                    int i = it.nextInt();
                    long startB = (long)i * chunkSize;
                    // The last range ends at mediaLength and takes the remainder of the division:
                    // with the example above it runs from 3,333,332 to 5,000,000.
                    long endB = (i == pieces - 1) ? mediaLength : (startB + chunkSize);
                    list.add(MathUtils.longRange(startB, endB));
                }
                ranges = list;
            } else {
                ranges = EmptyList.INSTANCE;
            }

            // Parallel download needs at least two ranges
            if (ranges.size() < 2) return null;

            // Build part files list
            ClosedIntRange idxRange = MathUtils.until(0, ranges.size());
            int partFilesSize = ListUtils.sizeOf(idxRange);
            ArrayList partFiles = new ArrayList(partFilesSize);
            IntRangeIterator idxIter = (IntRangeIterator)idxRange.iterator();
            while (idxIter.hasNext()) {
                int idx = idxIter.nextInt();
                File pf = new File(file.getParentFile(), file.getName() + ".part" + idx);
                partFiles.add(pf);
            }

            // If meta absent, cleanup old parts and write meta
            if (lines == null) {
                // On a fresh start the old part files are removed. The meta stores the clamped
                // range count rather than partsRequested, so a resume reproduces the same split.
                for (File pf : (ArrayList<File>)partFiles) pf.delete();
                String meta = cachedEtag + "\n" + mediaLength + "\n" + ranges.size() + "\n";
                FileUtils.writeText(partsFile, meta);
            }

            // Prepare concurrency primitives
            Object sharedLock = new Object();
            DispatchCallback dispatch = new DispatchCallback(sharedLock, this, 16);
            // Shared with every task and set on any failure, on interruption and always at exit.
            AtomicBoolean flagged = new AtomicBoolean(false);
            // One thread per range, so every part downloads at the same time.
            ExecutorService executor = Executors.newFixedThreadPool(ranges.size());

            try {
                // initial progress
                reportProgress(sharedLock, this, partFiles, ranges, progressCallback, mediaLength);

                // submit tasks
                ArrayList futures = new ArrayList(ListUtils.sizeOf(ranges));
                // Each task gets the index of its range, which also selects its part file in
                // partFiles.
                int idx = 0;
                for (Object roundRangeObj : ranges) {
                    RangeProgression r = (RangeProgression)roundRangeObj;
                    int i = idx++;
                    Future f = executor.submit(new MediaRangeDownloader(partFiles, i, r, this, uri, mediaLength, rangeSource,
                            flagged, dispatch, sharedLock, ranges, progressCallback));
                    futures.add(f);
                }

                // await futures and handle exceptions individually
                for (Object fObj : futures) {
                    Future f = (Future)fObj;
                    try {
                        // Futures are awaited in submission order, and the first failure found
                        // ends the wait.
                        f.get();
                    } catch (ExecutionException ee) {
                        flagged.set(true);
                        Throwable cause = ee.getCause();
                        // The task's own exception is rethrown, unwrapped from ExecutionException
                        // whenever it has a cause.
                        throw cause != null ? cause : ee;
                    } catch (InterruptedException ie) {
                        flagged.set(true);
                        // The interrupt status is restored before the interruption is turned into
                        // DownloadCancelledException.
                        Thread.currentThread().interrupt();
                        throw new DownloadCancelledException();
                    }
                }
            } catch (MediaMismatchException aborted) {
                // discard partial data and meta
                for (File part : (ArrayList<File>)partFiles) part.delete();
                // Only a MediaMismatchException discards the parts and the meta. Other failures
                // leave both on disk, so a later call with the same tag starts from them.
                partsFile.delete();
                onParts.transform(EmptyList.INSTANCE);
                throw aborted;
            } finally {
                // Runs on success and failure alike. It raises the flag for every task, and
                // shutdownNow interrupts any task still running before the parts are read.
                flagged.set(true);
                executor.shutdownNow();
            }

            // assemble
            control.close();
            // Opening the target truncates it. The parts are then appended in index order, which
            // is also range order.
            FileOutputStream out = new FileOutputStream(file);
            try {
                for (File part : (ArrayList<File>)partFiles) {
                    FileInputStream in = new FileInputStream(part);
                    try {
                        // Copies each part with a 65536-byte buffer. A copy failure closes the
                        // input and rethrows the error.
                        IntentFactory.copyStream(in, out, 65536);
                    } catch (Throwable copyError) {
                        Closeables.closeFinally(in, copyError);
                        throw copyError;
                    }
                    in.close();
                }
                // Forces the joined data to disk before the length is checked and the parts are
                // deleted.
                out.getFD().sync();
            } catch (Throwable writeError) {
                Closeables.closeFinally(out, writeError);
                throw writeError;
            }
            out.close();
            // On a size mismatch the target is emptied and an IOException is thrown. The cleanup
            // below is skipped, so the parts and the meta remain on disk.
            if (file.length() != mediaLength) {
                FileUtils.writeBytes(file, new byte[0]);
                throw new IOException("Incomplete media file");
            }
            // cleanup
            for (File part : (ArrayList<File>)partFiles) part.delete();
            // The meta is deleted only after a verified assembly, and onParts then receives an
            // empty list.
            partsFile.delete();
            onParts.transform(EmptyList.INSTANCE);
            return mediaLength;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only lets the method end without a
            // return value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
