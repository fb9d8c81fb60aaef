/*
 * Shows the tracker catalogue as one flat list, lets the user choose which trackers are defaults,
 * and saves that choice. onCreate builds the action bar, then the shared trackers list and its
 * adapter, then requests the catalogue. That order matters: the request reads the progress view
 * that the action bar registers, and the parser fills the list that init creates. The reply is
 * flattened into typed rows, and each tracker row starts enabled when it is already a default. The
 * save button joins the tracker types of the enabled rows and posts them; on success the server's
 * value is stored and the screen closes.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.doaction.DefaultTrackersManagement;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.settings.adapter.HealthTrackersGraphAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

public class HealthTrackerGraphsActivity extends BaseActivity {

    private VerticalListView verticalListView;
    private DefaultTrackersManagement defaultTrackersManagement;
    /**
     * Flat list shared by reference with the adapter, so it is changed in place and the list view
     * is told to refresh rather than being given a new list.
     */
    private List<AllTrackersModel> trackers;
    /**
     * Set while the save request is in flight so a second tap on save shows a toast instead of
     * posting again; a live response or a live error lowers it, but a cached response does not.
     */
    private boolean isAPICallInProgress;
    private CustomActionBar actionBar;

    @Override
    public String getActivityId() {
        return "HealthTrackerGraphsActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_tracker_graphs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        callAllTrackers();
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.health_trackers_graph_title);
        // Registers the action bar's progress bar with the base activity so
        // getProgressViewLayout() can hand it to each request this screen makes.
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {
                if (isAPICallInProgress) {
                    Utils.showToast(HealthTrackerGraphsActivity.this, getString(R.string.info_server_call_in_progress));
                } else {
                    // The enabled state is read from the rows at tap time, so the string reflects
                    // the models as they stand at that moment.
                    setDefaultTrackers(getSelectedTrackers());
                }

            }
        });
    }

    private void init() {
        trackers = new ArrayList<>();
        defaultTrackersManagement = new DefaultTrackersManagement(this);
        verticalListView = (VerticalListView) findViewById(R.id.verticalListView);
        // The adapter receives the same list object that parseResponse later clears and refills.
        verticalListView.setAdapter(new HealthTrackersGraphAdapter(this, trackers));
    }

    public void callAllTrackers() {
        String url = ApiConstant.GET_TRACKER_LIST + "&apiVersion=" + ApiConstant.API_VERSION;
        print.v("VALUE", "28Oct2015  url " + url);
        FetchCachedResponse request = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        // The cached and the live body go through the same parser; because it clears the list
        // first, a cached result followed by a live one leaves only the live rows, not a doubled
        // list.
        request.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String json) {
                DebugLogger.log("29Jun2015 responseFromCache ", json, "VALUE");
                parseResponse(json);
            }

            @Override
            public void responseFromLive(String json) {
                DebugLogger.log("29Jun2015 responseFromLive ", json, "VALUE");
                parseResponse(json);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Nothing changes unless status is present and true, so a failed reply leaves
                    // the list as it was.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status")) {
                        trackers.clear();
                        // type 3: top image row, 1: group header, 2: tracker row
                        trackers.add(new AllTrackersModel().setType(3));
                        if (Utils.checkHasOrNull(jsonObject, "trackables")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("trackables");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // jsonObject is reused for the current group and then for each
                                // child; the outer array was already taken out of the reply, so
                                // the loop is unaffected.
                                jsonObject = jsonArray.getJSONObject(i);
                                AllTrackersModel trackerParent = new AllTrackersModel();
                                trackerParent.setType(1);
                                if (Utils.checkHasOrNull(jsonObject, "name")) {
                                    trackerParent.setText(Utils.getTracker(HealthTrackerGraphsActivity.this, jsonObject.optString("name").trim()));
                                }
                                if (Utils.checkHasOrNull(jsonObject, "id")) {
                                    trackerParent.setId(jsonObject.optString("id"));
                                }
                                // The header is added here, before its children, so the flat list
                                // reads header, rows, header, rows. A group without a trackables
                                // array adds no header; e.g. group A holding trackers x and y plus
                                // group B with no trackables key yields rows [type 3, A, x, y].
                                if (Utils.checkHasOrNull(jsonObject, "trackables")) {
                                    JSONArray jsonSubArray = jsonObject.optJSONArray("trackables");
                                    trackers.add(trackerParent);
                                    for (int j = 0; j < jsonSubArray.length(); j++) {
                                        jsonObject = jsonSubArray.getJSONObject(j);
                                        AllTrackersModel trackerChild = new AllTrackersModel();
                                        trackerChild.setType(2);

                                        if (Utils.checkHasOrNull(jsonObject, "name")) {
                                            trackerChild.setText(Utils.getTracker(HealthTrackerGraphsActivity.this, jsonObject.optString("name").trim()));
                                            // The icon is looked up from the raw name, while the
                                            // display text uses the trimmed name.
                                            trackerChild.setResorceId(TrackerUtils.getTrackerIcon(jsonObject.optString("name"), HealthTrackerGraphsActivity.this));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject, "id")) {
                                            trackerChild.setId(jsonObject.optString("id"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject, "trackerType")) {
                                            trackerChild.setTrackerType(jsonObject.optInt("trackerType"));
                                        }
                                        if (Utils.checkHasOrNull(jsonObject, "hasAttachment")) {
                                            trackerChild.setHasAttachment(jsonObject.optBoolean("hasAttachment", false));

                                        }
                                        // A row starts enabled when defaultTrackersManagement
                                        // reports its type, passed as a string, as a default; e.g.
                                        // trackerType 5 is checked as "5".
                                        trackerChild.setEnabled(defaultTrackersManagement.isDefaultTracker("" + trackerChild.getTrackerType()));
                                        trackers.add(trackerChild);
                                    }

                                }

                            }

                        }
                        // The refresh runs only after the whole reply parsed without a
                        // JSONException.
                        verticalListView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String json) {

            }
        });

    }


    public void setDefaultTrackers(String trackerString) {
        isAPICallInProgress = true;
        String url = ApiConstant.SET_DEFAULT_TRACKERS;
        FetchCachedResponse request = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        String keyParams[] = new String[]{"defaultTrackers", "token", "timezoneOffset"};
        String valueParams[] = new String[]{trackerString, AppPreference.getAuthToken(this), Utils.getTimeZoneMin()};
        // Form keys and values are paired by index, so the two arrays must stay the same length
        // and order.
        request.postResponse(keyParams, valueParams, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String json) {
                // A cached reply is only logged; it neither saves anything nor clears
                // isAPICallInProgress.
                DebugLogger.log("23Jan2015 successResponse ", json, "VALUE");
            }

            @Override
            public void responseFromLive(String json) {
                DebugLogger.log("23Jan2015 successResponse ", json, "VALUE");
                parseResponse(json);
            }

            private void parseResponse(String json) {
                // Cleared before parsing so that a malformed reply, whose exception is swallowed
                // below, still lets the user tap save again.
                isAPICallInProgress = false;
                try {
                    JSONObject dataArray = new JSONObject(json);
                    if (dataArray.has("status") && dataArray.optBoolean("status")) {


                        // The list echoed back by the server, not the string that was sent, is
                        // what gets stored in preferences.
                        if (Utils.checkHasOrNull(dataArray, "defaultTrackers")) {
                            String defaultTrackers = dataArray.optString("defaultTrackers");
                            AppPreference.setDefaultTrackers(defaultTrackers, HealthTrackerGraphsActivity.this);
                        }
                        Utils.showToast(HealthTrackerGraphsActivity.this, getString(R.string.health_trackers_graph_success));
                        // The screen closes only on a true status; otherwise it stays open with
                        // the user's choices intact.
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFromLiveError(String json) {
                isAPICallInProgress = false;
            }
        });

    }

    /**
     * Joins the trackerType of every enabled row with "##" in list order; e.g. enabled types 4, 9
     * and 12 give "4##9##12". With no enabled rows the result is an empty string, which is posted
     * as is.
     */
    private String getSelectedTrackers() {
        StringBuilder stringBuilder = new StringBuilder();
        for (AllTrackersModel trackersModel : trackers) {
            if (trackersModel.getEnabled()) {
                // The separator is added only once something has been appended, so the result
                // never starts with "##".
                if (!stringBuilder.toString().trim().isEmpty()) {
                    stringBuilder.append("##");
                }
                stringBuilder.append(trackersModel.getTrackerType());
            }
        }
        return stringBuilder.toString();
    }
}
