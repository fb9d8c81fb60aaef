/*
 * Bundles one captured Bitmap with its producer id, timestamp and FrameSensorsMetadata, so that a
 * consumer receives all four together through FramesConsumer.onFramesProducerConsume. All fields
 * are final.
 */
package ai.velteren.sdk.frames;

import android.graphics.Bitmap;
import frames.FrameSensorsMetadata;

/**
 * One camera frame: the image, the producer it came from, its time and its sensor metadata.
 */
public final class BitmapImageData {
    /**
     * The Bitmap is held by reference, not copied, so recycling it elsewhere also affects this
     * frame.
     */
    public final Bitmap cameraBitmap;
    public final String producerId;
    public final long timestamp;
    public final FrameSensorsMetadata frameMetadata;

    public BitmapImageData(Bitmap cameraBitmap, String producerId, long timestamp, FrameSensorsMetadata frameMetadata) {
        this.cameraBitmap = cameraBitmap;
        this.producerId = producerId;
        this.timestamp = timestamp;
        this.frameMetadata = frameMetadata;
    }

    public Bitmap getCameraBitmap() {
        return cameraBitmap;
    }

    public String getProducerId() {
        return producerId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public FrameSensorsMetadata getFrameMetadata() {
        return frameMetadata;
    }
}
