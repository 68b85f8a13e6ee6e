package unnamed;

/**
 * A controller in this process: it is given the connection state itself rather than a bundle.
 */
public interface InProcessController extends RemoteCloseable {
}
