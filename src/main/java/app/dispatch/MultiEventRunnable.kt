/*
 * Delivers a payload to a target on whichever thread runs it, with caseIndex choosing both the
 * target's type and how payload is cast. Each case carries data: PPG samples, an image message,
 * location fixes, a stream or a playback rate. A payload of the wrong type fails with
 * ClassCastException inside run().
 */
package app.dispatch

import ai.velteren.sdk.api.images.ImageData
import ai.velteren.sdk.ppg_data.PPGData
import ai.velteren.sdk.ppg_data.PPGDataConsumer
import ai.velteren.sdk.ppg_data.PPGDevicePPGDataProducer
import ai.velteren.sdk.session.consumers.ImagesPublisher
import ai.velteren.sdk.session.dispatcher.SessionMessage
import android.location.Location
import androidx.core.location.LocationManagerCompat
import com.opentok.android.Session
import com.opentok.android.Stream
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.toFloat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer

class MultiEventRunnable(
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val caseIndex: Int,
) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> {
                val producer = target as PPGDevicePPGDataProducer
                val ppgData = payload as Array<PPGData>
                // Holding producer.c while iterating keeps other code that synchronizes on it from
                // running during the delivery of this batch.
                synchronized(producer.c) {
                    for (consumer in producer.b as ArrayList<PPGDataConsumer>) {
                        consumer.onPPGDataProducerConsume(ppgData)
                    }
                }
            }
            1 -> {
                val publisher = target as ImagesPublisher
                val data = payload as SessionMessage<*>
                // The message's data field is cast to ImageData at this point, so a message with
                // other content fails here.
                publisher.a.onImage(data.data as ImageData)
            }
            2 -> {
                val holder = target as LocationManagerCompat.l_2
                val locations = payload as List<Location>
                val wrapper = holder.a
                // If holder.a is null, the location list is dropped and no callback fires.
                if (wrapper != null) {
                    wrapper.b.onLocationChanged(locations)
                }
            }
            3 -> Session.v(target as Session, payload as Stream)
            else -> {
                val youTubePlayer = target as WebViewYouTubePlayer
                val playbackRate = payload as PlayerConstants.PlaybackRate
                // The rate becomes a JavaScript call run in the player's WebView. For example, a
                // rate whose toFloat() is 1.5 yields javascript:setPlaybackRate(1.5).
                youTubePlayer.loadUrl("javascript:setPlaybackRate(${playbackRate.toFloat()})")
            }
        }
    }
}
