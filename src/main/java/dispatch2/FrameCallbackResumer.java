/*
 * Choreographer frame callback that resumes a suspended coroutine continuation with the frame time
 * in nanoseconds, boxed as a Long; resumeUndispatched runs the continuation directly on the
 * calling thread instead of posting it through the main dispatcher.
 */
package dispatch2;

import android.view.Choreographer;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;

public final class FrameCallbackResumer implements Choreographer.FrameCallback {
    public final CancellableContinuation continuation;

    public FrameCallbackResumer(CancellableContinuation cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        HandlerDispatcher mainDispatcher = HandlerDispatcherKt.Main;
        this.continuation.resumeUndispatched(Dispatchers.getMain(), Long.valueOf(frameTimeNanos));
    }
}
