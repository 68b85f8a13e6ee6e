package unnamed;

/** ASN.1 tag classes; AUTOMATIC leaves the choice to the field's type. */
public enum TagClass {
    UNIVERSAL,
    APPLICATION,
    CONTEXT_SPECIFIC,
    PRIVATE,
    AUTOMATIC
}
