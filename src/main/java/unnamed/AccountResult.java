package unnamed;

/**
 * What a site's account probe found: a signed-in account or none.
 */
public abstract class AccountResult {
}
