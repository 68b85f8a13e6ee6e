package unnamed;

/** Extraction failed because a page, an answer or a script could not be parsed. */
public class ParseFailure extends ExtractionError {
    public ParseFailure(String message) {
        super(message);
    }
}
