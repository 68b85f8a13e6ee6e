/*
 * Holds two strings in the public final fields first and second.
 */
package unnamed;

public final class StringPair extends KeyValueBase {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
