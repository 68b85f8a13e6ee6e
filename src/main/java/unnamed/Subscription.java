package unnamed;

/**
 * The Pro licence stored in prefs pro_license: the server's token and its expiry (Unix seconds),
 * the grace hours after it, the plan, and the licence expiry (null for none).
 */
public final class Subscription {
    public final String token;
    public final long tokenExp;
    public final int graceHours;
    public final String plan;
    public final Long expiresAt;

    public Subscription(String token, long tokenExp, int graceHours, String plan, Long expiresAt) {
        this.token = token;
        this.tokenExp = tokenExp;
        this.graceHours = graceHours;
        this.plan = plan;
        this.expiresAt = expiresAt;
    }
}
