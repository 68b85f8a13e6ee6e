package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

public interface dt extends ByteSource {
    void l(o82 transferListener);
    void close();

    /**
     * By default this returns the shared immutable empty map, so callers must not modify it.
     */
    default Map f() {
        return Collections.EMPTY_MAP;
    }

    Uri n();

    long i(kt dataSpec);
}
