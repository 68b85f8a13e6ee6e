package unnamed;

/**
 * Runnables of several callers told apart by kind: 4 revokes a signed-out Boosty session, 5 deletes
 * a closed tab's preview, 6 loads the browser's ad hosts ahead of its first page, 19 shows a
 * diagnostics send outcome.
 */
public final class Logger2 implements Runnable {
    public final Object target;
    public final int kind;

    public Logger2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // The app is already signed out; a failed revoke changes nothing.
                try {
                    BoostySession.revokeToken((MultiTypeHolder) target);
                } catch (java.io.IOException ignored) {
                }
                return;
            case 5:
                ((java.io.File) target).delete();
                return;
            case 6:
                HedgehogGrabberHelper.kind1.loadAdHostsCached(((android.app.Activity) target).getApplicationContext());
                return;
            case 19:
                DiagnosticsDialogHelper.result = (MathUtils) target;
                DiagnosticsDialogHelper.sending = false;
                DiagnosticsDialogHelper.updateDiagnosticsUi();
                return;
            default:
                throw new IllegalStateException();
        }
    }
}
