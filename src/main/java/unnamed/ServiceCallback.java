package unnamed;

/** What a bound local service hands its clients through CallbackBinder. */
public interface ServiceCallback {
}
