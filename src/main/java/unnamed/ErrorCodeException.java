/*
 * An IOException that carries its cause plus an integer error code for callers to inspect.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeException extends IOException {
    public final int errorCode;

    public ErrorCodeException(Throwable th, int i) {
        super(th);
        this.errorCode = i;
    }
}
