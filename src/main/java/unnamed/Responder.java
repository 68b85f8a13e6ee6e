package unnamed;

/** Answers a call from a known controller, with the call's sequence number. */
public interface Responder {
    void handle(ControllerInfo controller, int seq);
}
