/*
 * Maps a load error code and description to an ErrorKind, checking connectivity before the codes.
 */
package unnamed;

public final class ErrorClassifier {
    public static ErrorKind classify(int errorCode, String errorDescription, boolean isOnline) {
        // Aborted loads yield null, meaning no kind at all; this check runs even when offline.
        if (StringUtils.contains(errorDescription, "ERR_ABORTED", false)) {
            return null;
        }
        if (!isOnline || StringUtils.contains(errorDescription, "ERR_INTERNET_DISCONNECTED", false)) {
            return ErrorKind.OFFLINE;
        }
        // Remaining codes: -2 is not found, -6 and -8 give no response, -11 is insecure, and
        // anything else is failed.
        if (errorCode == -2) {
            return ErrorKind.NOT_FOUND;
        }
        if (errorCode == -6 || errorCode == -8) {
            return ErrorKind.NO_RESPONSE;
        }
        if (errorCode == -11) {
            return ErrorKind.INSECURE;
        }
        return ErrorKind.FAILED;
    }
}
