package unnamed;

public abstract class ResultSwitchMap {
   public static final int[] $SwitchMap$unnamed$TaskOutcome;

   static {
      // Each slot is guarded, so a constant missing at runtime leaves its slot 0 instead of
      // failing class initialization.
      int[] map = new int[TaskOutcome.values().length];
      try {
         map[TaskOutcome.SUCCEEDED.ordinal()] = 1;
      } catch (NoSuchFieldError unused) {
      }
      try {
         map[TaskOutcome.CANCELED.ordinal()] = 2;
      } catch (NoSuchFieldError unused) {
      }
      $SwitchMap$unnamed$TaskOutcome = map;
   }
}
