package ai.velteren.sdk.ppg_data;

/**
 * One PPG sample: its time and the value of each channel.
 */
public final class PPGData {
    public final long timestamp;
    public final int[] channels;

    public PPGData(long timestamp, int[] channels) {
        this.timestamp = timestamp;
        this.channels = channels;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int[] getChannels() {
        return channels;
    }
}
