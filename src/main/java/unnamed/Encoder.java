package unnamed;

/** A state that a session sends to its controllers, written for the receiving process. */
public interface Encoder {
    Object encode(Object state, boolean forRemote);
}
