package ai.velteren.sdk.license;

import ai.velteren.sdk.api.license.LicenseDetails;
import android.content.Context;
import android.provider.Settings;

/**
 * Builds what the licence client sends: the licence, the app and this device.
 */
public abstract class LicenseAuthenticationDataFactory {

    /** What the licence client sends to the licence server. */
    public static final class AuthenticationData {
        public final String licenseKey;
        public final String productId;
        public final String packageName;
        public final String deviceId;

        public AuthenticationData(String licenseKey, String productId, String packageName, String deviceId) {
            this.licenseKey = licenseKey;
            this.productId = productId;
            this.packageName = packageName;
            this.deviceId = deviceId;
        }
    }

    public static AuthenticationData create(Context context, LicenseDetails licenseDetails) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new AuthenticationData(licenseDetails.getLicenseKey(), licenseDetails.getProductId(), context.getPackageName(), deviceId);
    }
}
