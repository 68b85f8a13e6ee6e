package unnamed;

/** A font family declared in resources, handed to CommonUtils.createFromFontFamilyEntry. */
public final class FontFamilyEntry {
}
