package ai.velteren.sdk.api.alerts;

/**
 * An error reported to the app: its domain and code.
 */
public final class ErrorData {
    public final String domain;
    public final int code;

    public ErrorData(String domain, int code) {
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
