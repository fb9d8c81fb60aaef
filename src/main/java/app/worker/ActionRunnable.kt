/*
 * Dispatches on [id_] to one action over [arg], casting [arg] to the type that branch needs, so a
 * mismatched pair fails with a ClassCastException at run time. Branch 0 is a long-running consumer
 * loop that owns a processor's input queue until a poison pill arrives; the other branches each
 * make a single call and return.
 */
package app.worker

import ai.velteren.sdk.api.HealthMonitorException
import ai.velteren.sdk.api.alerts.ErrorData
import ai.velteren.sdk.processing.CoreProcessResult
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.j_2
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import androidx.room.RoomTrackingLiveData
import com.opentok.android.PublisherKit
import com.vonage.webrtc.EglRenderer

/**
 * Runs one of several actions on [arg], chosen by [id_].
 */
class ActionRunnable(val arg: Any, val id_: Int) : Runnable {
    override fun run() {
        when (id_) {
            0 -> {
                // Processes queued work items until a poison pill arrives
                val r = arg as HealthProcessor
                // Blocks on take() for each item; only a poison-pill item ends the loop, so a
                // producer must enqueue one to stop this thread.
                while (true) {
                    try {
                        val workItem = r.inputQueue.take() as HealthProcessor.WorkItem
                        if (workItem.poisonPill) {
                            break
                        } else {
                            // Core data wins when both kinds are set, and only the core path
                            // answers on the item's resultQueue; the result of processing PPG data
                            // is not used, and only its errors reach the listener.
                            val coreData = workItem.coreData
                            if (coreData != null) {
                                try {
                                    val returnData = r.driver.process(coreData)
                                    workItem.resultQueue.put(returnData)
                                } catch (error: HealthMonitorException) {
                                    // An error occurred during processing
                                    r.listener?.onProcessorError(ErrorData(error.domain, error.errorCode))
                                    // A result with no region is still put on the queue, so anything
                                    // waiting on resultQueue gets an answer even when processing fails.
                                    workItem.resultQueue.put(CoreProcessResult(null))
                                }
                            } else {
                                val ppgData = workItem.ppgData
                                if (ppgData != null) {
                                    try {
                                        r.driver.process(ppgData)
                                    } catch (error: HealthMonitorException) {
                                        // An error occurred during processing
                                        r.listener?.onProcessorError(ErrorData(error.domain, error.errorCode))
                                    }
                                }
                            }
                        }
                    } catch (e: InterruptedException) {
                    }
                }
            }
            1 -> {
                val r = arg as RoomTrackingLiveData<*>
                val isActive = r.hasActiveObservers()
                // The executor receives r.t only when this call flips r.q from false to true and
                // observers are active; with no active observers the flag is still set, so a later
                // run here does not submit while it stays true.
                if (r.q.compareAndSet(false, true)) {
                    if (isActive) {
                        r.queryExecutor.execute(r.t)
                    }
                }
            }
            2 -> {
                val r = arg as MaterialTimePicker
                val i = r.i
                // Acts only when r.i is a j_2; otherwise the branch does nothing.
                if (i is j_2) {
                    i.d()
                }
            }
            3 -> {
                val r = arg as BookNewAppointmentUpdated
                BookNewAppointmentUpdated.hideTimingsIndicator(r)
            }
            4 -> {
                val r = arg as PublisherKit
                PublisherKit.f(r)
            }
            else -> {
                val r = arg as EglRenderer
                EglRenderer.d(r)
            }
        }
    }
}
