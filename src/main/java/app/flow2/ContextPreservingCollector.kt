/*
 * Wraps a downstream collector so each value is emitted with [context] installed in place rather
 * than through a dispatch, reusing values built once at construction.
 */
package app.flow2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext

/**
 * Emits each value to the downstream collector in [context], without dispatching.
 */
class ContextPreservingCollector<T>(
    collector: FlowCollector<T>,
    val context: CoroutineContext
) : FlowCollector<T> {

    /**
     * Computed once here so every emit reuses the same element set.
     */
    val contextElements = threadContextElements(context)
    val emitter: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) {
        withContextUndispatched(
            context,
            value,
            contextElements,
            emitter
        )
    }

}
