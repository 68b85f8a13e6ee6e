package unnamed;

import java.io.IOException;

/** Changes a request before its data source opens it. */
public interface DataSpecResolver {
    DataSpec resolveDataSpec(DataSpec dataSpec) throws IOException;
}
