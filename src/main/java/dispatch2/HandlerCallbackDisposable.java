/*
 * Disposable handle that cancels a pending runnable by removing it from the context's handler
 * queue; disposing drops every still-pending post of that same runnable.
 */
package dispatch2;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class HandlerCallbackDisposable implements DisposableHandle {
    public final HandlerContext handlerContext;
    public final Runnable callback;

    public HandlerCallbackDisposable(HandlerContext handlerContext, Runnable runnable) {
        this.handlerContext = handlerContext;
        this.callback = runnable;
    }

    @Override
    public final void dispose() {
        this.handlerContext.handler.removeCallbacks(this.callback);
    }
}
