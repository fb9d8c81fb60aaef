/*
 * Moves PPG device messages onto a dedicated handler thread started in the constructor. Consume
 * picks a runnable by message type: battery messages become a ProducerTaskRunnable and device-info
 * messages a ProviderTaskRunnable. Each runnable carries this publisher and the message, and runs
 * serially on that thread in post order.
 */
package ai.velteren.sdk.session.consumers;

import ai.velteren.sdk.api.session.ppg_device.PPGDeviceInfoListener;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageConsumer;
import ai.velteren.sdk.session.dispatcher.SessionMessageType;

import android.os.Handler;
import android.os.HandlerThread;

import app.dispatch.ProducerTaskRunnable;
import app.dispatch.ProviderTaskRunnable;

public class PPGDeviceInfoPublisher implements SessionMessageConsumer {

    public final PPGDeviceInfoListener listener;
    public final Handler handler;

    public PPGDeviceInfoPublisher(PPGDeviceInfoListener listener) {
        final HandlerThread processorThread = new HandlerThread("session_ppg_device_info_thread");
        this.listener = listener;
        // This must run before getLooper, so that a looper exists for the Handler.
        processorThread.start();
        this.handler = new Handler(processorThread.getLooper());
    }

    @Override
    public void consume(SessionMessage message) {
        // Any other message type is dropped silently, so registering this consumer for further
        // types has no effect.
        if (message.getType() == SessionMessageType.PPG_DEVICE_BATTERY) {
            handler.post(
                    new ProducerTaskRunnable(this, message, 1)
            );
        } else if (message.getType() == SessionMessageType.PPG_DEVICE_INFO) {
            handler.post(
                    new ProviderTaskRunnable(this, message, 1)
            );
        }
    }
}
