/*
 * Maps each TaskStatus ordinal to a case number: SUCCEEDED to 1, CANCELED to 2 and every other
 * status to 0.
 */
package unnamed;

public abstract class ResultSwitchMap {
   public static final int[] $SwitchMap$unnamed$TaskOutcome;

   static {
      int[] map = new int[TaskStatus.values().length];
      // A constant missing at runtime raises NoSuchFieldError; catching it leaves that slot at 0.
      try {
         map[TaskStatus.SUCCEEDED.ordinal()] = 1;
      } catch (NoSuchFieldError unused) {
      }
      try {
         map[TaskStatus.CANCELED.ordinal()] = 2;
      } catch (NoSuchFieldError unused) {
      }
      $SwitchMap$unnamed$TaskOutcome = map;
   }
}
