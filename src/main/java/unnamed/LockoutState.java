/*
 * Immutable value holding the number of attempts left and an optional lock expiry, with equals and
 * hashCode based on both fields.
 */
package unnamed;

public final class LockoutState extends MathUtils {
  public final int attemptsLeft;
  public final Long lockedUntil;

  public LockoutState(int attemptsLeft, Long lockedUntil) {
    this.attemptsLeft = attemptsLeft;
    this.lockedUntil = lockedUntil;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof LockoutState)) return false;
    LockoutState that = (LockoutState) other;
    if (this.attemptsLeft != that.attemptsLeft) return false;
    if (!PlayerUtils.equalsNullable(this.lockedUntil, that.lockedUntil)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = Integer.hashCode(attemptsLeft);
    // A null lockedUntil contributes 0 to the hash, so a missing expiry never throws here.
    result = 31 * result + (lockedUntil == null ? 0 : lockedUntil.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // The printed label is Wrong, not the class name, so logs show this state under that label.
    return "Wrong(attemptsLeft=" + attemptsLeft + ", lockedUntil=" + lockedUntil + ")";
  }
}
