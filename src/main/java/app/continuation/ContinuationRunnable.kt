/*
 * Wraps a Unit continuation as a Runnable that resumes it on the first run only, and toString
 * reports whether that has happened.
 */
package app.continuation

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ContinuationRunnable(private val continuation: Continuation<Unit>) : AtomicBoolean(false), Runnable {
    override fun run() {
        if(compareAndSet(false, true))
        {
            continuation.resume(Unit)
        }
    }

    override fun toString(): String {
        return  "ContinuationRunnable(ran = ${get()})"
    }

}
