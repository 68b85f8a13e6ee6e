/*
 * Immutable pair of a non-null domain and an optional cookie string, compared by value.
 */
package unnamed;

public final class CookieSession {
    public final String cookie;
    public final String domain;

    public CookieSession(String domain, String cookie) {
        PlayerUtils.checkNotNullParameter(domain, "domain");
        this.domain = domain;
        this.cookie = cookie;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CookieSession)) {
            return false;
        }
        CookieSession cookieSession = (CookieSession) o;
        if (!PlayerUtils.equalsNullable(this.domain, cookieSession.domain)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.cookie, cookieSession.cookie)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is domain hash times 31 plus the cookie hash, where a null cookie counts as 0; this
        // agrees with equals.
        return (this.cookie == null ? 0 : this.cookie.hashCode()) + (this.domain.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return Strings.concat("Session(domain=", this.domain, ", cookie=", this.cookie, ")");
    }
}
