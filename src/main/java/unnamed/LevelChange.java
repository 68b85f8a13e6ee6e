/*
 * Immutable value recording which control side changed, the new level and an optional target, with
 * value equality over all three fields.
 */
package unnamed;

public final class LevelChange {
    public final ControlKind side;
    public final float level;
    public final Long target;

    public LevelChange(ControlKind controlKind, float f, Long l) {
        // side must be non-null, while target may be null.
        PlayerUtils.requireNotNullParameter(controlKind, "side");
        this.side = controlKind;
        this.level = f;
        this.target = l;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof LevelChange)) {
            return false;
        }
        LevelChange other = (LevelChange)object;
        if (this.side != other.side) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with Float.hashCode.
        if (Float.compare(this.level, other.level) != 0) {
            return false;
        }
        if (PlayerUtils.equalsNullable(this.target, other.target)) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        int n = Float.hashCode(this.level);
        int n2 = this.side.hashCode();
        int n3 = 31;
        n2 = n2 * n3 + n;
        n2 *= n3;
        Long l = this.target;
        // A null target contributes 0, so equal side and level with a null target always hash
        // alike.
        if (l == null) {
            n3 = 0;
        } else {
            n3 = l.hashCode();
        }
        return n2 + n3;
    }

    @Override
    public final String toString() {
        return "Change(side=" + this.side + ", level=" + this.level + ", target=" + this.target + ")";
    }
}
