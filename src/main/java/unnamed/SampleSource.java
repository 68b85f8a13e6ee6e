/*
 * Lets callers skip to a time, record a sample's size, and read samples.
 */
package unnamed;

import java.io.IOException;

public interface SampleSource {
  void skipTo(long timeUs);

  void setSampleSize(long id, int size);

  boolean readSample(ExtractorInput input, long sampleIndex) throws IOException;
}
