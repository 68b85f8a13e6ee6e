package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a YouTube watch page offers: title, channel, length, thumbnails, streams and chapters. */
public final class WatchPage {
    /** A chapter line of a description: "1:02:03 Title" or "2:03 - Title". */
    public static final Pattern CHAPTER_LINE = Pattern.compile("^\\s*(?:(\\d{1,2}):)?(\\d{1,2}):(\\d{2})\\s*[-–—:]?\\s*(.+)$", Pattern.MULTILINE);

    public String title;
    public String channel;
    public long lengthSeconds;
    public List thumbnails;
    public List audioStreams;
    /** Video-only streams, to be joined with an audio stream. */
    public List adaptiveFormats;
    /** Streams with video and audio. */
    public List muxedFormats;
    public List chapters;

    /**
     * Asks InnerTube for the player answer of the video of url as the visionOS client, whose
     * stream urls need no deciphering, in the language and country set in CommonUtils; the
     * thumbnails come from the web client's answer.
     */
    public static WatchPage parse(String url) throws IOException, ExtractionError {
        String videoId = YoutubeUrlParser.extractVideoId(url);
        if (videoId == null) {
            throw new ParseFailure("No video id in " + url);
        }
        LocaleInfo localization = CommonUtils.fontCache != null ? CommonUtils.fontCache : LocaleInfo.DEFAULT;
        Country country = CommonUtils.pendingError != null ? CommonUtils.pendingError : Country.DEFAULT;
        PlayerResponse player = Logger.fetchVisionOsPlayer(country, localization, videoId, RandomStrings.generate(16, YoutubeHelper.random));
        PlayerResponse status = player.getObject("playabilityStatus");
        if (!"OK".equals(status.getString("status", null))) {
            throw new ParseFailure(status.getString("reason", "Video unavailable"));
        }
        WatchPage page = new WatchPage();
        PlayerResponse details = player.getObject("videoDetails");
        page.title = details.getString("title", null);
        page.channel = details.getString("author", null);
        try {
            page.lengthSeconds = Long.parseLong(details.getString("lengthSeconds", "0"));
        } catch (NumberFormatException e) {
            page.lengthSeconds = 0;
        }
        PlayerResponse streamingData = player.getObject("streamingData");
        page.muxedFormats = new ArrayList();
        for (Object format : streamingData.getArray("formats")) {
            if (format instanceof PlayerResponse && ((PlayerResponse) format).has("url")) {
                page.muxedFormats.add(videoFormat((PlayerResponse) format, false));
            }
        }
        page.adaptiveFormats = new ArrayList();
        page.audioStreams = new ArrayList();
        for (Object item : streamingData.getArray("adaptiveFormats")) {
            if (!(item instanceof PlayerResponse) || !((PlayerResponse) item).has("url")) {
                continue;
            }
            PlayerResponse format = (PlayerResponse) item;
            if (format.getString("mimeType", "").startsWith("audio/")) {
                page.audioStreams.add(audioStream(format));
            } else {
                page.adaptiveFormats.add(videoFormat(format, true));
            }
        }
        page.chapters = chapters(details.getString("shortDescription", ""));
        ResponseArray thumbnails;
        try {
            thumbnails = Logger.fetchWebPlayer(localization, country, videoId).getObject("videoDetails").getObject("thumbnail").getArray("thumbnails");
        } catch (IOException | ExtractionError e) {
            thumbnails = details.getObject("thumbnail").getArray("thumbnails");
        }
        page.thumbnails = new ArrayList();
        for (Object item : thumbnails) {
            if (item instanceof PlayerResponse) {
                PlayerResponse thumbnail = (PlayerResponse) item;
                page.thumbnails.add(new ImageInfo(thumbnail.getString("url", ""), thumbnail.getInt(-1, "height"), thumbnail.getInt(-1, "width"), 4));
            }
        }
        return page;
    }

    public static StreamFormat container(PlayerResponse format) {
        String mimeType = format.getString("mimeType", "");
        return mimeType.startsWith("video/mp4") || mimeType.startsWith("audio/mp4") ? StreamFormat.MPEG_4 : null;
    }

    public static SourceFormat sourceFormat(PlayerResponse format) {
        long contentLength;
        try {
            contentLength = Long.parseLong(format.getString("contentLength", "-1"));
        } catch (NumberFormatException e) {
            contentLength = -1;
        }
        return new SourceFormat(format.getInt(-1, "bitrate"), format.getInt(0, "height"), format.getInt(0, "fps"), contentLength);
    }

    /** A progressive stream, video-only or with audio. */
    public static TrackFormatInfo videoFormat(PlayerResponse format, boolean videoOnly) {
        String label = format.getString("qualityLabel", "");
        return new TrackFormatInfo(format.getString("url", null), true, container(format), 1, label, videoOnly, sourceFormat(format));
    }

    /** An audio stream; its audioTrack part names the language ("en.4") and says if it is the original. */
    public static AudioStream audioStream(PlayerResponse format) {
        PlayerResponse track = format.getObject("audioTrack");
        String trackId = track.getString("id", null);
        Locale locale = trackId != null ? Locale.forLanguageTag(trackId.split("\\.")[0]) : null;
        boolean original = !track.has("audioIsDefault") || Boolean.TRUE.equals(track.get("audioIsDefault"));
        int bitrate = format.getInt(format.getInt(-1, "bitrate"), "averageBitrate");
        return new AudioStream(format.getString("url", null), container(format), locale, track.getString("displayName", null),
                original ? 1 : 2, sourceFormat(format), bitrate > 0 ? bitrate / 1000 : -1);
    }

    /** The chapters a description lists, one per line, in the order given. */
    public static List chapters(String description) {
        ArrayList chapters = new ArrayList();
        Matcher matcher = CHAPTER_LINE.matcher(description);
        while (matcher.find()) {
            int hours = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) : 0;
            int start = hours * 3600 + Integer.parseInt(matcher.group(2)) * 60 + Integer.parseInt(matcher.group(3));
            chapters.add(new ChapterInfo(matcher.group(4), start));
        }
        return chapters;
    }

    /**
     * The MPEG-4 audio streams worth offering: per language and name the one with the highest
     * bitrate, the original track first.
     */
    public static List selectAudioStreams(List streams) {
        LinkedHashMap<String, AudioStream> best = new LinkedHashMap<>();
        for (Object item : streams) {
            AudioStream stream = (AudioStream) item;
            if (stream.container != StreamFormat.MPEG_4 || stream.id == null || !stream.id.startsWith("https://")) {
                continue;
            }
            String key = stream.locale + "|" + stream.name;
            AudioStream kept = best.get(key);
            if (kept == null || stream.channels > kept.channels) {
                best.put(key, stream);
            }
        }
        ArrayList<AudioStream> result = new ArrayList<>(best.values());
        result.sort((a, b) -> Boolean.compare(b.kind == 1, a.kind == 1));
        return result;
    }

    /**
     * The best of the formats of one height: video-only ones when separate audio is available,
     * else ones with audio, preferring the higher frame rate and then bitrate.
     */
    public static TrackFormatInfo selectBest(List<TrackFormatInfo> candidates, boolean separateAudio) {
        TrackFormatInfo best = null;
        for (TrackFormatInfo candidate : candidates) {
            boolean fits = candidate.forced == separateAudio;
            if (best == null || fits != (best.forced == separateAudio) ? best == null || fits
                    : candidate.rotation > best.rotation || candidate.rotation == best.rotation && candidate.width > best.width) {
                best = candidate;
            }
        }
        return best;
    }
}
