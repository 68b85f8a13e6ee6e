package unnamed;

/**
 * A sign-in screen that a resolver error or a link can lead to: the activity, the label of the
 * action that opens it and the request code it is started with.
 */
public final class ErrorInfo2 {
    public final Class activityClass;
    public final int labelRes;
    public final int requestCode;

    public ErrorInfo2(Class activityClass, int labelRes, int requestCode) {
        this.activityClass = activityClass;
        this.labelRes = labelRes;
        this.requestCode = requestCode;
    }
}
