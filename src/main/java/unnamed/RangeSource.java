package unnamed;

/** Where a byte range is asked for: the Range header, or a range=a-b query parameter. */
public enum RangeSource {
    HTTP_HEADER,
    QUERY_PARAMETER
}
