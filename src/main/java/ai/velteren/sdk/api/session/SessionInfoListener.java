/*
 * Callback interface a session reports to. None of the methods has a default body, so an
 * implementer must provide all five, even for reports it ignores.
 */
package ai.velteren.sdk.api.session;

import ai.velteren.sdk.api.SessionEnabledVitalSigns;
import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.alerts.WarningData;
import ai.velteren.sdk.api.license.LicenseInfo;

/**
 * Receives a session's state changes, errors, warnings and licence information.
 */
public interface SessionInfoListener {
    void onSessionStateChange(SessionState sessionState);

    void onError(ErrorData errorData);

    void onWarning(WarningData warningData);

    void onLicenseInfo(LicenseInfo licenseInfo);

    void onEnabledVitalSigns(SessionEnabledVitalSigns enabledVitalSigns);
}
