package unnamed;

/**
 * Network a work needs before it runs; the ordinal is what the database stores.
 */
public enum NetworkType {
    NOT_REQUIRED, CONNECTED
}
