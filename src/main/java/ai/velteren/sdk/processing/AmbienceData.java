package ai.velteren.sdk.processing;

/**
 * Light level around the measured face, as the core reports it.
 */
public final class AmbienceData {
    public final double value;

    public AmbienceData(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
