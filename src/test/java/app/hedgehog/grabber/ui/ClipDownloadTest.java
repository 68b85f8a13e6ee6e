/*
 * Robolectric tests of the chooser's part card and of clip downloads. A chooser is opened through
 * HomeActivity.buildVideoChoices or OpenVideoTask, a range or chapters are picked on the part card
 * and applied, and FreeQuotaTest.allowed is then given a Choice built like the chooser's row, so
 * that the download is queued. Each queued job is read back from DownloadDatabase by the job id in
 * a service intent the shadow application recorded, taken in the order the intents were started.
 * The last test skips the chooser, enqueues a clip itself and runs it with Downloads.runQueued
 * against a local server, comparing the saved bytes. The whole class runs with the
 * Downloads.SecondSamples shadow.
 */
package app.hedgehog.grabber.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.download.Downloads;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AudioTrack;
import unnamed.Choice;
import unnamed.ClipRange;
import unnamed.ContextKey;
import unnamed.DownloadDatabase;
import unnamed.OpenVideoTask;
import unnamed.PageVideoOption;
import unnamed.PlaybackMode;
import unnamed.VideoChapter;
import unnamed.VideoInfo;
import unnamed.VideoTrack;
import unnamed.YouTubeVideo;

/** The chooser's part card picks a range, and the download keeps only that part of the file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Downloads.SecondSamples.class)
public final class ClipDownloadTest {
    /**
     * Collects every EditText under view, depth first in child order, into found and returns that
     * same list; a view that is not a ViewGroup ends the loop at once. On the part card the first
     * field found is the start and the second is the end, as the refused 0:04 to 0:03 range below
     * shows.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** The YouTube chooser's row of a stream, as OpenVideoTask makes it. */
    static Choice row(HomeActivity home, YouTubeVideo video, VideoTrack track) {
        // The size text comes from sizeOrUnknown2 and the audio note is chosen by track.hasAudio;
        // a track whose label is 360 gets the title 360p, the form the chooser's rows use.
        return new Choice(track.url, null, track.label + "p", home.sizeOrUnknown2(track.contentLength), track.contentLength,
                home.getString(track.hasAudio ? R.string.audio_available : R.string.audio_missing), true, video.title,
                video.durationSeconds, track.label, null, null, null, 9216);
    }

    /**
     * Whole video is the default. The part card opens as the newest dialog, while chooser keeps
     * the chooser's own view so that its summary can be checked after Apply.
     */
    @Test
    public void chooserQueuesTheChosenRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // On Wi-Fi the queued download starts at once, with no mobile-data question to answer
        // first.
        Downloads.onWifi(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.buildVideoChoices("https://example.com/watch/2", new VideoInfo("Talk", Collections.singletonList(
                new PageVideoOption("https://cdn.example.com/talk.mp4", "360p", 6000L, 6L, true, null, new LinkedHashMap(), null, null, new LinkedHashMap(), 360, null, null)),
                null), null, null).getValue2();
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Screens.findText(chooser, "Whole video"));
        Screens.tap(Screens.findText(chooser, "Part of the video"));

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<EditText> range = fields(sheet, new ArrayList<>());
        // The first try has its end one second before its start: 4 s to 3 s.
        range.get(0).setText("0:04");
        range.get(1).setText("0:03");
        Screens.tap(Screens.findText(sheet, "Apply"));
        // A range ending before it starts is refused, and the sheet stays for a new one.
        assertNotNull(Screens.findText(sheet, "The end must be at least one second after the start."));
        // 0:02 to 0:04 is a valid two-second part; Apply closes the card, and once the main looper
        // has run the chooser's summary shows it as 00:02–00:04.
        range.get(0).setText("0:02");
        range.get(1).setText("0:04");
        Screens.tap(Screens.findText(sheet, "Apply"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.findText(chooser, "00:02\u201300:04"));
        // The Choice mirrors the chooser's row, with 6000 bytes as its size and 6 seconds as its
        // length.
        FreeQuotaTest.allowed(home, new Choice("https://cdn.example.com/talk.mp4", null, "360p", "", 6000L, "", true, "Talk", 6L, 360, null, null, null, 9216));

        Intent start = shadowOf(app).getNextStartedService();
        JSONObject record = DownloadDatabase.findEntry(app, start.getStringExtra(DownloadService.EXTRA_JOB_ID));
        // The mm:ss fields are stored in milliseconds: 0:02 becomes 2000 and 0:04 becomes 4000.
        assertEquals(2000L, record.getLong("clipStartMs"));
        assertEquals(4000L, record.getLong("clipEndMs"));
    }

    @Test
    public void chaptersOfAPageDescriptionReachThePartCard() {
        // Here the chapters come from the VideoInfo's own list (Intro at 0 ms, Demo at 90 000 ms),
        // and they still appear as rows of the part card.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A Rutube or VK video whose description lists chapters, as their resolvers hand it back.
        home.buildVideoChoices("https://rutube.ru/video/abc/", new VideoInfo("Talk", Collections.singletonList(
                new PageVideoOption("https://cdn.example.com/talk.m3u8", "360p", null, 180L, true, null, new LinkedHashMap(), null, null, new LinkedHashMap(), 360, null, null)),
                "", null, null, null, Arrays.asList(new VideoChapter(0L, "Intro"), new VideoChapter(90_000L, "Demo")), null, 184), null, null).getValue2();
        Screens.tap(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Part of the video"));
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Demo"));
    }

    @Test
    public void chosenChaptersAreQueuedOneADownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Downloads.onWifi(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A YouTube video of three minutes in three chapters, as YoutubeExtractor gives it.
        VideoTrack stream = new VideoTrack("https://cdn.example.com/talk.mp4", 360, 6000L, 0L, true, null);
        // Chapters start at 0, 60 000 and 120 000 ms in a 180-second video, so each one runs to
        // the next one's start or to the end: 60 seconds each.
        YouTubeVideo video = new YouTubeVideo("Talk", Collections.singletonList(stream), new ArrayList(), 180L,
                Arrays.asList(new VideoChapter(0L, "Intro"), new VideoChapter(60_000L, "Demo"), new VideoChapter(120_000L, "Q&A")), false, null);
        new OpenVideoTask(home, "https://www.youtube.com/watch?v=abc", video, 1).getValue2();
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(Screens.findText(chooser, "Part of the video"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Only the first and the last chapter are picked; Demo stays out.
        Screens.tap(Screens.findText(sheet, "Intro"));
        Screens.tap(Screens.findText(sheet, "Q&A"));
        Screens.tap(Screens.findText(sheet, "Apply"));
        shadowOf(Looper.getMainLooper()).idle();
        // The summary counts the chosen chapters and adds their lengths: 60 s + 60 s gives 02:00.
        assertNotNull(Screens.findText(chooser, "Chapters: 2 \u00b7 02:00"));
        FreeQuotaTest.allowed(home, row(home, video, stream));

        // One allowed claim queues one job per chosen chapter, started in chapter order, so the
        // next two started services give Intro and then Q&A.
        JSONObject first = DownloadDatabase.findEntry(app, shadowOf(app).getNextStartedService().getStringExtra(DownloadService.EXTRA_JOB_ID));
        JSONObject second = DownloadDatabase.findEntry(app, shadowOf(app).getNextStartedService().getStringExtra(DownloadService.EXTRA_JOB_ID));
        // Each title joins the video title and the chapter's position in the whole list, so Q&A is
        // number 3 though it was the second one picked; the last chapter ends at the video's 180
        // seconds.
        assertEquals("Talk \u00b7 1. Intro", first.getString("title"));
        assertEquals(0L, first.getLong("clipStartMs"));
        assertEquals(60_000L, first.getLong("clipEndMs"));
        assertEquals("Talk \u00b7 3. Q&A", second.getString("title"));
        assertEquals(120_000L, second.getLong("clipStartMs"));
        assertEquals(180_000L, second.getLong("clipEndMs"));
    }

    @Test
    public void youTubeRowsTakeTheAudioTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Downloads.onWifi(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A stream without sound and two audio tracks, the second the video's original.
        VideoTrack stream = new VideoTrack("https://cdn.example.com/720.mp4", 720, 9000L, 0L, false, null);
        YouTubeVideo video = new YouTubeVideo("Talk", Collections.singletonList(stream),
                new ArrayList(Arrays.asList(new AudioTrack("https://cdn.example.com/de.m4a", Locale.GERMAN, "Deutsch", false, 3000L, 128),
                        new AudioTrack("https://cdn.example.com/en.m4a", Locale.ENGLISH, "English", true, 3000L, 128))), 60L, new ArrayList(), false, null);
        new OpenVideoTask(home, "https://www.youtube.com/watch?v=abc", video, 1).getValue2();
        FreeQuotaTest.allowed(home, row(home, video, stream));
        // The German track comes first in the list, yet the record's audioUrl is the English one,
        // the track flagged true; resolution keeps the stream's 720.
        JSONObject merged = DownloadDatabase.findEntry(app, shadowOf(app).getNextStartedService().getStringExtra(DownloadService.EXTRA_JOB_ID));
        assertEquals("https://cdn.example.com/720.mp4", merged.getString("url"));
        assertEquals("https://cdn.example.com/en.m4a", merged.getString("audioUrl"));
        assertEquals("720", merged.getString("resolution"));

        // The audio rows claim a free download too.
        new OpenVideoTask(home, "https://www.youtube.com/watch?v=abc", video, 1).getValue2();
        // With the chooser opened again, the MP3 row goes through the same refused-claim helper
        // that the video rows use.
        FreeQuotaTest.tapRefused(home, Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "MP3"));
    }

    @Test
    public void downloadOfAPartSavesOnlyThePart() throws Exception {
        // 6000 seeded random bytes give a fixed body. With the 6-second length passed to enqueue,
        // the assertion below reads each second as 1000 bytes, so the ClipRange of 2000 to 4000 ms
        // is bytes 2000 to 3999.
        byte[] body = new byte[6000];
        new Random(3).nextBytes(body);
        HttpServer server = Downloads.serve("/talk.m4a", body);
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/talk.m4a";
            // Queued as the chooser queues a part, as audio: Robolectric's fake MediaStore takes no video under Download/.
            ContextKey.enqueue(app, url, "Talk", url, null, null, null, (long) body.length, null, false, null, null, 6L, true,
                    null, null, null, null, new ClipRange(2000, 4000), false, null, null, false, null, null, PlaybackMode.NOW, url, null, 131088);
            // Runs the queued job within the time limit passed and returns its id.
            String id = Downloads.runQueued(app, 10_000);
            JSONObject record = DownloadDatabase.findEntry(app, id);
            // The whole record is the failure message, so a job that did not finish shows every
            // field it has.
            assertEquals(record.toString(), "done", record.optString("state"));
            byte[] saved = Downloads.saved(app, record.getString("uri"));
            // Seconds 2 and 3 of the served file.
            assertArrayEquals(Arrays.copyOfRange(body, 2000, 4000), saved);
        } finally {
            // The server is stopped with no delay whether or not the assertions pass.
            server.stop(0);
        }
    }
}
