/*
 * Holds a log session ID that starts as LOG_SESSION_ID_NONE and can be set only once; a second set
 * fails the state check.
 */
package unnamed;

import android.media.metrics.LogSessionId;

public final class LogSessionHolder {

  public LogSessionId sessionId;

  public LogSessionHolder() {
    sessionId = LogSessionId.LOG_SESSION_ID_NONE;
  }

  public final void setSessionId(LogSessionId sessionId2) {
    PlayerUtils.checkStateFlag(sessionId.equals(LogSessionId.LOG_SESSION_ID_NONE));
    sessionId = sessionId2;
  }
}
