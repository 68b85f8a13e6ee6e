/*
 * Feeds sample links to each site's URL parser and to UrlUtils, pairing links whose id is
 * extracted with near misses that must give null or false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Which links each site takes and the ids its resolver is handed. */
public class SiteLinksTest {

    @Test
    public void youtubeVideoAndPlaylistIds() {
        // The query after the id, such as &t=1 or ?si=x, is not part of the expected id.
        assertEquals("dQw4w9WgXcQ", YoutubeUrlParser.extractVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=1"));
        assertEquals("dQw4w9WgXcQ", YoutubeUrlParser.extractVideoId("https://youtu.be/dQw4w9WgXcQ?si=x"));
        assertEquals("dQw4w9WgXcQ", YoutubeUrlParser.extractVideoId("https://m.youtube.com/shorts/dQw4w9WgXcQ"));
        // The playlist id comes from the list parameter even when a v parameter comes first.
        assertEquals("PLabcdefghijkl", YoutubeUrlParser.extractPlaylistId("https://music.youtube.com/watch?v=dQw4w9WgXcQ&list=PLabcdefghijkl"));
        // Only https links with a well-formed id count.
        assertNull(YoutubeUrlParser.extractVideoId("http://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        // "short" has five characters where the accepted ids have eleven.
        assertNull(YoutubeUrlParser.extractVideoId("https://www.youtube.com/watch?v=short"));
    }

    @Test
    public void socialPostLinks() {
        assertEquals("C7abcDEF12", ThreadsUrlParser.extractId("https://www.threads.net/@some.user/post/C7abcDEF12"));
        // A share link belongs to Threads but carries no id of its own.
        assertTrue(ThreadsUrlParser.isThreadsUrl("https://www.threads.net/share/abc123/"));
        assertNull(ThreadsUrlParser.extractId("https://www.threads.net/share/abc123/"));
        // The bare host without www is not taken as a Threads link.
        assertFalse(ThreadsUrlParser.isThreadsUrl("https://threads.net/@u/post/x"));
        assertEquals("1234567890", FacebookParser.extractVideoId("https://m.facebook.com/page/videos/title/1234567890/"));
        assertEquals("1234567890", FacebookParser.extractVideoId("https://www.facebook.com/watch/?v=1234567890"));
        // The parameter is tv, not v, so no id is read.
        assertNull(FacebookParser.extractVideoId("https://www.facebook.com/watch?tv=1234567890"));
        // first holds the path section and second the numeric post id; a link that ends at the
        // section gives null.
        Pair3 post = SponsrUrlParser.parseVideoUrl("https://sponsr.ru/news/123/some-title/");
        assertEquals("news", post.first);
        assertEquals("123", post.second);
        assertNull(SponsrUrlParser.parseVideoUrl("https://sponsr.ru/news/"));
    }

    @Test
    public void movieVideoAndSchoolLinks() {
        // The id is the digit run before the hyphen in the page name.
        assertEquals("4567", FilmixUrlParser.extractVideoId("https://m.filmix.ac/films/drama/4567-title.html"));
        assertNull(FilmixUrlParser.extractVideoId("https://filmix.my/play/abc"));
        assertEquals("1234567890123", YandexVideoUrlParser.extractVideoId("https://ya.ru/video/search?filmId=1234567890123&text=x"));
        // The shorts id is 24 hex characters, and the query after it is dropped.
        assertEquals("64a1b2c3d4e5f60718293a4b", DzenUrlParser.extractVideoId("https://dzen.ru/shorts/64a1b2c3d4e5f60718293a4b?x=1"));
        assertEquals("77", LessonUrls.extractLessonId("https://school.example/pl/teach/control/lesson/view?id=77"));
        assertTrue(LessonUrls.isGetCourseUrl("https://school.example/pl/teach/control/lesson/view?id=77"));
    }

    @Test
    public void videoKeysAndPageUrls() throws Exception {
        // Surrounding spaces and the upper-case host do not stop a match.
        assertEquals("1234567", OkRuVideoUrlParser.extractVideoId(" https://m.OK.ru/videoembed/1234567/ "));
        assertEquals("987654", VideoLinkParser.extractVideoId(" https://twitch.tv/videos/987654 "));
        assertNull(OkRuVideoUrlParser.extractVideoId("https://ok.ru/video/abc"));
        assertEquals("ph5f1234abcd", VideoUrlParser.extractVideoKey("https://de.pornhub.com/view_video.php?x=1&viewkey=ph5f1234abcd"));
        assertNull(VideoUrlParser.extractVideoKey("https://www.pornhub.com/view_video.php?viewkey=abc"));
        // Tracking parameters and the fragment don't make another page; text that is no URI is
        // compared as it stands.
        assertEquals("https://rutube.ru/video/abc/?p=2", UrlUtils.normalizeUrl("https://rutube.ru/video/abc/?utm_source=x&p=2&SI=q#t=5"));
        // Neither the ref parameter nor the #top fragment makes these two differ.
        assertTrue(UrlUtils.isSameUrl("https://x.ru/a?ref=1", "https://x.ru/a#top"));
        // The space keeps this from parsing as a URI, yet the expected result still loses #x.
        assertEquals("http://a b/c", UrlUtils.normalizeUrl("http://a b/c#x"));
    }
}
