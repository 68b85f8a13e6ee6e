// Stand-in for androidx.media3.exoplayer.ExoPlayer; unnamed.PlayerImpl is the player behind it.
package androidx.media3.exoplayer;

import androidx.media3.common.Player;

public interface ExoPlayer extends Player {
}
