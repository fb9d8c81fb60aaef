package ai.velteren.sdk.processing;

/**
 * Personal activity intelligence value, as the core reports it.
 */
public final class PAIData {
    public final double value;

    public PAIData(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
