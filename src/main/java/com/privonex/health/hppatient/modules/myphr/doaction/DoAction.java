/*
 * Deletes a PHR item after the user confirms. deleteItem stores the listener and opens a four-part
 * dialog, and the dialog's positive button sends the delete request through FetchCachedResponse.
 * Replies from cache and from the live call go through the same parsing, which reports to the
 * stored listener. deleteItemCall reads the listener field, so calling it directly requires
 * deleteItem or an assigned doActionListener first.
 */
package com.privonex.health.hppatient.modules.myphr.doaction;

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

public class DoAction implements JSONConstant {

    public BaseActivity baseActivity;
    /**
     * Replaced on each deleteItem call; a reply is reported to whichever listener is set when that
     * reply arrives.
     */
    public DoActionListener doActionListener;

    public DoAction(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void deleteItem(String id,DoActionListener listener) {
        this.doActionListener = listener;
        showDialogDelete(id);
    }

    public void showDialogDelete(final String itemId) {
        // Title, description, cancel and OK texts. The color array below matches them by index,
        // with the secondary color used only for the description.
        String[] name = { baseActivity.getResources().getString(R.string.phr_delete_dialog_title),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_desc),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_cancel_button),
                baseActivity.getResources().getString(R.string.phr_delete_dialog_ok_button) };

        int[] color = { baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color) };

        FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(baseActivity, name, color, new FourViewCustomDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked() {
                deleteItemCall(itemId);
            }

            // Cancel sends no request.
            @Override
            public void negativeClicked() {

            }
        });

        UiHelper.showColoredDialog(Color.TRANSPARENT, fourViewCustomDialog.getWindow(), fourViewCustomDialog);
    }


    public void deleteItemCall(String itemId) {
        StringBuilder builder = new StringBuilder();
        // The item id and token are appended after ApiConstant.DELETE_PHR_ITEM as query
        // parameters, with the token last so the logged prefix can stop before it.
        builder.append(ApiConstant.DELETE_PHR_ITEM).append("&phrItemId=").append(itemId).append("&token=");
        // Logged without the auth token.
        String loggedUrl = builder.toString();
        builder.append(AppPreference.getAuthToken(baseActivity));
        String url = builder.toString();
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, url, false, baseActivity.getProgressViewLayout());
        print.v("VALUE","11Dec2015  url "+loggedUrl);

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

            @Override
            public void responseFromLiveError(String response) {
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A status that passes the check and is true reports success. One that passes
                    // and is false calls neither listener method. If the check fails, failure is
                    // reported with the raw reply.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            doActionListener.onActionSuccess(response);
                        }
                    } else {
                        doActionListener.onActionFail(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Both callbacks receive the raw reply string.
     */
    public interface DoActionListener {
        void onActionFail(String response);
        void onActionSuccess(String response);
    }
}
