package unnamed;

import java.io.IOException;

/**
 * A Likee server refused a step or answered out of protocol; code is its result code, 0 when it
 * gave none.
 */
public final class LinkdException extends IOException {
    public final int code;

    public LinkdException(String message, int code) {
        super(message);
        this.code = code;
    }
}
