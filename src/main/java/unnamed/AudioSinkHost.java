package unnamed;

/** The audio output, with what follows its capabilities while it is set up. */
public final class AudioSinkHost {
    public AudioCapabilityTracker capabilityTracker;
}
