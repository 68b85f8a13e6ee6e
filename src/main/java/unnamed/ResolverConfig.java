package unnamed;

import java.util.List;

/**
 * The "likee" section of the resolver config: the LBS server, the app's identity and versions,
 * the request/answer commands of each step, the post attributes to ask for, the CDN hosts that
 * are trusted and the quality levels of a video.
 */
public final class ResolverConfig {
    public final String lbsHost;
    public final int lbsPort;
    public final long appId;
    public final String appSecret;
    public final String visitorNamespace;
    public final String deviceSalt;
    public final long sdkVersion;
    public final int clientVersion;
    public final int osVersion;
    public final int language;
    public final long userFlag;
    public final Pair3 exchange;
    public final Pair3 activateVisitor;
    public final Pair3 prepareLogin;
    public final int loginCommand;
    public final Pair3 longUrl;
    public final Pair3 videoPost;
    public final List postAttributes;
    public final List allowedHosts;
    public final List crcVersions;

    public ResolverConfig(String lbsHost, int lbsPort, long appId, String appSecret, String visitorNamespace, String deviceSalt, long sdkVersion,
                          int clientVersion, int osVersion, int language, long userFlag, Pair3 exchange, Pair3 activateVisitor, Pair3 prepareLogin,
                          int loginCommand, Pair3 longUrl, Pair3 videoPost, List postAttributes, List allowedHosts, List crcVersions) {
        this.lbsHost = lbsHost;
        this.lbsPort = lbsPort;
        this.appId = appId;
        this.appSecret = appSecret;
        this.visitorNamespace = visitorNamespace;
        this.deviceSalt = deviceSalt;
        this.sdkVersion = sdkVersion;
        this.clientVersion = clientVersion;
        this.osVersion = osVersion;
        this.language = language;
        this.userFlag = userFlag;
        this.exchange = exchange;
        this.activateVisitor = activateVisitor;
        this.prepareLogin = prepareLogin;
        this.loginCommand = loginCommand;
        this.longUrl = longUrl;
        this.videoPost = videoPost;
        this.postAttributes = postAttributes;
        this.allowedHosts = allowedHosts;
        this.crcVersions = crcVersions;
    }
}
