package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** The stdlib's marker that a suspend call suspended instead of returning its value. */
public final class CoroutineSuspended {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
