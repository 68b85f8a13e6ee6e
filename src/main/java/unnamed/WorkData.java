/*
 * Holds a work request's input as a read-only map that keeps insertion order, and converts it to
 * and from bytes. toBytes writes the entry count, then each key with writeUTF and each value with
 * writeObject; fromBytes reads them back in that same order.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The key-value input of a work request. */
public final class WorkData {
    public static final WorkData EMPTY = new WorkData(new LinkedHashMap<>());
    public final Map<String, Object> values;

    public WorkData(Map<String, Object> values) {
        // The map is copied before it is wrapped, so later changes to the caller's map do not show
        // here, and the caller's key order is kept.
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public final boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /** Stored data: the count of values, then each key and its serialized value. No blob is EMPTY. */
    public static WorkData fromBytes(byte[] blob) {
        // A null or zero-length blob gives the shared EMPTY instance instead of a stream error.
        if (blob == null || blob.length == 0) {
            return EMPTY;
        }
        Map<String, Object> values = new LinkedHashMap<>();
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(blob))) {
            // The count is read first, and a count of zero or less gives an empty map. Example: a
            // count of 2 reads two key and object pairs.
            for (int n = in.readInt(); n > 0; n--) {
                values.put(in.readUTF(), in.readObject());
            }
        } catch (java.io.IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return new WorkData(values);
    }

    /** The stored form that fromBytes reads. */
    public static byte[] toBytes(WorkData data) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeInt(data.values.size());
            for (Map.Entry<String, Object> entry : data.values.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeObject(entry.getValue());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
