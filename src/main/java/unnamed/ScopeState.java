package unnamed;

/** The source a WindowedSlice is cut from. */
public interface ScopeState {
}
