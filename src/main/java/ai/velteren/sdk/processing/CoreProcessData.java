/*
 * Immutable packet of one camera frame for the core: the bitmap, the id of its producer, the
 * frame's timestamp and its sensor metadata, stored as given.
 */
package ai.velteren.sdk.processing;

import android.graphics.Bitmap;
import frames.FrameSensorsMetadata;

/**
 * One camera frame for the core.
 */
public final class CoreProcessData {
    /**
     * The Bitmap reference is kept as given, not copied here.
     */
    public final Bitmap bitmap;
    public final String producerId;
    public final long timestamp;
    public final FrameSensorsMetadata metadata;

    public CoreProcessData(Bitmap bitmap, String producerId, long timestamp, FrameSensorsMetadata metadata) {
        this.bitmap = bitmap;
        this.producerId = producerId;
        this.timestamp = timestamp;
        this.metadata = metadata;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getProducerId() {
        return producerId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public FrameSensorsMetadata getMetadata() {
        return metadata;
    }
}
