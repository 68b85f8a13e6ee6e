package unnamed;

/**
 * A controller in this process: it is given the connection state itself rather than a bundle.
 */
public interface e01 extends RemoteCloseable {
}
