/*
 * Runtime-visible annotation carrying per-field encoding settings; only type has no default, so
 * every use must set it.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoField {
    TagClass cls() default TagClass.AUTOMATIC;

    Asn1Type elementType() default Asn1Type.ANY;

    int index() default 0;

    boolean optional() default false;

    int tagNumber() default -1;

    FieldTagging tagging() default FieldTagging.NORMAL;

    Asn1Type type();
}
