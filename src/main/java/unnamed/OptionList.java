/*
 * Gathers the codes of OptionKey groups into one set, so a code added twice is kept once.
 */
package unnamed;

import java.util.HashSet;

/**
 * Player command codes being collected.
 */
public final class OptionList {
    public final HashSet codes = new HashSet();

    public final void add(OptionKey key) {
        for (int code : key.codes) {
            codes.add(code);
        }
    }
}
