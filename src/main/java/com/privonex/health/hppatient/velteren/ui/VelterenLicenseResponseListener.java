/*
 * Receives the licence key answer for VelterenGuideActivity, using only a live answer and ignoring
 * a cached one. A successful answer writes the key and product id into the activity's fields and
 * calls startMeasurement, which reads them. Anything else ends in a generic error toast.
 */
package com.privonex.health.hppatient.velteren.ui;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

/**
 * Answer of the licence key request ({"status":true,"response":{"licenseKey":..,"productId":..}}):
 * the key goes to the screen, which then starts the measurement; any other answer is shown as an
 * error toast.
 */
public final class VelterenLicenseResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final VelterenGuideActivity activity;

    public VelterenLicenseResponseListener(VelterenGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void responseFromCache(String response) {
    }

    @Override
    public void responseFromLive(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONObject licence = object.optJSONObject("response");
            // Needs both status true and a non-empty key; a missing productId reads as empty,
            // which the activity turns into null.
            if (object.optBoolean("status") && licence != null && !licence.optString("licenseKey").isEmpty()) {
                activity.licenseKey = licence.optString("licenseKey");
                activity.productId = licence.optString("productId");
                activity.startMeasurement();
                return;
            }
        } catch (Exception ignored) {
        }
        // Reached by a malformed answer, a false status, a missing response object or an empty
        // key.
        Utils.showToast(activity, activity.getString(R.string.something_went_wrong));
    }

    @Override
    public void responseFromLiveError(String error) {
        Utils.showToast(activity, activity.getString(R.string.something_went_wrong));
    }
}
