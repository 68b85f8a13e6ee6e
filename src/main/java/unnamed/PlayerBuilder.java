package unnamed;

import android.content.Context;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;

/** Builds the player (the stand-in PlayerImpl) on the calling thread's looper, once. */
public final class PlayerBuilder {
    public final Context context;
    /** Supplies the buffering limits; the stand-in loads nothing, so it only keeps them. */
    public Supplier loadControlSupplier;
    public boolean buildCalled;

    public PlayerBuilder(Context context) {
        this.context = context;
    }

    public ExoPlayer build() {
        PlayerUtils.checkState(!buildCalled);
        buildCalled = true;
        Looper looper = Looper.myLooper();
        return new PlayerImpl(looper != null ? looper : Looper.getMainLooper());
    }
}
