package unnamed;

import android.os.Trace;

/**
 * Wrapper for {@link android.os.Trace}.
 */
public abstract class TraceUtil {

  /**
   * Begins an asynchronous trace of the given name and cookie.
   *
   * @param cookie A unique integer to identify this trace.
   * @param sectionName The name of the section.
   */
  public static void beginAsyncTrace(int cookie, String sectionName) {
    // Begin and end calls are paired only when both use the same name and cookie.
    Trace.beginAsyncSection(sectionName, cookie);
  }

  /**
   * Ends an asynchronous trace of the given name and cookie.
   *
   * @param cookie A unique integer to identify this trace.
   * @param sectionName The name of the section.
   */
  public static void endAsyncTrace(int cookie, String sectionName) {
    Trace.endAsyncSection(sectionName, cookie);
  }

  /**
   * Lets callers skip building section names when no trace is being captured.
   */
  public static boolean isTraceEnabled() {
    return Trace.isEnabled();
  }

}
