package unnamed;

/** A video format's colour description, carried as is by FormatInfo. */
public final class ColorSpec {
}
