/*
 * Performs a single load inside release(). It reads through a byte-counting wrapper around the
 * data source and lets the UriResolver turn the opened stream into the result. That result is
 * published in a volatile field so other threads see it. Each instance takes a new loadId from a
 * shared counter at construction.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Objects;

/** Loads data at a given {@link Uri} as an instance of a given type. */
public final class UriDataLoader implements Releasable {

  public final DataSpec dataSpec;
  public final ByteCountingDataSource dataSource;
  public final UriResolver parser;
  public final int dataType;

  public volatile Object result;

  public final long loadId;

  public UriDataLoader(ApkDownloader downloader) {
    // The downloader supplies the source, spec and resolver as first, second and third, and this
    // constructor fixes dataType at 4.
    this.dataSource = new ByteCountingDataSource((DataSource) downloader.first);
    this.dataSpec = (DataSpec) downloader.second;
    this.dataType = 4;
    this.parser = (UriResolver) downloader.third;
    this.loadId = Counters.nextLoadId.getAndIncrement();
  }

  public UriDataLoader(DataSource dataSource, DataSpec dataSpec, int dataType, UriResolver parser) {
    this.dataSource = new ByteCountingDataSource(dataSource);
    this.dataSpec = dataSpec;
    this.dataType = dataType;
    this.parser = parser;
    this.loadId = Counters.nextLoadId.getAndIncrement();
  }

  @Override
  public void abort() {
    // Do nothing.
  }

  /** @throws IOException If an error occurs reading data from the stream. */
  @Override
  public void release() throws IOException {
    // Resetting bytesRead makes the count cover only this load.
    dataSource.bytesRead = 0;
    DataSourceStream dataSourceStream = new DataSourceStream(dataSource, dataSpec);
    try {
      dataSourceStream.open();
      // The URI is read from the upstream source after open; a null URI throws before the parser
      // runs.
      Uri uri = Objects.requireNonNull(dataSource.upstream.getUri());
      result = parser.resolveUri(uri, dataSourceStream);
    } finally {
      // A close failure is swallowed, so it cannot hide an exception thrown by open or by the
      // parser.
      try {
        dataSourceStream.close();
      } catch (IOException e) {
        // Ignored.
      }
    }
  }
}
