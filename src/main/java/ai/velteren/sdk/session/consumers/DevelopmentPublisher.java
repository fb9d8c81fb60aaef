/*
 * Hands each consumed session message to a dedicated handler thread started in the constructor.
 * Consume posts a DevelopmentMessageRunnable holding this publisher and the message, so the work
 * runs off the caller's thread, one message at a time, in post order.
 */
package ai.velteren.sdk.session.consumers;

import ai.velteren.sdk.session.DevelopmentListener;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageConsumer;

import android.os.Handler;
import android.os.HandlerThread;

import tasks.DevelopmentMessageRunnable;

public class DevelopmentPublisher implements SessionMessageConsumer {

    public final DevelopmentListener listener;
    public final Handler handler;

    public DevelopmentPublisher(DevelopmentListener listener) {
        final HandlerThread processorThread = new HandlerThread("development_info_thread");
        this.listener = listener;
        // The thread is started before getLooper, which needs a running thread.
        processorThread.start();
        this.handler = new Handler(processorThread.getLooper());
    }

    @Override
    public void consume(SessionMessage message) {
        handler.post(
                new DevelopmentMessageRunnable(this, message, 0)
        );
    }

}
