package unnamed;

import java.io.IOException;

/** A message that knows its encoded size and writes itself. */
public interface MessageDescriptor {
    int getSerializedSize();

    void writeTo(CodedOutput output) throws IOException;
}
