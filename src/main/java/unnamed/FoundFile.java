/*
 * Immutable value record for one found file: a required key, optional location, name and MIME
 * strings, a size, two time values and a pending flag. Equality and hashing both cover all eight
 * fields, and toString lists them in declaration order.
 */
package unnamed;

public final class FoundFile {
    public final String key;
    public final String location;
    public final String name;
    public final String mime;
    public final long sizeBytes;
    public final long addedAt;
    public final long modifiedAt;
    public final boolean pending;

    public FoundFile(String key, String location, String name, String mime, long sizeBytes, long addedAt, long modifiedAt, boolean pending) {
        // Only key is checked here; hashCode dereferences key directly, so it must not be null,
        // while mime may be null because hashCode maps a null mime to 0.
        PlayerUtils.requireNotNullParameter(key, "key");
        this.key = key;
        this.location = location;
        this.name = name;
        this.mime = mime;
        this.sizeBytes = sizeBytes;
        this.addedAt = addedAt;
        this.modifiedAt = modifiedAt;
        this.pending = pending;
    }

    @Override
    public final boolean equals(Object obj) {
        // The instanceof result is computed before the identity check but used only after it; a
        // null obj is not a FoundFile and so compares unequal.
        boolean z = obj instanceof FoundFile;
        if (this == obj) {
            return true;
        }
        if (z == false) {
            return false;
        }
        FoundFile found = (FoundFile) obj;
        // Fields are compared in declaration order and the first difference returns false; strings
        // go through PlayerUtils.equalsNullable, primitives through !=.
        if (PlayerUtils.equalsNullable(this.key, found.key) == false) {
            return false;
        }
        if (PlayerUtils.equalsNullable(this.location, found.location) == false) {
            return false;
        }
        if (PlayerUtils.equalsNullable(this.name, found.name) == false) {
            return false;
        }
        if (PlayerUtils.equalsNullable(this.mime, found.mime) == false) {
            return false;
        }
        if (this.sizeBytes != found.sizeBytes) {
            return false;
        }
        if (this.addedAt != found.addedAt) {
            return false;
        }
        if (this.modifiedAt != found.modifiedAt) {
            return false;
        }
        if (this.pending != found.pending) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Builds a 31-multiplier chain field by field: key's hash is scaled by 31, then each later
        // field is folded in by combineHash, except mime, which is added by hand as 0 when null
        // before scaling.
        int hashCode = Strings.combineHash(Strings.combineHash(this.key.hashCode() * 31, 31, this.location), 31, this.name);
        String mime = this.mime;
        int hashCode2 = StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash((hashCode + (mime == null ? 0 : mime.hashCode())) * 31, 31, this.sizeBytes), 31, this.addedAt), 31, this.modifiedAt);
        // The pending flag is added last, with no further multiply.
        return Boolean.hashCode(this.pending) + hashCode2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FoundFile(key=");
        sb.append(this.key);
        sb.append(", location=");
        sb.append(this.location);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", mime=");
        sb.append(this.mime);
        sb.append(", sizeBytes=");
        sb.append(this.sizeBytes);
        sb.append(", addedAt=");
        sb.append(this.addedAt);
        sb.append(", modifiedAt=");
        sb.append(this.modifiedAt);
        sb.append(", pending=");
        sb.append(this.pending);
        sb.append(")");
        return sb.toString();
    }
}
