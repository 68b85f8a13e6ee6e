package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoField {
    TagClass cls() default TagClass.AUTOMATIC;

    g7 elementType() default g7.ANY;

    int index() default 0;

    boolean optional() default false;

    int tagNumber() default -1;

    f7 tagging() default f7.NORMAL;

    /**
     * type has no default, so every use must set it.
     */
    g7 type();
}
