package unnamed;

import java.lang.reflect.Type;

/**
 * Describes a lambda by the first interface its class implements, with the Kotlin function package
 * left off: "Function1<...>" rather than "kotlin.jvm.functions.Function1<...>".
 */
public final class LambdaRenderFactory {
    public static String renderLambdaToString(Object lambda) {
        Type[] types = lambda.getClass().getGenericInterfaces();
        String name = types.length > 0 ? types[0].getTypeName() : lambda.getClass().getName();
        return name.startsWith("kotlin.jvm.functions.") ? name.substring(21) : name;
    }
}
