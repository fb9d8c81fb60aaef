/*
 * Runs one action on a target picked by selector: a DeferredAction, a FirebaseInstallations call,
 * a CustomAudioDevice release, or clearing text on a YouTubePlayerSeekBar.
 */
package app.dispatch2

import com.google.firebase.installations.FirebaseInstallations
import com.privonex.health.hppatient.modules.videoconsultation.ui.CustomAudioDevice
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar

internal class ActionRunnable(private val target: Any, private val selector: Int) : Runnable {
  override fun run() {
        when (selector) {
            // If selector and target type disagree, ClassCastException is thrown when run, not at
            // construction.
            0 -> with(target as DeferredAction) { runDeferred() }
            1 -> with(target as FirebaseInstallations) { a(false) }
            2 -> CustomAudioDevice.release(target as CustomAudioDevice)
            else -> with(target as YouTubePlayerSeekBar) { this.g.text = "" }
        }
    }
}
