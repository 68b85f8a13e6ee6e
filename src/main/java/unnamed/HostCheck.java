package unnamed;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/**
 * Kind 0 tells whether a host name resolves (true, or an exception); kind 1 makes the ReplyProxy
 * peer of a reply proxy boundary.
 */
public final class HostCheck implements Callable {
    public final Object target;
    public final int kind;

    public HostCheck(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object call() throws Exception {
        if (kind == 0) {
            return InetAddress.getAllByName((String) target).length > 0;
        }
        return new ReplyProxy((JsReplyProxyBoundaryInterface) target);
    }
}
