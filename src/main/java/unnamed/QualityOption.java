package unnamed;

/**
 * One "[label]url" entry of a movie player's quality list, with the height read from the label.
 */
public final class QualityOption {
    public final String label;
    public final int height;
    public final String url;

    public QualityOption(String label, int height, String url) {
        this.label = label;
        this.height = height;
        this.url = url;
    }
}
