package unnamed;

/** A sequence that can give a shorter one of its first n items. */
public interface DropTakeSequence {
    Sequence take(int n);
}
