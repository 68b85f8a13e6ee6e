package unnamed;

/** The middle of the PIN dots' shake: swing to the other side, then back to rest. */
public final class ShakeAnimationStep implements Runnable {
    public final PinDialog dialog;
    public final float offset;

    public ShakeAnimationStep(PinDialog dialog, float offset) {
        this.dialog = dialog;
        this.offset = offset;
    }

    @Override
    public void run() {
        dialog.dotsRow.animate().translationX(-offset).setDuration(50L).withEndAction(new PinEntryTask(dialog, 0)).start();
    }
}
