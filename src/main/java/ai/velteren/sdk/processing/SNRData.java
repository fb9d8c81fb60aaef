package ai.velteren.sdk.processing;

/**
 * Signal-to-noise ratio of the measured signal, as the core reports it.
 */
public final class SNRData {
    public final double value;

    public SNRData(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
