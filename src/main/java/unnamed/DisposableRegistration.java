package unnamed;

/** A registration that b() releases, such as a completion handler installed on a job. */
public interface DisposableRegistration {
    void b();
}
