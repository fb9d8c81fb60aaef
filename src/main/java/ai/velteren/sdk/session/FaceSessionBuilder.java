package ai.velteren.sdk.session;

import ai.velteren.sdk.api.images.DeviceOrientation;
import ai.velteren.sdk.api.license.LicenseDetails;
import ai.velteren.sdk.api.session.Session;
import ai.velteren.sdk.api.session.demographics.SubjectDemographic;
import ai.velteren.sdk.frames.camera.CameraLocation;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Builder for front-camera sessions in FACE mode. Strict measurement guidance starts as false.
 */
public class FaceSessionBuilder extends SessionBuilder {

    public DeviceOrientation deviceOrientation;
    public SubjectDemographic subjectDemographic;
    public boolean detectionAlwaysOn;

    public FaceSessionBuilder(Context context) {
        super(context, MeasurementMode.FACE, CameraLocation.FRONT, false);
    }

    @Override
    @NonNull
    public Session build(LicenseDetails licenseDetails) {
        // The license is stored on the builder because the factory reads it back through
        // getLicenseDetails().
        this.licenseDetails = licenseDetails;
        // Holding this lock for the whole build keeps the "no live session" check and the registry
        // insert in the factory together, so two concurrent builds cannot both pass the check.
        synchronized (SessionUtils.lock) {
            // An unset orientation falls back to PORTRAIT here, so the factory never receives null
            // from this builder.
            DeviceOrientation deviceOrientation = getDeviceOrientation() != null ? getDeviceOrientation() : DeviceOrientation.PORTRAIT;
            // validate demographics
            SessionUtils.validateDemographic(getSubjectDemographic());
            // isDetectionAlwaysOn() ends up as roiDetectionAlwaysOn in the session configuration.
            return SessionFactory.createSession(this, deviceOrientation, getSubjectDemographic(), isDetectionAlwaysOn());
        }
    }

    public DeviceOrientation getDeviceOrientation() {
        return deviceOrientation;
    }

    public SubjectDemographic getSubjectDemographic() {
        return subjectDemographic;
    }

    public boolean isDetectionAlwaysOn() {
        return detectionAlwaysOn;
    }

    /**
     * This returns the base type, so face-only setters must come before this call in a chain.
     */
    public @NonNull SessionBuilder withDetectionAlwaysOn(boolean detectionAlwaysOn) {
        this.detectionAlwaysOn = detectionAlwaysOn;
        return this;
    }

    /**
     * This setter can be used to indicate the device's initial orientation. If not set, portrait
     * orientation is assumed.
     *
     * @param deviceOrientation The initial device orientation
     */
    public FaceSessionBuilder withDeviceOrientation(DeviceOrientation deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
        return this;
    }

    /**
     * Sets the strictness level of face position guidance.
     * If not specified, the default value is false.
     *
     * @param strictMeasurementGuidance The strictness level of face position guidance.
     */
    public FaceSessionBuilder withStrictMeasurementGuidance(boolean strictMeasurementGuidance) {
        this.strictMeasurementGuidance = strictMeasurementGuidance;
        return this;
    }

    /**
     * Store the subject's properties.
     *
     * @param subjectDemographic The subject's properties.
     */
    public FaceSessionBuilder withSubjectDemographic(SubjectDemographic subjectDemographic) {
        this.subjectDemographic = subjectDemographic;
        return this;
    }
}
