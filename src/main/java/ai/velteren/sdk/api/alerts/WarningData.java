package ai.velteren.sdk.api.alerts;

/**
 * A warning reported to the app during a measurement: its domain and code.
 */
public final class WarningData {
    public final String domain;
    public final int code;

    public WarningData(String domain, int code) {
        this.domain = domain;
        this.code = code;
    }

    public String getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }
}
