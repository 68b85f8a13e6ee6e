/*
 * Runs one of several fixed actions chosen by the integer given at construction: types 0 and 1
 * both clear incognito data with a null argument, type 2 does nothing, and any other value calls
 * Singletons.refresh.
 */
package unnamed;

import android.os.Handler;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.Set;

public final class BrowserTask3 implements Runnable {
    public final int taskType;

    public BrowserTask3(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0 -> {
                Set ids = BrowserActivity.loginErrorIds;
                IncognitoDataManager.clearIncognito(null);
            }
            case 1 -> {
                Set ids = BrowserActivity.loginErrorIds;
                IncognitoDataManager.clearIncognito(null);
            }
            case 2 -> {
                // nothing to do
            }
            default -> {
                Handler handler = Singletons.handler;
                Singletons.refresh();
            }
        }
    }
}
