/*
 * Shows the tracker log for one monitoring package as a fragment with a list and a dialog for
 * choosing a trackable to log. getTrackerEntryStreamsDash selects a package, resets paging and
 * calls getTrackerEntryStreams, which asks MonitorService for entries. The response then replaces
 * the shared model list with an optional offline-count row, a header row per day and one row per
 * entry. The list is refreshed through VerticalListView. Delete, paging and the add-entry dialog
 * all work on the same list and paging fields, and finish by launching other activities with
 * request codes or by fetching the package again.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment;

import app.window.UiHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.dialog.MultiItemListDialog.MultiItemListDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.TrackerLog;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.adapter.AddEntryTrackableListAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service.MonitorService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitoringLog extends Fragment implements JSONConstant{
    /**
     * Wraps the list, its empty-case image and info text; notifyDataSetChanged on it refreshes the
     * rows after individualTrackerLogModels changes.
     */
    public VerticalListView listView;
    /**
     * Backing rows for the adapter; the same instance is handed to the adapter in init, so it is
     * cleared and refilled in place and never reassigned.
     */
    public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    public IndividualTrackerLogAdapter individualTrackerLogAdapter;
    /**
     * Paging position compared against count; a fetch is skipped once it exceeds count, and it is
     * reset to 0 whenever a package is selected.
     */
    public int lowerLimit = 0;
    private CCPackageModel ccPackage;

    public CCPackageModel getCcPackage() {
        return ccPackage;
    }

    /**
     * Sent as the request's max while offset stays 0; it starts at 24 and grows by progression per
     * loadNextIndex, so successive requests ask for 24, 34, 44 entries.
     */
    public int upperLimit = 24;
    public int progression = 10;
    /**
     * Total reported by the server's "count" field. It starts at 0, so the first fetch passes the
     * lowerLimit > count check because 0 > 0 is false.
     */
    public int count = 0;
    /**
     * Shared with the dialog's AddEntryTrackableListAdapter, which holds this exact list;
     * onClickingUpdateTracker refills it with clear and addAll.
     */
    private List<MonitoredTrackablesModel> monitoredTrackers;
    private MultiItemListDialog multiItemListDialog;
    /**
     * Package id for which the tracker entries will be fetched
     */
    private String packageId;

    /**
     * Package name copied from the selected CCPackageModel in getTrackerEntryStreamsDash.
     */
    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_tracker_log_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first because doAction reads listView, which is only set there.
        init(view);
        doAction();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Resets paging when the host activity is created so the first request is not skipped by a
        // stale value.
        lowerLimit = 0;
    }

    public void init(View view) {
        listView = view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        // Default empty-case text shown before any package is chosen; getTrackerEntryStreamsDash
        // and an empty result replace it.
        listView.setInfoText(new int[]{R.string.monitoring_text_data_init, R.string.monitoring__text_data_init2, R.string.tracker_data_log_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);

        individualTrackerLogModels = new ArrayList<>();
        // The adapter gets this fragment and the live model list, so row changes made here only
        // appear after notifyDataSetChanged.
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter((BaseActivity) getActivity(), this, individualTrackerLogModels, listView.getListViewCustom());
        listView.setAdapter(individualTrackerLogAdapter);

        monitoredTrackers = new ArrayList<>();
        // The dialog is built once here while monitoredTrackers is still empty; it shows whatever
        // that list holds when it is opened.
        prepareDialogForUpdateTrackers();
    }


    /**
     * Prepare dialog for update tracker
     */
    private void prepareDialogForUpdateTrackers() {

        // Captures the monitoredTrackers instance, so that list must keep its identity for the
        // dialog to see later updates.
        final AddEntryTrackableListAdapter adapter = new AddEntryTrackableListAdapter(this, monitoredTrackers);
        String trackerDialogTitle = getString(R.string.health_line_bottom_bar_update_tracker_dialog_title);

        // Configures the dialog with no add button, no add icon and at most 6 rows visible before
        // scrolling.
        multiItemListDialog = new MultiItemListDialog(getActivity(),
                trackerDialogTitle,
                new MultiItemListDialog.DialogAdapter() {

                    @Override
                    public boolean isAddEnabled() {
                        return false;
                    }

                    @Override
                    public String getAddButtonLabel() {
                        return "";
                    }

                    @Override
                    public int getAddButtonIcon() {
                        return 0;
                    }

                    @Override
                    public void onAddItemClicked() {

                    }

                    @Override
                    public BaseAdapter getListAdapter() {
                        return adapter;
                    }

                    @Override
                    public int getMaxItemVisible() {
                        return 6;
                    }
                });
        // Clears the dialog window background so only its own layout is drawn.
        UiHelper.setWindowColor(Color.TRANSPARENT, multiItemListDialog.getWindow());
    }

    private void doAction() {

        listView.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Dispatches by view id; only btnUpdateTracker has an action, which opens the trackable
        // chooser.
        View.OnClickListener buttonClick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btnUpdateTracker) {
                    onClickingUpdateTracker();
                }
            }
        };

    }

    /**
     * Deletes the entry at position on the server and removes its row only after a successful live
     * reply. The position must be a valid index into individualTrackerLogModels, and the model
     * there must be an entry row with an id.
     */
    public void deleteLogEntry(int position) {
        // String concatenation turns the numeric id into text for the query string.
        final String ID = "" + individualTrackerLogModels.get(position).getId();

        String url = ApiConstant.DELETE_TRACKER_ENTRY + "&trackerEntryId=" + ID + "&token=" + AppPreference.getAuthToken(getActivity()) + "&timezoneOffset=" + Utils.getTimeZoneMin();

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, ((BaseActivity) getActivity()).getProgressViewLayout());

        // Only the live response changes anything; the cached reply is just logged and a live
        // error is ignored, so a failed delete leaves the row in place.
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("26Oct2015 responseFromCache ", response, "VALUE");
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both a present and true "status" are required; any other reply, or
                    // unparsable JSON caught below, leaves the list untouched.
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        individualTrackerLogModels.remove(position);
                        listView.notifyDataSetChanged();

                        // With fewer than two rows left, for example one after a delete, the
                        // package is fetched again from scratch through loadDataFromLiveSync,
                        // which also resets paging.
                        if (individualTrackerLogModels.size() < 2) {
                            loadDataFromLiveSync();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the first element of itemAttachments, builds an absolute attachment URL with its id,
     * organization id, token and sourceType, and stores it in preferences. A missing or empty
     * array, or a missing field, throws and is swallowed, so the stored URL stays as it was.
     */
    public void getNutritionPlan(JSONObject jsonObject) {
        try {
            JSONArray array = jsonObject.getJSONArray("itemAttachments");

            JSONObject object = array.getJSONObject(0);

            // replace removes every "/api" occurrence, so "/api/files/x" becomes "/files/x" before
            // it is joined to BASE_URL.
            String attachment = object.getString("foodAttachment").replace("/api", "");
            String id = object.getString("id");

            attachment = ApiConstant.BASE_URL + attachment + "?attachmentId=" + id + "&organizationId=" + AppPreference.getOrganizationUUId(getActivity()) + "&token=" + AppPreference.getAuthToken(getActivity()) + "&sourceType=5";

            AppPreference.setNutritionUrl(attachment, getActivity());
        } catch (Exception e) {

        }
    }

    /**
     * Fetches entries for packageId and rebuilds the list from the reply. It stops early on a
     * blank id, when paging has passed count, or when the fragment is detached. The request always
     * starts at offset 0 with max upperLimit, so each reply replaces the whole list rather than
     * appending.
     */
    public void getTrackerEntryStreams(final String packageId, boolean needToSync) {

        // A null, empty or whitespace-only id is logged and rejected before any state changes.
        if (packageId == null || packageId.trim().isEmpty() == true) {
            print.e("MonitoringLog", "Must specify package id");
            return;
        }

        if (lowerLimit > count) {
            return;
        }

        // Preferences and the service call both need the host activity, so a detached fragment
        // does nothing.
        if (getActivity() == null) {
            return;
        }

        // Records the most recently requested package so replies for an earlier package can be
        // recognised and dropped.
        this.packageId = packageId;


        String url = ApiConstant.GET_TRACKERENTRYSTREAMS + "patientUserId=" + AppPreference.getUserId(getActivity()) + "&packageId=" + packageId + "&offset=" + "0" + "&max=" + upperLimit + "&timezoneOffset=" + Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(getActivity());

        // The auth token is left out of the log
        print.v("VALUE", "22Jan2018 " + url.substring(0, url.indexOf("&token=")));
        // Only the raw-string success callback is acted on; the typed success and failure
        // callbacks leave the list unchanged.
        MonitorService.getInstance().getTrackerEntryStreams((BaseActivity) getActivity(), url, needToSync, new MonitorService.ServiceListener<PackagesInfoForUser>() {
            @Override
            public void serviceSuccess(String response) {
                parseResponse(response);
            }

            @Override
            public void serviceSuccess(PackagesInfoForUser packagesInfoForUser) {

            }

            @Override
            public void serviceFailed() {

            }

            private void parseResponse(String response) {
                if(response != null && response.isEmpty() == false) {
                    // Compares the id captured for this request with the latest requested one. If
                    // the user switched package while it was in flight, the late reply is
                    // discarded.
                    if (packageId.equalsIgnoreCase(MonitoringLog.this.packageId) == false) {
                        return;
                    }

                    print.v("VALUE", "22Jan2018  getTrackerEntryStreams  response == null || response.isEmpty()");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        print.v("VALUE", "10Jan2018   try {");
                        // Updates count from the reply. If lowerLimit now exceeds it, the method
                        // returns before the list is cleared, keeping the current rows.
                        if (Utils.checkHasOrNull(jsonObject, "count")) {
                            count = jsonObject.optInt("count");
                            print.v("VALUE", "10Jan2018   count = " + count);
                            print.v("VALUE", "10Jan2018   lowerLimit = " + lowerLimit);
                            if (lowerLimit > count) {
                                print.v("VALUE", "10Jan2018   if (lowerLimit > count)");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Clears the rows before rebuilding because the reply covers the full
                        // range from offset 0.
                        individualTrackerLogModels.clear();
                        if (Utils.checkHasOrNull(jsonObject, "entries")) {

                            String metrics = "";

                            // Unit table and tracker template are converted to JSON once per reply
                            // and passed to TrackerLog for every entry.
                            JSONObject unitJSON = new JSONObject(JsonString.unitJson);
                            JSONObject trackerData = new JSONObject(AppController.getObjectMapper().writeValueAsString(TrackerUtils.getTrackerTemplate()));

                            // Each unit setting defaults to 1 when the reply has no userSettings.
                            // When userSettings is present, optInt yields 0 for any missing key
                            // instead.
                            int height = 1;
                            int weight = 1;
                            int waist = 1;
                            int temperature = 1;
                            int bloodsugar = 1;
                            int cholestrol = 1;
                            int bloodKetone = 1;
                            int urineGlucose = 1;
                            int calorieUnit = 1;
                            int ChestUnit = 1;
                            int hipUnit = 1;
                            int glutathioneUnit = 1;
                            int lactateUnit = 1;
                            int foodUnit = 1;
                            int metabolicRate = 1;
                            int metabolicConsumption = 1;


                            if (Utils.checkHasOrNull(jsonObject, "userSettings")) {
                                try {
                                    // Persists the raw unit settings; a failure here is only
                                    // logged and the settings are still read below.
                                    AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), getActivity());
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                JSONObject object = jsonObject.optJSONObject("userSettings");
                                print.v("VALUE", "22Feb2015 1 " + object.toString());

                                height = object.optInt("height");
                                weight = object.optInt("weight");
                                waist = object.optInt("waist");
                                temperature = object.optInt("temperature");
                                bloodsugar = object.optInt("bloodsugar");
                                cholestrol = object.optInt("cholesterol");
                                bloodKetone = object.optInt("bloodKetone");
                                urineGlucose = object.optInt("urineGlucose");
                                calorieUnit = object.optInt("calorieUnit");
                                ChestUnit = object.optInt("chestUnit");
                                hipUnit = object.optInt("hipUnit");
                                glutathioneUnit = object.optInt("glutathioneUnit");
                                lactateUnit = object.optInt("lactateUnit");
                                foodUnit = object.optInt("foodUnit");
                                metabolicRate = object.optInt("metabolicRate");
                                metabolicConsumption = object.optInt("metabolicConsumption");
                            }

                            try {
                                if (Utils.checkHasOrNull(jsonObject, "trackable")) {
                                    // Picks the single unit setting that matches the package's
                                    // trackable id into metrics, and unlisted ids give an empty
                                    // string. For example, id "2" with a weight setting of 1
                                    // yields metrics "1". bloodsugar has no case and only reaches
                                    // TrackerLog as its own argument.
                                    switch (jsonObject.optJSONObject("trackable").optString("id","").trim()) {
                                        case "45":
                                            metrics = height + "";
                                            break;
                                        case "2":
                                            metrics = weight + "";
                                            break;
                                        case "20":
                                            metrics = waist + "";
                                            break;
                                        case "43":
                                            metrics = temperature + "";
                                            break;
                                        case "7":
                                            metrics = cholestrol + "";
                                            break;
                                        case "51":
                                            metrics = bloodKetone + "";
                                            break;
                                        case "53":
                                            metrics = urineGlucose + "";
                                            break;
                                        case "78":
                                            metrics = calorieUnit + "";
                                            break;
                                        case "79":
                                            metrics = ChestUnit + "";
                                            break;
                                        case "80":
                                            metrics = hipUnit + "";
                                            break;
                                        case "81":
                                            metrics = glutathioneUnit + "";
                                            break;
                                        case "83":
                                            metrics = lactateUnit + "";
                                            break;
                                        case "6":
                                            metrics = foodUnit + "";
                                            break;
                                        case "86":
                                            metrics = metabolicRate + "";
                                            break;
                                        case "87":
                                            metrics = metabolicConsumption + "";
                                            break;
                                        default:
                                            metrics = "";
                                            break;
                                    }

                                    print.v("VALUE", "22Feb2015 2 type " + metrics);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Returns without notifyDataSetChanged, so the already cleared
                                // list is not redrawn.
                                return;
                            }

                            try {
                                // When offline entries are stored and parse to a non-empty array,
                                // a row of view type 32 carrying their count is placed ahead of
                                // all day rows.
                                if (AppPreference.getOffLineTrackerEntries(getActivity()).length() != 0) {
                                    try {

                                        JSONArray offlineData = new JSONArray(AppPreference.getOffLineTrackerEntries(getActivity()));

                                        print.v("VALUE", "21Dec2017 " + offlineData.toString());

                                        if (offlineData.length() != 0) {
                                            IndividualTrackerLogModel model = new IndividualTrackerLogModel();
                                            model.setViewType(32);
                                            model.setRecordedDate(null);
                                            model.setData(offlineData.length() + "");
                                            individualTrackerLogModels.add(model);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Each element is one day: a view type 3 header row with its "day"
                                // string is added first, then one row per item in its "value"
                                // array.
                                JSONArray array = jsonObject.optJSONArray("entries");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);

                                    String date = object.optString("day");

                                    IndividualTrackerLogModel individualTrackerLog = new IndividualTrackerLogModel();
                                    individualTrackerLog.setViewType(3);
                                    individualTrackerLog.setRecordedDate(null);
                                    individualTrackerLog.setTypeThreeDateString(date);
                                    individualTrackerLogModels.add(individualTrackerLog);

                                    JSONArray logs = object.optJSONArray("value");

                                    for (int j = 0; j < logs.length(); j++) {
                                        JSONObject log = logs.getJSONObject(j);

                                        // Only items with a personalHealthRecordItemEntry become
                                        // rows, and a null model from TrackerLog is skipped, so a
                                        // day header can end up with no rows beneath it.
                                        if (Utils.checkHasOrNull(log, "personalHealthRecordItemEntry")) {
                                            JSONObject data = log.getJSONObject("personalHealthRecordItemEntry");
                                            IndividualTrackerLogModel model = TrackerLog.createIndividualTrackerLogModel((BaseActivity) getActivity(), data, trackerData, unitJSON, metrics, height, weight, waist, temperature, bloodsugar, cholestrol, bloodKetone, urineGlucose, calorieUnit, ChestUnit, hipUnit, glutathioneUnit, lactateUnit, foodUnit, metabolicRate, metabolicConsumption);

                                            if (model != null) {
                                                // viewStatus and isValueBreached are optional; when
                                                // absent the model keeps its own defaults.
                                                if (Utils.checkHasOrNull(log, "viewStatus")) {
                                                    model.setViewStatus(log.optInt("viewStatus"));
                                                }

                                                if (Utils.checkHasOrNull(log, "isValueBreached")) {
                                                    model.setValueBreached(log.optBoolean("isValueBreached"));
                                                }

                                                // Tags the row with the package it was fetched for.
                                                model.setPackageId(packageId);

                                                individualTrackerLogModels.add(model);

                                                try {
                                                    if (Utils.checkHasOrNull(data, "trackableId")) {
                                                        // Entries whose trackableId is "6" also refresh the
                                                        // stored attachment URL through getNutritionPlan;
                                                        // errors there are ignored so the row is still kept.
                                                        if (data.getString("trackableId").equals("6")) {
                                                            MonitoringLog.this.getNutritionPlan(data);
                                                        }
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        }
                                    }

                                }

                                // The list counts header and offline rows too, so this text
                                // appears only when the reply had no days and there were no
                                // offline entries.
                                if (individualTrackerLogModels.size() == 0) {
                                    listView.setInfoText(new int[]{R.string.Contact_No_tracker_entries, R.string.Contact_No_tracker_entries_your_health_tracker, R.string.tracker_data_log_buton_text});
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // A single refresh after the whole rebuild. It is reached only when no
                        // earlier step returned.
                        listView.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Switches the log to ccPackage. It sets the empty-case visuals by whether a package is given
     * and clears the rows at once. For a non-null package it then resets paging and starts a
     * fetch.
     */
    public void getTrackerEntryStreamsDash(CCPackageModel ccPackage, boolean needToSync) {

        if(ccPackage == null) {
            listView.setEmptyCaseImage(R.drawable.monitoring_log_empty_case_icon);
            listView.setInfoText(new int[]{R.string.monitoring_text_data_log_1, R.string.monitoring__text_data_log_2, R.string.tracker_data_log_buton_text});
        }
        else {
            listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
            listView.setInfoText(new int[]{R.string.monitoring_text_data_init, R.string.monitoring__text_data_init2, R.string.tracker_data_log_buton_text});
        }

        // Null checks allow the call before init has created the list and view.
        if(individualTrackerLogModels != null) {
            individualTrackerLogModels.clear();
        }
        if(listView != null) {
            listView.notifyDataSetChanged();
        }

        if (ccPackage == null) {
            return;
        }

        print.v("VALUE", "10Jan2018  if(ccPackage ! = null){ ");

        this.ccPackage = ccPackage;

        packageId = ccPackage.getCcPackageId();

        // Paging restarts at offset 0 with max 24 and count 0, so the new package's first fetch is
        // never blocked by the previous package's values.
        lowerLimit = 0;
        upperLimit = 24;
        progression = 10;
        count = 0;

        name = ccPackage.getName();
        getTrackerEntryStreams(packageId, needToSync);
    }

    /**
     * Fetches the current package again without sync. When no package has been selected, this only
     * clears the list and shows the empty-case text.
     */
    public void loadDataFromLiveSync() {
        getTrackerEntryStreamsDash(this.ccPackage,false);
    }


    /**
     * Widens the requested range by progression, from 0 and 24 to 10 and 34, then fetches again.
     * Once lowerLimit exceeds the last count, getTrackerEntryStreams returns early. ccPackage must
     * already be set.
     */
    public void loadNextIndex(int index) {

        lowerLimit = lowerLimit + progression;
        upperLimit = upperLimit + progression;

        getTrackerEntryStreams(ccPackage.getCcPackageId(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the detail view for the row at position, passing its resolved tracker name, trackable
     * id, attachment flag and the model itself.
     */
    public void gotoDetailView(int position) {
        String trackerName = Utils.getTracker(getActivity(), individualTrackerLogModels.get(position).getTrackerName());

        Intent trackerView = new Intent(getActivity(), TrackerDetailViewWithHistory.class);
        trackerView.putExtra("TYPE", trackerName);
        trackerView.putExtra("TRACKER_ID", individualTrackerLogModels.get(position).getTrackableId());
        trackerView.putExtra("HAS_ATTACHMENT", individualTrackerLogModels.get(position).getHasAttachment());
        trackerView.putExtra("MODEL", individualTrackerLogModels.get(position));

        // Started on the host activity, so the result for request code 911 reaches the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(trackerView, 911);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        print.v("VALUE", "10Jan2018  onActivityResult ");

        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Opens the trackable chooser only when the selected package has a non-empty trackables list;
     * otherwise nothing happens.
     */
    public void onClickingUpdateTracker() {
        if (ccPackage != null && ccPackage.getTrackables() != null &&ccPackage.getTrackables().isEmpty() == false) {


            // Clear any existing data
            monitoredTrackers.clear();


            // Fetch all the trackables information from packages

            IgnoreCaseComparator ignoreCaseComparator = new IgnoreCaseComparator();
            // Sorts the package's own trackables list in place, so the package object keeps the
            // new order.
            Collections.sort(ccPackage.getTrackables(), ignoreCaseComparator);

            // Fills the same list instance the dialog adapter holds, so the dialog shows the
            // sorted trackables.
            this.monitoredTrackers.addAll(ccPackage.getTrackables());


            // Showing a dialog on a missing or destroyed activity would fail, so the dialog is
            // shown only while the activity is alive.
            if (getActivity() != null && getActivity().isDestroyed() == false) {
                if(multiItemListDialog != null)
                    multiItemListDialog.show();
            }


        }
    }



    /**
     * Closes the chooser if it is open, then launches the entry screen from IntentFactory for the
     * chosen tracker. The intent carries its name, id, attachment flag, the "Monitoring" page tag
     * and the current package id, with request code 1990 on the host activity.
     */
    public void onClickingAddNewTrackerEntry(MyTrackerModel trackerModel) {
        if (multiItemListDialog != null && multiItemListDialog.isShowing() == true) {
            multiItemListDialog.dismiss();
        }

        print.v("08May2019", trackerModel.getName());
        IntentFactory intentFactory = new IntentFactory(this.getActivity());
        Intent trackerIntent = intentFactory.getTrackerIntent(trackerModel.getId());

        trackerIntent.putExtra("TYPE",  trackerModel.getName());
        trackerIntent.putExtra("TRACKER_ID",  trackerModel.getId());
        trackerIntent.putExtra("HAS_ATTACHMENT",  trackerModel.getHasAttachment());
        trackerIntent.putExtra("PAGE", "Monitoring");
        trackerIntent.putExtra("MONITORING_PACKAGE_ID", packageId);

        getActivity().startActivityForResult(trackerIntent, 1990);

    }

    /**
     * Opens the plan details with the package id under key "2" and the package model under key
     * "1".
     */
    public void onClickingInfoButton() {
        Intent intent = new Intent(getActivity(), MonitoringPlanDetailActivity.class);
        intent.putExtra("2", this.packageId);
        intent.putExtra("1", this.ccPackage);
        startActivity(intent);
    }

    /**
     * Orders trackables by display name ignoring case, so "blood" sorts before "Weight"; a null
     * trackable or name throws during the sort.
     */
    public class IgnoreCaseComparator implements Comparator<MonitoredTrackablesModel> {
        @Override
        public int compare(MonitoredTrackablesModel obj1, MonitoredTrackablesModel obj2) {
            return obj1.getTrackable().getTrackerDisplayName().compareToIgnoreCase(obj2.getTrackable().getTrackerDisplayName());
        }
    }
}
