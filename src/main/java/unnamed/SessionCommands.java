/*
 * Immutable set of session commands, copied from the given HashSet. fromBundle rebuilds one from a
 * parcelable list stored under KEY_COMMANDS. When that list is absent it logs a warning and
 * returns the shared EMPTY. contains2 looks up a predefined command by its nonzero code, and
 * equality and hashing follow the command collection.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

public final class SessionCommands {
    public static final SessionCommands EMPTY;
    public static final String KEY_COMMANDS;
    public final AbstractImmutableCollection commands;

    static {
        HashSet<SessionCommandInfo> emptySet = new HashSet<>();
        EMPTY = new SessionCommands(emptySet);
        String ignored = Util.DEVICE_INFO;
        // Integer.toString(0, 36) is "0", so that is the bundle key.
        KEY_COMMANDS = Integer.toString(0, 36);
    }

    public SessionCommands(HashSet<SessionCommandInfo> commands) {
        this.commands = AbstractImmutableCollection.copyOf(commands);
    }

    public static SessionCommands fromBundle(Bundle bundle) {
        ArrayList<Bundle> commandsBundle = bundle.getParcelableArrayList(KEY_COMMANDS);
        if (commandsBundle == null) {
            MediaUtils3.logWarning("SessionCommands", "Missing commands. Creating an empty SessionCommands");
            return EMPTY;
        }
        HashSet<SessionCommandInfo> commands = new HashSet<>();
        // Each entry is parsed by SessionCommandInfo.fromBundle; entries that are equal collapse
        // to one in the set.
        for (int i = 0; i < commandsBundle.size(); i++) {
            commands.add(SessionCommandInfo.fromBundle(commandsBundle.get(i)));
        }
        return new SessionCommands(commands);
    }

    public final boolean contains2(int commandCode) {
        // A code of 0 fails the argument check; custom commands must be looked up through
        // contains(Command).
        PlayerUtils.checkArgumentString("Use contains(Command) for custom command", commandCode != 0);
        Iterator<SessionCommandInfo> it = this.commands.iterator();
        while (it.hasNext()) {
            // Linear scan that returns true at the first command with a matching code.
            if (it.next().commandCode == commandCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SessionCommands)) {
            return false;
        }
        SessionCommands that = (SessionCommands) obj;
        return this.commands.equals(that.commands);
    }

    @Override
    public final int hashCode() {
        // Objects.hash over one value gives 31 plus that value's hash.
        return Objects.hash(this.commands);
    }
}
