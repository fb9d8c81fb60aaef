package com.privonex.health.hppatient.velteren.ui;

import com.privonex.health.hppatient.managers.preference.AppPreference;

import ai.velteren.sdk.api.vital_signs.VitalSign;
import ai.velteren.sdk.api.vital_signs.VitalSignTypes;
import ai.velteren.sdk.api.vital_signs.VitalSignsListener;
import ai.velteren.sdk.api.vital_signs.VitalSignsResults;

/**
 * Vital signs of the Velteren screen: the final pulse rate is kept as "VELTEREN_VALUE" for the
 * tracker entry screens, which read it back.
 */
public final class VelterenVitalSignsListener implements VitalSignsListener {
    public final VelterenGuideActivity activity;

    public VelterenVitalSignsListener(VelterenGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVitalSign(VitalSign vitalSign) {
    }

    @Override
    public void onFinalResults(VitalSignsResults finalResults) {
        VitalSign pulseRate = finalResults.getResult(VitalSignTypes.PULSE_RATE);
        if (pulseRate != null) {
            AppPreference.setVelterenCache(String.valueOf(pulseRate.getValue()), activity, "VELTEREN_VALUE");
        }
    }
}
