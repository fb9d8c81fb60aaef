package app.flow

import app.util.ThrowableUtils
import com.google.android.gms.internal.cast.zzpc
import kotlinx.coroutines.flow.FlowCollector

object FlowCatchHelper : zzpc {
    // Runs the action and attaches the original cause to any exception it throws.
    @JvmStatic
    suspend fun collectCatching(
        collector: FlowCollector<Any?>,
        action: suspend (FlowCollector<Any?>, Throwable?) -> Unit,
        cause: Throwable?,
    ) {
        try {
            action(collector, cause)
        } catch (e: Throwable) {
            // Skips a missing cause, and the case where the action rethrew cause itself, because
            // Java rejects a throwable suppressing itself.
            if (cause != null && cause !== e) {
                ThrowableUtils.addSuppressed(e, cause)
            }
            throw e
        }
    }
}
