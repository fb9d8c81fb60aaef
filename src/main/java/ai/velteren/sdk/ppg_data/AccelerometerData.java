/*
 * Immutable accelerometer sample with a long timestamp and x, y, z values as doubles. Producers
 * hand these in arrays to onPPGDataProducerConsume.
 */
package ai.velteren.sdk.ppg_data;

/**
 * One accelerometer sample.
 */
public final class AccelerometerData {
    public final long timestamp;
    public final double x;
    public final double y;
    public final double z;

    public AccelerometerData(long timestamp, double x, double y, double z) {
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
