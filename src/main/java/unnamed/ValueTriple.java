/*
 * Immutable holder for a name, a number and a text, all set by the constructor.
 */
package unnamed;

public final class ValueTriple {

    public final int number;

    public final String name;

    public final String text;

    public ValueTriple(String name, int number, String text) {
        this.number = number;
        this.name = name;
        this.text = text;
    }
}
