/*
 * Downloads one job: download picks the source, fetchMedia routes it by path ending to HLS, DASH
 * or progressive fetching, and any audio merge, clipping and MP3 conversion then run on files in
 * the job's partial directory before save copies the result out through MediaFileWriter. Requests
 * go through openConnection and are unregistered and disconnected by the method that opened them.
 * Copy loops call ensureActive between reads, so a pause or cancel stops them. Stage percentages
 * go to progressUpdater and chunk sizes to speedUpdater. download sets cookieHost and cover, so it
 * has to run before coverBytes returns anything.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import app.hedgehog.grabber.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Downloads one job for DownloadService (its HttpDownloader): a progressive file in parallel byte
 * ranges or as one resumable stream, an HLS or DASH stream segment by segment, a separate audio
 * track merged in, MP3 conversion, then the file saved through MediaFileWriter. Partial data stays
 * in filesDir/partial-downloads/<id>, so a paused or interrupted job goes on where it stopped.
 */
public final class ProgressHolder {
    public final Context context;
    public final String userAgent;
    public final String cookie;
    public final String id;
    public final ConnectionController connectionController;
    public final String referer;
    public final Map<String, String> headers;
    public final DownloadProgressUpdater progressUpdater;
    public final SpeedUpdater speedUpdater;
    public final DownloadCompleteHandler onSize;
    public final DownloadCallback onParts;
    public final String coverUrl;
    /** Cover bytes fetched for the saved file, if any. */
    public byte[] cover;
    /** The job's host: the only one that gets its cookie. */
    public String cookieHost;
    /**
     * Key bytes by key URI, so a key shared by many segments is downloaded once per holder.
     */
    private final Map<URI, byte[]> keys = new HashMap<>();

    public ProgressHolder(Context context, String userAgent, String cookie, String id, ConnectionController connectionController,
            String referer, Map headers, DownloadProgressUpdater progressUpdater, SpeedUpdater speedUpdater,
            DownloadCompleteHandler onSize, DownloadCallback onParts, String coverUrl) {
        this.context = context;
        this.userAgent = userAgent;
        this.cookie = cookie;
        this.id = id;
        this.connectionController = connectionController;
        this.referer = referer;
        // The caller's headers are copied into an ordered map, and fetchMedia later adds all of
        // them to each range request.
        this.headers = new LinkedHashMap<>(headers);
        this.progressUpdater = progressUpdater;
        this.speedUpdater = speedUpdater;
        this.onSize = onSize;
        this.onParts = onParts;
        this.coverUrl = coverUrl;
    }

    public byte[] coverBytes() {
        return cover;
    }

