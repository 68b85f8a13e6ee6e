package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callbacks told apart by kind. Kind 0 hands the link of a WebView.requestFocusNodeHref
 * answer (its "url" entry, null when none) to the target. Kind 3 runs the player components'
 * delayed checks: message 1 progress, 2 position, 3 position polling, 4 state tick.
 */
public final class MessageCallback implements Handler.Callback {
    public final Object target;
    public final int kind;

    public MessageCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (kind == 0) {
            ((Transformer) target).transform(message.getData().getString("url"));
            return true;
        }
        PlayerComponents components = (PlayerComponents) target;
        switch (message.what) {
            case 1:
                components.controller.checkProgress();
                return true;
            case 2:
                components.router.checkPosition();
                return true;
            case 3:
                components.monitor.updateProgress();
                return true;
            case 4:
                components.observer.tick();
                return true;
            default:
                return false;
        }
    }
}
