/*
 * Immutable data the core gets when a measurement starts: its folder, start time, enabled vital
 * signs and metadata, set once and then read through getters.
 */
package ai.velteren.sdk.processing;

import ai.velteren.sdk.internal.MeasurementFolder;
import ai.velteren.sdk.session.EnabledVitalSigns;

/**
 * What the core needs to start a measurement.
 */
public final class CoreMeasurementData {
    /**
     * getFullPath on this folder gives basePath, then the subject if there is one, then name. For
     * example, "/files", "s1" and "m1" give "/files/s1/m1".
     */
    public final MeasurementFolder folder;
    public final long startTime;
    public final EnabledVitalSigns enabledVitalSigns;
    /**
     * sdkVersion comes from BuildConfig when the metadata object is built.
     */
    public final CoreMeasurementMetadata metadata;

    public CoreMeasurementData(MeasurementFolder folder, long startTime, EnabledVitalSigns enabledVitalSigns, CoreMeasurementMetadata metadata) {
        this.folder = folder;
        this.startTime = startTime;
        this.enabledVitalSigns = enabledVitalSigns;
        this.metadata = metadata;
    }

    public MeasurementFolder getFolder() {
        return folder;
    }

    public long getStartTime() {
        return startTime;
    }

    public EnabledVitalSigns getEnabledVitalSigns() {
        return enabledVitalSigns;
    }

    public CoreMeasurementMetadata getMetadata() {
        return metadata;
    }
}
