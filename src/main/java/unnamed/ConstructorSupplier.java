package unnamed;

import java.lang.reflect.Constructor;

/** Finds the constructor of an optional extension's class; throws ClassNotFoundException when it is absent. */
public interface ConstructorSupplier {
    Constructor i() throws ClassNotFoundException, NoSuchMethodException;
}
