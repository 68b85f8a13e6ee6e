/*
 * IOException for parse failures that records whether the content itself was malformed, along with
 * an integer data type. Factory methods cover the common combinations.
 */
package unnamed;

import java.io.IOException;

public class DataParseException extends IOException {
    public final boolean contentIsMalformed;
    public final int dataType;

    public DataParseException(String str, Throwable th, boolean z, int i) {
        super(str, th);
        this.contentIsMalformed = z;
        this.dataType = i;
    }

    /**
     * Wraps a caught exception as malformed content of type 1; fromTypedError does the same with
     * type 4.
     */
    public static DataParseException fromParseError(String str, Exception exc) {
        return new DataParseException(str, exc, true, 1);
    }

    public static DataParseException fromTypedError(String str, Exception exc) {
        return new DataParseException(str, exc, true, 4);
    }

    /**
     * Malformed content with no cause uses type 8, while unmalformedContent marks type-1 content
     * as not malformed.
     */
    public static DataParseException malformedContent(String str) {
        return new DataParseException(str, null, true, 8);
    }

    public static DataParseException unmalformedContent(String str) {
        return new DataParseException(str, null, false, 1);
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        // Appends both fields to the base message, for example "bad header
        // {contentIsMalformed=true, dataType=8}"; a null message leaves only the braced part.
        String message = super.getMessage();
        StringBuilder sb = new StringBuilder();
        sb.append(message != null ? message.concat(" ") : "");
        sb.append("{contentIsMalformed=");
        sb.append(this.contentIsMalformed);
        sb.append(", dataType=");
        sb.append(this.dataType);
        sb.append("}");
        return sb.toString();
    }
}
