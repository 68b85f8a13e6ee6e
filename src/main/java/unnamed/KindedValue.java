/*
 * Pairs a DownloadJob payload with its StreamingFormat kind; the constructor null-checks only the
 * kind.
 */
package unnamed;

public final class KindedValue {
  public final DownloadJob payload;

  public final StreamingFormat kind;

  public KindedValue(DownloadJob payload, StreamingFormat kind) {
    PlayerUtils.requireNotNullParameter(kind, "kind");
    this.payload = payload;
    this.kind = kind;
  }
}
