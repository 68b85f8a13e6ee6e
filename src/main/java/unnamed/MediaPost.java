package unnamed;

import java.util.List;

/**
 * The videos of an Instagram or Threads post, with the post's text as title.
 */
public final class MediaPost {
    public final String title;
    public final List videos;

    public MediaPost(String title, List videos) {
        this.title = title;
        this.videos = videos;
    }
}
