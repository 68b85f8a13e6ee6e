/*
 * Runnable that, for kind 0, registers the owner's NoisyAudioReceiver on the owner's Context for
 * the AUDIO_BECOMING_NOISY broadcast. Any other kind unregisters that receiver. Both branches read
 * context and receiver from the owner when run.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

public final class ReceiverRegistration implements Runnable {
    public final int kind;
    public final MatrixUtils owner;

    public ReceiverRegistration(MatrixUtils owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MatrixUtils owner = this.owner;
                Context context = (Context) owner.context;
                NoisyAudioReceiver noisyAudioReceiver = (NoisyAudioReceiver) owner.receiver;
                IntentFilter intentFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
                context.registerReceiver(noisyAudioReceiver, intentFilter);
                break;
            }
            default: {
                MatrixUtils owner = this.owner;
                Context context = (Context) owner.context;
                NoisyAudioReceiver noisyAudioReceiver = (NoisyAudioReceiver) owner.receiver;
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered, so this branch depends on an earlier kind-0 run.
                context.unregisterReceiver(noisyAudioReceiver);
                break;
            }
        }
    }
}
