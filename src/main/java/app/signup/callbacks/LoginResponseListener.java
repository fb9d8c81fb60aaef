/*
 * Handles the server reply to a login request made from ContinuousCareLogin. On success it resets
 * the stored notification counters, saves the auth token, user id and node id from the nested
 * authToken object, and opens home. On failure it re-enables login through canLogin. For error 98
 * it stores the same session data and launches phone-number verification. Any failure carrying
 * errCode is reported as a login-failure analytics event. Cached replies are only logged, and
 * transport errors just re-enable login.
 */
package app.signup.callbacks;

import android.content.Intent;

import com.privonex.health.hppatient.home.ContinuousCareLogin;
import com.privonex.health.hppatient.home.ContinuousCareMobileNoVerification;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONObject;

import logging.DebugLogger;

public final class LoginResponseListener implements FetchCachedResponse.FindCachedResponse {
    /**
     * Login activity that supplies the context for preferences, navigation, analytics and the
     * username field.
     */
    public final ContinuousCareLogin login;

    public LoginResponseListener(ContinuousCareLogin login) {
        this.login = login;
    }

    @Override
    public void responseFromCache(String response) {
        // Cached replies are logged but never acted on, so login state changes only on a live
        // reply.
        DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
    }

    @Override
    public void responseFromLive(String response) {
        DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
        print.v("VALUE", "12Jul2017  parseApiResponse");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply with no status key matches neither branch and is ignored.
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    // Seeds the stored notification JSON with every count at zero before the new
                    // session starts.
                    AppPreference.setNotificationJSON("{\"module\":\"notification\",\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0,\"missedTrackerEntryCount\":0}",
                            login);
                    if (jsonObject.has("authToken")) {
                        // getJSONObject throws if authToken is not an object, and the catch below
                        // then abandons the rest, so navigateToHome is skipped.
                        JSONObject authToken = jsonObject.getJSONObject("authToken");
                        if (authToken.has("authToken")) {
                            // The token, user id and node id are each stored only when their key
                            // is present; missing keys are skipped.
                            AppPreference.setAuthToken(authToken.optString("authToken"), login);
                        }
                        if (authToken.has("user")) {
                            JSONObject user = authToken.getJSONObject("user");
                            if (user.has("id")) {
                                AppPreference.setUserId(user.optString("id"), login);
                            }
                            if (user.has("nodeId")) {
                                AppPreference.setUserNodeId(user.optString("nodeId"), login);
                            }
                            if (user.has("nodeId")) {
                                AppPreference.setUserNodeId(user.optString("nodeId"), login);
                            }
                            AppPreference.setSocketToken("SOCKET_TOKEN_PLACEHOLDER", login);
                        }
                    }
                    // Home opens even when authToken or user is absent, as long as parsing did not
                    // throw.
                    login.navigateToHome();
                } else {
                    // Set at the start of the failure branch so that error 98, other codes and
                    // later parse errors all leave login usable again.
                    login.canLogin = true;
                    // Error 98: store the session, then ask for phone number verification
                    if (Utils.checkHasOrNull(jsonObject, "errCode") && jsonObject.optInt("errCode") == 98) {
                        AppPreference.setNotificationJSON("{\"module\":\"notification\",\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0,\"missedTrackerEntryCount\":0}",
                                login);
                        // The session is parsed as in the success path, but verification starts
                        // only if the user object has smsPhone; otherwise the user stays on login.
                        if (jsonObject.has("authToken")) {
                            JSONObject authToken = jsonObject.getJSONObject("authToken");
                            if (authToken.has("authToken")) {
                                AppPreference.setAuthToken(authToken.optString("authToken"), login);
                            }
                            if (authToken.has("user")) {
                                JSONObject user = authToken.getJSONObject("user");
                                if (user.has("id")) {
                                    AppPreference.setUserId(user.optString("id"), login);
                                }
                                if (user.has("nodeId")) {
                                    AppPreference.setUserNodeId(user.optString("nodeId"), login);
                                }
                                if (user.has("nodeId")) {
                                    AppPreference.setUserNodeId(user.optString("nodeId"), login);
                                }
                                if (user.has("smsPhone")) {
                                    String smsPhone = user.optString("smsPhone");
                                    // Passes the phone number, AUTH false, an empty USERID and the
                                    // PHONE_NUMBER_VERIFICATION_REQUIRED flag to the verification
                                    // screen.
                                    Intent intent = new Intent(login, ContinuousCareMobileNoVerification.class);
                                    intent.putExtra("MOBILENO", smsPhone);
                                    intent.putExtra("AUTH", false);
                                    intent.putExtra("USERID", "");
                                    intent.putExtra("PHONE_NUMBER_VERIFICATION_REQUIRED", true);
                                    login.startActivity(intent);
                                }
                            }
                        }
                    }
                    print.v("VALUE", "12Jul2017  else");
                    // This runs for every failure that has errCode, including 98, so a required
                    // verification is also tracked as a failed login, with err as the reason.
                    if (jsonObject.has("errCode")) {
                        print.v("VALUE", "12Jul2017  errCode");
                        // The username is read from the login field when the reply arrives, not
                        // taken from the request.
                        login.trackWithProperties(AnalyticsEvents.EVENT_LOGIN_FAILED)
                                .put(AnalyticsProperties.PROPERTY_USERNAME, login.userNameEditText.getText().toString())
                                .put(AnalyticsProperties.PROPERTY_REASON, jsonObject.optString("err")).track();
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed; no message is shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    public void responseFromLiveError(String response) {
        // A failed request re-enables login so the user can retry.
        login.canLogin = true;
    }
}
