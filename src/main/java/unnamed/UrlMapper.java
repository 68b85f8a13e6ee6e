package unnamed;

import java.util.function.Function;

/** Stream mappers of the JSON readers that resolve paths against a base URL, one per kind. */
public final class UrlMapper implements Function {
    public final String baseUri;
    public final int kind;

    public UrlMapper(String baseUri, int kind) {
        this.baseUri = baseUri;
        this.kind = kind;
    }

    @Override
    public Object apply(Object item) {
        switch (this.kind) {
            case 2: {
                // An avatar object: its path under the base URL, width -1 when missing.
                PlayerResponse avatar = (PlayerResponse) item;
                return new ImageInfo(Strings.resolve(this.baseUri, avatar.getString("path", null)), -1, avatar.getInt(-1, "width"), 4);
            }
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
