package unnamed;

/**
 * A live session, with the account's nickname when the profile gave one.
 */
public final class SignedInAccount extends AccountResult {
    public final String nickname;

    public SignedInAccount(String nickname) {
        this.nickname = nickname;
    }
}