    /** Opens uri with the job's headers (and range, when given); any status but 2xx throws error_http. */
    public HttpURLConnection openConnection(URI uri, String userAgent, ByteRange range) throws IOException {
        // The ActionTarget names connectionController's register method, and the
        // MultiActionCallback gets the user agent, this holder and the range for the request.
        HttpURLConnection connection = RedirectingHttp.openFollowingRedirects(uri.toString(), cookie, cookieHost, null,
                new ActionTarget(1, connectionController, ConnectionController.class, "register", "register(Ljava/net/HttpURLConnection;)V", 0, 0, 3), new MultiActionCallback(userAgent, this, range), 8);
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            // A refused connection is released here because callers only unregister and disconnect
            // connections that were returned to them.
            connectionController.unregister(connection);
            connection.disconnect();
            throw new ResolverException(R.string.error_http, new Object[]{code});
        }
        return connection;
    }

    public static HttpURLConnection openConnection$default(ProgressHolder holder, URI uri, String userAgent, int mask) throws IOException {
        // Bit 2 of mask means the userAgent argument was left out, so null is passed; no range is
        // ever sent this way.
        return holder.openConnection(uri, (mask & 2) != 0 ? null : userAgent, null);
    }

    /** Copies input to output, checking for pause and cancel between reads; returns the bytes copied. */
    public long copyStream(InputStream input, OutputStream output, long offset, ProgressUpdater progress) throws IOException {
        // With a 64 KiB buffer, ensureActive runs before every read, so a pause or cancel is
        // noticed within one buffer.
        byte[] buffer = new byte[65536];
        long copied = 0;
        while (true) {
            connectionController.ensureActive();
            int read = input.read(buffer);
            if (read < 0) {
                return copied;
            }
            output.write(buffer, 0, read);
            copied += read;
            // The speed updater gets each chunk's size, while progress gets the absolute position:
            // with offset 400, after 100 copied bytes it reports 500, together with the total kept
            // in progressState.
            speedUpdater.transform((long) read);
            if (progress != null) {
                progress.invoke(offset + copied, progress.progressState.value);
            }
        }
    }

    public static long copyStream$default(ProgressHolder holder, InputStream input, OutputStream output, long offset, int mask) throws IOException {
        // Bit 4 of mask means offset was left out, so copying counts from 0; no progress is
        // reported.
        return holder.copyStream(input, output, (mask & 4) != 0 ? 0L : offset, null);
    }

    /** The body of uri as text (a playlist or manifest), at most 16 MiB. */
    public String track(URI uri) {
        try {
            // 16 << 20 is 16,777,216 bytes.
            return new String(readBytes(uri, 16 << 20), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so track declares no exception and can be
            // handed to loadLiveWindow as a plain function reference.
            throw ProgressHolder.<RuntimeException>sneakyThrow(e);
        }
    }

    private byte[] readBytes(URI uri, int limit) throws IOException {
        HttpURLConnection connection = openConnection(uri, null, null);
        try (InputStream input = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            for (int read; (read = input.read(buffer)) >= 0; ) {
                out.write(buffer, 0, read);
                // The limit is checked after each write, so reading stops as soon as the total
                // passes it: a 65-byte key body against the limit of 64 fails.
                if (out.size() > limit) {
                    throw new ResolverException(R.string.error_too_large);
                }
            }
            return out.toByteArray();
        } finally {
            // Runs on success and on failure, so no connection stays registered.
            connectionController.unregister(connection);
            connection.disconnect();
        }
    }

    /** Writes the bytes of range (inclusive) of uri to output, asking by header or by query parameter. */
    public void fetch(URI uri, RangeProgression range, RangeSource source, OutputStream output) throws IOException {
        URI target = uri;
        ByteRange header = null;
        // With a query parameter, "range=first-last" is appended: a URI "…?a=1" with bytes 0 to
        // 999 becomes "…?a=1&range=0-999".
        if (source == RangeSource.QUERY_PARAMETER) {
            String text = uri.toString();
            target = URI.create(text + (uri.getRawQuery() == null ? "?" : "&") + "range=" + range.first + "-" + range.last);
        } else {
            // ByteRange takes a start and a length, so the inclusive range 0 to 999 becomes (0,
            // 1000).
            header = new ByteRange(range.first, range.last - range.first + 1);
        }
        HttpURLConnection connection = openConnection(target, null, header);
        try (InputStream input = connection.getInputStream()) {
            copyStream(input, output, 0L, null);
        } finally {
            connectionController.unregister(connection);
            connection.disconnect();
        }
    }

    /** Writes one HLS segment to output, decrypting AES-128 segments. */
    public void writeSegment(HlsSegment segment, OutputStream output) throws IOException {
        HttpURLConnection connection = openConnection(segment.uri, null, segment.byteRange);
        try (InputStream input = connection.getInputStream()) {
            if (segment.key == null) {
                copyStream(input, output, 0L, null);
                return;
            }
            // An encrypted segment is buffered whole because doFinal decrypts the complete data
            // and strips its padding.
            ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
            copyStream(input, encrypted, 0L, null);
            output.write(decrypt(segment, encrypted.toByteArray()));
        } finally {
            connectionController.unregister(connection);
            connection.disconnect();
        }
    }

    private byte[] decrypt(HlsSegment segment, byte[] data) throws IOException {
        // Key bodies are read with a 64-byte limit and then cached under their URI.
        byte[] key = keys.get(segment.key.uri);
        if (key == null) {
            key = readBytes(segment.key.uri, 64);
            keys.put(segment.key.uri, key);
        }
        byte[] iv = new byte[16];
        String hex = segment.key.iv;
        if (hex != null) {
            // An optional 0x prefix is dropped, and the hex bytes are right-aligned in the 16-byte
            // IV: 32 hex digits fill all of it.
            hex = hex.replaceFirst("^0[xX]", "");
            for (int i = 0; i < 16 && i * 2 < hex.length(); i++) {
                iv[16 - hex.length() / 2 + i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
        } else {
            // Without an IV attribute the media sequence number is the IV.
            for (int i = 0; i < 8; i++) {
                // The sequence number goes big-endian into the last 8 bytes: sequence 258 gives
                // iv[14] = 1 and iv[15] = 2, with the other bytes 0.
                iv[15 - i] = (byte) (segment.sequenceNumber >>> (8 * i));
            }
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            // Wrapped so that callers treat a failed decryption like a failed read.
            throw new IOException("Segment decryption failed", e);
        }
    }

    public DownloadResult download(DownloadJob job) throws Exception {
        // Only requests to the job URL's host get the cookie.
        cookieHost = URI.create(job.url.trim()).getHost();
        File dir = new File(context.getFilesDir(), "partial-downloads/" + id);
        // The directory is named by the job id and kept between runs, which is what lets a paused
        // job go on.
        dir.mkdirs();
        boolean mp3 = job.mp3BitrateKbps != null;
        boolean separateAudio = job.audioUrl != null && !job.audioOnly && !mp3;
        // Percent split: video 0–60 then audio 60–90 with separate audio, 0–40 before MP3
        // conversion, otherwise 0–90; saving then reports 95.
        int videoEnd = separateAudio ? 60 : (mp3 ? 40 : 90);
        // A representation chosen from a DASH manifest is fetched through the manifest (fetchDash).
        boolean dash = String.valueOf(URI.create(job.url.trim()).getPath()).toLowerCase().endsWith(".mpd");
        // A chosen variant URL is fetched directly, except for a DASH manifest, where fetchDash
        // matches it against the manifest's tracks.
        URI source = URI.create((job.variantUrl != null && !dash ? job.variantUrl : job.url).trim());
        File media = new File(dir, "media");
        String extension = fetchMedia(job, source, media, job.sizeBytes, 0, videoEnd);
        File result = media;
        if (separateAudio) {
            File audio = new File(dir, "audio");
            fetchMedia(job, URI.create(job.audioUrl.trim()), audio, job.audioBytes, videoEnd, 90);
            File merged = new File(dir, "merged.mp4");
            // The merged file becomes the result, always MP4.
            TrackMerger.mergeFiles(media, audio, merged);
            result = merged;
            extension = "mp4";
        }
        ClipRange clip = job.getClipRange();
        if (clip != null) {
            // Only the chosen part is kept (J12): MP4, or WebM for a WebM source.
            extension = "webm".equals(extension) || "m4a".equals(extension) ? extension : "mp4";
            File part = new File(dir, "part." + extension);
            TrackMerger.cut(result, part, clip.start, clip.end);
            result = part;
        }
        // Checked before the conversion or save starts, so a cancel during the earlier stages is
        // not lost.
        connectionController.ensureActive();
        String mimeType;
        if (mp3) {
            File converted = new File(dir, "converted.mp3");
            Mp4Utils.convertToMp3(result, converted, job.mp3BitrateKbps, connectionController, new WorkDatabaseOperation(this, videoEnd, 3));
            result = converted;
            extension = "mp3";
            mimeType = "audio/mpeg";
        } else {
            // Examples: audio-only "mp4" gives audio/mp4, audio-only "webm" gives audio/webm,
            // video "ts" gives video/mp2t, and video "mkv" gives video/mkv.
            mimeType = job.audioOnly ? ("mp4".equals(extension) || "m4a".equals(extension) ? "audio/mp4" : "audio/" + extension) : ("ts".equals(extension) ? "video/mp2t" : "m4a".equals(extension) ? "audio/mp4" : "video/" + extension);
        }
        if (coverUrl != null && (mp3 || job.audioOnly)) {
            // A cover is fetched only for audio results; a missing referer is sent as an empty
            // string.
            cover = CoverDownloader.fetchCover(coverUrl, referer == null ? "" : referer, userAgent);
        }
        progressUpdater.invoke(context.getString(R.string.status_running), 95);
        connectionController.finished = true;
        return save(result, fileName(job.title, extension), mimeType, job.durationSeconds);
    }

    /**
     * Fetches uri into file and returns the file extension: an HLS or DASH stream segment by
     * segment, anything else as a progressive file. Progress runs from start to end percent.
     */
    private String fetchMedia(DownloadJob job, URI uri, File file, Long knownSize, int start, int end) throws Exception {
        ConnectionHolder<Long> total = new ConnectionHolder<>(0);
        ProgressUpdater progress = new ProgressUpdater(start, this, total, onSize, end);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".m3u8") || path.endsWith(".m3u")) {
            return fetchHls(job, uri, file, progress);
        }
        if (path.endsWith(".mpd")) {
            return fetchDash(job, uri, file, progress);
        }
        // The saved thread count is kept within 1 to 10, with 5 when unset: 0 becomes 1 and 20
        // becomes 10.
        int threads = Math.max(1, Math.min(10, context.getSharedPreferences("hedgehog_settings", 0).getInt("threads_per_download", 5)));
        // Range requests carry what the job's other requests do (MultiActionCallback kind 3); the cookie goes to its host.
        LinkedHashMap<String, String> rangeHeaders = new LinkedHashMap<>();
        rangeHeaders.put("User-Agent", userAgent != null ? userAgent : "Mozilla/5.0 (Android) HedgehogGrabber/1.0");
        if (referer != null && !referer.trim().isEmpty()) rangeHeaders.put("Referer", referer);
        // The job's headers go in last, so one named User-Agent or Referer replaces the default
        // set above.
        rangeHeaders.putAll(headers);
        ParallelDownloader parallel = new ParallelDownloader(connectionController, rangeHeaders,
                new DispatchCallback(this, speedUpdater, 3), cookie, cookieHost, threads, onParts);
        Long length;
        try {
            length = parallel.download(uri, file, RangeSource.HTTP_HEADER, knownSize, uri.toString(), progress);
        } catch (MediaMismatchException e) {
            // The server ignores byte ranges: the file is fetched as one stream.
            length = null;
        }
        // A null length, whether returned by the parallel download or set after a mismatch, falls
        // back to a single stream.
        if (length == null) {
            fetchStream(uri, file, progress);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        // The path is already lower case: "/v/clip.webm" gives "webm", while "/watch" has no
        // extension and gives mp4 (m4a for audio only).
        return extension.matches("[a-z0-9]{2,4}") ? extension : (job.audioOnly ? "m4a" : "mp4");
    }

    /** One connection; an existing partial file is continued with a range request when the size is known. */
    private void fetchStream(URI uri, File file, ProgressUpdater progress) throws IOException {
        Long known = (Long) progress.progressState.value;
        long have = file.length();
        // A resume needs a partial file shorter than the known total: with 400 of 1000 bytes
        // present it asks for (400, 600).
        boolean resume = have > 0 && known != null && have < known;
        HttpURLConnection connection = openConnection(uri, null, resume ? new ByteRange(have, known - have) : null);
        try (InputStream input = connection.getInputStream()) {
            // Only a 206 answer continues the file; a full 200 body overwrites it from the start.
            boolean append = resume && connection.getResponseCode() == 206;
            long length = connection.getContentLengthLong();
            if (length > 0) {
                // The total is reported only when the server gives a content length, shifted by
                // the bytes already present.
                progress.invoke(append ? have : 0L, (append ? have : 0L) + length);
            }
            try (FileOutputStream out = new FileOutputStream(file, append)) {
                copyStream(input, out, append ? have : 0L, progress);
            }
        } finally {
            connectionController.unregister(connection);
            connection.disconnect();
        }
    }

    private String fetchHls(DownloadJob job, URI uri, File file, ProgressUpdater progress) throws Exception {
        HlsPlaylist playlist = MediaParsingUtils.parseHlsPlaylist(uri, track(uri));
        if (!playlist.variants.isEmpty()) {
            // A master playlist: the variant of the chosen height (or the best one) is fetched.
            HlsVariant chosen = null;
            for (HlsVariant variant : playlist.variants) {
                // A variant fits when no quality is set, its height is unknown or its height is at
                // most the quality; the best fitting bandwidth wins. With quality 720 and variants
                // 480p, 720p and 1080p, the 720p one is fetched.
                boolean fits = job.quality == null || variant.getHeight() == null || variant.getHeight() <= job.quality;
                if (fits && (chosen == null || variant.bandwidth > chosen.bandwidth)) {
                    chosen = variant;
                }
            }
            if (chosen == null) {
                // When none fits, the first variant is taken.
                chosen = playlist.variants.get(0);
            }
            uri = chosen.uri;
            playlist = MediaParsingUtils.parseHlsPlaylist(uri, track(uri));
        }
        // A playlist without an end marker is live: only its current window is fetched, and a
        // missing window fails with error_hls_live.
        if (!playlist.ended) {
            HlsPlaylist window = HlsLivePlaylistUtil.loadLiveWindow(uri, track(uri), new ActionTarget(1, this, ProgressHolder.class, "track", "track(Ljava/net/URI;)Ljava/lang/String;", 0, 0, 2));
            if (window == null) {
                throw new ResolverException(R.string.error_hls_live);
            }
            playlist = window;
        }
        ArrayList<HlsSegment> segments = new ArrayList<>();
        if (playlist.initSegment != null) {
            segments.add(playlist.initSegment);
        }
        segments.addAll(playlist.segments);
        writeSegments(segments, file, progress, new UriCopyTask(this, segments, 1));
        // An init segment means fragmented MP4; otherwise the segments are MPEG-TS.
        return playlist.initSegment != null ? "mp4" : "ts";
    }

    private String fetchDash(DownloadJob job, URI uri, File file, ProgressUpdater progress) throws Exception {
        DashManifest manifest = DashParser.parse(uri, track(uri));
        // For audio only, the manifest's audio track is chosen and the loop below leaves it
        // unchanged.
        Track chosen = job.audioOnly ? manifest.audio : null;
        for (Object item : manifest.videos) {
            Track track = (Track) item;
            // The browser names its chosen representation by its first link (MediaFetchCallable).
            if (!job.audioOnly && job.variantUrl != null && job.variantUrl.equals(String.valueOf(track.initialization != null ? track.initialization : CollectionUtils.firstOrNull(track.segments)))) {
                chosen = track;
                break;
            }
            boolean fits = job.quality == null || track.height == null || track.height <= job.quality;
            if (!job.audioOnly && fits && (chosen == null || track.bandwidth > chosen.bandwidth)) {
                chosen = track;
            }
        }
        if (chosen == null) {
            // Without an audio track (audio only) or any fitting video track, nothing is chosen.
            throw new ResolverException(R.string.error_hls_empty);
        }
        ArrayList<URI> uris = new ArrayList<>();
        if (chosen.initialization != null) {
            uris.add(chosen.initialization);
        }
        uris.addAll(chosen.segments);
        writeSegments(uris, file, progress, new UriCopyTask(this, uris, 0));
        // When the job gives no audio URL, the manifest's audio is fetched next to the video,
        // using the same percent range again, and merged into it.
        if (!job.audioOnly && manifest.audio != null && job.audioUrl == null) {
            File audio = new File(file.getParentFile(), file.getName() + ".audio");
            ArrayList<URI> audioUris = new ArrayList<>();
            if (manifest.audio.initialization != null) {
                audioUris.add(manifest.audio.initialization);
            }
            audioUris.addAll(manifest.audio.segments);
            writeSegments(audioUris, audio, progress, new UriCopyTask(this, audioUris, 0));
            File merged = new File(file.getParentFile(), file.getName() + ".merged");
            TrackMerger.mergeFiles(file, audio, merged);
            // The merged file replaces the video file under its own name, so the caller still
            // finds the result at file.
            if (!merged.renameTo(file)) {
                throw new IOException("Cannot replace " + file);
            }
        }
        return "mp4";
    }

    /**
     * Appends the items not yet written to file; "file.segments" holds how many are done and the
     * file length after them, so a resumed job starts at the next item.
     */
    private void writeSegments(List items, File file, ProgressUpdater progress, UriCopyTask copy) throws IOException {
        File state = new File(file.getParentFile(), file.getName() + ".segments");
        int done = 0;
        // Both files are needed to resume: a state of "3 1048576" cuts the file to 1,048,576
        // bytes, dropping a half-written fourth item, and starts at index 3.
        if (state.isFile() && file.isFile()) {
            String[] saved = FileUtils.readText(state).trim().split(" ");
            done = Integer.parseInt(saved[0]);
            try (java.io.RandomAccessFile truncate = new java.io.RandomAccessFile(file, "rw")) {
                truncate.setLength(Long.parseLong(saved[1]));
            }
        } else {
            // Without saved state, the file is deleted so the first item does not append to stale
            // data.
            file.delete();
        }
        for (int i = done; i < items.size(); i++) {
            connectionController.ensureActive();
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                copy.invoke(i, out);
            }
            // State is written after each item. The percent is start + (end − start) × (i + 1) /
            // size: with 0 to 60 and 10 items, the third item done gives 18; the text shows whole
            // MiB written.
            FileUtils.writeText(state, (i + 1) + " " + file.length());
            // Progress by items done; the text tells the bytes written (a count of items is no file size).
            progressUpdater.invoke(context.getString(R.string.progress_file, file.length() / 1024 / 1024),
                    progress.startValue + (progress.endValue - progress.startValue) * (i + 1) / items.size());
        }
        // Deleted once every item is written, so the next run starts over.
        state.delete();
    }

    private DownloadResult save(File file, String name, String mimeType, Long durationSeconds) throws IOException {
        MediaFileWriter writer;
        // Only creating the writer is serialized on the shared lock; the copy below runs outside
        // it.
        synchronized (MediaFileWriter.LOCK) {
            writer = new MediaFileWriter((ContextWrapper) context, name, mimeType);
        }
        try {
            try (FileInputStream input = new FileInputStream(file)) {
                byte[] buffer = new byte[65536];
                for (int read; (read = input.read(buffer)) >= 0; ) {
                    connectionController.ensureActive();
                    writer.stream.write(buffer, 0, read);
                }
            }
            // Publishing happens only after the whole file is copied, and close runs in the
            // finally even when the copy is cancelled or fails.
            writer.publish();
        } finally {
            writer.close();
        }
        // The size reported is that of the local file that was copied.
        return new DownloadResult(writer.uri.toString(), writer.fileName, file.length(), mimeType, durationSeconds);
    }

    /** The title as a file name: characters file systems refuse become "_". */
    public static String fileName(String title, String extension) {
        // For example, "a/b: c" becomes "a_b_ c"; the name is cut to 120 characters and trimmed
        // again.
        String base = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
        if (base.length() > 120) {
            base = base.substring(0, 120).trim();
        }
        // A null title, or one that is blank after trimming, is saved as "video", e.g.
        // "video.mp4".
        return (base.isEmpty() ? "video" : base) + "." + extension;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
