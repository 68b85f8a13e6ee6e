/*
 * Supplies extractor arrays; by default the URI-aware variant ignores its arguments and calls
 * createExtractors.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ExtractorsFactory {
    Extractor[] createExtractors();

    default Extractor[] createExtractorsForUri(Uri uri, Map map) {
        return createExtractors();
    }
}
