package ai.velteren.sdk.frames;

import ai.velteren.sdk.api.alerts.ErrorData;

/**
 * Receives what a frames producer reports.
 */
public interface FramesConsumer {
    void onFramesProducerConsume(BitmapImageData imageData);

    void onFramesProducerError(ErrorData errorData);

    void onFramesProducerResetCompleted();
}
