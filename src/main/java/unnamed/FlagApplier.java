/*
 * Applies one fixed action, chosen by kind at construction, to each object passed to accept. Kind
 * 0 clears a Hashtable.Entry, and every other kind calls addFlag with a constant on a FlagTarget.
 * Several kinds share a constant: 5, 6 and 8 add 4, 7, 9 and 11 add 0, and 2 and 10 add 256. Any
 * kind outside 0 to 13 falls to the default branch, which adds 64.
 */
package unnamed;

import java.util.function.Consumer;

import org.mozilla.javascript.Hashtable;

public final class FlagApplier implements Consumer {
    public final int kind;

    public FlagApplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
            default:
                ((FlagTarget) object).addFlag(64);
                break;
            case 13:
                ((FlagTarget) object).addFlag(2);
                break;
            case 12:
                ((FlagTarget) object).addFlag(8);
                break;
            case 11:
                ((FlagTarget) object).addFlag(0);
                break;
            case 10:
                ((FlagTarget) object).addFlag(256);
                break;
            case 9:
                ((FlagTarget) object).addFlag(0);
                break;
            case 8:
                ((FlagTarget) object).addFlag(4);
                break;
            case 7:
                ((FlagTarget) object).addFlag(0);
                break;
            case 6:
                ((FlagTarget) object).addFlag(4);
                break;
            case 5:
                ((FlagTarget) object).addFlag(4);
                break;
            case 4:
                ((FlagTarget) object).addFlag(1024);
                break;
            case 3:
                ((FlagTarget) object).addFlag(512);
                break;
            case 2:
                ((FlagTarget) object).addFlag(256);
                break;
            case 1:
                ((FlagTarget) object).addFlag(128);
                break;
            // The object must be a Hashtable.Entry here and a FlagTarget in every other case, and
            // a mismatch throws ClassCastException.
            case 0:
                ((Hashtable.Entry) object).clear();
        }
    }
}
