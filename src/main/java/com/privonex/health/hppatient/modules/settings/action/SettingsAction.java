/*
 * Sends the patient's push-notification choice to the server. setPatientPushStatus builds a query
 * URL from SET_PATIENT_PUSH_STATUS, the flag and the stored auth token. It hands that URL to
 * FetchCachedResponse together with the activity's progress view. Cached and live replies both go
 * through parseResponse.
 */
package com.privonex.health.hppatient.modules.settings.action;

import logging.DebugLogger;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsAction {

    /**
     * Serves as the context for reading the auth token and for the request, and supplies the
     * progress view passed to FetchCachedResponse.
     */
    public BaseActivity baseActivity;

    public SettingsAction(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setPatientPushStatus(boolean pushStatus) {
        // The boolean is concatenated as text, so the query carries pushStatus=true or
        // pushStatus=false.
        String url = ApiConstant.SET_PATIENT_PUSH_STATUS + "&pushStatus=" + pushStatus + "&token=" + AppPreference.getAuthToken(baseActivity);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());
        // The auth token is left out of the log
        print.v("VALUE", "11Dec2015  url " + ApiConstant.SET_PATIENT_PUSH_STATUS + "&pushStatus=" + pushStatus);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String data) {
                DebugLogger.log("21Oct2015 responseFromCache ", data, "VALUE");
                parseResponse(data);
            }

            @Override
            public void responseFromLive(String data) {
                DebugLogger.log("29Jun2015 responseFromLive ", data, "VALUE");
                parseResponse(data);
            }

            @Override
            public void responseFromLiveError(String error) {

            }

            private void parseResponse(String data) {
                try {
                    // Only checks the reply for the pushStatus key through Utils.checkHasOrNull. A
                    // reply that is not valid JSON is caught here and printed, so no exception
                    // leaves the callback.
                    Utils.checkHasOrNull(new JSONObject(data), "pushStatus");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
