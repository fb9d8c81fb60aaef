/*
 * Dispatches a Runnable by selector over unrelated targets: a session's measurement, a TRANSACTION
 * SUCCESSFUL query on a QueryInterceptorDatabase, or empty-state UI on two appointment screens.
 */
package app.dispatch2

import ai.velteren.sdk.api.session.SessionState
import androidx.room.QueryInterceptorDatabase
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity

internal class SwitchRunnable2(private val target: Any, private val selector: Int) : Runnable {
  override fun run() {
        when (selector) {
            // Stops only while the state is PROCESSING, so a run against an idle session does
            // nothing.
            0 -> with(target as AbstractSession) { if (this.state == SessionState.PROCESSING) stopMeasurement() }
            1 -> with(target as QueryInterceptorDatabase) { c.onQuery("TRANSACTION SUCCESSFUL", emptyList()) }
            2 -> BookNewAppointmentUpdated.showNoTimeslotLabel(target as BookNewAppointmentUpdated)
            else -> ServiceOnlyAppointmentsActivity.hideEmptyState(target as ServiceOnlyAppointmentsActivity)
        }
    }
}
