/*
 * A value that holds a tab list and the index of the current tab, with equality and hashing on
 * both.
 */
package unnamed;

import java.util.List;

public final class BrowserTabs {

    /**
     * The shared empty instance uses -1 for `current`, meaning no tab is selected.
     */
    public static final BrowserTabs EMPTY = new BrowserTabs(EmptyList.INSTANCE, -1);

    /**
     * Declared as Object but always set from the List that the constructor receives.
     */
    public final Object tabs;
    public final int current;

    public BrowserTabs(List list, int i) {
        this.tabs = list;
        this.current = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BrowserTabs)) {
            return false;
        }
        BrowserTabs browserTabs = (BrowserTabs) other;
        return this.tabs.equals(browserTabs.tabs) && this.current == browserTabs.current;
    }

    @Override
    public final int hashCode() {
        // Equals tabs.hashCode() * 31 + current, built from both fields that `equals` checks.
        return Integer.hashCode(this.current) + (this.tabs.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "BrowserTabs(tabs=" + this.tabs + ", current=" + this.current + ")";
    }
}
