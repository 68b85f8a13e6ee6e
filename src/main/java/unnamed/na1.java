package unnamed;

/**
 * One of the three values an ApkDownloader keeps beside a list; ApkDownloader only keeps them.
 */
public interface na1 {
}
