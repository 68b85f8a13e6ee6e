/*
 * Holds one volume value and an owner's session, applied in two ways chosen by kind. dispatchTo
 * sends a device-volume command to a ControllerCallback, while accept tells an OnScrubListener the
 * new volume with the owner's mute state.
 */
package unnamed;

import android.os.RemoteException;

public final class ValueDispatcher implements Bindable, ActionSink {

  public final int kind;
  public final ItemHolder owner;
  public final int value;

  public ValueDispatcher(ItemHolder owner, int value, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.value = value;
  }

  @Override
  public void dispatchTo(ControllerCallback slot, int sessionId) throws RemoteException {
    // Kinds 0, 2, 4, 6 and 7 select set, set with flags, increase, increase with flags and
    // decrease; any other kind falls to decrease with flags.
    switch (this.kind) {
      case 0:
        // The owner's session id goes first, the caller's sessionId second, and the value is
        // passed unchanged.
        slot.setDeviceVolume(this.owner.sessionId, sessionId, this.value);
        break;
      case 2:
        slot.setDeviceVolumeWithFlags(this.owner.sessionId, sessionId, this.value);
        break;
      case 4:
        slot.increaseDeviceVolume(this.owner.sessionId, sessionId, this.value);
        break;
      case 6:
        slot.increaseDeviceVolumeWithFlags(this.owner.sessionId, sessionId, this.value);
        break;
      case 7:
        slot.decreaseDeviceVolume(this.owner.sessionId, sessionId, this.value);
        break;
      default:
        slot.decreaseDeviceVolumeWithFlags(this.owner.sessionId, sessionId, this.value);
        break;
    }
  }

  @Override
  public void accept(Object target) {
    // Every branch makes the same call, so kind does not change what listeners receive; mute is
    // read from playerInfo on each call.
    switch (this.kind) {
      case 1:
        ((OnScrubListener) target).onDeviceVolumeChanged(this.value, this.owner.playerInfo.deviceMuted);
        break;
      case 3:
        ((OnScrubListener) target).onDeviceVolumeChanged(this.value, this.owner.playerInfo.deviceMuted);
        break;
      case 5:
        ((OnScrubListener) target).onDeviceVolumeChanged(this.value, this.owner.playerInfo.deviceMuted);
        break;
      case 9:
        ((OnScrubListener) target).onDeviceVolumeChanged(this.value, this.owner.playerInfo.deviceMuted);
        break;
      case 10:
        ((OnScrubListener) target).onDeviceVolumeChanged(this.value, this.owner.playerInfo.deviceMuted);
        break;
      default:
        ((OnScrubListener) target).onDeviceVolumeChanged(this.value, this.owner.playerInfo.deviceMuted);
        break;
    }
  }
}
