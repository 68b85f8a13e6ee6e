package unnamed;

import java.io.IOException;

/** Bytes that are not a valid protobuf message. */
public final class InvalidProtoException extends IOException {
    public InvalidProtoException(String message) {
        super(message);
    }
}
