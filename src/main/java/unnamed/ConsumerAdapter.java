/*
 * Carries one fixed PlaybackUpdate to whatever object it receives. accept hands it to a
 * PlaybackController's apply, and dispatch hands it to an OnScrubListener's onUpdate.
 */
package unnamed;

public final class ConsumerAdapter implements ActionSink, Mapper {
    /**
     * Selects the branch in dispatch; 0 takes the first case and any other value the default.
     */
    public final int kind;
    public final PlaybackUpdate target;

    public ConsumerAdapter(PlaybackUpdate playbackUpdate, int i) {
        this.kind = i;
        this.target = playbackUpdate;
    }

    @Override
    public void accept(Object obj) {
        ((PlaybackController) obj).apply(this.target);
    }

    @Override
    public void dispatch(Object obj) {
        switch (this.kind) {
            case 0:
                ((OnScrubListener) obj).onUpdate(this.target);
                break;
            default:
                ((OnScrubListener) obj).onUpdate(this.target);
                break;
        }
    }
}
