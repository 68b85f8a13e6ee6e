/*
 * Supplies a deferred action that records a URL on the browser activity and then starts, for a
 * result, the activity class named by an ErrorInfo2, passing the URL as the "url" extra.
 */
package unnamed;

import android.content.Intent;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

public final class IntentLauncher implements ValueProvider {
    @Override
    public final Object getValue2() {
        int i = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        String str = this.url;
        ErrorInfo2 errorInfo2 = this.option;
        BrowserActivity browserActivity = this.activity;
        // Both branches run the same steps, so kind does not change the outcome.
        switch (i) {
            case 0:
                Set set = BrowserActivity.loginErrorIds;
                // pendingUrl is set before startActivityForResult runs, the request code comes
                // from the option, and Unit2.INSTANCE is returned as the value.
                browserActivity.pendingUrl = str;
                browserActivity.startActivityForResult(new Intent(browserActivity, errorInfo2.activityClass).putExtra("url", str), errorInfo2.requestCode);
                return unit2;
            default:
                Set set2 = BrowserActivity.loginErrorIds;
                browserActivity.pendingUrl = str;
                browserActivity.startActivityForResult(new Intent(browserActivity, errorInfo2.activityClass).putExtra("url", str), errorInfo2.requestCode);
                return unit2;
        }
    }

    public IntentLauncher(BrowserActivity browserActivity, ErrorInfo2 errorInfo2, String str, int i) {
        this.kind = i;
        this.activity = browserActivity;
        this.option = errorInfo2;
        this.url = str;
    }

    public final int kind;
    public final BrowserActivity activity;
    public final ErrorInfo2 option;
    public final String url;
}
