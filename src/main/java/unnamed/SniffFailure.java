package unnamed;

/** Why sniffMp4 turned an input down; null there means the input looks usable. */
public interface SniffFailure {
}
