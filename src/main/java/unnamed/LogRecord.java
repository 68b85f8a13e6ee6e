/*
 * Pairs a tag with a message and prints them two ways: records built from a LogSource print as
 * <tag>: message, records from a plain tag as tag, message.
 */
package unnamed;

public final class LogRecord {
    public final int kind;
    public final String tag;
    public final String message;

    public LogRecord(LogSource source, String message) {
        this.kind = 0;
        // Dereferences source so a null source fails here with NullPointerException.
        source.getClass();
        this.tag = source.getTag();
        this.message = message;
    }

    public LogRecord(LogSource source, String message, Object[] args) {
        this.kind = 0;
        source.getClass();
        this.tag = source.getTag();
        // String.format uses the default locale and throws if the format in message and args don't
        // match.
        this.message = String.format(message, args);
    }

    public LogRecord(String tag, String message) {
        this.kind = 1;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return '<' + this.tag + ">: " + this.message;
            default:
                return this.tag + ", " + this.message;
        }
    }
}
