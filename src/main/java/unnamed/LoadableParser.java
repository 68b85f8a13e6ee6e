package unnamed;

import android.net.Uri;

import java.io.IOException;

/** Parses what a load read from uri into its result (a playlist, a manifest). */
public interface LoadableParser {
    Object h(Uri uri, DataSourceStream input) throws IOException;
}
