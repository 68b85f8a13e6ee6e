package unnamed;

/** A data source that reads over HTTP. */
public interface ConnectionSource extends DataSource {
}
