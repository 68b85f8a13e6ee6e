package unnamed;

/** Makes data sources, one for each load. */
public interface Adapter {
    DataSource createDataSource();
}
