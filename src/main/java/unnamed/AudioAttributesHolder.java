package unnamed;

import android.media.AudioAttributes;

/** The platform audio attributes that playback, focus and routing queries run under. */
public final class AudioAttributesHolder {
    public final AudioAttributes audioAttributes;

    public AudioAttributesHolder(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public AudioAttributes getAudioAttributes() {
        return this.audioAttributes;
    }
}
