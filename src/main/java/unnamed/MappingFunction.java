/*
 * Function whose mode picks one of three mappings for its input. Mode 0 casts the input to the
 * Class held as target. Mode 1 turns a map entry into an sx0 paired with the target
 * PlayerResponse. Any other mode builds a v9 from a co0 item and its do0 details.
 */
package unnamed;

import java.util.Map;
import java.util.function.Function;

public final class MappingFunction implements Function {
    public final int mode;
    public final Object target;

    public MappingFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                Class cls = (Class) this.target;
                // The input is first cast to Cursor2, so a value of another type fails before
                // Class.cast runs.
                return cls.cast((Cursor2) obj);
            case 1:
                PlayerResponse nodeInfo = (PlayerResponse) this.target;
                Map.Entry entry = (Map.Entry) obj;
                return new sx0(nodeInfo, (String) entry.getKey(), (PlayerResponse) entry.getValue());
            default:
                gj2 source = (gj2) this.target;
                co0 item = (co0) obj;
                do0 details = item.i;
                v9 builder = new v9();
                // Field a holds the text form of details.i. The other fields copy the item's name
                // and enabled flag and several detail values, plus the details object itself.
                builder.a = String.valueOf(details.i);
                String name = item.h;
                boolean enabled = item.j;
                builder.b = name;
                builder.c = enabled;
                builder.e = details.h;
                builder.f = details.j;
                builder.g = details.p;
                builder.h = details.q;
                builder.i = details.r;
                builder.j = details.u;
                builder.k = details;
                int state = source.r;
                // Field d becomes 2 when the source's state r is 4 or 6, or when the item is
                // disabled. Otherwise d keeps v9's default.
                if (state == 4 || state == 6 || !enabled) {
                    builder.d = 2;
                }
                return builder.a();
        }
    }
}
