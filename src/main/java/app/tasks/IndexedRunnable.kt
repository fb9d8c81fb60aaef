/*
 * Runs one of eight fixed actions chosen by kind, casting target to the type that action needs.
 * Whoever builds the instance must pair kind and target to match. Any kind outside 0 to 7,
 * including negative values, goes to SubscriberKit.
 */
package app.tasks

import android.content.Context
import android.location.Location
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.location.LocationManagerCompat
import androidx.room.QueryInterceptorStatement

import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity
import com.opentok.android.PublisherKit
import com.opentok.android.SubscriberKit

public class IndexedRunnable(val target: Any,val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> AppCompatDelegate.e(target as Context)
            7 -> PublisherKit.q(target as PublisherKit)
            6 -> ServiceOnlyAppointmentsActivity.runPendingAction(target as ServiceOnlyAppointmentsActivity)
            5 -> BookNewAppointmentUpdated.runPendingAction(target as BookNewAppointmentUpdated)
            4 -> (target as SearchView).apply {
                // The accessibility focus event is sent only when requestFocus succeeds, while
                // showKeyboard is called in either case.
                if (j.requestFocus()) {
                    j.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
                ViewUtils.showKeyboard(j, w)
            }
            3 -> (target as QueryInterceptorStatement).apply {
                this.d.onQuery(this.b,this.e) }
            2 -> (target as View).run {
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // A flags value of 0 asks the input method to show with no extra options.
                inputMethodManager.showSoftInput(this, 0)
            }
            1 -> (target as LocationManagerCompat.f_2).apply {
                f = null
                onLocationChanged(null as Location?) }
            else -> SubscriberKit.b(target as SubscriberKit)
        }

    }
}
