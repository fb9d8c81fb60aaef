/*
 * Dispatches on [id_] to one action over [arg], with each branch casting [arg] to its own type.
 * Branch 0 loops over a processor's driver messages and turns each type code into a listener
 * callback or vital-sign notification. Branch 2 starts the named delegate worker only when all
 * constraints of its stored WorkSpec are met, and otherwise marks the outer future for retry or
 * failure. The remaining branches make one call each.
 */
package app.worker

import ai.velteren.sdk.api.alerts.ErrorData
import ai.velteren.sdk.api.alerts.WarningData
import ai.velteren.sdk.api.vital_signs.vitals.VitalSignOxygenSaturation
import ai.velteren.sdk.api.vital_signs.vitals.VitalSignPulseRate
import ai.velteren.sdk.api.vital_signs.vitals.VitalSignRespirationRate
import ai.velteren.sdk.processing.AmbienceData
import ai.velteren.sdk.processing.PAIData
import ai.velteren.sdk.processing.SNRData
import ai.velteren.sdk.utils.Utils
import android.view.View
import androidx.mediarouter.media.MediaRouter
import androidx.work.Logger
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.WorkConstraintsTrackerImpl
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.ConstraintTrackingWorkerKt
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.opentok.android.PublisherKit
import app.tasks.PairedRunnable

/**
 * Runs one of several actions on [arg], chosen by [id_].
 */
