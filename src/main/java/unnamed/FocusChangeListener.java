package unnamed;

import android.media.AudioManager;

/** Told of audio focus changes for a focus request (AudioFocusParams). */
public interface FocusChangeListener extends AudioManager.OnAudioFocusChangeListener {
}
