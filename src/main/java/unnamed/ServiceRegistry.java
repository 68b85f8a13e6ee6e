/*
 * Builds a fixed list of services once, when the class loads, and the list always holds exactly
 * one ExceptionHandler.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceRegistry {
    public static final List services;

    static {
        Iterator it;
        try {
            it = Arrays.asList(new ExceptionHandler[]{new ExceptionHandler()}).iterator();
        } catch (Throwable th) {
            // A failure while building the handler becomes a ServiceConfigurationError that keeps
            // the original cause.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        services = SequenceUtils.toList(SequenceUtils.asSequence(it));
    }
}
