/*
 * Forwards the face session's reports to VelterenGuideActivity: state changes and errors go to its
 * handlers, which may start or end the session, and warnings are shown in the error text. Licence
 * and enabled-vital-signs reports are ignored.
 */
package com.privonex.health.hppatient.velteren.ui;

import ai.velteren.sdk.api.SessionEnabledVitalSigns;
import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.alerts.WarningData;
import ai.velteren.sdk.api.license.LicenseInfo;
import ai.velteren.sdk.api.session.SessionInfoListener;
import ai.velteren.sdk.api.session.SessionState;

/**
 * Session reports shown on the Velteren screen: states and errors (warnings too, as errors).
 */
public final class VelterenSessionInfoListener implements SessionInfoListener {
    public final VelterenGuideActivity activity;

    public VelterenSessionInfoListener(VelterenGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionStateChange(SessionState sessionState) {
        activity.onSessionState(sessionState);
    }

    @Override
    public void onError(ErrorData errorData) {
        activity.onSessionError(errorData);
    }

    @Override
    public void onWarning(WarningData warningData) {
        // Repacked as ErrorData so showError can display it; unlike onError, a warning never ends
        // the session.
        activity.showError(new ErrorData(warningData.getDomain(), warningData.getCode()));
    }

    @Override
    public void onLicenseInfo(LicenseInfo licenseInfo) {
    }

    @Override
    public void onEnabledVitalSigns(SessionEnabledVitalSigns enabledVitalSigns) {
    }
}
