/*
 * Wraps a Java Class so it can serve as a JavaClassProvider, comparing and hashing by the wrapped
 * class.
 */
package unnamed;

public final class ClassReference implements JavaClassProvider {
    public final Class<?> type;

    public ClassReference(Class<?> type) {
        this.type = type;
    }

    @Override
    public final Class<?> a() {
        return this.type;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ClassReference) {
            if (PlayerUtils.equalsNullable(this.type, ((ClassReference) other).type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode();
    }

    @Override
    public final String toString() {
        // String.valueOf prints a null class as "null" instead of throwing, and the suffix marks
        // that only plain Java class data backs this reference.
        return String.valueOf(this.type) + " (Kotlin reflection is not available)";
    }
}
