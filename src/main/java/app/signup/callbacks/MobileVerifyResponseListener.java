/*
 * Handles the reply to a request to resend the verification code. A true status shows a toast
 * confirming the resend. Every live outcome sets the screen's canResend flag back to true, whether
 * the reply is a success, a failure or malformed JSON, or the request hits a transport error, so
 * another resend is allowed. Cached replies are only logged.
 */
package app.signup.callbacks;

import androidx.appcompat.app.AppCompatActivity;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareMobileNoVerification;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

public final class MobileVerifyResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final ContinuousCareMobileNoVerification verification;

    public MobileVerifyResponseListener(ContinuousCareMobileNoVerification verification) {
        this.verification = verification;
    }

    @Override
    public void responseFromCache(String response) {
        DebugLogger.log("30Jun2015 successResponse ", response, "VALUE");
    }

    @Override
    public void responseFromLive(String response) {
        DebugLogger.log("30Jun2015 successResponse ", response, "VALUE");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both conditions must hold; a false or missing status shows nothing.
            if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                AppCompatActivity activity = verification.activity;
                Utils.showToast(activity, activity.getResources().getString(R.string.signup_verification_no_resend));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try so it runs even when parsing throws.
        verification.canResend = true;
    }

    @Override
    public void responseFromLiveError(String response) {
        verification.canResend = true;
    }
}
