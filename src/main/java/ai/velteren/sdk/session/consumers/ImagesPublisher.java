/*
 * Passes each image message a session dispatches to the app's ImageListener, posting it to the
 * main looper so the listener runs on the UI thread. The message data is cast to ImageData without
 * a type check.
 */
package ai.velteren.sdk.session.consumers;

import ai.velteren.sdk.api.images.ImageData;
import ai.velteren.sdk.api.images.ImageListener;
import ai.velteren.sdk.session.dispatcher.SessionMessage;
import ai.velteren.sdk.session.dispatcher.SessionMessageConsumer;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands a session's camera images to the app's ImageListener, on the main thread.
 */
public class ImagesPublisher implements SessionMessageConsumer {
    public final ImageListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ImagesPublisher(ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void consume(final SessionMessage message) {
        // Posting returns at once, so consume does not wait for the listener, and images reach it
        // in the order they were posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onImage((ImageData) message.getData());
            }
        });
    }
}
