package unnamed;

/** What a ModelHolder hands its model's work to. */
public interface ModelDelegate {
}
