/*
 * Wraps one of two time sources and records which kind it is; only the clock constructor rejects
 * null.
 */
package unnamed;

public final class TimeSourceHolder {

  public final int kind; // 0 when the source is a clock, 1 otherwise
  public final Object source;

  public TimeSourceHolder(CallbackAction mediaClock) {
    this.kind = 1;
    this.source = mediaClock;
  }

  public TimeSourceHolder(DispatchScope clock) {
    this.kind = 0;
    PlayerUtils.requireNotNullParameter(clock, "clock");
    this.source = clock;
  }
}
