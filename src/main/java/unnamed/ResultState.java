/*
 * Holds an int state whose toString is IN_PROGRESS for 0 and SUCCESS for any other value, such as
 * 1 or -1.
 */
package unnamed;

public final class ResultState extends IntentFactory {
    public final int state;

    public ResultState(int i) {
        this.state = i;
    }

    @Override
    public final String toString() {
        switch (this.state) {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }
}
