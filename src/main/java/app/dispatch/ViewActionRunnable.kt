/*
 * Runs one of six argument-free actions on a target chosen by caseIndex. They tell PPG consumers a
 * connection failed, collapse a toolbar action view, slide a search layout onto screen, show a
 * booking payment layout, unmute a web player, or count down a latch so a waiting thread can go
 * on.
 */
package app.dispatch

import ai.velteren.sdk.ppg_data.PPGDataConsumer
import ai.velteren.sdk.ppg_data.PPGDevicePPGDataProducer
import androidx.appcompat.widget.Toolbar
import com.google.android.material.search.e_2
import com.google.android.material.search.g_2
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer
import java.util.concurrent.CountDownLatch

class ViewActionRunnable(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int,
) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> {
                val producer = target as PPGDevicePPGDataProducer
                // Failure notices go out under producer.c, the same lock the other PPG delivery
                // loops use.
                synchronized(producer.c) {
                    for (consumer in producer.b as ArrayList<PPGDataConsumer>) {
                        consumer.onPPGDataProducerConnectionFailure()
                    }
                }
            }
            1 -> (target as Toolbar).collapseActionView()
            2 -> {
                val searchLayout = target as g_2
                val view = searchLayout.c
                // The view starts one full height below its place; for example, a 300-pixel view
                // starts at translationY 300.
                view.translationY = view.height.toFloat()
                val shiftOnScreenAnimationSet = searchLayout.g(true)
                // The listener is attached before start(), so it is in place for the animation's
                // first callback.
                shiftOnScreenAnimationSet.addListener(e_2(searchLayout))
                shiftOnScreenAnimationSet.start()
            }
            3 -> BookNewAppointmentUpdated.showPaymentLayout(target as BookNewAppointmentUpdated)
            4 -> (target as WebViewYouTubePlayer).loadUrl("javascript:unMute()")
            else -> (target as CountDownLatch).countDown()
        }
    }
}
