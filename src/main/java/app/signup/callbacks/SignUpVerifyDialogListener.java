/*
 * Reacts to the phone-number verification dialog on the basic sign-up screen. Confirming logs two
 * analytics entries, then posts the username, password, device details, phone, phone code and app
 * version to the sign-up endpoint. SignUpResponseListener handles that reply. Declining marks the
 * dialog dismissed and returns focus and the keyboard to the mobile field.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.dialog.VerifyPhoneNumberDialog;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import logging.DebugLogger;

public final class SignUpVerifyDialogListener implements VerifyPhoneNumberDialog.OnBttonClickListener {
    public final ContinuousCareSignUp signUp;

    public SignUpVerifyDialogListener(ContinuousCareSignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public void positiveClicked() {
        signUp.setMixPanelEntry(new String[][]{
                {"type", "Clicked Register submit button"}});

        signUp.trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_BUTTON_CLICKED)
                .put(AnalyticsProperties.PROPERTY_USERNAME, signUp.usernameField.getText()
                        .toString().trim())
                .track();

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(signUp, ApiConstant.SIGNUP,
                false, signUp.loadingDialog);
        // postKeys and postValues are matched by index, so both arrays must keep the same order
        // and length, seven entries each.
        String postKeys[] = {"username", "password",
                "deviceType", "deviceId", "phone", "phoneCode", "appVersion"};
        String postValues[] = {DebugLogger.getText(signUp.usernameField), DebugLogger.getText(signUp.passwordField),
                ApiConstant.DEVICE_TYPE, Utils.getDeviceID(signUp), DebugLogger.getText(signUp.mobileField), DebugLogger.getText(signUp.phoneCodeField),
                Utils.getAppVersionName(signUp)};

        fetchCachedResponse.postResponse(postKeys, postValues, 0, new SignUpResponseListener(signUp));
    }

    @Override
    public void negativeClicked() {
        signUp.verifyDialogDismissed = true;
        signUp.mobileField.requestFocus();
        Utils.showSoftKey(signUp);
    }
}
