/*
 * Handles the server reply to the email-availability check on the extra-fields sign-up screen. A
 * reply counts as a taken address only when status is true and isEmailValid is present and false.
 * In that case the email field gets the exists error, the password field is cleared, and a sign-up
 * failure event is tracked with the reason and the trimmed email. Any other reply leaves the
 * screen unchanged, a live error does nothing, and a cached reply is only logged.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

import logging.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailExistsResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;

    public EmailExistsResponseListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen) {
        this.moreFieldScreen = moreFieldScreen;
    }
    @Override
    public void responseFromLive(String value) {
        DebugLogger.log("02Jul2015 responseFromLive ",value,"VALUE");
        JSONObject response;
        try {
            // A body that is not JSON throws JSONException, which is caught below and only
            // printed, so nothing on screen changes.
            response = new JSONObject(value);

            if (response.has("status"))
            {
                // optBoolean gives false for a missing or non-boolean value, so a status such as
                // "yes" is treated as unsuccessful and skipped.
                if(response.optBoolean("status"))
                {
                    if(response.has("isEmailValid")){
                        if(!response.optBoolean("isEmailValid")){
                            moreFieldScreen.emailField.setError(moreFieldScreen.getResources().getString(R.string.error_text_email_error_exists));
                            moreFieldScreen.passwordField.setText("");

                            // The tracked reason is the same localized string shown on the email
                            // field, and the username is the email as typed, trimmed.
                            moreFieldScreen.trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_FAILURE)
                                    .put(AnalyticsProperties.PROPERTY_REASON, moreFieldScreen.getString(R.string.error_text_email_error_exists))
                                    .put(AnalyticsProperties.PROPERTY_USERNAME,moreFieldScreen.emailField.getText().toString().trim())
                                    .track();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Network failures are ignored, so in that case the user sees no email error.
     */
    @Override
    public void responseFromLiveError(String errorValue) {
    }

    @Override
    public void responseFromCache(String value) {
        DebugLogger.log("02Jul2015 responseFromCache ",value,"VALUE");
    }
}
