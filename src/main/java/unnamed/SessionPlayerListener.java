package unnamed;

import java.util.List;

/** Keeps a session's snapshot of its player current: each change of the player takes it anew. */
public final class SessionPlayerListener implements OnScrubListener {
    public final ControllerHost host;
    public final PlaybackController player;

    public SessionPlayerListener(ControllerHost host, PlaybackController player) {
        this.host = host;
        this.player = player;
    }

    private void update() {
        MediaItemInfo2 info = new MediaItemInfo2();
        info.timeline = player.getTimeline();
        info.itemId = player.getCurrentTracks();
        host.itemInfo = info;
    }

    @Override
    public void onPlayerEvent(int state) {
        update();
    }

    @Override
    public void onEntriesChanged(List entries) {
        update();
    }
}
