package unnamed;

import java.io.IOException;

/** A resource that can be released. */
public interface Releasable {

  /**
   * Releases the resource.
   *
   * @throws IOException If an error occurs releasing the resource.
   */
  void release() throws IOException;

  /**
   * Unlike release, declares no IOException, so callers need not handle one.
   */
  void abort();

}
