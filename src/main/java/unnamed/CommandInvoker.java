/*
 * Runs one predefined command against a session. A command that carries a session command goes to
 * the session's custom-command handler; otherwise commandCode selects the player method to call on
 * the session's player, with argument cast to the type that method takes. runs reports the codes
 * that execute is written for.
 */
package unnamed;

import android.os.Bundle;

/** Carries out a predefined command: a session command through the session, a player command on its player. */
public final class CommandInvoker implements SessionTask {
    public final PredefinedCommand command;

    public CommandInvoker(PredefinedCommand command) {
        this.command = command;
    }

    /**
     * Exactly the codes that execute handles; code 20 is the case that falls through to the
     * default branch.
     */
    public static boolean runs(int commandCode) {
        return commandCode == 1 || commandCode == 4 || commandCode == 5 || commandCode == 7 || commandCode == 9
                || commandCode == 11 || commandCode == 12 || commandCode == 13 || commandCode == 14 || commandCode == 15 || commandCode == 20;
    }

    /** The session command answers with the session's future result; a player command returns null. */
    @Override
    public Object execute(ControllerHost session, ControllerInfo controller, int sequence) {
        // A session command takes precedence over commandCode and is sent with an empty extras
        // bundle.
        if (command.sessionCommand != null) {
            return session.onCustomCommand(controller, command.sessionCommand, Bundle.EMPTY);
        }
        ComponentHost player = session.player.player;
        Object argument = command.argument;
        switch (command.commandCode) {
            case 1:
                player.pause();
                break;
            case 4:
                player.seekToDefaultPosition();
                break;
            case 5:
                // The argument must be a Number; it is passed on as a long position.
                player.seekTo(((Number) argument).longValue());
                break;
            case 7:
                player.seekToPrevious();
                break;
            case 9:
                player.seekToNext();
                break;
            case 11:
                player.seekBack();
                break;
            case 12:
                player.seekForward();
                break;
            case 13:
                player.setPlaybackSpeed(((Number) argument).floatValue());
                break;
            case 14:
                player.setShuffleModeEnabled((Boolean) argument);
                break;
            case 15:
                player.setRepeatMode(((Number) argument).intValue());
                break;
            // Every code not matched above clears the player's media items, not just code 20, so
            // callers should check runs first.
            default:
                player.clearMediaItems();
        }
        return null;
    }
}
