package unnamed;

import android.os.Bundle;

/** The session's own token as its answer to a compat controller carries it: the parcelled fields. */
public final class TokenPayload {
    public final Bundle fields;

    public TokenPayload(Bundle fields) {
        this.fields = fields;
    }
}
