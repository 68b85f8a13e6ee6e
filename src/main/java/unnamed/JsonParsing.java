/*
 * Parses text as one JSON object through MediaLibrary and wraps any failure in a ParseFailure that
 * keeps the cause, including the cast failure when the text holds some other value.
 */
package unnamed;

public final class JsonParsing {
    /** Parses text that must hold one JSON object. */
    public static PlayerResponse parseObject(String text) throws ParseFailure {
        try {
            return (PlayerResponse) new MediaLibrary((Object) PlayerResponse.class).parseJson(text);
        } catch (Exception e) {
            ParseFailure failure = new ParseFailure("Could not parse JSON");
            failure.initCause(e);
            throw failure;
        }
    }
}
