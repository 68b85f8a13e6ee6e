/*
 * Chooses the coroutine main dispatcher once, when the class is loaded. The handler-based
 * dispatcher is used only when the system property is present and parses as true; otherwise, or if
 * that dispatcher is null, the shared fallback is used.
 */
package unnamed;

public abstract class MainDispatchers {
    public static final DispatcherBase mainDispatcher;

    static {
        DispatcherBase dispatcherBase;
        int i = Versions.current;
        String str = null;
        try {
            // A SecurityException while reading the property is ignored, which leaves the value
            // null and so selects the fallback.
            str = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        // Missing property, or any value other than a case-insensitive "true", selects the
        // fallback.
        if (str != null ? !Boolean.parseBoolean(str) : true) {
            dispatcherBase = DefaultDispatchers.fallback;
        } else {
            DispatcherFactory dispatcherFactory = AndroidDispatchers.INSTANCE;
            HandlerDispatcher handlerDispatcher = MainHandlers.INSTANCE;
            dispatcherBase = handlerDispatcher;
            HandlerDispatcher handlerDispatcher2 = handlerDispatcher != null ? handlerDispatcher.immediate : null;
            // Falls back if the handler dispatcher instance is null.
            if (dispatcherBase == null) {
                dispatcherBase = DefaultDispatchers.fallback;
            }
        }
        mainDispatcher = dispatcherBase;
    }
}
