/*
 * Set built once at class load from the values ze2.a.b() returns, for membership tests.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public abstract class SupportedTypes {
    public static final HashSet SUPPORTED_TYPES = new HashSet<>(Arrays.asList(ze2.a.b()));
}
