/*
 * Handles the reply to a resend-code request. A live reply whose status is true shows a
 * confirmation toast. Live replies and live errors both set canResend back to true, which lets
 * ResendCodeClickListener send again.
 */
package dialogs;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.SmsVerificationDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

public final class ResendCodeResponseCallback implements FetchCachedResponse.FindCachedResponse {
    public final SmsVerificationDialog dialog;

    @Override
    public final void responseFromCache(String value) {
        // A cached reply is only logged and does not touch canResend.
        DebugLogger.log("30Jun2015 successResponse ", value, "VALUE");
    }

    @Override
    public final void responseFromLive(String value) {
        DebugLogger.log("30Jun2015 successResponse ", value, "VALUE");
        try {
            JSONObject jSONObject = new JSONObject(value);
            if (jSONObject.has("status") && jSONObject.optBoolean("status")) {
                Utils.showToast(dialog.activity, dialog.activity.getResources().getString(R.string.signup_verification_no_resend));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after a caught JSONException as well, so a malformed reply still allows
        // another resend.
        dialog.canResend = true;
    }

    @Override
    public final void responseFromLiveError(String value) {
        dialog.canResend = true;
    }

    public ResendCodeResponseCallback(SmsVerificationDialog smsVerificationDialog) {
        this.dialog = smsVerificationDialog;
    }
}
