/*
 * Re-renders the browser tab layout for a chosen position. getValue2 first passes the stored
 * position to the click action. It then calls BrowserUtils.renderTabs with the layout, actions,
 * activity and connection state captured at construction, and passes the same click action along.
 * All inputs are final and fixed at construction.
 */
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

public final class LayoutUpdater implements ValueProvider {
    public final BrowserClickAction listener;
    public final int position;
    public final LinearLayout layout;
    public final BrowserActionTask menuAction;
    public final Predicate2 itemAction;
    public final Activity activity;
    public final Predicate2 secondAction;
    public final BrowserActionTask thirdAction;
    public final ConnectionHolder state;
    public final Predicate2 fourthAction;

    public LayoutUpdater(BrowserClickAction browserClickAction, int n, LinearLayout linearLayout, BrowserActionTask browserActionTask, Predicate2 predicate2, Activity activity, Predicate2 predicate22, BrowserActionTask browserActionTask2, ConnectionHolder connectionHolder, Predicate2 predicate23) {
        this.listener = browserClickAction;
        this.position = n;
        this.layout = linearLayout;
        this.menuAction = browserActionTask;
        this.itemAction = predicate2;
        this.activity = activity;
        this.secondAction = predicate22;
        this.thirdAction = browserActionTask2;
        this.state = connectionHolder;
        this.fourthAction = predicate23;
    }

    @Override
    public final Object getValue2() {
        // The position is boxed because transform takes an Object.
        Integer n = this.position;
        BrowserClickAction browserClickAction = this.listener;
        browserClickAction.transform(n);
        BrowserUtils.renderTabs(this.layout, this.menuAction, this.itemAction, this.activity, this.secondAction, this.thirdAction, this.state, this.fourthAction, browserClickAction);
        return Unit2.INSTANCE;
    }
}
