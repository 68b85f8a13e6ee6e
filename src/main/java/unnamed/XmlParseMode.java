package unnamed;

/** Where a parse stands in the document; a new parse starts at Initial. */
public enum XmlParseMode {
    Initial
}