class WorkRunnable(val arg: Any, val id_: Int) : Runnable {
    override fun run() {
        when (id_) {
            0 -> {
                // Polls the processor's messages and forwards them to its listener until it ends
                val r = arg as HealthProcessor
                while (true) {
                    // State is read under r.lock on every pass so a change made by another thread
                    // is seen; state 2 or a type-3 message are the only exits.
                    val state = synchronized(r.lock) { r.state }
                    if (state == 2) {
                        break
                    }
                    // A null poll skips straight to the next pass without waiting.
                    val message = r.driver.pollMessage() ?: continue
                    when (message.type) {
                        0 -> {
                            // A null value skips the message. Codes below 30000 are tagged
                            // MEASUREMENT and the rest INTERNAL: 29999 is a measurement error,
                            // 30000 an internal one.
                            val errorCode = message.value as Int? ?: continue
                            val errorSource = if (errorCode < 30000) {
                                "MEASUREMENT"
                            } else {
                                "INTERNAL"
                            }
                            val errorData = ErrorData(errorSource, errorCode)
                            r.listener?.onProcessorError(errorData)
                        }
                        1 -> {
                            // Warnings use the same 30000 split as errors but go to
                            // onProcessorWarning.
                            val errorCode = message.value as Int? ?: continue
                            val errorSource = if (errorCode < 30000) {
                                "MEASUREMENT"
                            } else {
                                "INTERNAL"
                            }
                            val warningData = WarningData(errorSource, errorCode)
                            r.listener?.onProcessorWarning(warningData)
                        }
                        4 -> {
                            // Types 4, 5 and 6 turn the Double value into an integer through
                            // Utils.doubleToInteger and pass it to notifyVitalSign as pulse rate,
                            // respiration rate and oxygen saturation.
                            val vitalSign = VitalSignPulseRate(Utils.doubleToInteger(message.value as Double?))
                            r.notifyVitalSign(vitalSign)
                        }
                        5 -> {
                            val vitalSign = VitalSignRespirationRate(Utils.doubleToInteger(message.value as Double?))
                            r.notifyVitalSign(vitalSign)
                        }
                        6 -> {
                            val vitalSign = VitalSignOxygenSaturation(Utils.doubleToInteger(message.value as Double?))
                            r.notifyVitalSign(vitalSign)
                        }
                        3 -> {
                            // Type 3 ends polling even while state is not 2.
                            break
                        }
                        8 -> {
                            // Types 8, 9 and 10 cast the value to a non-null Double, so a null
                            // value here throws instead of being skipped; any type not listed is
                            // ignored.
                            r.listener?.onProcessorSNR(SNRData(message.value as Double))
                        }
                        9 -> {
                            r.listener?.onProcessorPAI(PAIData(message.value as Double))
                        }
                        10 -> {
                            r.listener?.onProcessorAmbience(AmbienceData(message.value as Double))
                        }
                    }
                }
            }
            1 -> {
                val r = arg as MediaRouter.c_2
                r.b()
            }
            2 -> {
                val r = arg as ConstraintTrackingWorker
                // A cancelled outer future ends the branch with no status set.
                if (r.h.isCancelled) {
                    return
                }
                // The delegate's class name travels in the worker's input data under this key; a
                // null or empty name logs an error and falls through to the failure at the end.
                val className = r.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                val logger = Logger.get()
                if (className == null || className.isEmpty()) {
                    logger.error(ConstraintTrackingWorkerKt.a, "No worker to delegate to.")
                } else {
                    r.i = r.workerFactory.createWorkerWithDefaultFallback(
                        r.applicationContext,
                        className,
                        r.e
                    )
                    // A null delegate from the factory also falls through to the failure at the
                    // end.
                    if (r.i == null) {
                        logger.debug(ConstraintTrackingWorkerKt.a, "No worker to delegate to.")
                    } else {
                        val workManagerImpl = WorkManagerImpl.getInstance(r.applicationContext)
                        val workSpecDao = workManagerImpl.workDatabase.workSpecDao()
                        // The WorkSpec is looked up by this worker's own id; if it is missing, no
                        // constraint check is made and the branch falls through to failure.
                        val workSpec = workSpecDao.getWorkSpec(r.id.toString())
                        if (workSpec != null) {
                            val trackers = workManagerImpl.trackers
                            val workConstraintsTracker = WorkConstraintsTrackerImpl(trackers, r)
                            workConstraintsTracker.replace(listOf(workSpec))
                            // The tracker holds only this one spec, so the check covers just this
                            // worker's constraints.
                            if (workConstraintsTracker.areAllConstraintsMet(r.id.toString())) {
                                logger.debug(ConstraintTrackingWorkerKt.a, "Constraints met for delegate $className")
                                try {
                                    val innerFuture = r.i!!.startWork()
                                    // The outer result is settled later by PairedRunnable on the
                                    // background executor once the delegate's future completes, so
                                    // this path returns without setting it.
                                    innerFuture.addListener(
                                        PairedRunnable(r, innerFuture, 1),
                                        r.backgroundExecutor
                                    )
                                    return
                                } catch (e: Throwable) {
                                    logger.debug(
                                        ConstraintTrackingWorkerKt.a,
                                        "Delegated worker $className threw exception in startWork.",
                                        e
                                    )
                                    // Under r.f, r.g chooses the outcome of a failed startWork:
                                    // true means retry, false means failure.
                                    synchronized(r.f) {
                                        if (r.g) {
                                            logger.debug(ConstraintTrackingWorkerKt.a, "Constraints were unmet, Retrying.")
                                            ConstraintTrackingWorkerKt.`_access$setRetry`(r.h)
                                        } else {
                                            ConstraintTrackingWorkerKt.`_access$setFailed`(r.h)
                                        }
                                    }
                                    return
                                }
                            } else {
                                // Unmet constraints ask for a retry rather than failure, so the
                                // work can be run again later.
                                logger.debug(ConstraintTrackingWorkerKt.a, "Constraints not met for delegate $className. Requesting retry.")
                                ConstraintTrackingWorkerKt.`_access$setRetry`(r.h)
                                return
                            }
                        }
                    }
                }
                // Reached only when the class name, the delegate or the WorkSpec is missing; every
                // other path returns earlier.
                ConstraintTrackingWorkerKt.`_access$setFailed`(r.h)
            }
            3 -> {
                val r = arg as ContinuousCareRegistration
                r.o!!.visibility = View.VISIBLE
            }
            4 -> {
                val r = arg as BookNewAppointmentUpdated
                BookNewAppointmentUpdated.hideListContainer(r)
            }
            else -> {
                val r = arg as PublisherKit
                PublisherKit.c(r)
            }
        }
    }
}
