/*
 * Shows one tracker entry on a list screen, together with the plans it is monitored under, an
 * optional ECG row and its change history. The entry comes in through intent extras, either as a
 * full model or as a notification payload. It is then reloaded from the tracker-details API. The
 * parsed response rebuilds one shared list of row models that the adapter draws. The action bar's
 * edit button opens the tracker's entry screen for a result; a successful edit reloads the entry
 * and marks the result returned to the caller as OK.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.ecg.model.ECGModel;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperCommonDetails;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperEight;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperEighteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFive;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperFour;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperNine;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperOne;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeven;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSeventeen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSix;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperSixteen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperTen;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WrapperNinteen;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.TrackerLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the entry detail screen. Its fields hold the current entry, the list rows built
 * from the server response, and the result handed back when the screen closes.
 */
public class TrackerDetailViewWithHistory extends BaseActivity {

    /**
     * Whether the entry has attachments. It is forwarded to the edit screen and refreshed from
     * each parsed entry.
     */
    private boolean HAS_ATTACHMENT;
    public CustomActionBar actionBar;
    /**
     * Tracker type name from the TYPE extra. It sets the action bar title and decides whether ECG
     * data is parsed; it stays "" when the extra is absent.
     */
    public String FIELD_TYPE = "";
    /**
     * Tracker id used by IntentFactory to pick the edit screen. After each successful parse it is
     * recomputed from the entry's tracker name.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";

    public VerticalListView listView;
    /**
     * Rows shown by the adapter. The list object is handed to the adapter in init and afterwards
     * only cleared, added to or inserted into, never reassigned, so notifyDataSetChanged always
     * sees the current rows.
     */
    public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    public IndividualTrackerLogAdapter individualTrackerLogAdapter;
    /**
     * Entry currently shown. It is replaced by setData and by each parsed response, and it is
     * returned to the caller in the result intent.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Request code for the edit screen; onActivityResult acts only on replies carrying this code.
     */
    public int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Result code reported on close. It starts as RESULT_CANCELED and becomes RESULT_OK once an
     * edit returns RESULT_OK, and it stays so for the rest of this screen's life.
     */
    public int RESULT = RESULT_CANCELED;
    public View progressViewLayout;

    /**
     * Set to the latest created instance in onCreate; the response parser reads units and the auth
     * token through it.
     */
    public static BaseActivity activity;

