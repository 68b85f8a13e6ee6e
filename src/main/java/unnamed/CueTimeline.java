package unnamed;

import java.util.List;

/** Timed cues: the event times and the cues shown at a time. */
public interface CueTimeline {
    /** Index of the first event after timeUs, or -1 when there is none. */
    int signOf(long timeUs);

    /** The number of event times. */
    int getPriority();

    long getFirstOffset(int index);

    List getItems(long timeUs);
}
