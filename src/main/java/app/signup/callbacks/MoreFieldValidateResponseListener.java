/*
 * Handles the server reply to the mobile-number validation on the extra-fields sign-up screen. A
 * true status marks the mobile field valid and shows resultView. A false status with an err
 * message marks the field invalid with that text and hides resultView. Live errors are ignored and
 * cached replies are only logged.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

import logging.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoreFieldValidateResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;

    public MoreFieldValidateResponseListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen) {
        this.moreFieldScreen = moreFieldScreen;
    }
    @Override
    public void responseFromLive(String value) {
        DebugLogger.log("12Mar2018 responseFromLive ",value,"VALUE");
        JSONObject response;
        try {
            response = new JSONObject(value);

            // This runs once the body parses, before the status checks and even when the reply has
            // no status. An already verified number therefore keeps resultView visible, though a
            // later false status with err still hides it.
            if(moreFieldScreen.mobileField.isVerified()){
                moreFieldScreen.resultView.setVisibility(View.VISIBLE);
            }

            if (response.has("status"))
            {
                if(response.optBoolean("status"))
                {
                    moreFieldScreen.mobileField.setValidateResult(true,"");
                    moreFieldScreen.resultView.setVisibility(View.VISIBLE);
                }
                else {
                    // A false status without err leaves the field and resultView as they were.
                    if(response.has("err")){
                        moreFieldScreen.mobileField.setValidateResult(false,response.optString("err"));
                        // INVISIBLE rather than GONE keeps the view's space in the layout, so the
                        // screen does not shift.
                        moreFieldScreen.resultView.setVisibility(View.INVISIBLE);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void responseFromLiveError(String errorValue) {
    }

    @Override
    public void responseFromCache(String value) {
        DebugLogger.log("02Jul2015 responseFromCache ",value,"VALUE");
    }
}
