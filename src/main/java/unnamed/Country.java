/*
 * Wraps a country code as a value whose equality, hash and string form all come from the code.
 */
package unnamed;

/** The country whose content the video services should offer. */
public final class Country {
    public static final Country DEFAULT = new Country("US");

    public final String code;

    public Country(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        // Countries with equal codes are equal, which matches hashCode, so a Country can serve as
        // a map key.
        return other instanceof Country && this.code.equals(((Country) other).code);
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }

    @Override
    public String toString() {
        return this.code;
    }
}