    /**
     * Order matters: the action bar must exist before getExtras writes its title, and init must
     * create the list and adapter before getExtras calls setData on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setUpActionBar();
        init();
        getExtras(getIntent());

    }

    /**
     * Only a RESULT_OK reply to the edit request counts. The returned intent then goes through
     * getExtras like a launch intent, so an edited MODEL extra is shown at once and reloaded from
     * the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            RESULT = RESULT_OK;
            getExtras(data);
        }
    }

    /**
     * Clears two cached single-field entry values each time the screen comes to the front,
     * including on return from the edit screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppPreference.setSingleFieldTrackerEntryTextCache("", this, "PAGE_ID");
        AppPreference.setSingleFieldTrackerEntryTextCache("", this, "TRACKER_VALUE");
    }

    /**
     * Copies the optional extras into fields and then loads the entry. Each string extra
     * overwrites its field only when present, so on a reply from the edit screen the missing keys
     * keep their earlier values.
     */
    public void getExtras(Intent d) {
        if (d.getExtras() != null) {
            if (d.getExtras().getString("TYPE") != null) {
                FIELD_TYPE = d.getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(TrackerDetailViewWithHistory.this, FIELD_TYPE));
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            if (d.getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = d.getExtras().getString("ALL_TRACKERS");
            }
            if (d.getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = d.getExtras().getString("TRACKER_ID");
            }
            // Unlike the string extras, this is reset on every call: a missing HAS_ATTACHMENT key
            // gives false.
            HAS_ATTACHMENT = d.getExtras().getBoolean("HAS_ATTACHMENT", false);

            // MODEL takes precedence over GCMMODEL. If neither is present, nothing is shown or
            // fetched.
            if (d.getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) d.getExtras().getSerializable("MODEL");
                setData(individualTrackerLogModel);
                // The passed model is drawn at once, and then the server copy is requested by its
                // id and package id. The later response replaces it.
                getLogDetails(individualTrackerLogModel.getId(), individualTrackerLogModel.getPackageId());
            } else if (d.getExtras().getSerializable("GCMMODEL") != null) {
                GCMModel gcmModel = (GCMModel) d.getExtras().getSerializable("GCMMODEL");
                // A notification payload only carries ids, so the list stays empty until the live
                // response arrives.
                getLogDetails(gcmModel.getTrackerEntryId(), gcmModel.getPackageId());
            }

        }

    }

    /**
     * Opens the tracker-specific entry screen with the current type, id, model and attachment
     * flag. Its reply reaches onActivityResult under ACTIVITY_RESULT_CODE.
     */
    private void editEntry() {
        IntentFactory intentFactory = new IntentFactory(TrackerDetailViewWithHistory.this);
        Intent intent = intentFactory.getTrackerIntent(TRACKER_ID);
        intent.putExtra("TYPE", FIELD_TYPE);
        intent.putExtra("TRACKER_ID", TRACKER_ID);
        intent.putExtra("MODEL", individualTrackerLogModel);
        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);

        // Two key/value pairs, the click label and the tracker type, are passed to the base
        // activity's event call after the edit screen is launched.
        String[][] keysAndValues = {
                {"type", this.getResources().getString(R.string.Clicked_Edit_Tracker_from_Trackers_Details)},
                {"Tracker Name", FIELD_TYPE}};

        setMixPanelEntry(keysAndValues);

    }

    /**
     * Only sets the result, current RESULT code plus the current model, and does not close the
     * screen. Callers close it themselves afterwards.
     */
    private void finishActivity() {
        {
            Intent intent = new Intent();
            intent.putExtra("MODEL", individualTrackerLogModel);
            setResult(RESULT, intent);
        }
    }

    /**
     * Builds the custom action bar with a back icon and a default title. The edit icon is added
     * later by setData once the entry is known to be editable.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(TrackerDetailViewWithHistory.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The action bar's progress view is registered with the base activity; getLogDetails later
        // passes it to the fetch as its loading indicator.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String text) {
            }

            // The main menu slot holds the edit icon set in setData, so a tap opens the edit
            // screen.
            @Override
            public void onMenuMainButtonClick() {
                editEntry();
            }

            // The result has to be set before finish so that it reaches the calling activity.
            @Override
            public void onBackButtonCLick() {
                finishActivity();
                finish();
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
     * Setting the result before super.onBackPressed ensures it is in place when the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
        super.onBackPressed();
    }

    @Override
    public String getActivityId() {
        return "TrackerDetailViewWithHistory";
    }

    /**
     * View type of the entry currently held in individualTrackerLogModel.
     */
    public int getItemViewType() {
        return individualTrackerLogModel.getViewType();
    }

    /**
     * Binds the list view to an adapter over the shared row list, which starts empty.
     */
    public void init() {
        listView = (VerticalListView) findViewById(R.id.listView);
        individualTrackerLogModels = new ArrayList<IndividualTrackerLogModel>();
        individualTrackerLogAdapter = new IndividualTrackerLogAdapter(TrackerDetailViewWithHistory.this, individualTrackerLogModels, listView.getListViewCustom(), TRACKER_ID);
        listView.setAdapter(individualTrackerLogAdapter);

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_single_field_tracker_detail_view_ui;
    }


    /**
     * Makes the given model the current entry and the only row. Parse results that come later are
     * added around it.
     */
    public void setData(IndividualTrackerLogModel model) {
        individualTrackerLogModel = model;
        // Clearing in place keeps the adapter's list reference valid.
        individualTrackerLogModels.clear();
        individualTrackerLogModels.add(model);
        print.v("VALUE", "22Mar2017  individualTrackerLogModel View " + model.getViewType());
        print.v("VALUE", "22Mar2017  individualTrackerLogModel getEntrieItemResponse " + model.getEntrieItemResponse());
        listView.notifyDataSetChanged();
        print.v("VALUE", "03Feb2017 " + AppPreference.getUserId(TrackerDetailViewWithHistory.this));
        print.v("VALUE", "03Feb2017 " + model.getUserId());
        print.v("VALUE", "03Feb2017 getViewStatus " + model.getViewStatus());

        // The fourth action bar slot gets the edit icon only when the entry allows editing;
        // otherwise 0 leaves it empty and only the back icon remains.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, model.getCanEdit() ? R.drawable.tracker_entry_edit : 0);

    }

    /**
     * Requests the entry and its related data. The first argument goes into the entryId query
     * parameter; callers pass the entry id from the model or from the notification payload.
     */
    public void getLogDetails(String trackerId, String packageId) {

        // Query carries the entry id, the device time zone offset from Utils.getTimeZoneMin, the
        // package id and the saved auth token.
        String url = ApiConstant.GET_TRACKER_DETAILS + "&entryId=" + trackerId + "&timezoneOffset=" + Utils.getTimeZoneMin() + "&packageId=" +
                packageId + "&token=" + AppPreference.getAuthToken(TrackerDetailViewWithHistory.this);

        // The auth token is left out of the log
        print.v("VALUE", "20Dec2017 url " + url.substring(0, url.lastIndexOf("&token=")));
        // Fetch for the built URL, with the registered progress view as its loading indicator.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(TrackerDetailViewWithHistory.this, url, false, getProgressViewLayout());
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String info) {
                print.v("VALUE", "24Nov2015 responseFromCache " + info);
            }

            @Override
            public void responseFromLive(String info) {
                // Every live response is parsed and rebuilds the rows.
                print.v("VALUE", "24Nov2015 responseFromLive " + info);
                parseResponse(info);
            }

            @Override
            public void responseFromLiveError(String errorMessage) {

            }

            // Expects a JSON object with a true status, then reads entry, userSettings, trackable,
            // monitoredPackages, events and, for ECG, the entry's ECG fields. Each part is
            // optional, and separate try blocks let later parts still load when an earlier one
            // fails.
            private void parseResponse(String jsonResponse) {
                try {

                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // Stops without changing the list when status is missing or null, or false.
                    if (!(Utils.checkHasOrNull(jsonObject, "status")))
                        return;
                    if (!jsonObject.optBoolean("status"))
                        return;
                    try {
                        // Everything that builds the main entry model depends on an entry object.
                        if (Utils.checkHasOrNull(jsonObject, "entry")) {
                            // Unit definitions come from a bundled JSON string and are passed on
                            // to the log parser.
                            String s = JsonString.unitJson;
                            JSONObject unitObject = new JSONObject(s);
                            ObjectMapper mapper = AppController.getObjectMapper();
                            // The tracker template is written to a string with Jackson and read
                            // back with org.json, because the log parser takes a JSONObject.
                            String jsonInString = mapper.writeValueAsString(TrackerUtils.getTrackerTemplate());
                            JSONObject iconObject = new JSONObject(jsonInString);
                            // Stays "" unless a trackable id below matches a case.
                            String typeString = "";
                            int height;
                            int weight;
                            int waist;
                            int temperature;
                            int bloodSugar;
                            int cholesterol;
                            int bloodKetone;
                            int urineGlucose;
                            int calorieUnit;
                            int chestUnit;
                            int hipUnit;
                            int glutathioneUnit;
                            int lactateUnit;
                            int foodUnit;
                            int metabolicRate;
                            int metabolicConsumption;

                            // Server settings, when present, win over locally stored units and are
                            // saved as the new local settings.
                            if (Utils.checkHasOrNull(jsonObject, "userSettings")) {
                                try {
                                    // Saving is wrapped separately so that a failure here does not
                                    // stop the unit values from being read below.
                                    AppPreference.setUserUnitSettings(jsonObject.optJSONObject("userSettings").toString(), TrackerDetailViewWithHistory.this);
                                } catch (Exception r) {
                                    r.printStackTrace();
                                }
                                JSONObject jsonObject1 = jsonObject.optJSONObject("userSettings");
                                print.v("VALUE", "22Feb2015 1 " + jsonObject1.toString());
                                // optInt yields 0 for any key missing from userSettings.
                                height = jsonObject1.optInt("height");
                                weight = jsonObject1.optInt("weight");
                                waist = jsonObject1.optInt("waist");
                                temperature = jsonObject1.optInt("temperature");
                                bloodSugar = jsonObject1.optInt("bloodsugar");
                                cholesterol = jsonObject1.optInt("cholesterol");
                                bloodKetone = jsonObject1.optInt("bloodKetone");
                                urineGlucose = jsonObject1.optInt("urineGlucose");
                                calorieUnit = jsonObject1.optInt("calorieUnit");
                                chestUnit = jsonObject1.optInt("chestUnit");
                                hipUnit = jsonObject1.optInt("hipUnit");
                                glutathioneUnit = jsonObject1.optInt("glutathioneUnit");
                                lactateUnit = jsonObject1.optInt("lactateUnit");
                                foodUnit = jsonObject1.optInt("foodUnit");
                                metabolicRate = jsonObject1.optInt("metabolicRate");
                                metabolicConsumption = jsonObject1.optInt("metabolicConsumption");
                            } else {
                                height = Utils.setUnit(activity, "height");
                                weight = Utils.setUnit(activity, "weight");
                                waist = Utils.setUnit(activity, "waist");
                                temperature = Utils.setUnit(activity, "temperature");
                                bloodSugar = Utils.setUnit(activity, "bloodsugar");
                                cholesterol = Utils.setUnit(activity, "cholesterol");
                                bloodKetone = Utils.setUnit(activity, "bloodKetone");
                                urineGlucose = Utils.setUnit(activity, "urineGlucose");
                                calorieUnit = Utils.setUnit(activity, "Calories Burned");
                                chestUnit = Utils.setUnit(activity, "Chest Circumference");
                                hipUnit = Utils.setUnit(activity, "Hip Circumference");
                                glutathioneUnit = Utils.setUnit(activity, "Glutathione");
                                lactateUnit = Utils.setUnit(activity, "Lactate Capillary");
                                foodUnit = Utils.setUnit(activity, "Food");
                                metabolicRate = Utils.setUnit(activity, "Metabolic Rate");
                                metabolicConsumption = Utils.setUnit(activity, "Metabolic Consumption");

                            }
                            try {
                                // The trackable id picks which unit value becomes typeString. For
                                // example, id "2" copies the weight setting, so a weight of 1
                                // gives "1". An unmatched or missing id leaves "".
                                if (Utils.checkHasOrNull(jsonObject, "trackable")) {
                                    JSONObject jsonObject1 = jsonObject.optJSONObject("trackable");
                                    String id = jsonObject1.optString("id", "").trim();
                                    switch (id) {
                                        case "45":
                                            typeString = height + "";
                                            break;
                                        case "2":
                                            typeString = weight + "";
                                            break;
                                        case "20":
                                            typeString = waist + "";
                                            break;
                                        case "43":
                                            typeString = temperature + "";
                                            break;
                                        case "7":
                                            typeString = cholesterol + "";
                                            break;
                                        case "53":
                                            typeString = urineGlucose + "";
                                            break;
                                        case "51":
                                            typeString = bloodKetone + "";
                                            break;
                                        case "78":
                                            typeString = calorieUnit + "";
                                            break;
                                        case "79":
                                            typeString = chestUnit + "";
                                            break;
                                        case "80":
                                            typeString = hipUnit + "";
                                            break;
                                        case "81":
                                            typeString = glutathioneUnit + "";
                                            break;
                                        case "83":
                                            typeString = lactateUnit + "";
                                            break;
                                        case "6":
                                            typeString = foodUnit + "";
                                            break;
                                        case "86":
                                            typeString = metabolicRate + "";
                                            break;
                                        case "87":
                                            typeString = metabolicConsumption + "";
                                            break;
                                    }
                                    print.v("VALUE", "22Feb2015 2 type " + typeString);

                                }
                                // getJSONObject throws if entry is not an object. The catch below
                                // then skips building the model, so the list keeps its earlier
                                // rows.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("entry");
                                individualTrackerLogModel =
                                        TrackerLog.createIndividualTrackerLogModel(TrackerDetailViewWithHistory.this, jsonObject1, iconObject, unitObject, typeString,
                                                height, weight, waist, temperature, bloodSugar, cholesterol, bloodKetone, urineGlucose,
                                                calorieUnit, chestUnit, hipUnit, glutathioneUnit, lactateUnit, foodUnit, metabolicRate, metabolicConsumption);

                                // Recomputed from the parsed name so that a later edit opens the
                                // screen matching this entry.
                                TRACKER_ID = TrackerUtils.getTrackableIdFromName(individualTrackerLogModel.getTrackerName());
                                // A null attachment flag from the model is treated as false.
                                HAS_ATTACHMENT = individualTrackerLogModel.getHasAttachment() != null ?
                                        individualTrackerLogModel.getHasAttachment() : false;

                                // After this the list holds exactly the parsed entry, and the
                                // steps below add rows around it.
                                setData(individualTrackerLogModel);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Runs even when the entry part failed, so plan and history rows can still be
                    // added.
                    try {
                        // Remote monitoring plans the entry is monitored under
                        if (Utils.checkHasOrNull(jsonObject, "monitoredPackages")) {
                            JSONArray monitoredPackagesArray = jsonObject.getJSONArray("monitoredPackages");
                            // One row per monitoring entry that has packageSubscription.ccPackage.
                            // Objects without those keys are skipped, and orgName defaults to ""
                            // for the whole package.
                            for (int i = 0; i < monitoredPackagesArray.length(); i++) {
                                JSONObject monitorPackagesObject = monitoredPackagesArray.optJSONObject(i);
                                String orgName = "";
                                if (Utils.checkHasOrNull(monitorPackagesObject, "orgName")) {
                                    orgName = monitorPackagesObject.optString("orgName");
                                }
                                if (Utils.checkHasOrNull(monitorPackagesObject, "mhrs")) {
                                    JSONArray mhrsArray = monitorPackagesObject.getJSONArray("mhrs");
                                    for (int j = 0; j < mhrsArray.length(); j++) {
                                        JSONObject packageSubscriptionObject = mhrsArray.optJSONObject(j);
                                        if (Utils.checkHasOrNull(packageSubscriptionObject, "packageSubscription")) {
                                            JSONObject packageSubscription_ccPackage_ObjectJSONObject = packageSubscriptionObject.optJSONObject("packageSubscription");
                                            if (Utils.checkHasOrNull(packageSubscription_ccPackage_ObjectJSONObject, "ccPackage")) {
                                                JSONObject ccPackageObject = packageSubscription_ccPackage_ObjectJSONObject.optJSONObject("ccPackage");
                                                // Row of type 11 titled with the plan name, with the
                                                // organisation as subject and the plan icon.
                                                IndividualTrackerLogModel model = new IndividualTrackerLogModel();
                                                model.setViewType(11);
                                                model.setTitle(ccPackageObject.optString("name"));
                                                model.setSubject(orgName);
                                                model.setImageResorce(R.drawable.remote_monitoring_plan_icon);
                                                individualTrackerLogModels.add(model);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Adds a titled type 12 row directly under the entry when any plan rows
                        // follow it. For example, entry plus plans A and B becomes entry, title
                        // row, A, B.
                        if (individualTrackerLogModels.size() > 1) {
                            IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                            individualTrackerLogModel.setViewType(12);
                            individualTrackerLogModel.setTitle(TrackerDetailViewWithHistory.this.getResources().getString(R.string.tracker_monitored_under));
                            individualTrackerLogModels.add(1, individualTrackerLogModel);
                        }
                        // ECG data is read only for the ECG tracker type, compared without regard
                        // to case. Any failure in this part is caught so that history rows still
                        // load.
                        if (FIELD_TYPE.equalsIgnoreCase("ECG")) {
                            try {
                                ECGModel ecgModel = new ECGModel();
                                if (Utils.checkHasOrNull(jsonObject, "entry")) {
                                    JSONObject jsonObjectecgModel = jsonObject.getJSONObject("entry");
                                    String wave = jsonObjectecgModel.optString("leadPoints");
                                    JSONObject jsonObjecteCGData = jsonObjectecgModel.getJSONObject("data");
                                    if (Utils.checkHasOrNull(jsonObjecteCGData, "fields")) {
                                        JSONArray jsonArraymoreInfo = jsonObjecteCGData.optJSONArray("fields");
                                        // The ECG model is rebuilt from the entry's data.fields
                                        // array.
                                        ecgModel = Utils.setECGModel(jsonArraymoreInfo);
                                        // The ECG row is added only when Utils.checkHasOrStringInt
                                        // accepts the heart-rate value as text.
                                        if (Utils.checkHasOrStringInt(ecgModel.getHr() + "")) {
                                            ecgModel.setDataNoteCommentFromDr(jsonObjecteCGData.optString("note"));
                                            ecgModel.setWave(wave);

                                            {
                                                // This is the field, the entry shown at the top; the
                                                // name is redeclared as a local just below for the
                                                // ECG row.
                                                individualTrackerLogModel.setEcgModel(ecgModel);
                                                {
                                                    // Separate row for the ECG view that copies the
                                                    // entry's dates, time zones, source, creator, id and
                                                    // attachments.
                                                    IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "recordedDate")) {
                                                        individualTrackerLogModel.setRecordedDate(jsonObjectecgModel.optString("recordedDate"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "recordedTime")) {
                                                        individualTrackerLogModel.setRecordedTime(jsonObjectecgModel.optString("recordedTime"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "recordedDateTimezone")) {
                                                        individualTrackerLogModel.setRecordedDateTimezone(jsonObjectecgModel.optString("recordedDateTimezone"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "recordedTimeTimezone")) {
                                                        individualTrackerLogModel.setRecordedTimeTimezone(jsonObjectecgModel.optString("recordedTimeTimezone"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "timezone")) {
                                                        individualTrackerLogModel.setTimezone(jsonObjectecgModel.optString("timezone"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "takenFrom")) {
                                                        individualTrackerLogModel.setTakenFrom(jsonObjectecgModel.optInt("takenFrom"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "dateCreatedTimezone")) {
                                                        individualTrackerLogModel.setAddedDate(jsonObjectecgModel.optString("dateCreatedTimezone"));
                                                    }
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "creator")) {
                                                        JSONObject jsonObjectcreator = jsonObjectecgModel.optJSONObject("creator");
                                                        if (Utils.checkHasOrNull(jsonObjectcreator, "userId")) {
                                                            individualTrackerLogModel.setUserId(jsonObjectcreator.optString("userId"));
                                                        }
                                                        if (Utils.checkHasOrNull(jsonObjectcreator, "name")) {
                                                            individualTrackerLogModel.setCreatorName(jsonObjectcreator.optString("name"));
                                                        }
                                                    }
                                                    // The id must be set before the attachment loop,
                                                    // because fallback attachment URLs include it.
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "id")) {
                                                        individualTrackerLogModel.setId(jsonObjectecgModel.optString("id"));
                                                    }
                                                    // Attachments of the entry
                                                    if (Utils.checkHasOrNull(jsonObjectecgModel, "attachments")) {
                                                        JSONArray jsonArrayAttachment = jsonObjectecgModel.optJSONArray("attachments");
                                                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<Attachments>();
                                                        if (jsonArrayAttachment.length() > 0) {
                                                            for (int j = 0; j < jsonArrayAttachment.length(); j++) {
                                                                JSONObject jsonObjectAttachment = jsonArrayAttachment.optJSONObject(j);
                                                                Attachments attachments = new Attachments();
                                                                attachments.setId(jsonObjectAttachment.optString("id"));
                                                                attachments.setTitle(jsonObjectAttachment.optString("title"));
                                                                attachments.setAttachmentLink(jsonObjectAttachment.optString("trackerLink"));
                                                                // A server-supplied link is used as is. Otherwise
                                                                // the URL is built from the attachment endpoint, the
                                                                // auth token, the attachment id and this row's entry
                                                                // id.
                                                                attachments.setUrl(Utils.checkHasOrNull(jsonObjectAttachment, "link") ? jsonObjectAttachment.optString("link") :
                                                                        ApiConstant.GET_PHR_ITEM_ENTRY_ATTACHMENT + "&token=" + AppPreference.getAuthToken(activity) + "&attachmentId=" + jsonObjectAttachment.optString("id")
                                                                                + "&phrItemEntryId=" + individualTrackerLogModel.getId());
                                                                attachmentsArrayList.add(attachments);
                                                            }
                                                        }
                                                        individualTrackerLogModel.setAttachments(attachmentsArrayList);
                                                    }
                                                    // Type 36 row carrying the ECG model.
                                                    individualTrackerLogModel.setViewType(36);
                                                    individualTrackerLogModel.setEcgModel(ecgModel);

                                                    // Inserted at index 1, directly under the entry and
                                                    // above any plan rows. For example, entry, title
                                                    // row, A becomes entry, ECG, title row, A.
                                                    individualTrackerLogModels.add(1, individualTrackerLogModel);
                                                }
                                            }


                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }


                        // History log of the entry
                        if (Utils.checkHasOrNull(jsonObject, "events")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("events");
                            // A titled type 12 row is appended only when the events array is
                            // non-empty, so the history rows follow it at the end of the list.
                            if (jsonArray.length() > 0) {
                                IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                                individualTrackerLogModel.setViewType(12);
                                individualTrackerLogModel.setTitle(TrackerDetailViewWithHistory.this.getResources().getString(R.string.tracker_trackerentry_history));
                                individualTrackerLogModels.add(individualTrackerLogModel);
                            }
                            // Events without a history object or a history title add no row.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                if (Utils.checkHasOrNull(jsonObject1, "history")) {
                                    JSONObject history = jsonObject1.optJSONObject("history");
                                    if (Utils.checkHasOrNull(history, "title")) {
                                        IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
                                        individualTrackerLogModel.setViewType(11);
                                        individualTrackerLogModel.setTitle(history.optString("title"));
                                        individualTrackerLogModel.setImageResorce(R.drawable.log_history_icon);
                                        JSONArray values = history.optJSONArray("values");
                                        String l = "";
                                        // Joins the values one per line; a null values array adds
                                        // nothing.
                                        for (int j = 0; values != null && j < values.length(); j++) {
                                            l += values.optString(j) + "\n";
                                        }
                                        // Drops the trailing newline. For example, values "a" and
                                        // "b" give "a\nb\n" and then the subject "a\nb". With no
                                        // values the subject stays unset.
                                        if (l.length() > 0) {
                                            individualTrackerLogModel.setSubject(l.substring(0, (l.length() - 1)));
                                        }
                                        individualTrackerLogModels.add(individualTrackerLogModel);
                                    }
                                }

                            }
                        }
                        // This is the only list refresh in this method after setData.
                        listView.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A JSONException from the plan or history parts lands here before the
                        // refresh, so rows already added are not redrawn until the next refresh.
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    // Thrown when the response is not a JSON object; the list stays as it was.
                    e.printStackTrace();
                }

            }


        });

    }


    /**
     * Hides the arrow and the gray base line of a row view, whatever wrapper type is stored as its
     * tag. A null view, a null tag or an unmatched tag type leaves the view untouched.
     */
    public void hideBaseLineAndArrow(View view) {
        if (view != null && view.getTag() != null) {
            // The tag is checked against each wrapper type in turn, and the first match ends the
            // method.
            if (view.getTag() instanceof WraperOne) {
                WraperOne wrapercommonDetails = (WraperOne) view.getTag();
                // INVISIBLE rather than GONE, so the row keeps its layout size.
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }

            if (view.getTag() instanceof WraperFour) {
                WraperFour wrapercommonDetails = (WraperFour) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperFive) {
                WraperFive wrapercommonDetails = (WraperFive) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperSix) {
                WraperSix wrapercommonDetails = (WraperSix) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperSeven) {
                WraperSeven wrapercommonDetails = (WraperSeven) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperEight) {
                WraperEight wrapercommonDetails = (WraperEight) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperNine) {
                WraperNine wrapercommonDetails = (WraperNine) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperTen) {
                WraperTen wrapercommonDetails = (WraperTen) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperSixteen) {
                WraperSixteen wrapercommonDetails = (WraperSixteen) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperSeventeen) {

                WraperSeventeen wrapercommonDetails = (WraperSeventeen) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WraperEighteen) {

                WraperEighteen wrapercommonDetails = (WraperEighteen) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            if (view.getTag() instanceof WrapperNinteen) {

                WrapperNinteen wrapercommonDetails = (WrapperNinteen) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
            // The common details wrapper is tested last, after every numbered wrapper type.
            if (view.getTag() instanceof WraperCommonDetails) {
                WraperCommonDetails wrapercommonDetails = (WraperCommonDetails) view.getTag();
                wrapercommonDetails.getImageViewArrow().setVisibility(View.INVISIBLE);
                wrapercommonDetails.getGrayBaseLine().setVisibility(View.INVISIBLE);
                return;
            }
        }
    }

}
