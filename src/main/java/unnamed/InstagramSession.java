package unnamed;

/**
 * The signed-in Instagram cookies and the CSRF token taken from them, if any.
 */
public final class InstagramSession {
    public final String cookies;
    public final String csrfToken;

    public InstagramSession(String cookies, String csrfToken) {
        this.cookies = cookies;
        this.csrfToken = csrfToken;
    }
}
