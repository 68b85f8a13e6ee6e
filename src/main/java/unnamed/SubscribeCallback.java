package unnamed;

import app.hedgehog.grabber.ui.MainActivity;

/** A home-screen dialog's action on a download or link; kind picks it. */
public final class SubscribeCallback implements ValueProvider {
    public final MainActivity activity;
    public final String value;
    public final int kind;

    public SubscribeCallback(MainActivity activity, String value, int kind) {
        this.activity = activity;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        if (kind == 6) {
            // The failed Google Play download (value is its id) is queued again from RuStore.
            activity.enqueueDownload(value, "app.hedgehog.grabber.RUSTORE");
        } else {
            // Kind 7: the signed-in VK account joins the community that owns the video at value,
            // off the main thread. Only a community's video (negative owner id) names a group; for
            // any other link the group stays null and the subscription fails.
            Pair3 ids = UrlParser.parseVideoIds(value);
            String owner = ids != null ? (String) ids.first : "";
            Long group = owner.startsWith("-") ? StringUtils.toLongOrNull(owner.substring(1)) : null;
            activity.ioExecutor.execute(new TaskRunnable2(activity, VkApiClient.findSessionCookie(), group, value));
        }
        return Unit2.INSTANCE;
    }
}
