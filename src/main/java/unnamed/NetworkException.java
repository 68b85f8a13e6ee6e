/*
 * Network-level source error that records a response code beside the error code and remaps code
 * 2000 to 2001. fromIOException sorts an IOException into one of these or into the cleartext
 * subclass.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class NetworkException extends SourceException {

  
  public final int responseCode;

  
  public NetworkException() {
    super(2008);
    this.responseCode = 1;
  }

  public NetworkException(String message, IOException cause, int errorCode) {
    super(message, cause, errorCode == 2000 ? 2001 : errorCode);
    this.responseCode = 1;
  }

  public NetworkException(IOException cause, int errorCode, int responseCode) {
    // Here 2000 is remapped only when the response code is also 1; with any other response code it
    // is kept.
    super(cause, errorCode == 2000 && responseCode == 1 ? 2001 : errorCode);
    this.responseCode = responseCode;
  }

  public static NetworkException fromIOException(IOException e, int responseCode) {
    String message = e.getMessage();
    int errorCode;
    // SocketTimeoutException is tested before InterruptedIOException because it is a subclass of
    // it and would otherwise be given 1004.
    if (e instanceof SocketTimeoutException) {
      errorCode = 2002;
    } else if (e instanceof InterruptedIOException) {
      errorCode = 1004;
    } else if (message != null && NumberParser.normalize(message).matches("cleartext.*not permitted.*")) {
      errorCode = 2007;
    } else {
      errorCode = 2001;
    }
    if (errorCode == 2007) {
      return new CleartextTrafficException("Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext"
              + "-not-permitted", e, 2007);
    } else {
      return new NetworkException(e, errorCode, responseCode);
    }
  }

}
