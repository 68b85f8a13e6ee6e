package unnamed;

/** Chooses the ID3 frames to decode by tag major version and the frame id's characters. */
public interface FramePredicate {
    boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
}
