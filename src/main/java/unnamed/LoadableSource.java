package unnamed;

/** Something that loads in steps and can be told to continue. */
public interface LoadableSource {
}
