package unnamed;

/**
 * Connection state of a Room database: a once it is configured, b while it is being set up, c
 * what it was built with. Only a connection opened before both may take the file lock.
 */
public final class RoomConnectionState {
    public boolean a;
    public boolean b;
    public final DatabaseSetup c;

    public RoomConnectionState(DatabaseSetup setup) {
        this.c = setup;
    }
}
