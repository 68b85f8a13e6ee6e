package unnamed;

/** A number handed on with a step, such as a picked position; null when there is none. */
public final class EmptyInput {
    public Integer value;

    public EmptyInput(Integer value) {
        this.value = value;
    }
}
