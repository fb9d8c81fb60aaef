/*
 * Callbacks through which a processor reports back. Licence errors and results come from the
 * licence check; the other callbacks report measuring. LicensedProcessor makes these calls on its
 * licence thread or on the caller's thread, and skips them when no listener is set.
 */
package ai.velteren.sdk.processing;

import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.alerts.WarningData;
import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignsResults;
import ai.velteren.sdk.license.LicenseResult;

/**
 * Receives what the processor reports: licence answer, vital signs, warnings and errors.
 */
public interface SDKProcessorListener {
    void onLicenseError(ErrorData errorData);

    void onLicenseResult(LicenseResult licenseResult);

    void onProcessorVitalSign(VitalSign vitalSign);

    void onProcessorFinalResults(VitalSignsResults vitalSignsResults);

    void onProcessorError(ErrorData errorData);

    void onProcessorWarning(WarningData warningData);

    void onProcessorSNR(SNRData snrData);

    void onProcessorPAI(PAIData paiData);

    void onProcessorAmbience(AmbienceData ambienceData);
}
