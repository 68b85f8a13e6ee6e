package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The playback side of the player stand-in, on the player's looper: it keeps the sent player
 * messages in order of window and position and hands each to its target, on the message's looper,
 * once playback reaches it.
 */
public final class PlaybackInternal implements MessageSender, Handler.Callback {
    public final PlayerImpl player;
    public final Looper playbackLooper;
    public final Handler handler;
    public final ArrayList pendingMessages = new ArrayList();
    public boolean released;

    public PlaybackInternal(PlayerImpl player) {
        this.player = player;
        this.playbackLooper = player.looper;
        this.handler = new Handler(playbackLooper, this);
    }

    public void release() {
        released = true;
        handler.removeMessages(2);
        for (Object item : pendingMessages) {
            ((SortableItem) item).source.notifyWaiters(false);
        }
        pendingMessages.clear();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (released) {
            return msg.what == 14 || msg.what == 2;
        }
        if (msg.what == 14) {
            PlayerMessage message = (PlayerMessage) msg.obj;
            SortableItem item = new SortableItem(message);
            item.priority = message.windowIndex;
            item.sequence = message.positionMs;
            pendingMessages.add(item);
        } else if (msg.what != 2) {
            return false;
        }
        deliverDueMessages();
        return true;
    }

    /** Delivers the messages whose window and position playback has reached, then looks again shortly while any wait. */
    private void deliverDueMessages() {
        handler.removeMessages(2);
        // A message is placed by window and position once the player's timeline has its window;
        // until then it waits unordered behind the others.
        Timeline timeline = player.getCurrentTimeline();
        for (Object pending : pendingMessages) {
            SortableItem item = (SortableItem) pending;
            if (item.key == null && item.priority < timeline.getWindowCount()) {
                item.key = timeline.getWindow(item.priority, new Window2(), 0L).uid;
            }
        }
        Collections.sort(pendingMessages);
        int windowIndex = player.getCurrentWindowIndex();
        long positionMs = player.getCurrentPosition();
        while (!pendingMessages.isEmpty()) {
            SortableItem item = (SortableItem) pendingMessages.get(0);
            boolean due = item.sequence == -9223372036854775807L ? item.priority <= windowIndex
                    : item.priority < windowIndex || item.priority == windowIndex && item.sequence <= positionMs;
            if (item.key == null || !due) {
                break;
            }
            pendingMessages.remove(0);
            PlayerMessage message = item.source;
            if (message.looper == playbackLooper) {
                deliver(message);
            } else {
                new Handler(message.looper).post(() -> deliver(message));
            }
        }
        if (!pendingMessages.isEmpty()) {
            handler.sendEmptyMessageDelayed(2, 10);
        }
    }

    private static void deliver(PlayerMessage message) {
        try {
            message.handler.onPlayerEvent(message.type, message.payload);
        } finally {
            message.markProcessed();
        }
    }
}
