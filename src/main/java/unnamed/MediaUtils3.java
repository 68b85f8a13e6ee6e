package unnamed;

/** Shared parsing and logging helpers. */
public final class MediaUtils3 {
    private MediaUtils3() {
    }

    /** Throws a malformed-content DataParseException with message unless expression holds. */
    public static void checkCondition(String message, boolean expression) throws DataParseException {
        if (!expression) {
            throw DataParseException.fromParseError(message, null);
        }
    }

    public static void logDebug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void logWarning(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void logWarningWithCause(String tag, String message, Throwable cause) {
        android.util.Log.w(tag, message, cause);
    }

    public static void logError(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void logErrorWithCause(String tag, String message, Throwable cause) {
        android.util.Log.e(tag, message, cause);
    }

    /** Spreads the hash code of o over the low bits, for power-of-two hash tables. */
    public static int hashObject(Object o) {
        int hash = o == null ? 0 : o.hashCode();
        return (int) (0x1b873593L * Integer.rotateLeft((int) (hash * 0xcc9e2d51L), 15));
    }

    /**
     * The app details stored with a download of packageName (PlayAppDetails.toJson's keys), or null
     * when they are missing, invalid or of another package.
     */
    public static PlayAppDetails parseAppInfo(String packageName, org.json.JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            PlayAppDetails details = new PlayAppDetails(json.getString("title"), json.getString("packageName"),
                    json.getString("versionName"), json.getLong("versionCode"));
            return details.packageName.equals(packageName) ? details : null;
        } catch (org.json.JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
