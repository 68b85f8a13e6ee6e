package unnamed;

/** A message posted by a page: type 0 holds a String, type 1 an ArrayBuffer's bytes; the int argument is unused. */
public final class MessagePayload {
    public final Object value;
    public final int type;

    public MessagePayload(Object value, int unused) {
        this.value = value;
        this.type = value instanceof byte[] ? 1 : 0;
    }
}
