package unnamed;

/**
 * Where the player screen leaves its session when playback goes on in the background, and the
 * playback service that hosts it meanwhile.
 */
public final class PlaybackRegistry {
    /** The session waiting for, or hosted by, the playback service. */
    public static ControllerRecord pendingRecord;
    /** The running playback service, while there is one. */
    public static MediaSessionHolder activeService;

    private PlaybackRegistry() {
    }

    /**
     * Ends a background session: the service stops hosting it, the session is released and, unless
     * kept, its player too. With stopService the service stops as well.
     */
    public static void release(ControllerRecord record, boolean keepPlayer, boolean stopService) {
        if (pendingRecord == record) {
            pendingRecord = null;
        }
        MediaSessionHolder service = activeService;
        if (service != null) {
            service.removeSession(record);
        }
        ComponentHost player = record.a.player.player;
        record.release();
        if (!keepPlayer) {
            player.release();
        }
        if (stopService && service != null) {
            service.stopSelf();
        }
    }
}
