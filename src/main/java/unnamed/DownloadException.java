/*
 * Marker IOException subtype with no message, cause or fields.
 */
package unnamed;

import java.io.IOException;

public final class DownloadException extends IOException {
}
