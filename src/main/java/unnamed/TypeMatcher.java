package unnamed;

public final class TypeMatcher extends TypedFilter {
    public final Class type;
    public final String label;

    public TypeMatcher(Class type, String label) {
        this.type = type;
        // toString returns the label with a "::" prefix. getPriority is fixed at 1.
        this.label = "::".concat(label);
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final boolean matches(Cursor2 obj) {
        return type.isInstance(obj);
    }

    @Override
    public final String toString() {
        return label;
    }
}
