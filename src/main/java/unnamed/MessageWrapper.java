package unnamed;

/**
 * An error that stops playback: type 0 source, 1 renderer, 2 unexpected, with the error code and,
 * for a renderer error, the renderer, its state and the format that it failed on.
 */
public final class MessageWrapper extends Exception {
    public final int type;
    public final int errorCode;
    public final String rendererName;
    public final int rendererIndex;
    public final Format rendererFormat;
    public final int rendererFormatSupport;
    public final Item2 mediaPeriodId;
    public final boolean isRecoverable;

    public MessageWrapper(int type, Throwable cause, int errorCode) {
        this(type, cause, errorCode, null, -1, null, 4, null, false);
    }

    public MessageWrapper(int type, Throwable cause, int errorCode, String rendererName, int rendererIndex,
            Format rendererFormat, int rendererFormatSupport, Item2 mediaPeriodId, boolean isRecoverable) {
        super(type == 1 ? rendererName + " error, index=" + rendererIndex + ", format=" + rendererFormat
                + ", format_supported=" + rendererFormatSupport : type == 0 ? "Source error" : "Unexpected runtime error", cause);
        this.type = type;
        this.errorCode = errorCode;
        this.rendererName = rendererName;
        this.rendererIndex = rendererIndex;
        this.rendererFormat = rendererFormat;
        this.rendererFormatSupport = rendererFormatSupport;
        this.mediaPeriodId = mediaPeriodId;
        this.isRecoverable = isRecoverable;
    }
}
