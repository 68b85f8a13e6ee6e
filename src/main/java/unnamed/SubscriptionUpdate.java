package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

/** Answers a VK community join on the home screen (kind 0): a join resolves the video again, a failure is told. */
public final class SubscriptionUpdate implements Runnable {
    public final MainActivity activity;
    public final boolean joined;
    public final String url;
    public final int kind;

    public SubscriptionUpdate(MainActivity activity, boolean joined, String url, int kind) {
        this.activity = activity;
        this.joined = joined;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (!joined) {
            activity.showToast(R.string.vk_subscribe_failed);
            return;
        }
        VideoSite site = ResolverUtils.findEntryByUrl(url);
        if (site != null) activity.startResolve(site, url);
    }
}
