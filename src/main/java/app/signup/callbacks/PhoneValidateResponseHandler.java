/*
 * Turns the live reply of a phone-number check into the mobile field's validation result and the
 * visibility of its status view. Cached replies are only logged and live errors are ignored.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

import logging.DebugLogger;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneValidateResponseHandler implements FetchCachedResponse.FindCachedResponse {

    public final ContinuousCareSignUpMoreField moreField;

    public PhoneValidateResponseHandler(final ContinuousCareSignUpMoreField moreField) {
        this.moreField = moreField;
    }

    @Override
    public void responseFromCache(String response) {
        DebugLogger.log("02Jul2015 responseFromCache ", response, "VALUE");
    }

    @Override
    public void responseFromLive(String response) {
        DebugLogger.log("12Mar2018 responseFromLive ", response, "VALUE");
        try {
            // Parsing comes first, so malformed JSON skips every change below.
            JSONObject object = new JSONObject(response);
            // Runs before the reply is inspected, so a verified number shows the status view even
            // when the reply has no status; a failing reply below hides it again.
            if (moreField.mobileEditText.isVerified()) {
                moreField.mobileStatusView.setVisibility(View.VISIBLE);
            }
            if (object.has("status")) {
                if (object.optBoolean("status")) {
                    moreField.mobileEditText.setValidateResult(true, "");
                    moreField.mobileStatusView.setVisibility(View.VISIBLE);
                } else if (object.has("err")) {
                    moreField.mobileEditText.setValidateResult(false, object.optString("err"));
                    moreField.mobileStatusView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void responseFromLiveError(String error) {

    }
}
