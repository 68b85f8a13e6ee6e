/*
 * Bundles four values: construction rejects a null a, and also a null c when d.i is vf2.MESSAGE.
 */
package unnamed;

public final class GeneratedExtension extends i80 {
    public final k81 a;
    public final Object b;
    public final k81 c;
    public final ne0 d;

    public GeneratedExtension(k81 a, Object b, k81 c, ne0 d) {
        if (a == null) {
            throw new IllegalArgumentException("Null containingTypeDefaultInstance");
        }
        if (d.i == vf2.MESSAGE && c == null) {
            throw new IllegalArgumentException("Null messageDefaultInstance");
        }
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public final Object a(Object o) {
        if (d.i.h == wf2.ENUM) {
            ((Integer) o).intValue();
            throw null;
        }
        return o;
    }

    public final Object b(Object o) {
        // For the ENUM case, b stores the integer from the dn0's a(); other values pass through
        // unchanged.
        return d.i.h == wf2.ENUM ? Integer.valueOf(((dn0) o).a()) : o;
    }
}
