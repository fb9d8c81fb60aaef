/*
 * Shows the logged entries of one health tracker as a list, with an optional graph row at the top,
 * and keeps that list in step with the server. onCreate reads the tracker id and type from the
 * intent, then builds the views and loads the first page through getLog. getLog, refreshLog,
 * refreshLogGraph, loadNextIndex and the paging fields (lowerLimit, upperLimit, count, from, to,
 * isRefreshed) work as one unit: each reload asks for every entry from offset 0 up to upperLimit
 * and rebuilds the shared model list. Returns from the add and detail screens, deletes,
 * swipe-to-refresh, iHealth and Google Fit syncs and uploaded sensor data all lead back to getLog.
 * When the tracker supports it, an Omron BLE scan marks a status row as syncing once it finds a
 * device.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.googlefit.action.GoogleFitActions;
import com.privonex.health.hppatient.modules.googlefit.listener.GooglefitListener;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.ihealth.listener.iHealthListener;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.MainParser;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import java.util.ArrayList;
import java.util.Comparator;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one tracker's log; its fields hold the tracker identity from the intent, the paging
 * window, the views found in init and the state of the iHealth, Google Fit and Omron integrations.
 */
public class IndividualTrackerLogWithGraph extends BaseActivity {

    /**
     * A fixed id string, the same whichever tracker is shown.
     */
    @Override
    public String getActivityId() {
        return "IndividualTrackerLogWithGraph";
    }


