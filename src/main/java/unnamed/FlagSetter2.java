/*
 * Applies a fixed boolean to the object it is given, with kind choosing the setter. As an
 * ActionSink it targets a PlaybackController: kind 3 sets shuffle mode, kind 4 sets playback
 * suppression and every other kind sets mute. As a Mapper it calls setScrubbingEnabled for kind 1
 * and setScrubbing for every other kind.
 */
package unnamed;

public final class FlagSetter2 implements ActionSink, Mapper {
    public final int kind;
    public final boolean enabled;

    public FlagSetter2(int i, boolean z) {
        this.kind = i;
        this.enabled = z;
    }

    @Override
    public void accept(Object obj) {
        PlaybackController player;
        boolean z;
        // Kinds 0 and 1, which choose setters in apply, fall to setMuted here like every kind
        // other than 3 and 4.
        switch (this.kind) {
            case 3:
                player = (PlaybackController) obj;
                z = this.enabled;
                player.setShuffleModeEnabled(z);
                return;
            case 4:
                player = (PlaybackController) obj;
                z = this.enabled;
                player.setPlaybackSuppressed(z);
                return;
            default:
                player = (PlaybackController) obj;
                z = this.enabled;
                player.setMuted(z);
                return;
        }
    }

    @Override
    public void apply(Object obj) {
        boolean z;
        // Only kind 1 calls setScrubbingEnabled; kind 0 and all other kinds call setScrubbing.
        switch (this.kind) {
            case 0:
                z = this.enabled;
                ((tg1) obj).setScrubbing(z);
                return;
            case 1:
                z = this.enabled;
                ((tg1) obj).setScrubbingEnabled(z);
                return;
            default:
                z = this.enabled;
                ((tg1) obj).setScrubbing(z);
                return;
        }
    }
}
