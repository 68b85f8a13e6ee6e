package unnamed;

/**
 * Stores a PIN entered twice, off the main thread, and hands the outcome to the dialog. A decoy PIN
 * equal to the real one is refused.
 */
public final class PinStoreTask implements Runnable {
    public final boolean decoy;
    public final PinDialog dialog;
    public final String pin;

    public PinStoreTask(boolean decoy, PinDialog dialog, String pin) {
        this.decoy = decoy;
        this.dialog = dialog;
        this.pin = pin;
    }

    @Override
    public void run() {
        MediaWatcher lock = dialog.lock;
        boolean stored;
        synchronized (MediaWatcher.LOCK) {
            stored = !decoy || !lock.matches(pin, "salt", "hash", "rounds");
            if (stored) lock.setPin(pin, decoy);
        }
        dialog.handler.post(new PinDialogRunnable(dialog, stored, decoy, 0));
    }
}
