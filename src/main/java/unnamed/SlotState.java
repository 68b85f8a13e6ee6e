/*
 * Mutable holder of an index, an AudioAttributesHolder and two flags for end of stream and
 * release, with no behavior of its own.
 */
package unnamed;

public final class SlotState {
    public int index;
    public AudioAttributesHolder info;
    public boolean endOfStream;
    public boolean released;
}
