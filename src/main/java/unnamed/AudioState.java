package unnamed;

import android.media.AudioManager;

/** The audio manager, once a background thread has fetched it. */
public final class AudioState {
    public static AudioManager audioManager;
}
