package unnamed;

/** What an OrderedItem carries. */
public class Payload {
}
