/*
 * An actor whose body does not run until it is first used. The constructor builds the body as an
 * unintercepted continuation with this as receiver and completion, and passes active as false.
 * send, trySend, offer, close and select registration each call start() before doing their work,
 * and s() launches the stored continuation cancellably.
 */
package channels;

import intrinsics.CoroutineIntrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.ActorScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.intrinsics.CancellableKt;
import kotlinx.coroutines.selects.SelectClause2;
import kotlinx.coroutines.selects.SelectInstance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LazyActorCoroutine<E> extends ActorChannelCoroutine<E> implements SelectClause2<E, SendChannel<? super E>> {
    @NotNull
    public Continuation<? super Unit> continuation;

    @Override
    public final <R> void registerSelectClause2(@NotNull SelectInstance<? super R> selectInstance, E element, @NotNull Function2<? super SendChannel<? super E>, ? super Continuation<? super R>, ? extends Object> block) {
        start();
        // super.getOnSend() is needed here: this class's getOnSend returns this, so calling it
        // would re-enter this method forever.
        super.getOnSend().registerSelectClause2(selectInstance, element, block);
    }

    @Override
    public final void s() {
        CancellableKt.startCoroutineCancellable(this.continuation, this);
    }

    @Override
    public final boolean close(@Nullable Throwable th) {
        // The channel is closed before start(), so an actor closed before any send still runs its
        // body and sees the channel already closed.
        boolean close = super.close(th);
        start();
        return close;
    }

    @Override
    @Nullable
    public final Object send(E element, @NotNull Continuation<? super Unit> completion) {
        start();
        Object send = super.send(element, completion);
        // A suspended send is passed through, and any other result becomes Unit.INSTANCE.
        if (send == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return send;
        }
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public final Object trySend_JP2dKIU(E element) {
        start();
        return super.trySend_JP2dKIU(element);
    }

    @Override
    public final boolean offer(E element) {
        start();
        return super.offer(element);
    }

    @Override
    @NotNull
    public final SelectClause2<E, SendChannel<E>> getOnSend() {
        // Returns this so that a select on onSend goes through registerSelectClause2, which starts
        // the actor first.
        return (SelectClause2<E, SendChannel<E>>) (SelectClause2) this;
    }

    public LazyActorCoroutine(@NotNull CoroutineContext coroutineContext, @NotNull Channel<E> channel, @NotNull Function2<? super ActorScope<E>, ? super Continuation<? super Unit>, ? extends Object> block) {
        super(coroutineContext, channel, false);
        this.continuation = IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(block, this, this);
    }
}
