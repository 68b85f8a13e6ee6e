package unnamed;

/** Diagnostics send outcome: the server took the report and echoed its id. */
public final class ReportSuccess extends MathUtils {
    public final String reference;

    public ReportSuccess(String reference) {
        this.reference = reference;
    }
}
