/*
 * Manages the default tracker list, which is kept as a JSON array string in AppPreference and sent
 * to the server. A switch change first opens a confirmation dialog. On OK,
 * setEnableOrDesableTracker builds a "##"-joined list of tracker types from the stored array, with
 * one id added or removed. setDefaultTrackers then posts that list with the auth token and
 * timezone offset. A successful live response replaces the stored array. isDefaultTracker reads
 * the same stored array, and setDefaultTracker writes ids and names into its first one or two
 * entries. Every method relies on the baseActivity given at construction.
 */
package com.privonex.health.hppatient.modules.mytrackers.doaction;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.ShowOnDashboardPopup;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultTrackersManagement implements JSONConstant {

    /**
     * Supplies preferences, resources, dialogs and the progress view for every call in this class.
     */
    public BaseActivity baseActivity;

    public DefaultTrackersManagement(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Posts the joined tracker list under "defaultTrackers". KEYS and VALUES are matched by index,
     * so the two arrays must stay the same length and order.
     */
    public void setDefaultTrackers(String trackerData) {

        FetchCachedResponse mEtApcVChartHelper = new FetchCachedResponse(baseActivity,
                ApiConstant.SET_DEFAULT_TRACKERS, false,
                baseActivity.getProgressViewLayout());

        final String[] KEYS = new String[]{"defaultTrackers",
                "token", "timezoneOffset"};

        final String[] VALUES = new String[]{trackerData,
                AppPreference.getAuthToken(baseActivity),
                Utils.getTimeZoneMin()};

        // the auth token is masked so it never reaches the log
        for (int i = 0; i < KEYS.length; i++)
            print.v("VALUE", "23Jan2015 Name " + KEYS[i] + " VAlue "
                    + ("token".equals(KEYS[i]) ? "****" : VALUES[i]));

        // Only a live response is parsed. A cached response is just logged, so it never changes
        // the stored trackers.
        mEtApcVChartHelper.postResponse(KEYS, VALUES, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {

                print.v("VALUE", "23Jan2015 successResponse " + response);

                parseResponse(response);
            }

            // The stored trackers are replaced only when "status" is true and "defaultTrackers"
            // passes Utils.checkHasOrNull. A parse exception leaves the preference as it was.
            private void parseResponse(String response) {

                try {
                    final JSONObject jObject = new JSONObject(response);

                    if (jObject.has("status") && jObject.optBoolean("status")
                            && Utils.checkHasOrNull(jObject, "defaultTrackers"))
                        AppPreference.setDefaultTrackers(jObject.optString("defaultTrackers"),
                                baseActivity);

                } catch (Exception e) {

                }

            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    public void enableDefaultTracker(String trackerData, String name, boolean status) {
    }

    /**
     * Asks the user to confirm enabling or disabling the tracker's graph. The message joins the
     * tracker name with the enable or disable text, chosen by status.
     */
    public void showDialogEmptyEmailAndMobile(final String trackerId, final String trackerName, final boolean status, final Switch sw) {

        final String title[] = {baseActivity.getString(R.string.tracker_graph_will_be_displayed_dialog_title_1),
                trackerName + " " + (baseActivity.getString(status ? R.string.tracker_graph_will_be_displayed_dialog_title_enable
                        : R.string.tracker_graph_will_be_displayed_dialog_title_desable)),
                baseActivity.getString(R.string.tracker_graph_will_be_displayed_dialog_buton_cancel),
                baseActivity.getString(R.string.tracker_graph_will_be_displayed_dialog_buton_ok)
        };

        int color[] = {baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog datePickerDialog = new FourViewCustomDialog(baseActivity, title, color,
                new FourViewCustomDialog.OnBttonClickListener() {

                    // On confirm, the switch is set to the requested state and the rebuilt list is
                    // posted to the server.
                    @Override
                    public void positiveClicked() {
                        sw.setChecked(status);
                        setDefaultTrackers(setEnableOrDesableTracker(baseActivity, trackerId, trackerName, status));
                    }

                    // Cancel puts the switch back to the opposite of the requested state, undoing
                    // the toggle that opened the dialog.
                    @Override
                    public void negativeClicked() {
                        sw.setChecked(!status);
                    }
                });
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // With cancel-on-outside turned off, the user must pick a button, so the switch is always
        // resolved by one of the two callbacks.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    private void setDefaultTrackerDialog(BaseActivity baseActivity, String ID, String Name) {

        final Dialog dialog = new ShowOnDashboardPopup(baseActivity, ID, Name, new ShowOnDashboardPopup.OnSaveListener() {
            @Override
            public void okClicked(ArrayList<String> selectedTrackers) {


            }

            @Override
            public void cancelClicked() {

            }

        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * Builds the "##"-joined list of tracker types. With status true, every stored type is kept
     * and ID is appended last: stored 54 and 56 with ID 55 give "54##56##55". With status false,
     * entries that match ID, ignoring case, are dropped, and each kept type still ends in "##":
     * removing 56 gives "54##". If the stored string does not parse, an empty string is returned.
     */
    private String setEnableOrDesableTracker(BaseActivity baseActivity, String ID, String Name, boolean status) {

        print.v("VALUE", "01Mar2018  title " + Name);
        print.v("VALUE", "01Mar2018  id " + ID);

        String trackerId = "";

        try {
            final JSONArray array = new JSONArray(AppPreference.getDefaultTrackers(baseActivity));


            for (int i = 0; i < array.length(); i++) {

                final JSONObject obj = array.optJSONObject(i);

                if (status) {

                    trackerId = trackerId + obj.optString("trackerType") + "##";

                } else {

                    if (!obj.optString("trackerType").equalsIgnoreCase(ID)) {

                        trackerId = trackerId + obj.optString("trackerType") + "##";

                    }
                }
            }

            if (status) {

                trackerId = trackerId + ID;
            }

            print.v("VALUE", "01Mar2018 " + trackerId);

        } catch (JSONException e) {
            e.printStackTrace();
            return trackerId;
        }

        return trackerId;

    }

    /**
     * Returns true as soon as a stored entry's trackerType equals ID, ignoring case. It returns
     * false if nothing matches or the stored string does not parse.
     */
    public boolean isDefaultTracker(String ID) {

        print.v("VALUE", "07Jan2015 para " + ID);

        try {

            print.v("VALUE", "07Jan2015 defaultTrackersPreff " + AppPreference.getDefaultTrackers(baseActivity));

            JSONArray array = new JSONArray(AppPreference.getDefaultTrackers(baseActivity));
            print.v("VALUE", "07Jan2015 if " + array.toString());

            for (int i = 0; i < array.length(); i++) {

                final JSONObject obj = array.optJSONObject(i);

                print.v("VALUE", "07Jan2015 if " + obj.optString("trackerType"));

                if (obj.optString("trackerType").equalsIgnoreCase(ID)) {

                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies trackableId and name, by position, from the first one or two entries of mResult into
     * the stored array, then saves that array. Other lengths change nothing, but the array is
     * still saved again.
     */
    public void setDefaultTracker(String mResult) {

        try {

            final JSONArray array = new JSONArray(mResult);
            JSONArray modifyArray = new JSONArray(AppPreference.getDefaultTrackers(baseActivity));


            // With two results, both stored entries are overwritten. If fewer than two are stored,
            // the inner catch takes the exception from the missing entry, and writes already made
            // to the first entry stay in place.
            if (array.length() == 2) {

                try {

                    modifyArray.optJSONObject(0).put("trackableId", array.optJSONObject(0).optString("trackableId"));
                    modifyArray.optJSONObject(0).put("name", array.optJSONObject(0).optString("name"));

                    modifyArray.optJSONObject(1).put("trackableId", array.optJSONObject(1).optString("trackableId"));
                    modifyArray.optJSONObject(1).put("name", array.optJSONObject(1).optString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (array.length() == 1 && modifyArray.optJSONObject(0) != null) {
                modifyArray.optJSONObject(0).put("trackableId", array.optJSONObject(0).optString("trackableId"));
                modifyArray.optJSONObject(0).put("name", array.optJSONObject(0).optString("name"));
            }

            AppPreference.setDefaultTrackers(modifyArray.toString(), baseActivity);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
