package unnamed;

import android.content.ContextWrapper;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** Puts a video and a separately downloaded audio track into one MP4 file (MediaMuxer). */
public final class TrackMerger {
    public final String uri;
    public final String fileName;
    /** True when the paired record's file went into the result (and was deleted). */
    public final boolean pairedConsumed;

    public TrackMerger(String uri, String fileName, boolean pairedConsumed) {
        this.uri = uri;
        this.fileName = fileName;
        this.pairedConsumed = pairedConsumed;
    }

    /**
     * Merges a finished paired download with the one just saved: the file with a video track gives
     * the video, the other one the audio. The merged file replaces both; null when the two cannot
     * be merged (then both stay as they are).
     */
    public static TrackMerger merge(Context context, String pairedUri, String pairedName, String uri, String fileName) {
        File dir = new File(context.getCacheDir(), "merge");
        dir.mkdirs();
        File first = new File(dir, "paired");
        File second = new File(dir, "current");
        File output = new File(dir, "merged.mp4");
        try {
            copy(context, pairedUri, first);
            copy(context, uri, second);
            boolean pairedIsVideo = hasTrack(first, "video/");
            mergeFiles(pairedIsVideo ? first : second, pairedIsVideo ? second : first, output);
            String name = (fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName) + ".mp4";
            MediaFileWriter writer;
            synchronized (MediaFileWriter.LOCK) {
                writer = new MediaFileWriter((ContextWrapper) context, name, "video/mp4");
            }
            try {
                java.nio.file.Files.copy(output.toPath(), writer.stream);
                writer.publish();
            } finally {
                writer.close();
            }
            FileUtils.deleteQuietly(context, pairedUri);
            FileUtils.deleteQuietly(context, uri);
            return new TrackMerger(writer.uri.toString(), writer.fileName, true);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            first.delete();
            second.delete();
            output.delete();
        }
    }

    private static void copy(Context context, String location, File target) throws IOException {
        Uri uri = Uri.parse(location);
        try (InputStream input = "file".equals(uri.getScheme())
                ? new java.io.FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
             FileOutputStream output = new FileOutputStream(target)) {
            if (input == null) {
                throw new IOException("Cannot read " + location);
            }
            IntentFactory.copyStream(input, output, 65536);
        }
    }

    private static boolean hasTrack(File file, String mimePrefix) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix)) {
                    return true;
                }
            }
            return false;
        } finally {
            extractor.release();
        }
    }

    /** Writes the video tracks of video and the audio tracks of audio into output. */
    public static void mergeFiles(File video, File audio, File output) throws IOException {
        MediaMuxer muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaExtractor videoSource = new MediaExtractor();
        MediaExtractor audioSource = new MediaExtractor();
        try {
            videoSource.setDataSource(video.getPath());
            audioSource.setDataSource(audio.getPath());
            int[] videoTracks = addTracks(muxer, videoSource, "video/");
            int[] audioTracks = addTracks(muxer, audioSource, "audio/");
            if (videoTracks.length == 0 || audioTracks.length == 0) {
                throw new IOException("Nothing to merge");
            }
            muxer.start();
            copySamples(muxer, videoSource, videoTracks, 0L, Long.MAX_VALUE);
            copySamples(muxer, audioSource, audioTracks, 0L, Long.MAX_VALUE);
            muxer.stop();
        } finally {
            muxer.release();
            videoSource.release();
            audioSource.release();
        }
    }

    /**
     * Writes the part of input from startMs to endMs into output (a WebM file stays WebM): it
     * starts at the key frame at or before startMs, and times count from there.
     */
    public static void cut(File input, File output, long startMs, long endMs) throws IOException {
        MediaMuxer muxer = new MediaMuxer(output.getPath(), output.getName().endsWith(".webm")
                ? MediaMuxer.OutputFormat.MUXER_OUTPUT_WEBM : MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaExtractor source = new MediaExtractor();
        try {
            source.setDataSource(input.getPath());
            int[] tracks = addTracks(muxer, source, "");
            muxer.start();
            source.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            copySamples(muxer, source, tracks, source.getSampleTime(), endMs * 1000);
            muxer.stop();
        } finally {
            muxer.release();
            source.release();
        }
    }

    /** Selects the source's tracks of one kind; result[i] is the muxer track of source track i, or -1. */
    private static int[] addTracks(MediaMuxer muxer, MediaExtractor source, String mimePrefix) {
        int[] mapping = new int[source.getTrackCount()];
        int added = 0;
        for (int i = 0; i < mapping.length; i++) {
            MediaFormat format = source.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            mapping[i] = -1;
            if (mime != null && mime.startsWith(mimePrefix)) {
                source.selectTrack(i);
                mapping[i] = muxer.addTrack(format);
                added++;
            }
        }
        return added == 0 ? new int[0] : mapping;
    }

    /** Copies the samples before endUs, their times counted from startUs. */
    private static void copySamples(MediaMuxer muxer, MediaExtractor source, int[] mapping, long startUs, long endUs) {
        ByteBuffer buffer = ByteBuffer.allocate(4 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int size = source.readSampleData(buffer, 0);
            long timeUs = source.getSampleTime();
            if (size < 0 || timeUs >= endUs) {
                return;
            }
            int track = mapping[source.getSampleTrackIndex()];
            if (track >= 0) {
                info.set(0, size, Math.max(0, timeUs - startUs), source.getSampleFlags() & MediaCodec.BUFFER_FLAG_KEY_FRAME);
                muxer.writeSampleData(track, buffer, info);
            }
            source.advance();
        }
    }
}
