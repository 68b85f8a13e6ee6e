package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class decoded from ASN.1 as a CHOICE or a SEQUENCE. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Asn1ClassInfo {
    Asn1Type type();
}
