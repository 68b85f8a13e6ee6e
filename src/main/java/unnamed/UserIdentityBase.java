package unnamed;

import java.util.Objects;

/**
 * Who a remote caller is: package name (a), pid (b) and uid (c). A pid of -1 is unknown and then
 * does not take part in equality.
 */
public class UserIdentityBase {
    public final String a;
    public final int b;
    public final int c;

    public UserIdentityBase(String packageName, int pid, int uid) {
        this.a = packageName;
        this.b = pid;
        this.c = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserIdentityBase other)) {
            return false;
        }
        boolean pidMatches = b < 0 || other.b < 0 || b == other.b;
        return pidMatches && c == other.c && Objects.equals(a, other.a);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, c);
    }
}
