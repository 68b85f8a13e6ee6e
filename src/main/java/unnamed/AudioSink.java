package unnamed;

/**
 * The audio sink whose track an ApkDownloader watches for routing changes; ApkDownloader only keeps
 * it.
 */
public interface AudioSink {
}
