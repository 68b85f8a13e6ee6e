package unnamed;

public abstract class ResponseSwitchMap {
    public static final int[] $SwitchMap$unnamed$ResponseState;

    static {
        // Maps each enum ordinal to a switch case number. Constants not listed stay 0 and fall to
        // the default branch.
        int[] iArr = new int[ResponseState.values().length];
        try {
            // The catch lets the class load even if the constant is missing at runtime.
            iArr[ResponseState.NO_RESPONSE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ResponseState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$unnamed$ResponseState = iArr;
    }
}
