/*
 * Builds a lookup from ErrorKind ordinal to switch case numbers: NO_RESPONSE maps to 1, FAILED to
 * 2, and any other constant stays 0.
 */
package unnamed;

public abstract class ResponseSwitchMap {
    public static final int[] $SwitchMap$unnamed$ErrorKind;

    static {
        int[] iArr = new int[ErrorKind.values().length];
        try {
            iArr[ErrorKind.NO_RESPONSE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ErrorKind.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$unnamed$ErrorKind = iArr;
    }
}
