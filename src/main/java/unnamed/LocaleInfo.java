package unnamed;

import java.util.Objects;

/** A language (key) with an optional country, as the video services localize their answers. */
public final class LocaleInfo {
    public static final LocaleInfo DEFAULT = new LocaleInfo("en", "US");

    public final String key;
    public final String country;

    public LocaleInfo(String key, String country) {
        this.key = key;
        this.country = country;
    }

    /** "ru-RU", or only the language when no country is set. */
    public String getLocalizationCode() {
        return this.country == null ? this.key : this.key + "-" + this.country;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleInfo && this.key.equals(((LocaleInfo) other).key) && Objects.equals(this.country, ((LocaleInfo) other).country);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key, this.country);
    }

    @Override
    public String toString() {
        return getLocalizationCode();
    }
}
