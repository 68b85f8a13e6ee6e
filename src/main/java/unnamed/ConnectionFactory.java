package unnamed;

public final class ConnectionFactory implements Adapter {

    public final HeaderStore requestProperties = new HeaderStore();
    
    public String userAgent;
    
    public int connectTimeout = 8000;

    public int readTimeout = 8000;
    
    public ByteCountingListener interceptor;

    @Override
    public final DataSource createDataSource() {
        // Creates a new source per call. Each one uses the current timeouts and user agent and
        // shares the one requestProperties.
        ConnectionSource connection = new HttpConnectionSource(connectTimeout, readTimeout, requestProperties, userAgent);
        final ByteCountingListener listener = interceptor;
        // The listener is attached only when one is set.
        if (listener != null) connection.addTransferListener(listener);
        return connection;
    }

}
