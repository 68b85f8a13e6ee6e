/*
 * Describes a connected controller by user info, two ints, a flag, an optional listener and
 * extras. Equality keys on the listener, falling back to user info only when neither side has one.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ControllerInfo {
    public final BrowserUserInfo a;
    public final int b;
    public final int c;
    public final boolean d;
    public final PlaybackListener e;
    public final Bundle f;

    public ControllerInfo(BrowserUserInfo info, int major, int minor, boolean trusted, PlaybackListener listener, Bundle extras) {
        this.a = info;
        this.b = major;
        this.c = minor;
        this.d = trusted;
        this.e = listener;
        this.f = extras;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // A null argument fails instanceof and returns false before the identity check.
        if (!(obj instanceof ControllerInfo)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ControllerInfo other = (ControllerInfo) obj;
        PlaybackListener otherListener = other.e;
        PlaybackListener listener = this.e;
        // Without listeners, controllers are told apart by their user info.
        if (listener == null && otherListener == null) {
            return this.a.equals(other.a);
        }
        // With a listener on either side, user info is ignored, and a listener on only one side
        // gives false.
        return Objects.equals(listener, otherListener);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(this.e, this.a);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Reads two fields nested in a, labelled pkg and uid.
        return "ControllerInfo {pkg=" + this.a.a.a + ", uid=" + this.a.a.c + "}";
    }
}
