/*
 * Posts the user's id and a module name to the endpoint that clears the unread count, with one
 * retry. On success it asks BaseActivity to fetch the unread counts again.
 */
package com.privonex.health.hppatient.managers.notification;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;

/**
 * Tells the server the user has seen a module's items ("phr", "question", "missedTrackerEntry",
 * ...), so its unread count goes back to zero, then refreshes the counts.
 */
public class ClearNotificationBubbles {

    private final BaseActivity activity;

    public ClearNotificationBubbles(BaseActivity activity) {
        this.activity = activity;
    }

    public void callNotificationClearApi(String module) {
        // With an empty stored token, nothing is sent.
        if (AppPreference.getAuthToken(activity).isEmpty()) {
            return;
        }
        String[] params = {"userId", "module"};
        Object[] values = {AppPreference.getUserUUId(activity), module};
        // No HTTP caching and no progress view, so the call runs without anything shown on screen.
        new APIInternetService(ApiConstant.CLEAR_PATIENT_UNREAD_COUNT, false, null).CC_API_POST(activity, params, values, 1,
                new APIInternetService.ResponseListener() {
                    @Override
                    public void responseFailure(VolleyError failureMessage) {
                        // A failure is only logged, and the counts on screen stay as they were.
                        print.e("ClearNotification", "clear " + module + " failed: " + failureMessage);
                    }

                    @Override
                    public void responseSuccess(String successMessage) {
                        BaseActivity.getunreadCount(activity);
                    }
                });
    }
}
