package ai.velteren.sdk.api.images;

import android.graphics.Bitmap;

/**
 * One camera image handed to the app's image listener, with the time it was taken.
 */
public final class ImageData {
    public final Bitmap image;
    public final long timestamp;

    public ImageData(Bitmap image, long timestamp) {
        this.image = image;
        this.timestamp = timestamp;
    }

    public Bitmap getImage() {
        return image;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
