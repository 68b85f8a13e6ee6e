/*
 * One shared instance stands for having no live session.
 */
package unnamed;

/**
 * No live session.
 */
public final class SignedOutAccount extends AccountResult {
    public static final SignedOutAccount INSTANCE = new SignedOutAccount();
}
