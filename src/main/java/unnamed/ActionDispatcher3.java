/*
 * Runs a one-argument call picked by kind, on top of the receiver and method description stored by
 * ReflectiveCall. Kind 0 shows the browser menu anchored at the given view and returns
 * Unit2.INSTANCE. Kinds 4, 5, 16 and 18 pass the argument as a string to a static check and return
 * its result.
 */
package unnamed;

import android.view.View;

import app.hedgehog.grabber.ui.BrowserActivity;

/**
 * A one-argument method reference chosen by kind, each against a receiver of a fixed type.
 */
public final class ActionDispatcher3 extends ReflectiveCall implements Transformer {
    public final int kind;

    public ActionDispatcher3(int flags, Object receiver, Class owner, String name, String signature, int minArgs, int maxArgs, int kind) {
        super(flags, receiver, owner, name, signature, minArgs, maxArgs);
        this.kind = kind;
    }

    @Override
    public final Object transform(Object arg) {
        switch (this.kind) {
            case 0:
                ((BrowserActivity) this.receiver).showMenu((View) arg);
                return Unit2.INSTANCE;
            case 4:
                return SchoolStore.hasSession((String) arg);
            case 5:
                return HttpUtils.isSecureUrl((String) arg);
            case 16:
                return SponsrAuth.isSponsrHost((String) arg);
            case 18:
                return UrlParser.isVideoHost((String) arg);
            // Any other kind, including one not listed, runs the InstagramMedia check on the
            // string.
            default:
                return InstagramMedia.isMedia((String) arg);
        }
    }
}
