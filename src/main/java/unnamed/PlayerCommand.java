/*
 * Remote command that sends one player setting to a controller callback for the player's session.
 * Mode 0 sends the value as a speed and mode 1 as a volume. Any other mode asks for the default
 * volume.
 */
package unnamed;

import android.os.RemoteException;

public final class PlayerCommand implements Bindable {
   public final int mode;
   public final ItemHolder player;
   public final float volume;

   public PlayerCommand(ItemHolder player, float volume, int mode) {
      this.mode = mode;
      this.player = player;
      this.volume = volume;
   }

   @Override
   public final void dispatchTo(ControllerCallback callback, int sequence) throws RemoteException {
      switch (this.mode) {
         case 0:
            callback.applySpeed(this.player.sessionId, sequence, this.volume);
            return;
         case 1:
            callback.applyVolume(this.player.sessionId, sequence, this.volume);
            return;
         default:
            ItemHolder player = this.player;
            int stub = player.sessionId;
            // Sessions at version 6 or above get the dedicated default-volume call. Older ones get
            // a plain volume call carrying the stored value instead.
            if (player.getSessionVersion() >= 6) {
               callback.applyDefaultVolume(stub, sequence);
            } else {
               callback.applyVolume(stub, sequence, this.volume);
            }
      }
   }
}
