/*
 * Deletes an insurance entry after the user confirms it in a dialog, and reports the outcome to a
 * listener. deleteItem stores the listener in a field and opens the dialog, and only the positive
 * button starts the request, built from the delete endpoint, the entry's id and the stored auth
 * token. Cache and live responses both go through one parser, which calls onActionSuccess only
 * when the body has a true "status". Every other outcome, including a live error, goes to
 * onActionFail. Because every response path reads the listener field, deleteItem must be the entry
 * point rather than showDialogDelete or deleteItemCall.
 */
package com.privonex.health.hppatient.modules.insurance.doaction;

import android.graphics.Color;
import logging.DebugLogger;

import app.ui.helpers.UiHelper;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

public class DoActionInsurance  implements JSONConstant {

    public BaseActivity baseActivity;
    /**
     * Set by deleteItem and read by each response callback; it is null until deleteItem has run.
     */
    public DoActionListener doActionListener;
    public interface DoActionListener{
        public void onActionSuccess(String response);
        public void onActionFail(String response);
    }

    public DoActionInsurance(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void  deleteItem(final String insuranceId,DoActionListener doActionListener){
        this.doActionListener = doActionListener;
        showDialogDelete(insuranceId);
    }

    public void showDialogDelete(final String insuranceId) {
        // The four texts are passed in this order: title, description, cancel button label,
        // confirm button label. The color array below matches them position by position.
        String[] string = {baseActivity.getResources().getString(R.string.phr_delete_dialog_title),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_desc),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_cancel_button),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_ok_button),
        };

        int[] color = {baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color)};


        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(baseActivity, string, color, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {

                deleteItemCall(insuranceId);


            }
        });
        // The dialog is shown through UiHelper with a transparent color applied to its window.
        UiHelper.showColoredDialog(Color.TRANSPARENT, fourViewCustomDialog.getWindow(), fourViewCustomDialog);
    }

    public void deleteItemCall(String insuranceId) {

        //call api
        String url = ApiConstant.POST_INSURANCEDELETE+insuranceId+"?token="+ AppPreference.getAuthToken(baseActivity);
        // The URL above puts the id directly after the delete endpoint path and appends the token
        // as a query parameter. For example, an id of 42 gives the endpoint followed by
        // "42?token=" and the token.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity,url,false, baseActivity.getProgressViewLayout());
        // The logged URL leaves out the token query string.
        print.v("VALUE","11Dec2015  url "+ ApiConstant.POST_INSURANCEDELETE+insuranceId);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("11Dec2015 responseFromCache ", response, "VALUE");
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("11Dec2015 responseFromLive ", response, "VALUE");
                parseResponse(response);
            }

            // A live error is reported through onActionFail.
            @Override
            public void responseFromLiveError(String response) {
                DoActionInsurance.this.doActionListener.onActionFail(response);
            }
        private void parseResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // If checkHasOrNull passes and status is true, onActionSuccess fires. If the check
                // fails, onActionFail fires. If the check passes but status is false, onActionFail
                // fires.
                if (Utils.checkHasOrNull(jsonObject,"status")) {
                    if (jsonObject.optBoolean("status")==true) {
                        DoActionInsurance.this.doActionListener.onActionSuccess(response);
                    }
                    else{
                        DoActionInsurance.this.doActionListener.onActionFail(response);
                    }
                }
                else{
                    DoActionInsurance.this.doActionListener.onActionFail(response);
                }

            } catch (JSONException e) {
                // A response that cannot be parsed is reported through onActionFail.
                e.printStackTrace();
                DoActionInsurance.this.doActionListener.onActionFail(response);
            }
        }});

    }


}
