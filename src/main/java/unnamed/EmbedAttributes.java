package unnamed;

/**
 * The ids a CDNVideoHub player element carries: title, publisher and aggregator.
 */
public final class EmbedAttributes {
    public final String titleId;
    public final String publisherId;
    public final String aggregator;

    public EmbedAttributes(String titleId, String publisherId, String aggregator) {
        this.titleId = titleId;
        this.publisherId = publisherId;
        this.aggregator = aggregator;
    }
}
