package unnamed;

/** A reference to a type that can hand back its Java class. */
public interface JavaClassProvider {
    Class<?> a();
}
