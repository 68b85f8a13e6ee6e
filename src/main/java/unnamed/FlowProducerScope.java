package unnamed;

/** The scope a channel flow's producer runs in. */
public interface FlowProducerScope {
}
