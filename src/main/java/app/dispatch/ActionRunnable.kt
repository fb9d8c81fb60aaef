/*
 * Runs one of six deferred actions against a single target, chosen by caseIndex. This lets one
 * Runnable class be posted for callbacks from several libraries. Each case casts target to the
 * type it needs, and any index above 4 goes to the web player.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import ai.velteren.sdk.ppg_data.PPGDataConsumer
import ai.velteren.sdk.ppg_data.PPGDevicePPGDataProducer
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.room.InvalidationTracker
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.opentok.android.SubscriberKit
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer

class ActionRunnable(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int,
) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> {
                val producer = target as PPGDevicePPGDataProducer
                // The consumer list is walked only while holding producer.c, so code synchronized
                // on that lock cannot run alongside the loop.
                synchronized(producer.c) {
                    for (consumer in producer.b as ArrayList<PPGDataConsumer>) {
                        consumer.onPPGDataProducerReady()
                    }
                }
            }
            1 -> (target as FontRequestEmojiCompatConfig.a_2).b()
            2 -> (target as InvalidationTracker).onAutoCloseCallback()
            // Index 3 hides the payment details on the booking screen.
            3 -> BookNewAppointmentUpdated.hidePaymentDetails(target as BookNewAppointmentUpdated)
            4 -> SubscriberKit.g(target as SubscriberKit)
            else -> (target as WebViewYouTubePlayer).loadUrl("javascript:playVideo()")
        }
    }
}
