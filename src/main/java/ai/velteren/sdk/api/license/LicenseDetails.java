package ai.velteren.sdk.api.license;

/**
 * The licence a session is built with: its key and, optionally, its product id.
 */
public final class LicenseDetails {
    public final String licenseKey;
    public final String productId;

    public LicenseDetails(String licenseKey) {
        this(licenseKey, null);
    }

    public LicenseDetails(String licenseKey, String productId) {
        this.licenseKey = licenseKey;
        this.productId = productId;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getProductId() {
        return productId;
    }
}
