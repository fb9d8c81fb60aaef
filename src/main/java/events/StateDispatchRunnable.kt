/*
 * Runs one start or state callback chosen by kind, casting target and argument per branch. Kind 0
 * calls onStarted only if an executor identity check passes, kind 1 removes a route id, kind 2
 * passes a string to SubscriberKit.d, and any other kind sends a player state to every listener of
 * a YouTubePlayerBridge.
 */
package events

import androidx.core.location.LocationManagerCompat
import androidx.mediarouter.media.MediaRouteProviderService
import com.opentok.android.SubscriberKit
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import java.util.concurrent.Executor

class StateDispatchRunnable(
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
                    policy.a.onStarted()
                }
            }
            1 -> {
                val adapter = target as MediaRouteProviderService.b_2.a_2
                val routeId = argument as String
                // remove returns null when the id is absent, so h runs only if an entry was
                // actually removed; a repeated or unknown id does nothing.
                if (adapter.j.remove(routeId) != null) {
                    adapter.h()
                }
            }
            2 -> SubscriberKit.d(target as SubscriberKit, argument as String)
            else -> {
                val bridge = target as YouTubePlayerBridge
                val state = argument as PlayerConstants.PlayerState
                for (listener in bridge.a.listeners) {
                    listener.onStateChange(bridge.a.instance, state)
                }
            }
        }
    }
}
