/*
 * Parses the manifest text as namespace-aware XML, checks for an MPD root with a Period, and takes
 * the presentation length from the MPD or else from the Period. BaseURLs are resolved level by
 * level, from the manifest URI down to each Representation. Each Representation with a MIME type
 * becomes a Track through track(), which lists its segment URLs from a template, a list or a
 * single file. All video tracks are kept, sorted by bandwidth, but only one audio track is kept.
 */
package unnamed;

import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a DASH manifest (MPD) of its first period into tracks whose segment URLs are listed:
 * from a SegmentTemplate (with or without a SegmentTimeline), a SegmentList, or a single file at
 * the BaseURL. The audio track kept is the one with the highest bandwidth.
 */
public final class DashParser {
    /** A template field: $Name$ or $Name%0Nd$. */
    private static final RegexPattern TEMPLATE_FIELD = new RegexPattern("\\$(\\w+(?:%0\\d+d)?)\\$");
    /**
     * Accepts days, hours, minutes and fractional seconds; years, months and weeks don't match, so
     * durationSeconds returns -1 for them.
     */
    private static final Pattern DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?");

    private DashParser() {
    }

    public static DashManifest parse(URI uri, String text) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness makes getLocalName non-null, which the MPD check and children() rely
        // on to match names with or without a prefix.
        factory.setNamespaceAware(true);
        Element mpd = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
        Element period = child(mpd, "Period");
        if (!"MPD".equals(mpd.getLocalName()) || period == null) {
            throw new IllegalArgumentException("Not a DASH manifest");
        }
        // getAttribute gives an empty string for an absent attribute, which durationSeconds turns
        // into -1; from here on -1 marks an unknown length.
        double seconds = durationSeconds(mpd.getAttribute("mediaPresentationDuration"));
        if (seconds < 0) {
            seconds = durationSeconds(period.getAttribute("duration"));
        }
        // Each level resolves its own BaseURL against its parent's: the manifest URI, then the
        // MPD, then the Period, then the AdaptationSet in the loop and the Representation in
        // track().
        URI periodBase = baseUrl(period, baseUrl(mpd, uri));
        ArrayList videos = new ArrayList();
        Track audio = null;
        for (Element set : children(period, "AdaptationSet")) {
            URI setBase = baseUrl(set, periodBase);
            for (Element representation : children(set, "Representation")) {
                // The Representation's mimeType wins, else the AdaptationSet's; a Representation
                // with neither is skipped without being parsed.
                String mime = attribute(representation, set, "mimeType");
                if (mime == null) {
                    continue;
                }
                // Tracks of other MIME types are still built here, so their errors end the parse,
                // but they are not kept.
                Track track = track(representation, set, setBase, mime, seconds);
                if (mime.startsWith("video/")) {
                    videos.add(track);
                } else if (mime.startsWith("audio/") && (audio == null || track.bandwidth > audio.bandwidth)) {
                    audio = track;
                }
            }
        }
        // Best first.
        videos.sort((a, b) -> Long.compare(((Track) b).bandwidth, ((Track) a).bandwidth));
        // The cast truncates, so 3.5 seconds becomes 3; an unknown length is passed as null.
        return new DashManifest(videos, audio, seconds < 0 ? null : (long) seconds);
    }

    /**
     * Picks the first of these that exists: a SegmentTemplate on the Representation or its
     * AdaptationSet, then a SegmentList on either, then the BaseURL itself as the only segment.
     */
    private static Track track(Element representation, Element set, URI setBase, String mime, double seconds) {
        URI base = baseUrl(representation, setBase);
        String id = representation.getAttribute("id");
        String bandwidthText = representation.getAttribute("bandwidth");
        // A missing bandwidth counts as 0; template fields get the raw text, not the parsed
        // number.
        long bandwidth = bandwidthText.isEmpty() ? 0 : Long.parseLong(bandwidthText);
        String width = attribute(representation, set, "width");
        String height = attribute(representation, set, "height");
        URI initialization = null;
        ArrayList segments = new ArrayList();
        Element template = child(representation, "SegmentTemplate");
        Element setTemplate = child(set, "SegmentTemplate");
        Element list = child(representation, "SegmentList");
        if (list == null) {
            list = child(set, "SegmentList");
        }
        if (template != null || setTemplate != null) {
            // Attributes missing on the representation's template come from the adaptation set's.
            Element own = template != null ? template : setTemplate;
            String init = attribute(own, setTemplate, "initialization");
            String media = attribute(own, setTemplate, "media");
            String startText = attribute(own, setTemplate, "startNumber");
            String scaleText = attribute(own, setTemplate, "timescale");
            // startNumber and timescale default to 1 when neither template sets them.
            long number = startText == null ? 1 : Long.parseLong(startText);
            long timescale = scaleText == null ? 1 : Long.parseLong(scaleText);
            if (init != null) {
                initialization = base.resolve(expand(init, id, bandwidthText, number, 0));
            }
            if (media == null) {
                throw new IllegalArgumentException("SegmentTemplate without media");
            }
            Element timeline = child(own, "SegmentTimeline");
            if (timeline == null && setTemplate != null) {
                timeline = child(setTemplate, "SegmentTimeline");
            }
            if (timeline != null) {
                // time stays 0 until an S gives t. An S without t starts where the previous one
                // ended, and number keeps counting across all S elements.
                long time = 0;
                for (Element s : children(timeline, "S")) {
                    if (!s.getAttribute("t").isEmpty()) {
                        time = Long.parseLong(s.getAttribute("t"));
                    }
                    long duration = Long.parseLong(s.getAttribute("d"));
                    long repeat = s.getAttribute("r").isEmpty() ? 0 : Long.parseLong(s.getAttribute("r"));
                    if (repeat < 0) {
                        // Repeats up to the end of the period.
                        repeat = seconds < 0 ? 0 : (long) Math.ceil((seconds * timescale - time) / duration) - 1;
                    }
                    // r counts extra repeats, so r=2 yields three segments.
                    for (long i = 0; i <= repeat; i++) {
                        segments.add(base.resolve(expand(media, id, bandwidthText, number++, time)));
                        time += duration;
                    }
                }
            } else {
                String durationText = attribute(own, setTemplate, "duration");
                // Without a timeline the count comes from the period length, so both it and the
                // template duration must be known.
                if (durationText == null || seconds < 0) {
                    throw new IllegalArgumentException("Unknown segment count");
                }
                long duration = Long.parseLong(durationText);
                // Example: a 10 s period with timescale 1 and duration 4 gives ceil(2.5) = 3
                // segments, numbered from startNumber, with times 0, 4 and 8.
                long count = (long) Math.ceil(seconds * timescale / duration);
                for (long i = 0; i < count; i++) {
                    segments.add(base.resolve(expand(media, id, bandwidthText, number + i, i * duration)));
                }
            }
        } else if (list != null) {
            Element init = child(list, "Initialization");
            if (init != null && !init.getAttribute("sourceURL").isEmpty()) {
                initialization = base.resolve(init.getAttribute("sourceURL"));
            }
            for (Element segment : children(list, "SegmentURL")) {
                segments.add(base.resolve(segment.getAttribute("media")));
            }
        } else {
            // The whole track is one file at its BaseURL.
            segments.add(base);
        }
        // width and height come from the Representation or its AdaptationSet; non-numeric text
        // throws NumberFormatException.
        return new Track(mime, initialization, segments, bandwidth,
                width == null ? null : Integer.valueOf(width), height == null ? null : Integer.valueOf(height));
    }

    private static String expand(String template, String id, String bandwidth, long number, long time) {
        // Each $Name$ or $Name%0Nd$ field goes to a SegmentTemplateResolver holding the id, the
        // bandwidth text, the segment number and the time.
        return TEMPLATE_FIELD.replace(template, new SegmentTemplateResolver(id, bandwidth, number, time));
    }

    /** The element's first BaseURL resolved against base, or base when it has none. */
    private static URI baseUrl(Element element, URI base) {
        Element url = child(element, "BaseURL");
        // Only the first BaseURL child counts; its text is trimmed and then resolved against base.
        return url == null ? base : base.resolve(url.getTextContent().trim());
    }

    /** The attribute of element, else of fallback, or null when neither has it. */
    private static String attribute(Element element, Element fallback, String name) {
        if (element.hasAttribute(name)) {
            return element.getAttribute(name);
        }
        return fallback != null && fallback.hasAttribute(name) ? fallback.getAttribute(name) : null;
    }

    /** Seconds of an ISO 8601 duration such as PT1H2M3.5S, or -1 when absent or malformed. */
    private static double durationSeconds(String text) {
        Matcher matcher = DURATION.matcher(text.trim());
        // The pattern is matched against the trimmed text, and every part of it is optional, so a
        // bare P also matches and yields 0.
        if (text.isEmpty() || !matcher.matches()) {
            return -1;
        }
        double seconds = 0;
        // Days, hours and minutes are whole numbers scaled to seconds; only group 4 may have a
        // fraction. Example: PT1H2M3.5S gives 3600 + 120 + 3.5 = 3723.5.
        long[] unit = {86400, 3600, 60};
        for (int i = 0; i < 3; i++) {
            if (matcher.group(i + 1) != null) {
                seconds += Long.parseLong(matcher.group(i + 1)) * unit[i];
            }
        }
        return matcher.group(4) != null ? seconds + Double.parseDouble(matcher.group(4)) : seconds;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Takes only direct children, in document order, matched by local name so any namespace prefix
     * is ignored. With no match the list is empty, and child() then returns null.
     */
    private static List<Element> children(Element parent, String name) {
        ArrayList<Element> found = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getLocalName())) {
                found.add((Element) node);
            }
        }
        return found;
    }
}
