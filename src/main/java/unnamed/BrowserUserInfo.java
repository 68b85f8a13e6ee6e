package unnamed;

/**
 * A remote caller of a session or browser service, by package name, pid and uid.
 */
public final class BrowserUserInfo {
    public final UserIdentityBase a;

    public BrowserUserInfo(String packageName, int pid, int uid) {
        this.a = new UserIdentityBase(packageName, pid, uid);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof BrowserUserInfo other && a.equals(other.a);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }
}
