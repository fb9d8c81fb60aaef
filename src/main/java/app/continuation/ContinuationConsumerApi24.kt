/*
 * Does the same one-shot resume through java.util.function.Consumer, so that platform APIs taking
 * that type can complete a coroutine.
 */
package app.continuation

import android.os.Build
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * java.util.function.Consumer exists only from API 24, so callers must check the SDK level first.
 */
@RequiresApi(Build.VERSION_CODES.N)
internal class ContinuationConsumerApi24<T>(private val continuation: Continuation<T>) : AtomicBoolean(false), Consumer<T> {
    override fun toString(): String {
        return  "ContinuationConsumer(resultAccepted = ${get()})"
    }

    override fun accept(t: T) {
        // Later accept calls are ignored.
        if(compareAndSet(false, true))
        {
            continuation.resume(t)
        }
    }
}
