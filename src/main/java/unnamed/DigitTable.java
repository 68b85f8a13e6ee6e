package unnamed;

import java.util.Arrays;

/** Digit values of ASCII characters for number parsing: 0-9, then letters as 10-35; -1 for others. */
public final class DigitTable {
    public static final byte[] VALUES = new byte[128];

    static {
        Arrays.fill(VALUES, (byte) -1);
        for (int i = 0; i < 10; i++) VALUES['0' + i] = (byte) i;
        for (int i = 0; i < 26; i++) {
            VALUES['a' + i] = (byte) (10 + i);
            VALUES['A' + i] = (byte) (10 + i);
        }
    }
}
