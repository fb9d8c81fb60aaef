/*
 * Runs one of several deferred callbacks, chosen by opcode, packaged as a Runnable so the work can
 * run later on another thread or executor. Frame-producer errors and PPG battery levels go to
 * every registered consumer while the producer's c lock is held. The other opcodes forward to a
 * location listener transport or to static helpers on PublisherKit and SubscriberKit. Target and
 * argument are untyped, so each opcode needs its matching pair of objects, or the casts throw
 * ClassCastException.
 */
package dispatch;

import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.frames.CameraFramesProducer;
import ai.velteren.sdk.frames.FramesConsumer;
import ai.velteren.sdk.ppg_data.PPGDataConsumer;
import ai.velteren.sdk.ppg_data.PPGDevicePPGDataProducer;

import androidx.core.location.LocationManagerCompat;

import com.opentok.android.OpentokError;
import com.opentok.android.PublisherKit;
import com.opentok.android.Stream;
import com.opentok.android.SubscriberKit;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class CallbackDispatchRunnable implements Runnable {

    // Selects which callback run() performs on the target.
    public final int opcode;
    public final Object target;
    public final Object argument;

    public CallbackDispatchRunnable(Object target, Object argument, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0: {
                CameraFramesProducer cameraFramesProducer = (CameraFramesProducer) target;
                ErrorData errorData = (ErrorData) argument;

                // Each consumer callback runs while c is held. A consumer that blocks therefore
                // stalls any other code waiting on the same lock.
                synchronized (cameraFramesProducer.c) {
                    for (FramesConsumer framesConsumer : (ArrayList<FramesConsumer>) cameraFramesProducer.d) {
                        framesConsumer.onFramesProducerError(errorData);
                    }
                }

                return;
            }
            case 1: {
                PPGDevicePPGDataProducer dataProducer = (PPGDevicePPGDataProducer) target;
                Integer num = (Integer) argument;

                // The PPG producer keeps its consumers in b, guarded by c, unlike the frames
                // producer, which uses d.
                synchronized (dataProducer.c) {
                    for (PPGDataConsumer consumer : (ArrayList<PPGDataConsumer>) dataProducer.b) {
                        consumer.onPPGDataProducerBatteryLevel(num);
                    }
                }

                return;
            }
            case 2: {
                LocationManagerCompat.m_2 listenerTransport = (LocationManagerCompat.m_2) target;
                Executor executor = (Executor) argument;

                // Only report the stop if the transport is still bound to this executor.
                if (listenerTransport.b == executor) {
                    listenerTransport.a.onStopped();
                }

                return;
            }
            case 3: {
                PublisherKit.w((PublisherKit) target, (Stream) argument);
                return;
            }
        }

        // Every opcode outside 0 to 3 reaches this line. For example, both 4 and -1 deliver the
        // SubscriberKit error callback.
        SubscriberKit.z((SubscriberKit) target, (OpentokError) argument);
    }

}
