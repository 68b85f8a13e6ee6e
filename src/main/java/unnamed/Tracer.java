package unnamed;

/** Marks sections of work in a trace while isEnabled. */
public interface Tracer {
    boolean isEnabled();

    void beginSection(String label);

    void endSection();
}
