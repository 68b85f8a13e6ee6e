/*
 * Reads one int key from an object, chosen by kind. The object must be the type that kind casts
 * to, or a ClassCastException is thrown. Kinds 1 and 3 read the same field, as do 4 and every
 * other kind.
 */
package unnamed;

import java.util.function.ToIntFunction;

public final class FieldExtractor implements ToIntFunction {
    public final int kind;

    public FieldExtractor(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        switch (this.kind) {
            case 0:
                return ((RankedItem) obj).index;
            case 1:
                return ((ByteSlice) obj).offset;
            case 2:
                return ((Policy) obj).cost();
            case 3:
                return ((ByteSlice) obj).offset;
            case 4:
                return ((ParamDef) obj).id;
            default:
                return ((ParamDef) obj).id;
        }
    }
}
