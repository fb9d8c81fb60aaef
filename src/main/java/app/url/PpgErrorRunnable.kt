/*
 * Defers one of two actions on its target until run; each branch casts the target to the type it
 * needs, so a mismatched kind and target throws ClassCastException.
 */
package app.url

import ai.velteren.sdk.api.alerts.ErrorData
import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceListener
import androidx.room.QueryInterceptorDatabase

// kind 0 reports a PPG device failure, any other kind logs a deferred transaction start
class PpgErrorRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val d = target as PolarPPGDevice
                d.listener?.onPPGDeviceError(ErrorData("PPG_DEVICE", 8003))
                d.listener?.onPPGDeviceConnectionFailure()
                // The device is released after both callbacks, and also when listener is null,
                // because the safe calls skip only the notifications.
                d.release()
            }
            else -> {
                val d = target as QueryInterceptorDatabase
                d.c.onQuery("BEGIN DEFERRED TRANSACTION", emptyList())
            }
        }
    }
}
