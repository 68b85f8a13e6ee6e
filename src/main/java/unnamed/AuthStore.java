package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * R8-merged: the public key shape that encodeX509PublicKey decodes RSA keys into (never built
 * here, it keeps no ASN.1 mapping) and Kotlin's one-element listOf.
 */
public final class AuthStore {
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
