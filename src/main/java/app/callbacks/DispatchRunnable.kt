/*
 * Runs one of five deferred actions chosen by an integer kind, casting target to the type that
 * kind expects. Kind 0 finishes a progress-bar hide, and any kind above 3 is handled as a
 * ByteBuffer.
 */
package app.callbacks

import androidx.core.widget.ContentLoadingProgressBar
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.opentok.android.PublisherKit
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer
import com.vonage.webrtc.JavaI420Buffer
import java.nio.ByteBuffer

class DispatchRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val progressBar = target as ContentLoadingProgressBar
                progressBar.mPostedHide = false
                progressBar.mStartTime = -1
                // 8 is View.GONE. The posted-hide flag and start time are cleared first so a later
                // show starts fresh.
                progressBar.setVisibility(8)
            }
            1 -> BookNewAppointmentUpdated.hideTimingsSpinner(target as BookNewAppointmentUpdated)
            2 -> PublisherKit.z(target as PublisherKit)
            // Any kind other than 0 to 3 takes this branch.
            3 -> (target as WebViewYouTubePlayer).loadUrl("javascript:pauseVideo()")
            else -> JavaI420Buffer.a(target as ByteBuffer)
        }
    }
}
