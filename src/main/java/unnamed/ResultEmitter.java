package unnamed;

import java.util.List;

/** Hands media items that a controller sent to the session's callback. */
public interface ResultEmitter {
    void deliver(ControllerRecord session, ControllerInfo controller, List items);
}
