/*
 * A channel-backed coroutine for actors. Uncaught failures go to the context's coroutine exception
 * handler. When the coroutine ends with an error, q cancels the underlying channel with a
 * CancellationException: the original one if it already is one, otherwise a new one named after
 * this class that wraps the error as its cause.
 */
package channels;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.ExceptionsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.ActorScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelCoroutine;
import kotlinx.coroutines.channels.ReceiveChannel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActorChannelCoroutine<E> extends ChannelCoroutine<E> implements ActorScope<E> {
    @Override
    public final boolean k(@NotNull Throwable th) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
        // Returning true tells the caller the exception was handled here.
        return true;
    }

    @Override
    public final void q(@Nullable Throwable th) {
        ReceiveChannel channel = this.c;
        CancellationException cancellationException = null;
        if (th != null) {
            if (th instanceof CancellationException) {
                cancellationException = (CancellationException) th;
            }
            if (cancellationException == null) {
                cancellationException = ExceptionsKt.CancellationException(DebugStringsKt.getClassSimpleName(this) + " was cancelled", th);
            }
        }
        // With a null throwable, the channel is cancelled with a null cause.
        channel.cancel(cancellationException);
    }

    public ActorChannelCoroutine(@NotNull CoroutineContext coroutineContext, @NotNull Channel<E> channel, boolean active) {
        super(coroutineContext, channel, false, active);
        // Passes the context's Job element to l; CoroutineContext.get returns null when the
        // context holds none.
        l(coroutineContext.get(Job.Key_2));
    }
}
