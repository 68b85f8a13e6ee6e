package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface UriResolver {
    /**
     * Parses what the stream holds; reports failures as IOException.
     */
    Object resolveUri(Uri uri, InputStream input) throws IOException;
}
