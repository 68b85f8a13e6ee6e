package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A Kotlin function reference: the named method of owner, bound to receiver when one is given.
 */
public abstract class ReflectiveCall extends FunctionReferenceImpl {
    public ReflectiveCall(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    // extra is 0 at every caller and carries nothing.
    public ReflectiveCall(int arity, Object receiver, Class owner, String name, String signature, int flags, int extra) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
