/*
 * Wraps a string as typed data that reports one fixed type code.
 */
package unnamed;

public final class TypedString implements TypedData
{
    public final String value;
    
    public TypedString(final String value) {
        this.value = value;
    }
    
    @Override
    public final int getType() {
        return 1852994675;
    }
}
