package ai.velteren.sdk.processing;

import ai.velteren.sdk.BuildConfig;

/**
 * What the core records about a measurement besides its data.
 */
public final class CoreMeasurementMetadata {
    public final String sdkVersion = BuildConfig.VERSION_NAME;

    public CoreMeasurementMetadata() {
    }
}