    /**
     * Read from the "HAS_ATTACHMENT" extra; passed on to the add-entry screen and copied onto the
     * graph row model.
     */
    public boolean HAS_ATTACHMENT;
    /**
     * Tracker type from the "TYPE" extra; used for the title, the empty-list text, analytics
     * properties and the extras of launched screens.
     */
    public String FIELD_TYPE = "";
    /**
     * Id of the trackable being shown; empty until getExtras runs, then used in every request URL
     * and in the id-based branches in getLog and the sync handlers.
     */
    public String TRACKER_ID = "";
    /**
     * Copied from the "ALL_TRACKERS" extra when that extra is present.
     */
    public String ALL_TRACKERS = "";
    /**
     * Read from the "ISMONITORED" extra (false by default) and copied onto the graph row model.
     */
    public boolean ISMONITORED = false;
    private final String TAG = getClass().getSimpleName();
    public CustomActionBar actionBar;
    public IndividualTrackerLogAdapter individualTrackerLogAdapter;
    public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    public VerticalListView listView;
    public FloatingCircleButton circleAddNewTrackerEntry;
    /**
     * Paging window: count is the server's total from the last response, upperLimit is sent as
     * "max", and lowerLimit only marks how far paging has moved. Each loadNextIndex adds
     * progression (25) to both, e.g. 0/24 becomes 25/49, then 50/74.
     */
    public int count, lowerLimit = 0, upperLimit = 24, progression = 25;
    private BaseActivity activity;
    /**
     * Date range sent as startDate/endDate; empty strings mean no range. Only refreshLogGraph
     * fills them, and refreshLog clears them.
     */
    public String from = "", to = "";
    /**
     * flag becomes 1 when a next page is requested and goes back to 0 on refresh, or in setFlag
     * when there is no date range; graphRefresh is reset to 0 when graph data arrives.
     */
    public int flag = 0, graphRefresh = 0;
    public RelativeLayout iHealthInfo;
    public SmallTextView txtiHealthLastSyncedText, txtiHealthLastSynced;
    public RipplesButton btniHealthSync;
    public RipplesButton btnReadFromSensors;
    /**
     * Created in getLog only when the list comes back empty for one of the iHealth tracker ids;
     * the iHealth sync button's handler uses it.
     */
    public iHealthActions actions;
    //Google fit
    public RelativeLayout googleFitInfo;
    public RipplesButton btngoogleFitSync;
    public SmallTextView txtgoogleFitLastSynced;
    /**
     * Created by setGoogleFit; the Google Fit sync button calls accessGoogleFit on it.
     */
    public GoogleFitActions googleFitActions;
    /**
     * Copied from the "TAKEN_FROM" extra in onResume when that extra is not 0.
     */
    public int TAKEN_FROM = 0;
    /**
     * Points fetched by getTrackerEntryGraph; when not null, getLog puts them in place of the
     * response's own graphPlotEntries in the graph row.
     */
    public JSONArray graphEntries;
    public View progressViewLayout;
    /**
     * True from refreshLog or refreshLogGraph until a successful response is parsed; while true,
     * loadNextIndex makes no request, so a page load cannot overlap a refresh.
     */
    private boolean isRefreshed = false;
    private BleScanListener bleScanListener;
    /**
     * First device the BLE scan reported; cleared when a new scan starts. While it is set, onScan
     * ignores other devices and the menu button shows a toast instead of the issue dialog.
     */
    private DiscoverPeripheral discoverPeripheral;
    private FourViewCustomDialog autoSyncInfoDialog;
    /**
     * While true, onScan ignores newly found devices.
     */
    private boolean connectionError;
    /**
     * List row model (view type 34) that shows the Omron device status; it exists only when
     * isOmronFeatureAvailable was true during init, and it goes from status 0 to 2 when a sync
     * starts.
     */
    private IndividualTrackerLogModel omronHEM9200StatusModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_individual_tracker_with_graph_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous callbacks and dialog code below can reach this activity as a
        // BaseActivity.
        activity = this;
        // Clears the stored nutrition URL; getNutritionPlan stores a new one only if this
        // tracker's log response carries a food attachment.
        AppPreference.setNutritionUrl("", this);
        // The action bar has to exist first, because getExtras writes the tracker name into its
        // title view.
        setUpActionBar();
        getExtras();
        // Must follow getExtras: init fills the empty-list text with FIELD_TYPE, gives TRACKER_ID
        // to the adapter and checks TRACKER_ID for the Omron feature.
        init();
        // Must follow init, since it attaches listeners to the views that init looks up.
        setAction();
        getLog(TRACKER_ID);
        // Separate request; it only makes the add button visible when the server reports the
        // tracker as active.
        getTrackerActive();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A non-empty cached value means an entry screen left one behind, so the list is
            // reloaded from the first page. Any exception is swallowed so the cache clearing below
            // still runs.
            if (!AppPreference.getSingleFieldTrackerEntryTextCache(this, "TRACKER_VALUE").equals("")
                    ||
                    !AppPreference.getVelterenCache(this, "VELTEREN_VALUE").equals("")
            ) {
                refreshLog(TRACKER_ID);
            }
        } catch (Exception e) {
        }

        try {
            // getExtras() can be null; the resulting exception is caught and logged. TAKEN_FROM
            // values 8 and 14 force a reload, and any other non-zero value is only stored.
            if (getIntent().getExtras().getInt("TAKEN_FROM") != 0) {
                TAKEN_FROM = getIntent().getExtras().getInt("TAKEN_FROM");
                if (TAKEN_FROM == 8) {
                    refreshLog(TRACKER_ID);
                } else if (TAKEN_FROM == 14) {
                    refreshLog(TRACKER_ID);
                }
            }
        } catch (Exception r) {
            print.v(r.toString(), "LOG");
        }


        // The caches are cleared after the checks above, so one cached value causes exactly one
        // reload.
        AppPreference.setSingleFieldTrackerEntryTextCache("", this, "PAGE_ID");
        AppPreference.setSingleFieldTrackerEntryTextCache("", this, "TRACKER_VALUE");
        AppPreference.setVelterenCache("", this, "VELTEREN_VALUE");
        startScan();
    }


    /*
     *   Setting action bar data and actions
     * */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The action bar's progress bar is registered as the progress view that the request
        // helpers in this class receive through getProgressViewLayout.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // The main menu button opens the Omron issue dialog, which returns at once unless
                // the Omron feature is available for this tracker.
                showDialogForOmronDevice();
            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });


    }

    /**
     * Sorts entries newest first by comparing recordedDate strings in reverse, ignoring case. For
     * example "1700" and "1600" put "1700" first. The order is lexical, so it is chronological
     * only when the strings have the same sortable form.
     */
    public class IgnoreCaseComparator implements Comparator<IndividualTrackerLogModel> {
        @Override
        public int compare(IndividualTrackerLogModel o1, IndividualTrackerLogModel o2) {
            return o2.getRecordedDate().compareToIgnoreCase(o1.getRecordedDate());
        }
    }

    /**
     * Goes back to the first page (0 to 24), drops any date range and sets isRefreshed so pending
     * page loads are held back until the reload is parsed.
     */
    public void refreshLog(String trackableId) {
        isRefreshed = true;
        lowerLimit = 0;
        upperLimit = 24;
        from = "";
        to = "";
        flag = 0;

        getLog(trackableId);
    }

    /**
     * Same reset as refreshLog, but keeps the given date range so getLog sends it as
     * startDate/endDate.
     */
    public void refreshLogGraph(String trackableId, String from, String to) {
        isRefreshed = true;
        lowerLimit = 0;
        upperLimit = 24;
        this.from = from;
        this.to = to;
        flag = 0;
        getLog(trackableId);
    }

    /**
     * Moves the window one page on, e.g. 0/24 to 25/49, and reloads. getLog then asks for max=49
     * from offset 0 and rebuilds the whole list. When lowerLimit passes count, getLog makes no
     * request.
     */
    public void loadNextIndex(int index) {
        if (!isRefreshed) {
            lowerLimit = lowerLimit + progression;
            upperLimit = upperLimit + progression;
            flag = 1;
            getLog(TRACKER_ID);
        }
    }

    /*
     * Showing the result of a device sync
     *
     * */
    private void showDialogSync(int title, int message) {
        int button = R.string.my_devices_sync_dialog_ok;
        String stringTitle, stringMessage, stringButton, stringButtonN;
        stringTitle = activity.getResources().getString(title);
        stringMessage = activity.getResources().getString(message);
        stringButton = "";
        stringButtonN = activity.getResources().getString(button);

        // Order is title, message, then the two button texts, and the colors array below lines up
        // with it index by index.
        String[] dialog_recovery_strings = {
                stringTitle,
                stringMessage,
                stringButton,
                stringButtonN};
        int[] dialog_recovery_colors = {
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color),
        };
        FourViewCustomDialog autoSyncInfoD = new FourViewCustomDialog(activity, dialog_recovery_strings, dialog_recovery_colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {

            }
        });

        // A transparent window background, so the window draws nothing behind the dialog layout.
        autoSyncInfoD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Sync callbacks can arrive after the screen is closed, so the dialog is shown only while
        // the activity is still alive.
        if (!activity.isDestroyed()) {
            autoSyncInfoD.show();
        }

    }

    /*
     * Setting all the initial value
     * */
    public void init() {
        listView = (VerticalListView) findViewById(R.id.listView);
        // The first empty-state line has its "%TRACKERNAME" placeholder replaced by FIELD_TYPE,
        // which is why getExtras has to run before init.
        listView.setInfoText(
                new String[]{
                        this.getResources().getString(R.string.tracker_ind_log_empty_text_1
                        ).replace("%TRACKERNAME", FIELD_TYPE),
                        this.getResources().getString(R.string.tracker_ind_log_empty_text_2
                        ),
                        this.getResources().getString(R.string.tracker_ind_log_empty_buton_text
                        )
                });
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        circleAddNewTrackerEntry = (FloatingCircleButton) findViewById(R.id.circleAddNewTrackerEntry);


        individualTrackerLogModels = new ArrayList<>();
        // The adapter holds this same list instance, so getLog changes the list in place (clear,
        // add) and then notifies the view; giving the field a new list would leave the adapter on
        // the old one.
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter(this, individualTrackerLogModels, listView.getListViewCustom(),TRACKER_ID);
        listView.setAdapter(individualTrackerLogAdapter);
        if (isOmronFeatureAvailable()) {
            // Status row starts at device status 0; tapping it starts the sync step, which does
            // nothing until a device has been found.
            omronHEM9200StatusModel = new IndividualTrackerLogModel().setViewType(34).setBleDeviceStatus(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickingSyncButton();
                }
            });
            // Scan listener: a new scan clears the found device, the first device reported while
            // there is no connection error is kept and syncing starts at once, and any stop other
            // than a requested one starts a new scan.
            bleScanListener = new BleScanListener() {
                @Override
                public void onScanStarted() {
                    discoverPeripheral = null;
                }

                @Override
                public void onScan(@NonNull DiscoverPeripheral discoverPeripheral) {
                    if (IndividualTrackerLogWithGraph.this.discoverPeripheral == null && !connectionError) {
                        print.d(TAG, "On scan device found");
                        IndividualTrackerLogWithGraph.this.discoverPeripheral = discoverPeripheral;
                        onClickingSyncButton();
                    }
                }

                @Override
                public void onScanStopped(@NonNull Reason reason) {
                    print.d(TAG, "Reason: " + reason.name());
                    if (reason != Reason.StopRequest) {
                        startScan();
                    }
                }

                @Override
                public void onScanStartFailure(Reason error) {

                }
            };
        } else {
            // Without the Omron feature nothing is scanned, so the status row and device stay
            // null; the Omron paths check isOmronFeatureAvailable before using them.
            omronHEM9200StatusModel = null;
            discoverPeripheral = null;
        }

        // Initiate iHealth
        iHealthInfo = (RelativeLayout) findViewById(R.id.iHealthInfo);
        txtiHealthLastSyncedText = (SmallTextView) findViewById(R.id.txtiHealthLastSyncedText);
        txtiHealthLastSynced = (SmallTextView) findViewById(R.id.txtiHealthLastSynced);
        btniHealthSync = (RipplesButton) findViewById(R.id.btniHealthSync);
        btnReadFromSensors = (RipplesButton) findViewById(R.id.btnReadFromSensors);

        googleFitInfo = (RelativeLayout) findViewById(R.id.googleFitInfo);
        btngoogleFitSync = (RipplesButton) findViewById(R.id.btngoogleFitSync);
        txtgoogleFitLastSynced = (SmallTextView) findViewById(R.id.txtgoogleFitLastSynced);


    }

    /*
     * Fetching the graph entries of the tracker
     * */

    public void getTrackerEntryGraph(final String trackerId, final String from, final String to) {

        StringBuilder url = new StringBuilder();
        url.append(ApiConstant.GET_TRACKER_ENTRIES_FOR_GRAPH_USING_TRACKABLE);
        // The URL takes the TRACKER_ID field; the trackerId argument is only passed on to
        // refreshLogGraph.
        url.append(TRACKER_ID);
        url.append("&startDate=");
        url.append(from);
        url.append("&endDate=");
        url.append(to);
        url.append("&token=");
        url.append(AppPreference.getAuthToken(activity));
        url.append("&timezoneOffset=");
        // Offset in minutes from Utils, so the server can apply the user's time zone to the dates.
        url.append(Utils.getTimeZoneMin());

        new FetchCachedResponse(activity, url.toString(), false, activity.getProgressViewLayout()).getCachedResponse(
                false, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        print.v("VALUE", "26Oct2015 responseFromCache " + response);
                        parseResponse(response);
                    }

                    @Override
                    public void responseFromLive(final String response) {
                        print.v("VALUE", "29Jun2015 responseFromLive " + response);
                        parseResponse(response);
                    }

                    private void parseResponse(String response) {
                        try {
                            JSONObject trackerEntryObject = new JSONObject(response);
                            if (trackerEntryObject.has("status")) {
                                if (trackerEntryObject.optBoolean("status")) {
                                    graphEntries = trackerEntryObject.optJSONArray("graphEntries");
                                    graphRefresh = 0;
                                    refreshLogGraph(trackerId, from, to);

                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                    }
                }
        );

    }

    /**
     * Loads entries 0 to upperLimit for a trackable and rebuilds the list: an optional graph row
     * first, then the rows from MainParser. Cached responses are only logged; only live responses
     * change the list. When the list is empty, the iHealth and Google Fit panels are set up for
     * the trackers that support them.
     */
    public void getLog(final String trackerId) {

        print.v("VALUE", "03Nov2015 url lowerLimit " + lowerLimit + " upperLimit  " + upperLimit);
        // Paging guard: with count 30 and lowerLimit 50 no request is made. count starts at 0, so
        // the first load (lowerLimit 0) always goes out.
        if (lowerLimit > count) {
            setFlag();
            return;
        }

        StringBuilder url = new StringBuilder();
        url.append(ApiConstant.GET_ENTRIES_FOR_TRACKABLE);
        url.append("&trackableId=");
        url.append(trackerId);
        url.append("&token=");
        url.append(AppPreference.getAuthToken(this));
        url.append("&offset=");
        // Offset stays 0 and max grows with upperLimit, so each page request fetches every entry
        // again; this is why the list is cleared before it is refilled.
        url.append(0);
        url.append("&max=");
        url.append(upperLimit);
        url.append("&timezoneOffset=");
        url.append(Utils.getTimeZoneMin());
        url.append("&startDate=");
        url.append(from);
        url.append("&endDate=");
        url.append(to);
        new FetchCachedResponse(this, url.toString(), false, getProgressViewLayout()).getCachedResponse(
                false, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        print.v("VALUE", "26Oct2015 responseFromCache " + response);
                    }

                    @Override
                    public void responseFromLive(final String response) {
                        print.v("VALUE", "29Jun2015 responseFromLive " + response);
                        parseResponse(response);
                    }

                    private void parseResponse(String response) {
                        try {
                            JSONObject getTrackerEntryObject = new JSONObject(response);
                            // Stores the nutrition URL when the response has a tracker attachment;
                            // any failure there is swallowed inside getNutritionPlan.
                            getNutritionPlan(response);
                            // Updates the total from the live response; if the current page now
                            // starts past it, the list is left as it is.
                            if (Utils.checkHasOrNull(getTrackerEntryObject, "count")) {
                                count = getTrackerEntryObject.optInt("count");
                                if (lowerLimit > count) {
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONObject trackerEntryObject = new JSONObject(response);
                            if (Utils.checkHasOrNull(trackerEntryObject, "status")) {
                                if (trackerEntryObject.optBoolean("status")) {

                                    /*
                                     *   For refreshing the view
                                     * */
                                    if (isRefreshed) {
                                        isRefreshed = false;
                                        individualTrackerLogModels.clear();
                                    }

                                    // Cleared on every success, since the response already holds
                                    // all rows up to max.
                                    individualTrackerLogModels.clear();
                                    if (trackerId.equalsIgnoreCase("6")) {
                                    }

                                    // These tracker ids get no graph row; any other id gets one
                                    // when graphPlotEntries is present and not empty.
                                    if (trackerId.equalsIgnoreCase("21")) {

                                    } else if (trackerId.equalsIgnoreCase("48")) {

                                    } else if (trackerId.equalsIgnoreCase("70")) {

                                    } else if (trackerId.equalsIgnoreCase("49")) {

                                    } else if (trackerId.equalsIgnoreCase("85")) {

                                    } else if (trackerId.equalsIgnoreCase("52")) {

                                    } else {
                                        if (Utils.checkHasOrNull(trackerEntryObject, "graphPlotEntries")) {
                                            JSONArray graphPlotEntries = trackerEntryObject.optJSONArray("graphPlotEntries");
                                            if (graphPlotEntries != null && graphPlotEntries.length() != 0) {
                                                IndividualTrackerLogModel model = new IndividualTrackerLogModel();
                                                model.setViewType(0);
                                                model.setGraphTitle(Utils.getTracker(IndividualTrackerLogWithGraph.this, FIELD_TYPE));
                                                model.setTrackableId(TRACKER_ID);

                                                // Without separate graph data the row keeps the full
                                                // response; otherwise graphPlotEntries in the
                                                // response object is replaced by graphEntries before
                                                // the object is serialized into the row.
                                                if (graphEntries == null)
                                                    model.setResponse(response);
                                                else {
                                                    trackerEntryObject.put("graphPlotEntries", graphEntries);
                                                    model.setResponse(trackerEntryObject.toString());
                                                }
                                                // The graph row is stamped with the current time,
                                                // not an entry date.
                                                model.setRecordedDate(Utils.getCurrentDateInMilis());

                                                model.setId(trackerId);
                                                model.setIsMonitored(ISMONITORED);
                                                model.setHasAttachment(HAS_ATTACHMENT);
                                                individualTrackerLogModels.add(model);
                                            }
                                        }
                                    }
                                    setFlag();
                                    MainParser parser = new MainParser();

                                    // MainParser fills a fresh list, which is appended after the
                                    // graph row, so the graph row stays at index 0.
                                    ArrayList<IndividualTrackerLogModel> trackerLogModelsTest = new ArrayList<IndividualTrackerLogModel>();
                                    parser.parseLogResp(response, trackerLogModelsTest, IndividualTrackerLogWithGraph.this);
                                    print.v("VALUE", "15Mar2016 Size " + individualTrackerLogModels.size());
                                    individualTrackerLogModels.addAll(trackerLogModelsTest);
                                    listView.notifyDataSetChanged();
                                    listView.refresh(false);
                                    // Empty list: the iHealth panel is enabled for one set of
                                    // tracker ids when iHealth sync is on, and the Google Fit
                                    // panel for another set when Google Fit is enabled in
                                    // preferences.
                                    if (individualTrackerLogModels.isEmpty()) {
                                        if (TRACKER_ID.equalsIgnoreCase("3")
                                                || TRACKER_ID.equalsIgnoreCase("1")
                                                || TRACKER_ID.equalsIgnoreCase("2")
                                                || TRACKER_ID.equalsIgnoreCase("74")
                                                || TRACKER_ID.equalsIgnoreCase("76")
                                                || TRACKER_ID.equalsIgnoreCase("15")
                                                || TRACKER_ID.equalsIgnoreCase("43")

                                        ) {
                                            // iHealth
                                            actions = new iHealthActions(activity);
                                            if (actions.isSyncEnabled()) {
                                                enableiHealth(iHealthInfo, IndividualTrackerLogWithGraph.this);
                                                String lastSyncedText = actions.getLastSyncDateAndTime();
                                                if (!lastSyncedText.trim().isEmpty()) {
                                                    // The last sync time is stored as epoch milliseconds
                                                    // in a string and shown as, e.g., "3 Feb 2021, 4:05
                                                    // PM"; with no stored time both labels are hidden.
                                                    String lastSynchDateUi = Utils.convertDateObjectToDateString(Utils.getDateFromMili(Long.parseLong(lastSyncedText))
                                                            , "d MMM yyyy, h:mm a");
                                                    txtiHealthLastSynced.setText(lastSynchDateUi);
                                                    txtiHealthLastSyncedText.setVisibility(View.VISIBLE);
                                                    txtiHealthLastSynced.setVisibility(View.VISIBLE);
                                                } else {
                                                    txtiHealthLastSyncedText.setVisibility(View.GONE);
                                                    txtiHealthLastSynced.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        if (TRACKER_ID.equalsIgnoreCase("3") ||
                                                TRACKER_ID.equalsIgnoreCase("1") ||
                                                TRACKER_ID.equalsIgnoreCase("2") ||
                                                TRACKER_ID.equalsIgnoreCase("45") ||
                                                TRACKER_ID.equalsIgnoreCase("15") ||
                                                TRACKER_ID.equalsIgnoreCase("8") ||
                                                TRACKER_ID.equalsIgnoreCase("43") ||
                                                TRACKER_ID.equalsIgnoreCase("74") ||
                                                TRACKER_ID.equalsIgnoreCase("78") ||
                                                TRACKER_ID.equalsIgnoreCase("72") ||
                                                TRACKER_ID.equalsIgnoreCase("5") ||
                                                TRACKER_ID.equalsIgnoreCase("75")
                                        ) {
                                            // Google fit
                                            if (AppPreference.getGoogleFitEnabled(activity)) {
                                                setGoogleFit();

                                            }
                                        }
                                    } else {
                                        // With entries present both sync panels are hidden.
                                        iHealthInfo.setVisibility(View.GONE);
                                        googleFitInfo.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                    }
                }
        );

        // Runs right after the request is queued, before any response arrives.
        listView.refresh(false);
    }

    /**
     * Resets flag only when no date range is set; during a range load the flag stays as it is.
     */
    private void setFlag() {
        if (from.equals("")) {
            flag = 0;
        }

    }

    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The title shows the display name that Utils.getTracker derives from the type,
                // replacing the default title set in setUpActionBar.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }

            // Both default to false when the extras are missing.
            ISMONITORED = getIntent().getExtras().getBoolean("ISMONITORED", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            // Read through getBooleanExtra on the intent itself; when true, a toast is shown once
            // as the screen is created.
            boolean sync_complete = getIntent().getBooleanExtra("SYNC_COMPLETE", false);
            if (sync_complete) {
                Utils.showToast(this,getString(R.string.ble_device_reading_send_to_server_fail));
            }
        }
    }

    public String getUSerSettings() {
        return "";
    }

    /*
     *   Setting the actions for all the views
     * */
    private void setAction() {
        // Add button: logs the click to analytics, opens the add screen that IntentFactory picks
        // for this tracker id, and uses request code 1991 so a RESULT_OK return reloads the list.
        circleAddNewTrackerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackWithProperties(AnalyticsEvents.EVENT_ADD_HEALTH_TRACKER_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_TYPE, FIELD_TYPE)
                        .put(AnalyticsProperties.PROPERTY_FROM, "tracker page")
                        .track();

                IntentFactory factory = new IntentFactory(IndividualTrackerLogWithGraph.this);
                Intent intent = factory.getTrackerIntent(TRACKER_ID);

                intent.putExtra("TYPE", FIELD_TYPE);
                intent.putExtra("TRACKER_ID", TRACKER_ID);
                intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);

                startActivityForResult(intent, 1991);
                setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Add_Tracker_from_Trackers)}, {"Tracker Name", FIELD_TYPE}});
            }
        });

        //iHealth
        btniHealthSync.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on each click, just before the fetch, so the result
                // goes to this screen.
                actions.setListener(new iHealthListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is a record count as text; text that isn't a number leaves
                        // recordCount at 0.
                        int recordCount = 0;
                        try {
                            recordCount = Integer.parseInt(response.trim());
                        } catch (NumberFormatException n) {
                            n.printStackTrace();
                        }
                        String lastSyncedText = actions.getLastSyncDateAndTime();
                        if (!lastSyncedText.trim().isEmpty()) {
                            String lastSynchDateUi = Utils.convertDateObjectToDateString(Utils.getDateFromMili(Long.parseLong(lastSyncedText))
                                    , "d MMM yyyy, h:mm a");
                            txtiHealthLastSynced.setText(lastSynchDateUi);
                            txtiHealthLastSynced.setVisibility(View.VISIBLE);
                        } else {
                            txtiHealthLastSynced.setVisibility(View.GONE);
                        }
                        // "-1" or a count of 0 shows the no-data dialog; e.g. "12" shows success
                        // and reloads the list from the first page.
                        if (!response.trim().isEmpty()
                                && (response.trim().equalsIgnoreCase("-1") || recordCount == 0))
                            showDialogSync(R.string.ihealth_data_sync, R.string.my_devices_sync_dialog_sync_no_data);
                        else {
                            showDialogSync(R.string.ihealth_data_sync, R.string.my_devices_sync_dialog_sync_success);
                            // activity is this screen, so the cast succeeds and refreshLog runs.
                            if (activity instanceof IndividualTrackerLogWithGraph) {
                                IndividualTrackerLogWithGraph ILG = (IndividualTrackerLogWithGraph) activity;
                                ILG.refreshLog(TRACKER_ID);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String response) {
                        //Something went wrong
                        int message;
                        // Known failure codes get their own messages (no connection, timeout,
                        // partial success); any other code gets the general failure text.
                        if (response.trim().equalsIgnoreCase("-2")) {
                            message = R.string.my_devices_sync_dialog_sync_failure_internet_connection;
                        } else if (response.trim().equalsIgnoreCase("-8")) {
                            message = R.string.my_devices_sync_dialog_sync_failure_internet_timeout_error;
                        } else if (response.trim().equalsIgnoreCase("-101")) {
                            message = R.string.my_devices_sync_dialog_sync_failure_partial_success;
                        } else {
                            message = R.string.my_devices_sync_dialog_sync_failure;
                        }
                        showDialogSync(R.string.my_devices_sync_dialog_title_ihealth, message);
                    }
                });

                // Each supported tracker id sends its own data-type code to iHealth; any other id
                // returns without fetching.
                if (TRACKER_ID.equalsIgnoreCase("3")) {
                    actions.fetchDatafromiHealth(1, true);
                } else if (TRACKER_ID.equalsIgnoreCase("1")) {
                    actions.fetchDatafromiHealth(3, true);
                } else if (TRACKER_ID.equalsIgnoreCase("15")) {
                    actions.fetchDatafromiHealth(4, true);
                } else if (TRACKER_ID.equalsIgnoreCase("43")) {
                    actions.fetchDatafromiHealth(8, true);
                } else if (TRACKER_ID.equalsIgnoreCase("2")) {
                    actions.fetchDatafromiHealth(2, true);
                } else {
                    return;
                }
            }
        });


        btnReadFromSensors.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof IndividualTrackerLogWithGraph) {
                    IndividualTrackerLogWithGraph ILG = (IndividualTrackerLogWithGraph) activity;
                    ILG.openBleSensorListingPage();
                }
            }
        });

        //Refresh list
        SwipeRefreshLayout swipeRefreshLayout = listView.refreshList();
        // Pull-to-refresh goes through refreshLog, so it also resets the page window and clears
        // the date range.
        listView.refreshEnable(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((IndividualTrackerLogWithGraph) activity).refreshLog(TRACKER_ID);
            }
        });

        btngoogleFitSync.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // googleFitActions is created by setGoogleFit, which runs only when the Google Fit
                // panel is set up for an empty list.
                googleFitActions.accessGoogleFit();
            }
        });
    }

    /*
     *   Opening detail page
     * */
    public void gotoDetailView(int position) {
        Intent intent = new Intent(IndividualTrackerLogWithGraph.this, TrackerDetailViewWithHistory.class);
        intent.putExtra("TYPE", FIELD_TYPE);
        intent.putExtra("TRACKER_ID", TRACKER_ID);
        intent.putExtra("MODEL", individualTrackerLogModels.get(position));
        intent.putExtra("HAS_ATTACHMENT", individualTrackerLogModels.get(position).getHasAttachment());
        startActivityForResult(intent, 1991);
    }

    /*
     *   Deleting log
     * */
    public void deleteLogEntry(int position) {
        IndividualTrackerLogModel model = individualTrackerLogModels.get(position);

        StringBuilder url = new StringBuilder();
        url.append(ApiConstant.DELETE_TRACKER_ENTRY);
        url.append("&trackerEntryId=");
        url.append(model.getId());
        url.append("&token=");
        url.append(AppPreference.getAuthToken(this));
        url.append("&timezoneOffset=");
        url.append(Utils.getTimeZoneMin());

        new FetchCachedResponse(this, url.toString(), false, getProgressViewLayout()).getCachedResponse(
                true, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        print.v("VALUE", "26Oct2015 responseFromCache " + response);
                    }

                    @Override
                    public void responseFromLive(final String response) {
                        print.v("VALUE", "29Jun2015 responseFromLive " + response);
                        parseResponse(response);
                    }

                    private void parseResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            if (result.has("status")) {
                                if (result.optBoolean("status")) {
                                    lowerLimit = 0;
                                    upperLimit = 24;
                                    getLog(TRACKER_ID);
                                }
                            }

                        } catch (Exception r) {
                            r.printStackTrace();
                        }

                    }

                    @Override
                    public void responseFromLiveError(String response) {
                    }
                }
        );
    }

    /**
     * Turns the cached sensor payload, a JSON array of {name, value} objects, into parallel field
     * and value arrays; e.g. [{"name":"a","value":"1"}] gives ["a"] and ["1"]. The finally block
     * sends whatever was collected, even when parsing stopped early.
     */
    public void addCachedDataToTheServer() {
        ArrayList<String> fields = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        try {
            JSONArray cachedArray = new JSONArray(AppPreference.getSensorPulseDataRequestPayload(this));
            for (int i = 0; i < cachedArray.length(); i++) {
                JSONObject jsonObject = cachedArray.getJSONObject(i);
                fields.add(jsonObject.optString("name"));
                values.add(jsonObject.optString("value"));
            }
        } catch (JSONException je) {

        } finally {
            String[] fieldArray = fields.toArray(new String[0]);
            String[] valueArray = values.toArray(new String[0]);
            sendData(ApiConstant.BULK_TRACKER_ENTRY, fieldArray, valueArray);
        }
    }

    /**
     * Posts the field/value pairs to the given URL; success is handled by parseApiResponse, and a
     * network failure only shows a toast, so the cached payload is kept.
     */
    private void sendData(String uRL, String[] fields, String[] values) {

        APIInternetService service = new APIInternetService(uRL, false, getProgressViewLayout());
        service.CC_API_POST(this, fields, values, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                print.v("VALUE", "successResponse" + successResponse);
                parseApiResponse(successResponse);
            }

            @Override
            public void responseFailure(VolleyError error) {
                print.e(TAG, "responseFromLiveError");
                Utils.showToast(IndividualTrackerLogWithGraph.this,
                        getString(R.string.err_failed_to_save_sensor_data));

            }
        });
    }

    /**
     * On status true the cached payload and its time are cleared so they are not sent again, then
     * the first page reloads to show the new entries. Any other response keeps the cache.
     */
    private void parseApiResponse(String successResponse) {
        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            if (Utils.checkHasOrNull(
                    jsonObject, "status") && jsonObject.optBoolean("status")) {
                AppPreference.setSensorPulseDataRequestPayload("", this);
                AppPreference.setSensorPulseDataRequestPayloadDateTime("", this);
                lowerLimit = 0;
                upperLimit = 24;
                getLog(TRACKER_ID);


            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    public void openBleSensorListingPage() {
    }
    /**
     * Shows the Google Fit panel and creates a new GoogleFitActions for this tracker on each call.
     * DATA_RECEIVED reloads the list and updates the last sync time, DATA_EMPTY and any failure
     * show the no-data dialog, and CONNECTED is ignored.
     */
    public void setGoogleFit() {
        googleFitInfo.setVisibility(View.VISIBLE);
        googleFitActions = new GoogleFitActions(activity, TRACKER_ID);
        googleFitActions.setListener(new GooglefitListener() {
            @Override
            public void onSuccess(String response) {
                if (response.equalsIgnoreCase(googleFitActions.CONNECTED)) {

                } else if (response.equalsIgnoreCase(googleFitActions.DATA_RECEIVED)) {
                    refreshLog(TRACKER_ID);
                    showDialogSync(R.string.ihealth_data_sync, R.string.google_fit_sync_dialog_sync_success);
                    txtgoogleFitLastSynced.setVisibility(View.VISIBLE);
                    String lastSynchDateUi = Utils.convertDateObjectToDateString(Utils.getDateFromMili(Long.parseLong(googleFitActions.getLastSyncDateAndTime(TRACKER_ID)))
                            , "d MMM yyyy, h:mm a");
                    txtgoogleFitLastSynced.setText(lastSynchDateUi);
                } else if (response.equalsIgnoreCase(googleFitActions.DATA_EMPTY)) {
                    showDialogSync(R.string.ihealth_data_sync, R.string.googlefit_sync_dialog_sync_no_data);
                }
            }

            @Override
            public void onFailure(String response) {
                showDialogSync(R.string.ihealth_data_sync, R.string.googlefit_sync_dialog_sync_no_data);
            }
        });
        // The listener is set before the permission check, so any result of the check reaches it.
        googleFitActions.checkGoogleFitPermissions();
        txtgoogleFitLastSynced.setVisibility(View.VISIBLE);
        String lastSyncDate = googleFitActions.getLastSyncDateAndTime(TRACKER_ID);
        // The label is filled only when a last sync time is stored; the value is epoch
        // milliseconds as text.
        if (!lastSyncDate.equalsIgnoreCase("")) {
            String lastSynchDateUi = Utils.convertDateObjectToDateString(Utils.getDateFromMili(Long.parseLong(lastSyncDate))
                    , "d MMM yyyy, h:mm a");
            txtgoogleFitLastSynced.setText(lastSynchDateUi);
        }
    }

    /**
     * Request codes 1991 and 1992 with RESULT_OK reload entries 0 to 24. The date range and
     * isRefreshed are not reset here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1991 || requestCode == 1992) {
            if (resultCode == Activity.RESULT_OK) {

                lowerLimit = 0;
                upperLimit = 24;
                getLog(TRACKER_ID);
            }
        }
    }

    /**
     * Shows the add button when the tracker is active
     */
    public void getTrackerActive() {
        String url = ApiConstant.GET_TRACKER_IS_ACTIVE + TRACKER_ID;
        new FetchCachedResponse(activity, url, false, (activity == null ? null : activity.getProgressViewLayout())).getCachedResponse(true,
                1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {

                    }

                    @Override
                    public void responseFromLive(String response) {
                        try {
                            print.v("13-03-2022",response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (Utils.checkHasOrNull(
                                    jsonObject, "status")&&jsonObject.getBoolean("status")) {
                                circleAddNewTrackerEntry.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void responseFromLiveError(String response) {


                    }
                });


    }

    /**
     * Builds the nutrition URL from the first attachment of "tracker": "/api" is removed from
     * foodAttachment (e.g. "/api/diet/x" becomes "/diet/x"), the result is appended to BASE_URL,
     * and the attachment id, organization, token and sourceType=5 are added. A missing key throws
     * and is ignored, which keeps the value cleared in onCreate.
     */
    public void getNutritionPlan(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (Utils.checkHasOrNull(jsonObject, "tracker")) {
                JSONObject tracker = jsonObject.getJSONObject("tracker");
                JSONArray attachment = tracker.getJSONArray("attachments");
                JSONObject responseData = attachment.getJSONObject(0);
                String data = responseData.getString("foodAttachment");
                String idDiet = responseData.getString("id");
                String urldiet = data.replace("/api", "");
                AppPreference.setNutritionUrl(ApiConstant.BASE_URL + urldiet + "?attachmentId=" + idDiet + "&organizationId=" + AppPreference.getOrganizationUUId(activity) + "&token=" + AppPreference.getAuthToken(activity) + "&sourceType=5", activity);
            }
        } catch (Exception e) {
        }

    }

    //region Omron

    private boolean isOmronFeatureAvailable() {
        // Only tracker id "1" with the Omron preference enabled; init and the menu dialog both
        // depend on this check.
        return "1".equalsIgnoreCase(TRACKER_ID) && AppPreference.getOmronHEM9210Enabled(this);
    }

    //endregion

    //region onClickingSyncButton

    private void onClickingSyncButton() {
        if (discoverPeripheral == null) {
            return;
        }
        getProgressViewLayout().setVisibility(View.VISIBLE);
        omronHEM9200StatusModel.setBleDeviceStatus(2);
        print.d(TAG, "Syncing data to the server.");
        listView.notifyDataSetChanged();
    }

    //endregion

    //region showDialogForOmronDevice

    private void showDialogForOmronDevice() {
        if (!isOmronFeatureAvailable()) {
            return;
        }
        if (discoverPeripheral != null) {
            String toastMessage = getString(R.string.tracker_list_with_graph_omron_issue_dialog_desc_data_sync);
            Utils.showToast(this, toastMessage);
            return;
        }
        boolean bluetoothAvailable = BleUtils.isBluetoothEnabled(this);
        boolean locationAvailable = BleUtils.isLocationEnabled(this);

        int errorStatus;

        if (!bluetoothAvailable && !locationAvailable) {
            errorStatus = -4;
        } else if (!bluetoothAvailable) {
            errorStatus = -1;
        } else if (!locationAvailable) {
            errorStatus = -2;
        } else {
            errorStatus = -5;
        }

        showDialogForOmronDeviceForStatus(errorStatus);
    }

    private void showDialogForOmronDeviceForStatus(int errorStatus) {
        // -1: bluetooth off, -2: location off, -4: both off, -5: no device nearby
        @StringRes int messageResId = 0;
        switch (errorStatus) {
            case -1:
                messageResId = R.string.tracker_list_with_graph_omron_issue_dialog_desc_bluetooth_off;
                break;
            case -2:
                messageResId = R.string.tracker_list_with_graph_omron_issue_dialog_desc_location_off;
                break;
            case -4:
                messageResId = R.string.tracker_list_with_graph_omron_issue_dialog_desc_bluetooth_and_location_off;
                break;
            case -5:
                messageResId = R.string.tracker_list_with_graph_omron_issue_dialog_desc_no_device_near_by;
                break;
        }

        String stringTitle, stringMessage, stringButton, stringButtonN;
        stringTitle = getString(R.string.tracker_list_with_graph_omron_issue_dialog_title);
        // Maps the status code to its message resource; the codes that showDialogForOmronDevice
        // passes all have a matching case.
        stringMessage = getString(messageResId);
        stringButton = getString(R.string.tracker_list_with_graph_omron_issue_dialog_button_negative);
        stringButtonN = getString(R.string.tracker_list_with_graph_omron_issue_dialog_button_positive);

        String[] dialog_recovery_strings = {
                stringTitle,
                stringMessage,
                stringButton,
                stringButtonN
        };
        int[] dialog_recovery_colors = {
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color)
        };

        autoSyncInfoDialog = new FourViewCustomDialog(this, dialog_recovery_strings, dialog_recovery_colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {

            }
        });

        autoSyncInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown only while the activity is alive and the dialog is not already visible.
        if (!isDestroyed() && !autoSyncInfoDialog.isShowing()) {
            autoSyncInfoDialog.show();
        }
    }

    //endregion

    private void startScan() {

    }

} //End of Class
