/*
 * Collects the settings for a PPG-device session whose device type is fixed to POLAR and whose
 * device is named by the id given at construction. Setters store listeners, demographics and an
 * options map and return the builder for chaining. build checks that the needed dependencies are
 * present, validates the demographics and hands the builder itself to PolarSessionFactory, which
 * reads everything back through the getters. The factory call runs while holding
 * SessionUtils.lock, the same lock the camera builder uses.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.license.LicenseDetails;
import ai.velteren.sdk.api.session.Session;
import ai.velteren.sdk.api.session.SessionInfoListener;
import ai.velteren.sdk.api.session.demographics.SubjectDemographic;
import ai.velteren.sdk.api.session.ppg_device.PPGDeviceInfoListener;
import ai.velteren.sdk.api.vital_signs.VitalSignsListener;
import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceType;
import ai.velteren.sdk.utils.Dependencies;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class PolarSessionBuilder {

    public static final String POLAR_MIN_VERSION = "2.1.0";
    public final Context context;
    public final MeasurementMode measurementMode;
    public final PPGDeviceType ppgDeviceType;
    public final String polarDeviceId;
    public LicenseDetails licenseDetails;
    public SubjectDemographic subjectDemographic;
    public SessionInfoListener sessionInfoListener;
    public VitalSignsListener vitalSignsListener;
    public PPGDeviceInfoListener ppgDeviceInfoListener;
    public Map<String, Object> options = new HashMap<>();

    public PolarSessionBuilder(Context context, String polarDeviceId) {
        this.context = context;
        this.measurementMode = MeasurementMode.PPG_DEVICE;
        this.ppgDeviceType = PPGDeviceType.POLAR;
        this.polarDeviceId = polarDeviceId;
    }

    /**
     * Throws code 7010 before anything is stored when the device dependencies are missing. The
     * license is kept on the builder because the factory reads it through getLicenseDetails rather
     * than as an argument. Holding SessionUtils.lock keeps two builds made through the builders
     * from both passing the factory's termination check before either registers its session.
     */
    @NonNull
    public Session build(LicenseDetails licenseDetails) {
        if (!Dependencies.hasPolarDependencies()) {
            throw new HealthMonitorException("INITIALIZATION", 7010);
        }
        this.licenseDetails = licenseDetails;
        synchronized (SessionUtils.lock) {
            // validate demographics
            SessionUtils.validateDemographic(getSubjectDemographic());

            return PolarSessionFactory.createPolarSession(this, getPolarDeviceID(), getSubjectDemographic());
        }
    }

    public Context getContext() {
        return context;
    }

    public LicenseDetails getLicenseDetails() {
        return licenseDetails;
    }

    public MeasurementMode getMeasurementMode() {
        return measurementMode;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public PPGDeviceInfoListener getPPGDeviceInfoListener() {
        return ppgDeviceInfoListener;
    }

    public PPGDeviceType getPPGDeviceType() {
        return ppgDeviceType;
    }

    public String getPolarDeviceID() {
        return polarDeviceId;
    }

    public SessionInfoListener getSessionInfoListener() {
        return sessionInfoListener;
    }

    public SubjectDemographic getSubjectDemographic() {
        return subjectDemographic;
    }

    public VitalSignsListener getVitalSignsListener() {
        return vitalSignsListener;
    }

    /**
     * A null map is ignored, so the options never become null through this setter. A non-null map
     * is stored as is, so later changes by the caller are seen when build runs.
     */
    public @NonNull PolarSessionBuilder withOptions(Map<String, Object> options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    public @NonNull PolarSessionBuilder withPPGDeviceInfoListener(@NonNull PPGDeviceInfoListener ppgDeviceInfoListener) {
        this.ppgDeviceInfoListener = ppgDeviceInfoListener;
        return this;
    }

    public @NonNull PolarSessionBuilder withSessionInfoListener(@NonNull SessionInfoListener sessionInfoListener) {
        this.sessionInfoListener = sessionInfoListener;
        return this;
    }

    public @NonNull PolarSessionBuilder withSubjectDemographic(@NonNull SubjectDemographic subjectDemographic) {
        this.subjectDemographic = subjectDemographic;
        return this;
    }

    public @NonNull PolarSessionBuilder withVitalSignsListener(@NonNull VitalSignsListener vitalSignsListener) {
        this.vitalSignsListener = vitalSignsListener;
        return this;
    }


}
