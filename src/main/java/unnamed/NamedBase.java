/*
 * Character predicate base that carries a fixed name and returns it as its string form.
 */
package unnamed;

public abstract class NamedBase extends CharPredicate {
    public final String name;

    public NamedBase(String str) {
        this.name = str;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
