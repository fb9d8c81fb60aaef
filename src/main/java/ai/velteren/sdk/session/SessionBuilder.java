/*
 * Base for camera session builders. It holds the context, camera location and measurement mode
 * fixed at construction, plus the listeners, license, strictness flag and options map that
 * SessionFactory reads back through the getters. FaceSessionBuilder's build stores the license
 * before calling the factory, since the factory reads it from here. Each setter returns the
 * builder typed as SessionBuilder, so subclass-specific setters must come earlier in a chain.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.api.images.ImageListener;
import ai.velteren.sdk.api.license.LicenseDetails;
import ai.velteren.sdk.api.session.Session;
import ai.velteren.sdk.api.session.SessionInfoListener;
import ai.velteren.sdk.api.vital_signs.VitalSignsListener;
import ai.velteren.sdk.frames.camera.CameraLocation;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public abstract class SessionBuilder {
    public final Context context;
    public final CameraLocation cameraLocation;
    public final MeasurementMode measurementMode;
    /**
     * Left mutable: FaceSessionBuilder's setter overwrites the value given to the constructor, and
     * SessionFactory passes the result to the core driver.
     */
    public boolean strictMeasurementGuidance;
    public LicenseDetails licenseDetails;
    public ImageListener imageListener;
    public SessionInfoListener sessionInfoListener;
    public VitalSignsListener vitalSignsListener;
    /**
     * Starts as an empty map; SessionFactory wraps it in SessionOptions and also looks up the
     * developmentListener key in it.
     */
    public Map<String, Object> options = new HashMap<>();

    public SessionBuilder(Context context, MeasurementMode measurementMode, CameraLocation cameraLocation, boolean strictMeasurementGuidance) {
        this.context = context;
        this.measurementMode = measurementMode;
        this.cameraLocation = cameraLocation;
        this.strictMeasurementGuidance = strictMeasurementGuidance;
    }

    abstract public @NonNull Session build(LicenseDetails licenseDetails);

    public CameraLocation getCameraLocation() {
        return cameraLocation;
    }

    public Context getContext() {
        return context;
    }

    public ImageListener getImageListener() {
        return imageListener;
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

    public SessionInfoListener getSessionInfoListener() {
        return sessionInfoListener;
    }

    public VitalSignsListener getVitalSignsListener() {
        return vitalSignsListener;
    }

    public boolean isStrictMeasurementGuidance() {
        return strictMeasurementGuidance;
    }

    public @NonNull SessionBuilder withImageListener(@NonNull ImageListener imageListener) {
        this.imageListener = imageListener;
        return this;
    }

    /**
     * Ignores null, so through this setter the map is never null; the given map is kept, not
     * copied.
     */
    public @NonNull SessionBuilder withOptions(Map<String, Object> options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    public @NonNull SessionBuilder withSessionInfoListener(@NonNull SessionInfoListener sessionInfoListener) {
        this.sessionInfoListener = sessionInfoListener;
        return this;
    }

    public @NonNull SessionBuilder withVitalSignsListener(@NonNull VitalSignsListener vitalSignsListener) {
        this.vitalSignsListener = vitalSignsListener;
        return this;
    }
}
