package unnamed;

/**
 * Work a session does for one controller, run once the controller is allowed to.
 */
public interface VolumeListener {
    void onEvent(ControllerInfo controller);
}
