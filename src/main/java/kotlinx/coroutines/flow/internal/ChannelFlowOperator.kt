package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField

/**
 * Operator over an upstream flow that can skip creating a channel when no buffering or dispatch is
 * needed.
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    // Delivers this operator's values to the given collector
    abstract suspend fun e(collector: FlowCollector<T>)

    // Changes collecting context upstream to the specified newContext, while collecting in the original context
    private suspend fun collectWithContextUndispatched(
        collector: FlowCollector<T>,
        newContext: CoroutineContext
    ) {
        withContextUndispatched(newContext, withUndispatchedContextCollector(collector, coroutineContext)) {
            e(it)
        }
    }

    /**
     * Channel path: values from e are sent into the producer's channel.
     */
    override suspend fun b(scope: ProducerScope<T>) =
        e(SendingCollector(scope))

    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast-path: When channel creation is not needed we can simply collect from upstream
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            // Elements of this.context replace matching ones of the caller's; an empty context
            // leaves it equal and takes the first shortcut.
            val newContext = collectContext + this.context
            // Same context: collect directly
            if (newContext == collectContext) return e(collector)
            // Same dispatcher: switch context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(collector, newContext)
            }
        }
        // Slow-path: create the actual channel
        super.collect(collector)
    }

    /**
     * Prints the upstream flow first, then this operator's own description.
     */
    override fun toString(): String = "$flow -> ${super.toString()}"
}
