package unnamed;

public final class PlayerResumeModeCompanion {
    /** The mode stored under key, or null when no mode has it. */
    public PlayerResumeMode fromKey(String key) {
        for (PlayerResumeMode mode : PlayerResumeMode.values()) {
            if (mode.getKey().equals(key)) {
                return mode;
            }
        }
        return null;
    }
}
