package unnamed;

/** A session as a Holder hands it out. */
public interface SessionHandle {
}
