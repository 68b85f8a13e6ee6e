package unnamed;

/** ASN.1 tagging of a field: as its type says, or wrapped (explicit) or replaced (implicit). */
public enum FieldTagging {
    NORMAL,
    EXPLICIT,
    IMPLICIT
}
