package unnamed;

/** A producer scope that takes values through k. */
public interface SendingProducerScope extends FlowProducerScope {
    void k(ProducedValue value);
}
