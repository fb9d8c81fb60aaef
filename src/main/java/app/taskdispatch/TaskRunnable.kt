/*
 * Runs one of six fixed actions on a target object, chosen by an integer task type, so one
 * Runnable class can serve several posted callbacks.
 */
package app.taskdispatch

import androidx.room.QueryInterceptorDatabase
import androidx.work.impl.background.systemalarm.DelayMetCommandHandler
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.opentok.android.PublisherKit
import com.opentok.android.Session

/**
 * The target must be of the type its task type expects, or the cast throws ClassCastException; a
 * null target throws in cases 0 and 1.
 */
class TaskRunnable(private val target: Any?, private val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val mediaRouterEntry = target as androidx.mediarouter.media.a_2.c_2?
                mediaRouterEntry!!.n = -1
            }
            1 -> {
                val database = target as QueryInterceptorDatabase?
                database!!.c.onQuery("END TRANSACTION", emptyList())
            }
            2 -> {
                val commandProcessor = target as DelayMetCommandHandler?
                DelayMetCommandHandler.a(commandProcessor)
            }
            3 -> {
                val aptmentUpdated = target as BookNewAppointmentUpdated?
                BookNewAppointmentUpdated.showTimingsList(aptmentUpdated)
            }
            4 -> {
                val publisherKit = target as PublisherKit?
                PublisherKit.k(publisherKit)
            }
            else -> {
                // Any task type other than 0 to 4 lands here and treats the target as a Session.
                val session = target as Session?
                Session.l(session)
            }
        }
    }

}
