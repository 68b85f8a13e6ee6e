/*
 * Names the app's theme colors, each holding one int for dark mode and one for light mode. Callers
 * pick between getDark and getLight. getEntries exposes all constants through one shared
 * EnumEntries.
 */
package unnamed;

public enum ThemeColor {
   /**
    * Entries such as purple repeat one value in both slots, so that color looks the same in either
    * mode.
    */
   purple(-11980419, -11980419),
   incognito(-13289926, -13289926),
   incognitoField(-14671580, -14671580),
   incognitoText(-1, -1),
   incognitoMuted(-4341306, -4341306),
   background(-15723238, -788744),
   card(-14801104, -1),
   text(-1, -15194576),
   accent(-7807794, -16749213),
   accentFill(-7807794, -7807794),
   onAccent(-15723238, -15723238),
   muted(-5851711, -11377036),
   danger(-1148555, -5033410),
   onHeader(-1, -1),
   headerMuted(-4673314, -4673314),
   primaryPressed(-4262676, -4920609),
   buttonBorder(-11705235, -7623767),
   buttonPressed(-13153708, -1970708),
   quietBorder(-12428446, -6045766),
   dangerBorder(-10010041, -2907482),
   dangerPressed(-11718602, -531739),
   headerPressed(-9874019, -9874019),
   dialogBorder(-12693413, -5850943),
   selected(-14403010, -2231829),
   choice(-14669777, -1),
   choiceBorder(-13155252, -4141612),
   cardBorder(-13615543, -3155233),
   sectionBorder(-13879230, -2892060),
   inputBorder(-12166300, -5850943),
   progressTrack(-13221043, -2694423),
   browserTrack(-13156538, -2694423),
   browserHint(-4276534, -11377036),
   addressClear(-3355444, -11377036),
   sheetHandle(-10852238, -9337455),
   bodyText(-2169108, -14140344),
   clipboard(-15190987, -2363413),
   clipboardBorder(-12947864, -8014165),
   tabs(-15196378, -1708302),
   resolution(-8070451, -16749213),
   size(-5388047, -13213795),
   duration(-1389417, -8955871),
   success(-10759273, -15108280),
   paused(-604844, -8364273),
   running(-10245388, -14258763),
   queued(-4997424, -11312262),
   inactive(-7168341, -10851719),
   proIntro(-15261656, -1511693),
   proIntroBorder(-14405574, -3483681),
   proSelected(-15059914, -2166035),
   proBest(-14540234, -1185546),
   proBestBorder(-9019216, -9019216),
   proBorder(-12693924, -4864560),
   radioBorder(-10456964, -10192763),
   oldPrice(-8878446, -10654343),
   saving(-15293586, -15369388),
   onSaving(-1, -1),
   settingsPro(-669606, -7838183),
   settingsFolder(-672164, -7642338),
   settingsBell(-5205260, -9285453),
   settingsVibration(-1145680, -5620371),
   settingsMobile(-9382770, -14060733),
   settingsClear(-1138584, -6860762),
   settingsPrivacy(-8862482, -14127724),
   settingsTerms(-1920392, -7905231),
   settingsInfo(-6244662, -11835520),
   settingsUpdate(-8857942, -14387633);

   /**
    * Created once at class initialization, so getEntries hands back the same object on every call.
    */
   private static final EnumEntries $ENTRIES = new EnumEntries(values());
   private final int dark;
   private final int light;

   /**
    * The dark value comes first and the light value second. For example, background stores
    * -15723238 as dark and -788744 as light.
    */
   private ThemeColor(int dark, int light) {
      this.dark = dark;
      this.light = light;
   }

   /**
    * The getters only return the stored ints, and choosing which mode to read is left to the
    * caller.
    */
   public final int getDark() {
      return this.dark;
   }

   public final int getLight() {
      return this.light;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

}
