/*
 * Parses DASH manifests held in strings and checks the duration, the video list, the chosen audio
 * track and each segment URI that DashParser.parse returns. Segment paths are resolved against the
 * manifest URI plus any BaseURL. The cases cover a SegmentTemplate numbered with $Number$, a
 * SegmentTemplate with a SegmentTimeline named by $Time$, a single-file track given by its own
 * BaseURL, and a SegmentList. A document whose root is not an MPD must raise
 * IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.Arrays;
import org.junit.Test;

/** Parses DASH manifests made here, as the download engine does for .mpd links. */
public class DashParserTest {
    /**
     * The manifest's own location. Relative paths resolve against it, so the document-level
     * BaseURL media/ becomes a media/ directory beside manifest.mpd.
     */
    private static final URI MANIFEST = URI.create("https://cdn.test/show/manifest.mpd");

    /**
     * Both videos share the adaptation set's template: 4000 ticks at timescale 1000 gives 4 s
     * segments. Audio a64 is one file, while a128 carries its own template with a timeline at
     * timescale 48000.
     */
    private static final String MPD = "<?xml version=\"1.0\"?>\n"
            + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT9.5S\">\n"
            + " <BaseURL>media/</BaseURL>\n"
            + " <Period>\n"
            + "  <AdaptationSet mimeType=\"video/mp4\">\n"
            + "   <SegmentTemplate initialization=\"$RepresentationID$/init.mp4\""
            + " media=\"$RepresentationID$/$Number%03d$.m4s\" timescale=\"1000\" duration=\"4000\"/>\n"
            + "   <Representation id=\"v360\" bandwidth=\"800000\" width=\"640\" height=\"360\"/>\n"
            + "   <Representation id=\"v720\" bandwidth=\"2500000\" width=\"1280\" height=\"720\"/>\n"
            + "  </AdaptationSet>\n"
            + "  <AdaptationSet mimeType=\"audio/mp4\">\n"
            + "   <Representation id=\"a64\" bandwidth=\"64000\"><BaseURL>a64.mp4</BaseURL></Representation>\n"
            + "   <Representation id=\"a128\" bandwidth=\"128000\">\n"
            + "    <SegmentTemplate initialization=\"a/init.mp4\" media=\"a/$Time$.m4s\" timescale=\"48000\">\n"
            + "     <SegmentTimeline><S t=\"0\" d=\"192000\" r=\"1\"/><S d=\"72000\"/></SegmentTimeline>\n"
            + "    </SegmentTemplate>\n"
            + "   </Representation>\n"
            + "  </AdaptationSet>\n"
            + " </Period>\n"
            + "</MPD>\n";

    /**
     * Expected URI for a path under the document-level BaseURL, which every relative path in MPD
     * is resolved through.
     */
    private static URI media(String path) {
        return URI.create("https://cdn.test/show/media/" + path);
    }

    @Test
    public void listsSegmentsOfEveryTrack() throws Exception {
        DashManifest manifest = DashParser.parse(MANIFEST, MPD);
        // Duration is kept in whole seconds, so PT9.5S yields 9 and the half second is dropped.
        assertEquals(Long.valueOf(9), manifest.duration);

        // Best video first; 9.5 s in 4 s segments makes three.
        assertEquals(2, manifest.videos.size());
        Track best = (Track) manifest.videos.get(0);
        assertEquals(2500000, best.bandwidth);
        assertEquals(Integer.valueOf(720), best.height);
        assertEquals(media("v720/init.mp4"), best.initialization);
        // $Number%03d$ counts from 1 and pads to three digits, giving 001 to 003.
        assertEquals(Arrays.asList(media("v720/001.m4s"), media("v720/002.m4s"), media("v720/003.m4s")), best.segments);
        assertEquals(Integer.valueOf(360), ((Track) manifest.videos.get(1)).height);

        // The audio with the higher bandwidth, its segments named by their start time.
        Track audio = manifest.audio;
        // a128 (128000) wins over a64 (64000).
        assertEquals(128000, audio.bandwidth);
        assertEquals(media("a/init.mp4"), audio.initialization);
        // $Time$ is the segment's start in timescale ticks. The first S starts at t=0 with
        // d=192000, and r=1 repeats it once, giving 0 and 192000. The next S has no t and
        // continues at 384000, so the segments last 4 s, 4 s and 1.5 s.
        assertEquals(Arrays.asList(media("a/0.m4s"), media("a/192000.m4s"), media("a/384000.m4s")), audio.segments);
    }

    @Test
    public void singleFileTrackAndSegmentList() throws Exception {
        // No namespace, no document-level BaseURL and the audio set listed before the video set,
        // so neither order nor namespace decides which track is audio.
        String mpd = "<MPD mediaPresentationDuration=\"PT1M\"><Period>"
                + "<AdaptationSet mimeType=\"audio/mp4\"><Representation bandwidth=\"96000\">"
                + "<BaseURL>https://other.test/a.m4a</BaseURL></Representation></AdaptationSet>"
                + "<AdaptationSet mimeType=\"video/mp4\"><Representation bandwidth=\"1\" height=\"480\"><SegmentList>"
                + "<Initialization sourceURL=\"i.mp4\"/><SegmentURL media=\"s1.mp4\"/><SegmentURL media=\"s2.mp4\"/>"
                + "</SegmentList></Representation></AdaptationSet></Period></MPD>";
        DashManifest manifest = DashParser.parse(MANIFEST, mpd);
        // PT1M is read as 60 seconds.
        assertEquals(Long.valueOf(60), manifest.duration);
        // A track made of one BaseURL file has no initialization segment; its single segment is
        // the file itself.
        assertNull(manifest.audio.initialization);
        // An absolute BaseURL is kept as written and not rebased onto the manifest's host.
        assertEquals(Arrays.asList(URI.create("https://other.test/a.m4a")), manifest.audio.segments);
        Track video = (Track) manifest.videos.get(0);
        // With no document-level BaseURL, SegmentList paths resolve directly beside manifest.mpd.
        assertEquals(URI.create("https://cdn.test/show/i.mp4"), video.initialization);
        assertEquals(Arrays.asList(URI.create("https://cdn.test/show/s1.mp4"), URI.create("https://cdn.test/show/s2.mp4")),
                video.segments);
    }

    @Test
    public void rejectsWhatIsNotAManifest() throws Exception {
        try {
            // An HTML root element must be refused rather than parsed into an empty manifest.
            DashParser.parse(MANIFEST, "<html><body>Not here</body></html>");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
