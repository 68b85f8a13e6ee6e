/*
 * Wraps a browser activity as a one-argument callback: transform takes a numeric tab id, closes
 * that tab on the held activity and returns the Unit2 singleton. equals and hashCode depend on the
 * held activity plus fixed terms, so two instances over the same activity compare equal. toString
 * is handed to LambdaRenderer.
 */
package unnamed;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.io.Serializable;
import java.util.Set;

public final class BrowserClickAction implements Transformer, Sized, Serializable {
    public final Object activity;

    public BrowserClickAction(Object activity) {
        this.activity = activity;
    }

    @Override
    public final Object transform(Object obj) {
        // Any Number is accepted and narrowed with intValue, so a Long id outside int range is
        // truncated; a non-Number argument throws ClassCastException.
        int tabId = ((Number) obj).intValue();
        BrowserActivity browserActivity = (BrowserActivity) activity;
        Set ids = BrowserActivity.loginErrorIds;
        browserActivity.closeTab(tabId, null);
        return Unit2.INSTANCE;
    }

    @Override
    public final int getSize() {
        // Always 1, matching the single argument that transform reads.
        return 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BrowserClickAction)) return false;
        BrowserClickAction b = (BrowserClickAction) other;
        if (!PlayerUtils.equalsNullable(activity, b.activity)) return false;
        return BrowserActivity.class.equals(BrowserActivity.class);
    }

    @Override
    public final int hashCode() {
        int result = 0;
        if (activity != null) result = activity.hashCode();
        result *= 31;
        result += BrowserActivity.class.hashCode();
        result *= 31;
        result += 1092814461;
        result *= 31;
        result -= 502313321;
        result *= 31;
        result += 1237;
        return (result * 31 + 1) * 31;
    }

    @Override
    public final String toString() {
        LambdaRenderer.factory.getClass();
        return LambdaRenderer.render(this);
    }
}
