package unnamed;

/**
 * The owner an ApkDownloader is made for together with a location; ApkDownloader only keeps it.
 */
public interface e41 {
}
