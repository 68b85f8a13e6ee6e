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
   public final void execute(ControllerCallback callback, int sequence) throws RemoteException {
      switch (this.mode) {
         case 0:
            callback.applySpeed(this.player.stub, sequence, this.volume);
            return;
         case 1:
            callback.applyVolume(this.player.stub, sequence, this.volume);
            return;
         default:
            ItemHolder player = this.player;
            ControllerStub stub = player.stub;
            if (player.getSessionVersion() >= 6) {
               callback.applyDefaultVolume(stub, sequence);
            } else {
               callback.applyVolume(stub, sequence, this.volume);
            }
      }
   }
}
