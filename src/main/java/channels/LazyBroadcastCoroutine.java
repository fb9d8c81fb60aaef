/*
 * A broadcast coroutine whose producer body is kept as an unintercepted continuation and launched
 * by s() through startCoroutineCancellable. Opening a subscription subscribes to the broadcast
 * channel and then calls start().
 */
package channels;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.BroadcastChannel;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.intrinsics.CancellableKt;

import org.jetbrains.annotations.NotNull;

public final class LazyBroadcastCoroutine<E> extends BroadcastChannelCoroutine<E> {
    @NotNull
    public final Continuation<Unit> continuation;

    @Override
    @NotNull
    public final ReceiveChannel<E> openSubscription() {
        // The subscription is opened before start(), so this subscriber is already registered when
        // the body begins sending.
        ReceiveChannel<E> openSubscription = c.openSubscription();
        start();
        return openSubscription;
    }

    @Override
    public final void s() {
        CancellableKt.startCoroutineCancellable(this.continuation, this);
    }

    public LazyBroadcastCoroutine(@NotNull CoroutineContext coroutineContext, @NotNull BroadcastChannel<E> broadcastChannel, @NotNull Function2<? super ProducerScope<? super E>, ? super Continuation<? super Unit>, ? extends Object> block) {
        super(coroutineContext, broadcastChannel, false);
        // The body receives this as both its scope and its completion.
        this.continuation = IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(block, this, this);
    }
}
