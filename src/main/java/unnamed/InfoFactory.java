package unnamed;

/** Gives the structure of generated message classes. */
public interface InfoFactory {
}
