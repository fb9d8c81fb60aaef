package ai.velteren.sdk.internal;

/**
 * The device's orientation axes when a frame was taken.
 */
public final class OrientationAxisInfo {
    public final float[] axes;

    public OrientationAxisInfo(float[] axes) {
        this.axes = axes;
    }
}
