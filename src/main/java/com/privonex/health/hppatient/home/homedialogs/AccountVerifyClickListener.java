/*
 * Handles the two buttons of the account verification dialog. The positive button posts
 * sourceUserId and destUserId to the merge endpoint; the negative one posts userId, this device's
 * id and the OTP to the fresh-user endpoint. Both posts report back through listener classes, and
 * their live responses end in handleLoginResponse. That method stores the returned auth token and
 * user id and then finishes the dialog's activity.
 */
package com.privonex.health.hppatient.home.homedialogs;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountVerifyClickListener implements FourViewCustomDialog.OnBttonClickListener {
    public final String sourceUserId;
    public final String destUserId;
    public final String userId;
    public final String otp;
    public final HomeDialogs homeDialogs;

    public AccountVerifyClickListener(final HomeDialogs homeDialogs,
                               final String sourceUserId,
                               final String destUserId,
                               final String userId,
                               final String otp) {
        this.homeDialogs = homeDialogs;
        this.sourceUserId = sourceUserId;
        this.destUserId = destUserId;
        this.userId = userId;
        this.otp = otp;
    }

    @Override
    public void positiveClicked() {
        // Parameter names and values are parallel arrays, so their order must match pair by pair.
        new FetchCachedResponse(homeDialogs.activity, ApiConstant.MERGE_WITH_EXISTING_USER, false, null).postResponse(
                new String[]{"sourceUserId", "destUserId"},
                new String[]{this.sourceUserId, this.destUserId}, 0, new MergeUserResponseListener(this));
    }

    @Override
    public void negativeClicked() {
        new FetchCachedResponse(homeDialogs.activity, ApiConstant.START_AS_FRESH_USER, false, null).postResponse(
                new String[]{"userId", "deviceId", "otp"},
                new String[]{this.userId, Utils.getDeviceID(homeDialogs.activity),this.otp}, 0, new FreshUserResponseListener(this));
    }

    /**
     * Expects JSON shaped like {"status":true,"authToken":{"authToken":"t","user":{"id":"7"}}};
     * from that, preferences get auth token "t" and user id "7".
     */
    public static void handleLoginResponse(AccountVerifyClickListener owner, final String successResponse) {
        JSONObject jsonObject;
        JSONObject jsonObject1;
        try {
            jsonObject = new JSONObject(successResponse);
            // A missing or false status changes nothing: no preferences are written and the
            // activity stays open.
            if (jsonObject.has("status")&&jsonObject.optBoolean("status")) {
                if (Utils.checkHasOrNull(jsonObject, "authToken")) {
                    jsonObject1 = jsonObject.getJSONObject("authToken");

                    if (Utils.checkHasOrNull(jsonObject1, "authToken")) {
                        AppPreference.setAuthToken(jsonObject1.optString("authToken"), owner.homeDialogs.activity);
                    }

                    if (Utils.checkHasOrNull(jsonObject1, "user")) {
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("user");
                        if (Utils.checkHasOrNull(jsonObject2, "id")) {
                            AppPreference.setUserId(jsonObject2.optString("id"), owner.homeDialogs.activity);
                        }
                    }
                }
                // The activity is finished whenever status is true, even if the nested authToken
                // object is missing.
                owner.homeDialogs.activity.finish();
            }
        } catch (JSONException e1) {
            // Malformed JSON, or an authToken or user value that is not an object, ends here, and
            // the activity stays open.
            e1.printStackTrace();
        }
    }
}
