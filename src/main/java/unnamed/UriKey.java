/*
 * Key built from a kind, an offset, a Uri and two lists passed through ImageLoader.copyOf. equals
 * and hashCode both cover all five fields, so keys built from equal inputs match and hash alike.
 */
package unnamed;

import android.net.Uri;

import java.util.Objects;

public final class UriKey {
    public final int kind;
    public final long offset;

    public final Uri uri;

    public final ImageLoader primaryValue;

    public final ImageLoader secondaryValue;

    public UriKey(int i, long j, Uri uri, java.util.List items, java.util.List items2) {
        this.kind = i;
        this.offset = j;
        this.uri = uri;
        // Both lists are stored as ImageLoader values, so equality of the lists rests on that
        // type's equals.
        this.primaryValue = ImageLoader.copyOf(items);
        this.secondaryValue = ImageLoader.copyOf(items2);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriKey)) {
            return false;
        }
        UriKey uriKey = (UriKey) obj;
        // Objects.equals lets a null uri or value equal only another null.
        return this.kind == uriKey.kind && this.offset == uriKey.offset && Objects.equals(this.uri, uriKey.uri) && Objects.equals(this.primaryValue, uriKey.primaryValue) && Objects.equals(this.secondaryValue, uriKey.secondaryValue);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.kind), Long.valueOf(this.offset), this.uri, this.primaryValue, this.secondaryValue);
    }
}
