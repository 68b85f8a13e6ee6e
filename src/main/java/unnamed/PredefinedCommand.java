package unnamed;

import android.os.Bundle;

/**
 * A player or session command sent as a custom one: the action is the command's code, and the
 * extras may hold its argument (for 31, the id of the media item to set).
 */
public final class PredefinedCommand {
    public static final String FIELD_ARGUMENT = "argument";
    public final int commandCode;
    public final Object argument;
    /** The session command it stands for (40010 sets a rating), or null for a player command. */
    public final SessionCommandInfo sessionCommand;

    public PredefinedCommand(int commandCode, Object argument) {
        this.commandCode = commandCode;
        this.argument = argument;
        this.sessionCommand = commandCode == 40010 ? new SessionCommandInfo(40010) : null;
    }

    /** Throws NumberFormatException for an action that is no command code. */
    public static PredefinedCommand fromCustomCommand(SessionCommandInfo command) {
        int code = Integer.parseInt(command.customAction);
        Bundle extras = command.customExtras;
        Object argument = extras.get(FIELD_ARGUMENT);
        return new PredefinedCommand(code, code == 31 && argument != null ? new ElementValue((String) argument, null) : argument);
    }

    /** The session command, and the player commands that CommandInvoker or the stub carry out. */
    public boolean isExecutable() {
        return sessionCommand != null || commandCode == 31 || CommandInvoker.runs(commandCode);
    }
}
