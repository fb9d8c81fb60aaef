/*
 * Completes phone verification from a live reply. On a true status it stores the auth token and
 * user ID from the nested authToken object. It then hands the typed OTP to the dialog's
 * verificationListener, marks the dialog verified and dismisses it. Cached replies and live errors
 * are ignored.
 */
package dialogs;

import com.privonex.health.hppatient.dialog.SmsVerificationDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyOtpResponseCallback implements FetchCachedResponse.FindCachedResponse {
    public final SmsVerificationDialog dialog;

    @Override
    public final void responseFromCache(String value) {
    }

    @Override
    public final void responseFromLive(String value) {
        try {
            JSONObject jSONObject = new JSONObject(value);
            // A missing or false status returns silently and leaves the dialog open for another
            // attempt.
            if (!jSONObject.has("status") || !jSONObject.optBoolean("status")) {
                return;
            }
            if (jSONObject.has("authToken")) {
                // getJSONObject throws when authToken is not an object; the catch below then skips
                // the listener call and the dismissal.
                JSONObject authTokenJson = jSONObject.getJSONObject("authToken");
                if (authTokenJson.has("authToken")) {
                    AppPreference.setAuthToken(authTokenJson.optString("authToken"), dialog.activity);
                }
                if (authTokenJson.has("user")) {
                    JSONObject userJson = authTokenJson.getJSONObject("user");
                    if (userJson.has("id")) {
                        AppPreference.setUserId(userJson.optString("id"), dialog.activity);
                    }
                }
            }
            SmsVerificationDialog smsVerificationDialog = dialog;
            smsVerificationDialog.verificationListener.positiveClicked(smsVerificationDialog.otpEditText.getText().toString());
            // Setting verified ends the CountdownTask loop at its next check.
            dialog.verified = true;
            dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void responseFromLiveError(String value) {
    }

    public VerifyOtpResponseCallback(SmsVerificationDialog smsVerificationDialog) {
        this.dialog = smsVerificationDialog;
    }
}
