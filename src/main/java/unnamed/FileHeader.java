/*
 * Holds four header values and stores them as a fixed 24-byte binary record: two ints, then two
 * longs, in the order version, flags, timestamp, length. DataOutputStream and DataInputStream both
 * use big-endian order. writeTo and readFrom must keep the same field order, so a change to one
 * needs the same change in the other. equals and hashCode cover all four fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileHeader {
    public final int version;
    public final int flags;
    public final long timestamp;
    public final long length;

    public FileHeader(int version, int flags, long timestamp, long length) {
        this.version = version;
        this.flags = flags;
        this.timestamp = timestamp;
        this.length = length;
    }

    public final void writeTo(File out) throws IOException {
        // The return value of delete is ignored; opening the FileOutputStream creates or truncates
        // the file either way.
        out.delete();
        try (DataOutputStream dos =
                new DataOutputStream(new FileOutputStream(out))) {
            dos.writeInt(this.version);
            dos.writeInt(this.flags);
            dos.writeLong(this.timestamp);
            dos.writeLong(this.length);
        }
    }

    public static FileHeader readFrom(File file) throws IOException {
        try (DataInputStream dis =
                new DataInputStream(new FileInputStream(file))) {
            // Java evaluates the arguments left to right, so the reads follow the order writeTo
            // used; a file shorter than 24 bytes ends in an EOFException.
            return new FileHeader(
                    dis.readInt(),
                    dis.readInt(),
                    dis.readLong(),
                    dis.readLong());
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof FileHeader)) {
            return false;
        }
        FileHeader other = (FileHeader) o;
        return this.flags == other.flags
                && this.timestamp == other.timestamp
                && this.version == other.version
                && this.length == other.length;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.flags, this.timestamp, this.version, this.length);
    }
}
