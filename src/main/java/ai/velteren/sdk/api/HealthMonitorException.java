package ai.velteren.sdk.api;

/**
 * An SDK error: the domain that raised it (INITIALIZATION, LICENSE, DEVICE, SESSION, ...) and its
 * numeric code.
 */
public class HealthMonitorException extends RuntimeException {
    public final String domain;
    public final int errorCode;

    public HealthMonitorException(String domain, int errorCode) {
        super(domain + " error " + errorCode);
        this.domain = domain;
        this.errorCode = errorCode;
    }

    public String getDomain() {
        return domain;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
