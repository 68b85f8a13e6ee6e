package unnamed;

public interface SampleSource {
  void skipTo(long timeUs);

  void setSampleSize(long id, int size);

  /**
   * Declares several checked exceptions, and callers must handle each of them.
   */
  boolean readSample(ExtractorInput input, long sampleIndex)
      throws StreamReadException, InputAccessException, SampleFormatException, BufferStateException,
          TrackOutputException, ExtractionException;
}
