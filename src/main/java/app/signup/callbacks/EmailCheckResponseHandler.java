/*
 * Handles the live reply to an e-mail check on the sign-up screen. It parses the JSON, records in
 * the screen's emailValid flag whether the address may be used, and on a taken address marks the
 * e-mail field, clears the password and sends a sign-up failure analytics event. Cached replies
 * are only logged and live errors change nothing.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

import logging.DebugLogger;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmailCheckResponseHandler implements FetchCachedResponse.FindCachedResponse {

    public final ContinuousCareSignUp signUp;

    @Override
    public void responseFromCache(String response) {
        DebugLogger.log("02Jul2015 responseFromCache ", response, "VALUE");
    }

    public EmailCheckResponseHandler(final ContinuousCareSignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public void responseFromLive(String response) {
        DebugLogger.log("02Jul2015 responseFromLive ", response, "VALUE");
        try {
            JSONObject object = new JSONObject(response);
            // Acts only when status is true and isEmailValid is present; a reply such as
            // {"status":false} or one without isEmailValid leaves emailValid at its previous
            // value.
            if (object.has("status") && object.optBoolean("status") && object.has("isEmailValid")) {
                if (object.optBoolean("isEmailValid")) {
                    signUp.emailValid = true;
                } else {
                    signUp.emailValid = false;
                    signUp.emailEditText.setValidateResult(false,
                            signUp.getResources().getString(R.string.error_text_email_error_exists));
                    // The password is cleared, and the failure event carries the reason text and
                    // the trimmed e-mail as typed.
                    signUp.passwordEditText.setText("");
                    signUp.trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_FAILURE)
                            .put(AnalyticsProperties.PROPERTY_REASON,
                                    signUp.getString(R.string.error_text_email_error_exists))
                            .put(AnalyticsProperties.PROPERTY_USERNAME,
                                    signUp.emailEditText.getText().toString().trim()).track();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; no field or flag changes.
            e.printStackTrace();
        }
    }

    @Override
    public void responseFromLiveError(String response) {

    }
}
