package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ExtractorsFactory {
    ContainerExtractor[] createExtractors();

    /**
     * Ignores uri and map and returns the same extractors as createExtractors.
     */
    default ContainerExtractor[] createExtractorsForUri(Uri uri, Map map) {
        return createExtractors();
    }
}
