package unnamed;

import java.io.IOException;

/** Writes the fields of a message of one type through a field writer. */
public interface MessageSchema {
    void writeTo(SerializableMessage message, MediaLibrary writer) throws IOException;
}
