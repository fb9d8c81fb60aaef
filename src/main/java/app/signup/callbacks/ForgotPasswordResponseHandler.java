/*
 * Handles the reply to a forgot-password request. A live reply with status true opens the reset
 * dialog on the screen. A false status or a network error sets canSubmit back to true, so the form
 * can be sent again.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.home.ContinuousCareForgotPassword;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

public class ForgotPasswordResponseHandler implements FetchCachedResponse.FindCachedResponse {

    public final ContinuousCareForgotPassword forgotPasswordScreen;

    public ForgotPasswordResponseHandler(ContinuousCareForgotPassword forgotPasswordScreen) {
        this.forgotPasswordScreen = forgotPasswordScreen;
    }

    @Override
    public void responseFromCache(String response) {
        // Cached data is only logged; only a live reply drives the screen.
        DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
    }

    @Override
    public void responseFromLive(String response) {
        DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
        try {
            JSONObject object = new JSONObject(response);
            // A reply with no status key, or one that fails to parse, changes nothing, so
            // canSubmit keeps its current value.
            if (object.has("status")) {
                if (object.optBoolean("status")) {
                    forgotPasswordScreen.showResetDialog();
                } else {
                    forgotPasswordScreen.canSubmit = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void responseFromLiveError(String response) {
        forgotPasswordScreen.canSubmit = true;
    }
}
