package unnamed;

import android.content.Context;

import app.hedgehog.grabber.R;

/**
 * Settings of a NotificationConfig; a builder is meant to be built once.
 */
public final class NotificationConfigBuilder {
    public final Context context;
    public int notificationId = 1001;
    public String channelId = "playback";
    public int channelNameResId = R.string.player_notification_channel;
    public boolean built;

    public NotificationConfigBuilder(Context context) {
        this.context = context;
    }
}
