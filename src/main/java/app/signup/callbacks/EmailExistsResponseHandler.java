/*
 * Handles the live reply to an e-mail existence check on the extended sign-up screen. Only an
 * explicit report that the address is not valid has an effect: the e-mail field gets an error, the
 * password is cleared and a sign-up failure is tracked. Unlike EmailCheckResponseHandler, no
 * validity flag is stored, so a valid reply leaves the screen untouched.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

import logging.DebugLogger;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmailExistsResponseHandler implements FetchCachedResponse.FindCachedResponse {

    public final ContinuousCareSignUpMoreField moreField;

    public EmailExistsResponseHandler(final ContinuousCareSignUpMoreField moreField) {
        this.moreField = moreField;
    }

    @Override
    public void responseFromCache(String response) {
        DebugLogger.log("02Jul2015 responseFromCache ", response, "VALUE");
    }

    @Override
    public void responseFromLive(String response) {
        DebugLogger.log("02Jul2015 responseFromLive ", response, "VALUE");
        try {
            JSONObject object = new JSONObject(response);
            // All four conditions must hold. {"status":true,"isEmailValid":false} triggers the
            // error, while a missing status, a false status or a missing isEmailValid does
            // nothing.
            if (object.has("status") && object.optBoolean("status") && object.has("isEmailValid")
                    && !object.optBoolean("isEmailValid")) {
                moreField.emailEditText.setError(moreField.getResources().getString(R.string.error_text_email_error_exists));
                moreField.passwordEditText.setText("");
                moreField.trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_FAILURE)
                        .put(AnalyticsProperties.PROPERTY_REASON, moreField.getString(R.string.error_text_email_error_exists))
                        .put(AnalyticsProperties.PROPERTY_USERNAME, moreField.emailEditText.getText().toString().trim()).track();
            }
        } catch (JSONException e) {
            // Unparseable replies are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void responseFromLiveError(String error) {

    }
}
