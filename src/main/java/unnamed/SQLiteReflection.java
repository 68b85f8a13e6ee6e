package unnamed;

/** SQLiteDatabase's hidden getThreadSession method, looked up once; null when it can't be reached. */
public final class SQLiteReflection {
    public static final SynchronizedLazy getThreadSessionMethod = new SynchronizedLazy(new FeatureFlagSupplier(15));
}
