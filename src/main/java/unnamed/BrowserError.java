/*
 * An immutable value that describes one browser failure by kind, URL and detail text. It compares,
 * hashes and prints all three fields.
 */
package unnamed;

public final class BrowserError {
    public final ErrorKind kind;
    public final String url;
    public final String detail;

    public BrowserError(ErrorKind kind, String url, String detail) {
        // All three fields are rejected if null, so `hashCode` can call `hashCode` on each of them
        // without null checks.
        PlayerUtils.requireNotNullParameter(kind, "kind");
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(detail, "detail");
        this.kind = kind;
        this.url = url;
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BrowserError)) {
            return false;
        }
        BrowserError browserError = (BrowserError) other;
        // `kind` is compared by reference, and the two strings by value.
        if (this.kind != browserError.kind) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.url, browserError.url)) {
            return false;
        }
        return PlayerUtils.equalsNullable(this.detail, browserError.detail);
    }

    @Override
    public final int hashCode() {
        // Combines the same three fields that `equals` compares, so equal errors get equal hashes.
        return this.detail.hashCode() + Strings.combineHash(this.kind.hashCode() * 31, 31, this.url);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BrowserError(kind=");
        sb.append(this.kind);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", detail=");
        return Strings.appendField(sb, this.detail, ")");
    }
}
