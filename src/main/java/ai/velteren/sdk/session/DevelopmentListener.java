/*
 * Receives development-only data, one method per kind; the session factories read an instance from
 * the options map under the key developmentListener.
 */
package ai.velteren.sdk.session;

import ai.velteren.sdk.internal.MeasurementInfo;
import ai.velteren.sdk.processing.AmbienceData;
import ai.velteren.sdk.processing.PAIData;
import ai.velteren.sdk.processing.SNRData;

public interface DevelopmentListener {
    void onAmbienceData(AmbienceData ambienceData);

    void onMeasurementInfo(MeasurementInfo measurementInfo);

    void onPAIData(PAIData paiData);

    void onSNRData(SNRData snrData);
}
