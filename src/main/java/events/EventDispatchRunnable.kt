/*
 * Delivers one event chosen by kind: a Location to a Consumer, a string to PublisherKit.x, a
 * Connection to Session.j, or a video id to every bridge listener.
 */
package events

import android.location.Location
import androidx.core.util.Consumer
import com.opentok.android.Connection
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class EventDispatchRunnable(
    val target: Any,
    val argument: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Generics are erased, so only Consumer itself is checked at runtime.
            0 -> (target as Consumer<Location>).accept(argument as Location)
            1 -> PublisherKit.x(target as PublisherKit, argument as String)
            2 -> Session.j(target as Session, argument as Connection)
            else -> {
                val bridge = target as YouTubePlayerBridge
                val videoId = argument as String
                for (listener in bridge.a.listeners) {
                    listener.onVideoId(bridge.a.instance, videoId)
                }
            }
        }
    }
}
