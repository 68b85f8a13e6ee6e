/*
 * Groups the fourteen handlers of the player's controls into one value object whose equality and
 * hash cover all fourteen. Two mutable Flag callbacks hang off the same object but take no part in
 * equals, hashCode or toString. Because every handler is dereferenced directly there, all fourteen
 * constructor arguments must be non-null for those methods to work.
 */
package unnamed;

public final class PlayerActions {
    public final PlayerMenuAction close;

    public final ActivityAction2 playPause;

    public final ActionTarget navigate;

    public final ActivityAction2 rotate;

    public final PlayerMenuAction lock;

    public final ActivityAction2 speed;

    public final PlayerMenuAction audio;

    public final PlayerMenuAction subtitles;

    public final ActivityAction2 aspect;

    public final ActivityAction2 settings;

    public final ActivityAction2 pip;

    public final ActionTarget seek;

    public final ActivityAction2 background;

    public final ActivityAction2 abRepeat;

    /** The player's lock and whether its controls show, as FlagToggleTask turns them on and off. */
    public Flag lockFlag, controlsFlag;

    /**
     * Callback that takes the new on or off state as a boxed Boolean.
     */
    public interface Flag {
        void set(Boolean on);
    }

    /**
     * Arguments are stored as given; the order here is also the order used by hashCode, equals and
     * toString.
     */
    public PlayerActions(PlayerMenuAction close, ActivityAction2 playPause, ActionTarget navigate, ActivityAction2 rotate, PlayerMenuAction lock, ActivityAction2 speed, PlayerMenuAction audio, PlayerMenuAction subtitles, ActivityAction2 aspect, ActivityAction2 settings, ActivityAction2 pip, ActionTarget seek, ActivityAction2 background, ActivityAction2 abRepeat) {
        this.close = close;
        this.playPause = playPause;
        this.navigate = navigate;
        this.rotate = rotate;
        this.lock = lock;
        this.speed = speed;
        this.audio = audio;
        this.subtitles = subtitles;
        this.aspect = aspect;
        this.settings = settings;
        this.pip = pip;
        this.seek = seek;
        this.background = background;
        this.abRepeat = abRepeat;
    }

    @Override
    public final int hashCode() {
        // Folds the handlers in constructor order as result = (hash + result) * 31, with abRepeat
        // added last without the multiply. The flags are left out, so setting them never changes
        // the hash.
        int result = (this.close.hashCode() * 31);
        result = (this.playPause.hashCode() + result) * 31;
        result = (this.navigate.hashCode() + result) * 31;
        result = (this.rotate.hashCode() + result) * 31;
        result = (this.lock.hashCode() + result) * 31;
        result = (this.speed.hashCode() + result) * 31;
        result = (this.audio.hashCode() + result) * 31;
        result = (this.subtitles.hashCode() + result) * 31;
        result = (this.aspect.hashCode() + result) * 31;
        result = (this.settings.hashCode() + result) * 31;
        result = (this.pip.hashCode() + result) * 31;
        result = (this.seek.hashCode() + result) * 31;
        result = (this.background.hashCode() + result) * 31;
        result += this.abRepeat.hashCode();
        return result;
    }


    @Override
    public final String toString() {
        // Lists the fourteen handlers under the prefix "Actions(", never the flags.
        return "Actions(close=" + this.close + ", playPause=" + this.playPause + ", navigate=" + this.navigate + ", rotate=" + this.rotate + ", lock=" + this.lock + ", speed=" + this.speed + ", audio=" + this.audio + ", subtitles=" + this.subtitles + ", aspect=" + this.aspect + ", settings=" + this.settings + ", pip=" + this.pip + ", seek=" + this.seek + ", background=" + this.background + ", abRepeat=" + this.abRepeat + ")";
    }


    @Override
    public final boolean equals(Object object) {
        // An identical reference is equal at once; otherwise the object must be a PlayerActions
        // whose fourteen handlers all match pairwise.
        if (this != object) {
            if (object instanceof PlayerActions) {
                PlayerActions values = (PlayerActions) object;
                if ((this.close.equals(values.close) && this.playPause.equals(values.playPause)) && this.navigate.equals(values.navigate) && this.rotate.equals(values.rotate) && this.lock.equals(values.lock) && this.speed.equals(values.speed) && this.audio.equals(values.audio) && this.subtitles.equals(values.subtitles) && this.aspect.equals(values.aspect) && this.settings.equals(values.settings) && this.pip.equals(values.pip) && this.seek.equals(values.seek) && this.background.equals(values.background) && this.abRepeat.equals(values.abRepeat)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
