/*
 * Scans Throwable's public methods once, at class load, and keeps the first one named
 * addSuppressed that takes exactly one Throwable parameter.
 */
package unnamed;

import java.lang.reflect.Method;

/** Reflective lookup of {@link Throwable#addSuppressed(Throwable)}; null if it is not found. */
public abstract class ThrowableReflection {
    public static final Method ADD_SUPPRESSED;

    static {
        Method[] methods = Throwable.class.getMethods();
        PlayerUtils.requireNotNull(methods);
        int length = methods.length;
        int i = 0;
        Method method;
        while (true) {
            // Reset on every pass, so running off the end of the array leaves method null rather
            // than holding the last method checked.
            method = null;
            Object parameterType = null;
            if (i >= length) {
                break;
            }
            method = methods[i];
            if (PlayerUtils.equalsNullable(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                PlayerUtils.requireNotNullNamed(parameterTypes, "getParameterTypes(...)");
                // A one-parameter overload of another type, or an overload with any other
                // parameter count, does not match, and the scan continues.
                if (parameterTypes.length == 1) {
                    parameterType = parameterTypes[0];
                }
                if (PlayerUtils.equalsNullable(parameterType, Throwable.class)) {
                    break;
                }
            }
            i++;
        }
        ADD_SUPPRESSED = method;
        for (Method other : methods) {
            if (PlayerUtils.equalsNullable(other.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
