/*
 * Handles the server reply to a sign-up request from the first sign-up screen. A true status with
 * an authToken object stores the token, user id and node id in AppPreference and reports success
 * through onSignUpResult(true). A true status with only a userId stores that id and reports false,
 * and any other true status also reports false. A false status re-enables submission and, for
 * error code 10, tracks a sign-up failure with the server message and full mobile number. A live
 * error also re-enables submission; cached replies are only logged.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.home.ContinuousCareSignUp;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import logging.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignUpResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final ContinuousCareSignUp signUpScreen;

    public SignUpResponseListener(ContinuousCareSignUp signUpScreen) {
        this.signUpScreen = signUpScreen;
    }
    @Override
    public void responseFromLive(String value) {
        DebugLogger.log("23Jan2015 successResponse ",value,"VALUE");

        JSONObject response;
        try {
            response = new JSONObject(value);
            if (response.has("status")) {
                // The false default treats a missing or non-boolean status as failure.
                if (response.optBoolean("status", false)) {
                    if (Utils.checkHasOrNull(response,"authToken")) {
                        // response now points at the nested object, so the following lookups read
                        // inside it, for example
                        // {"authToken":{"authToken":"t1","user":{"id":"7","nodeId":"3"}}}.
                        response = response.getJSONObject("authToken");

                        if (Utils.checkHasOrNull(response,"authToken")) {
                            String  authToken = response.optString("authToken");
                            AppPreference.setAuthToken(authToken, signUpScreen);
                        }
                        if (Utils.checkHasOrNull(response,"user")) {
                            // Reassigned again, so id and nodeId are read from authToken.user.
                            response = response.getJSONObject("user");

                            if (Utils.checkHasOrNull(response,"id")) {
                                String  userId = response.optString("id");
                                AppPreference.setUserId(userId, signUpScreen);
                            }
                            // Unlike id, nodeId is checked only for presence, not through
                            // checkHasOrNull.
                            if (response.has("nodeId")) {
                                String  userNodeId = response.optString("nodeId");
                                AppPreference.setUserNodeId(userNodeId, signUpScreen);
                            }
                        }
                        // Success is reported whenever the authToken object exists, whether or not
                        // its token or user fields were present.
                        signUpScreen.onSignUpResult(true);

                    }
                    else if(Utils.checkHasOrNull(response,"userId")){
                        String userId = response.optString("userId");
                        AppPreference.setUserId(userId, signUpScreen);
                        // A userId without a token object stores the id but still reports false to
                        // the screen.
                        signUpScreen.onSignUpResult(false);
                    }else{
                        signUpScreen.onSignUpResult(false);
                    }

                } else {
                    // canSubmit goes back to true here and in responseFromLiveError; a true status
                    // or a parse failure leaves it unchanged.
                    signUpScreen.canSubmit = true;

                    if (response.has("errCode")) {
                        String errorCode = response.optString("errCode");
                        // errCode is read as a string and compared ignoring case, so both a
                        // numeric 10 and the string "10" match.
                        if (errorCode.equalsIgnoreCase("10")) {
                            String err = response.optString("err");
                            // The tracked number joins country code and mobile with no separator;
                            // for example, "+1" and "5551234" give "+15551234".
                            signUpScreen.trackWithProperties(AnalyticsEvents.EVENT_SIGN_UP_FAILURE)
                                    .put(AnalyticsProperties.PROPERTY_REASON, err)
                                    .put(AnalyticsProperties.PROPERTY_MOBILE_NO,(signUpScreen.countryCodeField.getText().toString().trim()+signUpScreen.mobileField.getText().toString().trim()))
                                    .track();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body is only printed, so canSubmit stays as it was and onSignUpResult is
            // not called.
            e.printStackTrace();

        }
    }

    @Override
    public void responseFromLiveError(String errorValue) {
        signUpScreen.canSubmit = true;
    }

    @Override
    public void responseFromCache(String value) {
        DebugLogger.log("23Jan2015 successResponse ",value,"VALUE");
    }
}
