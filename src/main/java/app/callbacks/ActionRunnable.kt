/*
 * Runs one of several deferred actions on a target object, picking the action by an integer kind
 * fixed at construction, so one Runnable class can be posted for many unrelated callbacks. Each
 * branch casts target to the type that kind expects, so a mismatched pairing throws
 * ClassCastException when run. Kinds 0 to 6 have their own branches, and any other value falls
 * through to the YouTube bridge branch.
 */
package app.callbacks

import androidx.core.widget.ContentLoadingProgressBar
import app.listeners.InitializerSection
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.google.android.material.timepicker.d
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.opentok.android.PublisherKit
import com.opentok.android.SubscriberKit
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener

/**
 * Both fields are set once and read only in run, which does the cast.
 */
class ActionRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val progressBar = target as ContentLoadingProgressBar
                // Resetting the start time and the dismissed flag, and cancelling a pending hide,
                // means a show request always wins over an earlier hide.
                progressBar.mStartTime = -1
                progressBar.mDismissed = false
                progressBar.removeCallbacks(progressBar.mDelayedHide)
                progressBar.mPostedHide = false
                // The posted-show flag keeps repeated calls from queueing more than one delayed
                // show. With it, the bar appears 500 ms after the first request.
                if (!progressBar.mPostedShow) {
                    progressBar.postDelayed(progressBar.mDelayedShow, 500L)
                    progressBar.mPostedShow = true
                }
            }

            1 -> {
                val initializer = target as WorkInitializer
                // The initializer's section is run through runCriticalSection rather than called
                // directly.
                initializer.d.runCriticalSection(InitializerSection(initializer))
            }
            2 -> {
                val searchView = target as SearchView
                val editText = searchView.j
                // Focus leaves the edit text first and, when focusView is not null, moves to it
                // before the keyboard is hidden.
                editText.clearFocus()
                val focusView = searchView.r
                focusView?.requestFocus()
                ViewUtils.hideKeyboard(editText, searchView.w)
            }

            3 -> (target as d).i()
            4 -> BookNewAppointmentUpdated.showNoTimeslotText(target as BookNewAppointmentUpdated)
            5 -> PublisherKit.d(target as PublisherKit)
            6 -> SubscriberKit.y(target as SubscriberKit)
            else -> {
                val bridge = target as YouTubePlayerBridge
                // Every registered listener gets onReady with the same player instance, in
                // iterator order.
                val callbackEntries = bridge.a.getListeners().iterator()
                while (callbackEntries.hasNext()) {
                    (callbackEntries.next() as YouTubePlayerListener)
                        .onReady(bridge.a.instance)
                }
            }
        }
    }
}
