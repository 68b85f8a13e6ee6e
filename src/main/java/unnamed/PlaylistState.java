package unnamed;

import android.net.Uri;
import java.util.HashMap;

/** The media playlists of a stream by uri, and the uri of the primary one. */
public final class PlaylistState {
    public final HashMap<Uri, PlaylistBundle> bundles = new HashMap<>();
    public Uri primaryId;
}
