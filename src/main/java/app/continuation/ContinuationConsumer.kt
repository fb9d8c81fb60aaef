/*
 * Turns a coroutine Continuation into an androidx Consumer that resumes it with the first value
 * accepted, using the inherited AtomicBoolean as a one-shot flag.
 */
package app.continuation

import androidx.core.util.Consumer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ContinuationConsumer<T>(private val continuation: Continuation<T>) : AtomicBoolean(false), Consumer<T> {
    override fun toString(): String {
        return  "ContinuationConsumer(resultAccepted = ${get()})"
    }

    override fun accept(t: T) {
        // Only the one caller that flips false to true resumes, even across threads.
        if(compareAndSet(false, true))
        {
            continuation.resume(t)
        }
    }
}
