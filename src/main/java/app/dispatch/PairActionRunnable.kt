/*
 * Runs one of three deferred calls, chosen by caseIndex, that each pair a target with a payload.
 * The payload is gyroscope samples for a producer's consumers, changed table names for a Room
 * invalidation tracker, or an error for a subscriber.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import ai.velteren.sdk.ppg_data.GyroscopeData
import ai.velteren.sdk.ppg_data.PPGDevicePPGDataProducer
import androidx.room.MultiInstanceInvalidationClient
import com.opentok.android.OpentokError
import com.opentok.android.SubscriberKit

class PairActionRunnable(
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val caseIndex: Int,
) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> {
                val producer = target as PPGDevicePPGDataProducer
                val gyroData = payload as Array<GyroscopeData>
                // Consumers are notified under producer.lock, so this loop never overlaps other
                // code synchronized on that lock.
                synchronized(producer.lock) {
                    for (consumer in producer.consumers) {
                        consumer.onPPGDataProducerConsume(gyroData)
                    }
                }
            }
            1 -> {
                val client = target as MultiInstanceInvalidationClient
                val tables = payload as Array<String>
                // The spread operator passes the array as varargs, so every table name in it is
                // reported to observers in one call.
                client.invalidationTracker.notifyObserversByTableNames(*tables)
            }
            else -> SubscriberKit.e(target as SubscriberKit, payload as OpentokError)
        }
    }
}
