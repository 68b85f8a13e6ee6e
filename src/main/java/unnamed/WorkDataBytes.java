/*
 * Serializes a work request's input in the same layout as WorkData.toBytes (the count, then a UTF
 * key and an object for each entry), and rejects a result larger than MAX_DATA_BYTES.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

/** The stored form of a work request's input, which may take at most 10240 bytes. */
public abstract class WorkDataBytes {
    public static final int MAX_DATA_BYTES = 10240;

    public static byte[] encode(WorkData data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeInt(data.values.size());
            for (Map.Entry<String, Object> entry : data.values.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeObject(entry.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Error in Data#toByteArray: ", e);
        }
        // The check runs only after the whole map is written, on the full stream size including
        // the object stream header. Exactly 10240 bytes still passes.
        if (bytes.size() > MAX_DATA_BYTES) {
            throw new IllegalStateException("Data cannot occupy more than 10240 bytes when serialized");
        }
        return bytes.toByteArray();
    }
}
