/*
 * Provides one shared Continuation, INSTANCE, whose context is EmptyCoroutineContext and which
 * ignores whatever result it is resumed with.
 */
package app.flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class EmptyContinuation implements Continuation<Object> {
    @NotNull
    public static final EmptyContinuation INSTANCE;

    @NotNull
    public static final EmptyCoroutineContext emptyContext;

    @Override
    @NotNull
    public final CoroutineContext getContext() {
        return emptyContext;
    }

    /**
     * Values and failures passed here are both dropped, so nothing observes a coroutine that
     * completes into this continuation.
     */
    @Override
    public final void resumeWith(@NotNull Object result) {
    }

    static {
        EmptyContinuation it = new EmptyContinuation();
        INSTANCE = it;
        emptyContext = EmptyCoroutineContext.INSTANCE;
    }
}
