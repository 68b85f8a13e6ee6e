package unnamed;

/** Runnables of several callers told apart by kind; 19 shows a diagnostics send outcome. */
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
