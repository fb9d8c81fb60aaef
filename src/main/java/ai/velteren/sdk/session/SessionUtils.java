/*
 * Holds state and checks shared by both session paths. The class initializer loads the native
 * library once and records the result, and the lock and start time are shared by every build. The
 * validators throw HealthMonitorException, so a bad license or demographic stops a build before
 * its folder or devices are created.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.license.LicenseDetails;
import ai.velteren.sdk.api.session.demographics.SubjectDemographic;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;
import ai.velteren.sdk.logging.SessionFolder;

import android.content.Context;

import java.io.File;
import java.util.Date;
import java.util.List;

abstract class SessionUtils {
    public static final boolean nativeLoaded;

    static {
        // A failed load is swallowed and recorded as false; the factories then refuse with 7006
        // instead of failing at the first native call.
        boolean loaded = false;
        try {
            System.loadLibrary("binahhrv");
            loaded = true;
        } catch (SecurityException | UnsatisfiedLinkError e) {
        }
        nativeLoaded = loaded;
    }

    public static final Object lock = new Object();
    /**
     * Taken once at class initialization, so every session in this process gets the same value.
     */
    public static final long             startTime = new Date().getTime();

    public static SessionFolder createSessionFolder(Context context, String recordingSubject)
    {
        // A null subject makes only the files directory itself; SessionFolder still receives the
        // null.
        new File(context.getFilesDir() + File.separator + (recordingSubject == null ? "" : recordingSubject)).mkdirs();
        return new SessionFolder(context.getFilesDir().getPath(), recordingSubject);
    }

    public static EnabledVitalSigns enabledVitalSigns(MeasurementMode measurementMode) {
        List<Integer> vitalSigns = VitalSignTypes.all();

        // vital sign types not available in finger mode
        if (measurementMode == MeasurementMode.FINGER) {
            // Passing Integer objects removes by value; an int argument would call remove(int) and
            // delete by index instead. A value not in the list is left alone.
            vitalSigns.remove(Integer.valueOf(64));
            vitalSigns.remove(Integer.valueOf(1048576));
            vitalSigns.remove(Integer.valueOf(2097152));
        }

        // vital sign types not available with a PPG device
        if (measurementMode == MeasurementMode.PPG_DEVICE) {
            vitalSigns.remove(Integer.valueOf(4));
            vitalSigns.remove(Integer.valueOf(1048576));
            vitalSigns.remove(Integer.valueOf(2097152));
        }

        return new EnabledVitalSigns(vitalSigns);
    }

    public static native boolean is_dev_mode();

    public static void validateLicense(LicenseDetails licenseDetails) {
        // The key must be six groups of six letters or digits joined by hyphens, 41 characters in
        // all. A null or empty product id is accepted; otherwise it must follow the 8-4-4-4-12
        // grouping, 36 characters.
        if (!licenseDetails.getLicenseKey().matches(
                "^[a-zA-Z0-9]{6}-[a-zA-Z0-9]{6}-[a-zA-Z0-9]{6}-[a-zA-Z0-9]{6}-[a-zA-Z0-9]{6}-[a-zA-Z0-9]{6}$"))
            throw new HealthMonitorException("INITIALIZATION", 7005);

        if (licenseDetails.getProductId() != null && !licenseDetails.getProductId().isEmpty() && !licenseDetails.getProductId().matches(
                "^[a-zA-Z0-9]{8}-[a-zA-Z0-9]{4}-[a-zA-Z0-9]{4}-[a-zA-Z0-9]{4}-[a-zA-Z0-9]{12}$"))
            throw new HealthMonitorException("INITIALIZATION", 7005);
    }

    /**
     *
     * @param demographic to be validated
     *
     * @throws HealthMonitorException in case a validation error occurs
     */
    public static void validateDemographic(SubjectDemographic demographic) {
        // don't validate null demographics
        if (demographic == null) return;

        // issue a Weight specific error message
        Double weight = demographic.getWeight();
        // The bounds are inclusive: a weight of 40 or 200 passes and 39.9 throws 7007. Weight is
        // checked first, so when both values are out of range the weight error wins.
        if (weight != null && (weight < 40 || weight > 200))
            throw new HealthMonitorException("INITIALIZATION", 7007);

        // issue an Age specific error message
        Double age = demographic.getAge();
        if (age != null && (age < 18 || age > 110))
            throw new HealthMonitorException("INITIALIZATION", 7008);
    }
}
