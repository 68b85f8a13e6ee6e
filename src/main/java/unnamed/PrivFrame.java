/*
 * Holds an ID3 PRIV frame's owner and private bytes; two frames are equal when their owners match
 * (null-safe) and their byte contents match, and hashCode mixes the same two values so that equal
 * frames hash alike.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** An ID3 PRIV frame: data private to the owner it names. */
public final class PrivFrame extends LabeledItem {
    public final String owner;
    public final byte[] privateData;

    public PrivFrame(String owner, byte[] privateData) {
        super("PRIV");
        this.owner = owner;
        this.privateData = privateData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrivFrame other = (PrivFrame) obj;
        // Arrays.equals compares contents, so two frames with separate but identical byte arrays
        // are equal.
        return Objects.equals(owner, other.owner) && Arrays.equals(privateData, other.privateData);
    }

    @Override
    public int hashCode() {
        return 31 * (527 + (owner != null ? owner.hashCode() : 0)) + Arrays.hashCode(privateData);
    }
}
