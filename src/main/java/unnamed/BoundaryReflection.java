package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/** Turns the WebView's invocation handlers into the support-library boundary interfaces. */
public final class BoundaryReflection {
    /** A proxy of the boundary interface that calls the handler; null when there is no handler. */
    public static Object castToSuppLibClass(Class<?> boundary, InvocationHandler handler) {
        return handler == null ? null
                : boundary.cast(Proxy.newProxyInstance(BoundaryReflection.class.getClassLoader(), new Class<?>[] {boundary}, handler));
    }
}
