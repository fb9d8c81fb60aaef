package app.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * Sends everything from the channel that [flow] produces in the given scope to [collector].
 */
@OptIn(InternalCoroutinesApi::class)
class ChannelFlowEmitter(val collector: FlowCollector<Any?>, val flow: ChannelFlow<Any?>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // produceImpl starts the producer in scope, so the producer runs in the caller's scope
        // rather than a scope of its own.
        val channel = flow.produceImpl(scope)
        // emitAll drains the channel until it closes, and cancels the channel if collection fails
        // or is cancelled.
        collector.emitAll(channel)
    }
}
