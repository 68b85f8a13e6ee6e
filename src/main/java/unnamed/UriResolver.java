package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface UriResolver {
    /**
     * Takes a continuation and reports failures as IOException.
     */
    Object resolveUri(Uri uri, ht continuation) throws IOException;
}
