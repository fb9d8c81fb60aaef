package intrinsics;

/**
 * Access to the marker a suspending call returns when it suspended.
 */
public final class CoroutineIntrinsics {

    private CoroutineIntrinsics() {
    }

    public static Object getCOROUTINE_SUSPENDED() {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
