package ai.velteren.sdk.api.vital_signs;

/**
 * Receives the vital signs while measuring and the final results at the end.
 */
public interface VitalSignsListener {
    void onVitalSign(VitalSign vitalSign);

    void onFinalResults(VitalSignsResults finalResults);
}
