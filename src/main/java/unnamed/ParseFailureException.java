/*
 * IOException subtype that carries only a message, so it travels through I/O error handling.
 */
package unnamed;

import java.io.IOException;

public final class ParseFailureException extends IOException {
    public ParseFailureException(String str) {
        super(str);
    }
}
