package unnamed;

/**
 * A key with two values, for the duplicate key error message:
 *   "key=firstValue and key=secondValue"
 */
public final class DuplicateKey {
    public final Object a;
    public final Object b;
    public final Object c;
    
    
    public DuplicateKey(Object key, Object firstValue, Object secondValue) {
        this.a = key;
        this.b = firstValue;
        this.c = secondValue;
    }
    
    /**
     * This returns the exception without throwing it, so the caller must throw it. For example,
     * key a with values 1 and 2 gives "a=1 and a=2".
     */
    public final IllegalArgumentException a() {
        return new IllegalArgumentException("Multiple entries with same key: " + this.a + "=" 
                + this.b + " and " 
                + this.a + "=" + this.c);
    }

}
