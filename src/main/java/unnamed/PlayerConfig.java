package unnamed;

/** The passport page's login form: the https address it posts to, its retpath and its container. */
public final class PlayerConfig {
    public final String host;
    public final String retpath;
    public final String container;

    public PlayerConfig(String host, String retpath, String container) {
        this.host = host;
        this.retpath = retpath;
        this.container = container;
    }
}
