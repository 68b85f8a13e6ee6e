package unnamed;

/** Makes a media source factory of a class loaded by name, from the data source factory it takes. */
public final class InstanceFactory {
    public static SourceFactory create(Class cls, Adapter dataSourceFactory) {
        try {
            return (SourceFactory) cls.getConstructor(Adapter.class).newInstance(dataSourceFactory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
