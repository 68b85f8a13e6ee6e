/*
 * Captures a session command with its extras; onEvent forwards them, together with the supplied
 * controller info, to host.host.onCustomCommand.
 */
package unnamed;

import android.os.Bundle;

public final class CustomCommandEvent implements VolumeListener {

    // Fields
    public final EventHost host;

    public final SessionCommandInfo command;

    public final Bundle extras;

    public CustomCommandEvent(EventHost host, SessionCommandInfo command, Bundle extras) {
        this.host = host;
        this.command = command;
        this.extras = extras;
    }

    @Override
    public final void onEvent(ControllerInfo info) {
        host.host.onCustomCommand(info, command, extras);
    }
}
