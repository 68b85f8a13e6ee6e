/*
 * Pairs an index with a stored value, and on deliver resumes the base continuation with that
 * value.
 */
package unnamed;

public final class Resumption extends BaseContinuation {

    public final int index;
    public final Object value;

    public Resumption(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    public final void deliver() {
        super.resumeWith(this.value);
    }
}
