/*
 * Transformer whose two roles are fixed by mode at construction, both tied to one
 * VideoSourceResolver. In mode 0 it prepares an HttpURLConnection for a form POST. The user agent
 * and the key header name come from the resolver config, and the Referer, Origin and key values
 * come from the resolver. In other modes it maps a (label, encoded) pair to a (label, streams)
 * pair. Errors in connection setup are rethrown as they are, while stream-fetch failures become
 * null.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.HttpURLConnection;
import java.util.List;

// Mode 0 configures a resolver POST connection; any other mode resolves the streams for a
// (label, encoded) pair and yields null when that fails.
public final class ResolverRequest implements Transformer {
    /**
     * 0 selects connection setup; every other value selects stream resolution.
     */
    public final int mode;

    public final VideoSourceResolver request;

    public ResolverRequest(VideoSourceResolver request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final Object transform(Object arg0) {
        try {
            switch (mode) {
                case 0: {
                    HttpURLConnection request0 = (HttpURLConnection) arg0;
                    PlayerUtils.requireNotNullParameter(request0, "$this$open");
                    request0.setRequestMethod("POST");
                    // Connect and read timeouts are 12 and 18 seconds.
                    request0.setConnectTimeout(12_000);
                    request0.setReadTimeout(18_000);
                    String ua = HdvbResolver.getHdvbConfig().optString("user_agent");
                    PlayerUtils.requireNotNull(ua);
                    // A missing user agent or key header means the resolver config is unusable.
                    if (ua.length() <= 0) {
                        ua = null;
                    }
                    if (ua == null) {
                        throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
                    }
                    request0.setRequestProperty("User-Agent", ua);
                    request0.setRequestProperty("Referer", request.iframeUrl);
                    request0.setRequestProperty("Origin", request.origin);
                    // The header name comes from the config, while the value sent under it is the
                    // resolver's referrer.
                    String keyHeader = HdvbResolver.getHdvbConfig().optString("key_header");
                    PlayerUtils.requireNotNull(keyHeader);
                    String header;
                    if (keyHeader.length() > 0) {
                        header = keyHeader;
                    } else {
                        header = null;
                    }
                    if (header == null) {
                        throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
                    }
                    request0.setRequestProperty(header, request.referrer);
                    request0.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The connection is configured in place; Unit2.INSTANCE only signals that
                    // setup finished.
                    return Unit2.INSTANCE;
                }

                default: {
                    Pair3 pair0 = (Pair3) arg0;
                    PlayerUtils.requireNotNullParameter(pair0, "<destruct>");
                    String audioLabel = (String) pair0.first;
                    String encoded = (String) pair0.second;
                    Object result;
                    try {
                        List streams = request.fetchStreams(encoded);
                        result = new Pair3(audioLabel, streams);
                    } catch (Throwable e) {
                        // Any failure of fetchStreams, checked or not, is captured here instead of
                        // propagating, so one failing source yields null rather than aborting the
                        // caller.
                        result = ResultUtils.createFailure(e);
                    }
                    if (!(result instanceof Failure2)) {
                        return (Pair3) result;
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // A ResolverException thrown in mode 0 leaves through here as it is, not wrapped in
            // another exception.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as ProtocolException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
