/*
 * Coroutine scope that is cancelled when a child cancels it, except for ChildCancelledException
 * causes, which it accepts without cancelling itself.
 */
package app.flow2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChildCancelledException;
import kotlinx.coroutines.internal.ScopeCoroutine;

import org.jetbrains.annotations.NotNull;

public final class ChildCancelScope<T> extends ScopeCoroutine<T> {
    public ChildCancelScope(@NotNull CoroutineContext context, @NotNull Continuation<? super T> $completion) {
        super(context, $completion);
    }

    @Override
    public final boolean childCancelled(@NotNull Throwable cause) {
        // Returning true reports the child's cancellation as handled; any other cause goes through
        // cancelImpl on this scope.
        return cause instanceof ChildCancelledException ? true : this.cancelImpl$kotlinx_coroutines_core(cause);
    }

}
