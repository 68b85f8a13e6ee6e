package unnamed;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * The player behind a series: resolves one episode into its options, lists the qualities the
 * episodes offer and picks one episode's option for an audio track and a height.
 */
public interface VideoProvider {
    VideoInfo resolve(String title, Episode episode, String pageUrl);

    List listQualities(String pageUrl, List episodes);

    PageVideoOption selectOption(Episode episode, String audio, String height, String pageUrl) throws IOException, JSONException;
}
