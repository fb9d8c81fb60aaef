/*
 * Runs one callback chosen by kind, casting target and argument to that branch's types. Kind 0
 * calls onStopped only if an executor identity check passes, kind 1 runs a task and then advances
 * a TransactionExecutor, kind 2 passes a string to SubscriberKit.D, and any other kind sends a
 * player error to every listener of a YouTubePlayerBridge.
 */
package events

import androidx.core.location.LocationManagerCompat
import androidx.room.TransactionExecutor
import com.opentok.android.SubscriberKit
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import java.util.concurrent.Executor

class ErrorDispatchRunnable(
    val target: Any,
    val argument: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val policy = target as LocationManagerCompat.i_2
                // only notify if the executor has not been replaced meanwhile
                if (policy.b === argument as Executor) {
                    policy.a.onStopped()
                }
            }
            1 -> {
                val task = target as Runnable
                val executor = argument as TransactionExecutor
                try {
                    task.run()
                } finally {
                    // Done in finally so the executor schedules its next task even when this one
                    // throws.
                    executor.scheduleNext()
                }
            }
            2 -> SubscriberKit.D(target as SubscriberKit, argument as String)
            else -> {
                val bridge = target as YouTubePlayerBridge
                val error = argument as PlayerConstants.PlayerError
                // Listeners are called in collection order, each with the same instance and error.
                for (listener in bridge.a.listeners) {
                    listener.onError(bridge.a.instance, error)
                }
            }
        }
    }
}
