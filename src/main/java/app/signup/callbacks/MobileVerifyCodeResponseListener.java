/*
 * Handles the server reply after a verification code is submitted on
 * ContinuousCareMobileNoVerification. On success it stores the auth token, user id and node id,
 * records a verification-success event and closes the screen. On failure it re-enables resending.
 * Error 4 opens the account-linking dialog, built from the reply's names, organization and user
 * ids. Error 0 records an invalid-code failure event. Cached replies are only logged.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareMobileNoVerification;
import com.privonex.health.hppatient.home.homedialogs.HomeDialogs;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

public final class MobileVerifyCodeResponseListener implements FetchCachedResponse.FindCachedResponse {
    /**
     * Screen whose activity, fields and flags are read here; its userId may be filled in from the
     * reply.
     */
    public final ContinuousCareMobileNoVerification verification;

    public MobileVerifyCodeResponseListener(ContinuousCareMobileNoVerification verification) {
        this.verification = verification;
    }

    @Override
    public void responseFromCache(String response) {
        DebugLogger.log("25Jan2015 responseFromCache ", response, "VALUE");
    }

    @Override
    public void responseFromLive(String response) {
        DebugLogger.log("25Jan2015 successResponse ", response, "VALUE");
        print.v("VALUE", "25Jan2015 resp " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    // Each nested key is checked before use, so missing token data still lets the
                    // success event fire and the screen finish.
                    if (Utils.checkHasOrNull(jsonObject, "authToken")) {
                        JSONObject authToken = jsonObject.getJSONObject("authToken");
                        if (Utils.checkHasOrNull(authToken, "authToken")) {
                            AppPreference.setAuthToken(authToken.optString("authToken"), verification.activity);
                        }
                        if (Utils.checkHasOrNull(authToken, "user")) {
                            JSONObject user = authToken.getJSONObject("user");
                            if (Utils.checkHasOrNull(user, "id")) {
                                AppPreference.setUserId(user.optString("id"), verification.activity);
                            }
                            // nodeId is checked with has alone and stored with the screen itself
                            // as context, while the other values use verification.activity.
                            if (user.has("nodeId")) {
                                AppPreference.setUserNodeId(user.optString("nodeId"), verification);
                            }
                        }
                    }
                    // Whitespace is removed from the number before tracking, e.g. 555 010 0199 is
                    // logged as 5550100199.
                    verification.trackWithProperties(AnalyticsEvents.EVENT_MOBILE_NO_VERIFICATION_SUCCESS)
                            .put(AnalyticsProperties.PROPERTY_MOBILE_NO, Utils.removeWhitespace(verification.mobileNumber)).track();
                    verification.finish();
                } else {
                    // Set before the error is inspected, so every failure reply, known code or
                    // not, lets the user request another code.
                    verification.canResend = true;
                    if (Utils.checkHasOrNull(jsonObject, "errCode")) {
                        // Error 4: the number is linked to another account
                        if (jsonObject.optString("errCode").equalsIgnoreCase("4")) {
                            String sourceUserId = "";
                            // Each optional field defaults to an empty string. The name passed to
                            // the dialog has a leading space and a space between the parts, e.g.
                            // first A and last B give " A B".
                            String firstName = Utils.checkHasOrNull(jsonObject, "firstName") ? jsonObject.optString("firstName") : "";
                            String lastName = Utils.checkHasOrNull(jsonObject, "lastName") ? jsonObject.optString("lastName") : "";
                            String organization = Utils.checkHasOrNull(jsonObject, "organization") ? jsonObject.optString("organization")
                                    : "";
                            String destUserId = Utils.checkHasOrNull(jsonObject, "destUserId") ? jsonObject.optString("destUserId") : "";
                            // The reply's sourceUserId fills the screen's userId only while that
                            // is still empty, so an id already held by the screen is kept.
                            if (Utils.checkHasOrNull(jsonObject, "sourceUserId")) {
                                sourceUserId = jsonObject.optString("sourceUserId");
                                if (verification.userId.length() == 0) {
                                    verification.userId = sourceUserId;
                                }
                            }
                            // The dialog receives the text currently in the mobile field, not
                            // mobileNumber.
                            new HomeDialogs(verification)
                                    .showAccountVerificationDialog(organization, " " + firstName + " " + lastName,
                                            verification.mobileNoField.getText().toString(), sourceUserId, destUserId,
                                            verification.userId);
                        } else if (jsonObject.optString("errCode").equalsIgnoreCase("0")) {
                            // Unlike the success event, this event tracks mobileNumber with its
                            // whitespace kept.
                            verification.trackWithProperties(AnalyticsEvents.EVENT_MOBILE_NO_VERIFICATION_FAILURE)
                                    .put(AnalyticsProperties.PROPERTY_REASON,
                                            verification.getString(R.string.Invalid_verification_code_entered))
                                    .put(AnalyticsProperties.PROPERTY_MOBILE_NO, verification.mobileNumber).track();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed replies are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void responseFromLiveError(String response) {
        // Transport errors re-enable resending so the user can try again.
        verification.canResend = true;
    }
}
