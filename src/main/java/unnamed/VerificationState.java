/*
 * Lists two verification states, each exposing a fixed integer code: 0 for DECLARATION and 1 for
 * UNVERIFIED.
 */
package unnamed;

public enum VerificationState implements EnumValue {
    DECLARATION(0),
    UNVERIFIED(1);
    public final int code;

    VerificationState(int i) {
        this.code = i;
    }

    @Override
    public final int getValue() {
        return this.code;
    }
}
