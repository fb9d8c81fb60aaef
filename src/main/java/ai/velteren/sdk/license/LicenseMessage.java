package ai.velteren.sdk.license;

/**
 * One answer of the licence client: 0/1 a licence error (value: its code), 3 a token
 * (value: LicenseTokenData), 4 the end.
 */
public final class LicenseMessage {
    public final int type;
    public final Object value;

    public LicenseMessage(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
