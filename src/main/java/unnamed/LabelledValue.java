package unnamed;

/** A value with the label it is shown under. */
public final class LabelledValue {
    public final String label;
    public final Object value;

    public LabelledValue(String label, Object value) {
        this.label = label;
        this.value = value;
    }
}
