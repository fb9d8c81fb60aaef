/*
 * Shows one ECG reading passed in through the intent and lets the user send it as a tracker entry.
 * onCreate binds the views and reads the ECGModel extra. Only when that model exists does it fill
 * in the date, graph, signal quality and symptom dropdown. It then sets up the action bar, whose
 * save button starts the upload. sendECGData fills a JSON template with the reading, symptoms and
 * note, and sedData posts it with attachment ids and the wave data; a reply containing a "status"
 * key opens the ECG log screen. wraperForECGGraph is shared state: attachments, back handling and
 * activity results all reach the file upload view through it.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import util.StringBuilders;
import android.view.View;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DownWithCheckBox;
import com.privonex.health.hppatient.customview.ecg.model.ECGModel;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskButtonTextHelper;
import com.privonex.health.hppatient.modules.askquestions.ui.AttachmentIdJoiner;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.WraperForECGGraph;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows the details of the ECG trackers which shows value and graph
 * like
 * 1. Graph type of ECG(electrocardiogram) which belong to un graph type log.
 * 
 */
public class ECGTrackerDetailActivity extends BaseActivity {

    private Activity activity;
    private DownWithCheckBox dropDownSymptoms;
    private ArrayList<DropDownModel> symptomsModel;
    private String strSymptoms = "";
    private SquareEditTextExt editTextNote;
    private ECGModel ecgModel;
    /**
     * Intent extra key under which the caller must place a serializable ECGModel; getExtra reads
     * it back under the same key.
     */
    public static String ECG_MODEL_DATA = "ecgModelData";
    private CustomActionBar actionBar;
    private LinearLayout layBottom, layBottomValues, layMid;
    private TextViewBase heartRateValue, rrIntervalValue, hrvValue, paperSpeedValue, gainValue, textSignal, textSignalValue,
            paper_speed_value, gain_value,
            dateTextView;

    /** ECG graph VIEW. */
    private View ecgGraphView;
    /**
     * Stays null until setECGView runs, which happens only when the intent carried an ECG model;
     * onActivityResult, preBackPressed and sedData all reach the upload view through it.
     */
    private WraperForECGGraph wraperForECGGraph = null;

    @Override
    public String getActivityId() {
        return "ECGTrackerDetailActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_ecgtracker_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ECGTrackerDetailActivity.this;
        // init must run first because getExtra and setECGView write into the views it looks up;
        // setUpActionBar runs last and sets progressViewLayout, which sedData later hands to the
        // request.
        init();
        getExtra();
        setUpActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picked-file results on to the upload view inside the graph wrapper, so chosen
        // files end up in its attachment list.
        wraperForECGGraph.getCentralFileUploadView().onActivityResultToView(requestCode, resultCode, data);
    }

    private void init() {
        heartRateValue = (TextViewBase) findViewById(R.id.pulseValue);
        rrIntervalValue = (TextViewBase) findViewById(R.id.rrIntervalValue);
        hrvValue = (TextViewBase) findViewById(R.id.hrvValue);
        paperSpeedValue = (TextViewBase) findViewById(R.id.paperSpeedValue);
        gainValue = (TextViewBase) findViewById(R.id.gainValue);
        textSignal = (TextViewBase) findViewById(R.id.textSignal);
        textSignalValue = (TextViewBase) findViewById(R.id.textSignalValue);
        paper_speed_value = (TextViewBase) findViewById(R.id.paper_speed_value);
        gain_value = (TextViewBase) findViewById(R.id.gain_value);
        dateTextView = (TextViewBase) findViewById(R.id.textViewTime);

        layBottomValues = (LinearLayout) findViewById(R.id.layBottomValues);
        layBottom = (LinearLayout) findViewById(R.id.layBottom);
        layBottom.setVisibility(View.VISIBLE);
        layBottomValues.setVisibility(View.GONE);

        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNote);

        dropDownSymptoms = (DownWithCheckBox) findViewById(R.id.dropSymptoms);
        layMid = (LinearLayout) findViewById(R.id.layMid);
        layMid.setVisibility(View.VISIBLE);

        ecgGraphView = findViewById(R.id.ecgGraphView);
    }

    private void getExtra() {
        // Without a model, the date and graph stay blank and the graph wrapper is never created.
        ecgModel = (ECGModel) getIntent().getSerializableExtra(ECG_MODEL_DATA);
        if (ecgModel != null) {
            dateTextView.setText(ecgModel.getDateTime());
            setECGView();
        }
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.ecg_tracker_entry_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {
                // The save icon drives the whole send path: sendECGData builds the JSON, then
                // sedData posts it.
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                preBackPressed();
            }
        });
    }

    private void onClickingSaveButton() {
        sendECGData();
    }

    /**
     * Method is handled when the back button is pressed in the actionbar, if
     * anyfile is uploading then alert the user about this
     */
    private void preBackPressed() {
        if (wraperForECGGraph.getCentralFileUploadView().isImageUploading()) {
            // Positive closes the screen even while an upload is running; negative leaves the
            // screen and the upload as they are.
            wraperForECGGraph.getCentralFileUploadView().showDialog(this, new CentralFileUploadView.OnBttonClickListener() {

                @Override
                public void positiveClicked() {
                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            finish();
        }
    }

    private void sendECGData() {
        // Symptoms are read when the user saves, so the latest dropdown selection is the one sent.
        strSymptoms = dropDownSymptoms.getSelected();
        String wave = ecgModel.getWave();

        JSONObject eCGLog = null;
        try {
            // Each save parses a fresh copy of the template, so values from an earlier attempt
            // never carry over.
            eCGLog = new JSONObject(JsonString.sendJson);

            // Fields are filled by position, so indexes 0 to 8 must match the field order in
            // JsonString.sendJson. The order is paper speed, gain, RR, heart rate, duration, HRV,
            // signal quality, an empty index 7, then symptoms.
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(0).put("value", ecgModel.getPaper_speed());
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(1).put("value", ecgModel.getGain());
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(2).put("value", ecgModel.getRr());
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(3).put("value", ecgModel.getHr());
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(4).put("value", ecgModel.getDuration());
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(5).put("value", ecgModel.getHrv());
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(6).put("value", ecgModel.getSignal_quality());
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(7).put("value", "");
            eCGLog.optJSONObject("ECG").optJSONArray("fields").getJSONObject(8).put("value", strSymptoms);
            eCGLog.optJSONObject("ECG").put("note", editTextNote.getText().toString());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        sedData(eCGLog, wave);
    }

    public void sedData(JSONObject data, String wave) {
        String attach = "";
        String VALUE = "VALUE";

        // Every attached image is folded into attach through AttachmentIdJoiner with "," as the
        // separator, and each pass is logged under the VALUE tag.
        for (AttachImageModel fte_upload : wraperForECGGraph.getCentralFileUploadView().getAttachImages()) {
            attach = AttachmentIdJoiner.joinId(fte_upload, AskButtonTextHelper.logAndAppend(VALUE, "28Jan2016 In loop", attach), ",");
        }
        int attachCount = attach.length();
        // When anything was joined, the last character is cut off; with no attachments, attach
        // stays empty and is sent as an empty attachmentId.
        if (attachCount != 0) {
            print.v(VALUE, "28Jan2016 In if");
            attach = attach.substring(0, (attach.length() - 1));
        }
        print.v(VALUE, "28Jan2016 " + attach);

        Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a");

        // The request targets ApiConstant.ADD_TRACKER_ENTRY and shows progress in the action bar's
        // progress view set up in setUpActionBar.
        final FetchCachedResponse fetchLoginTask = new FetchCachedResponse(ECGTrackerDetailActivity.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);

        int trackerIdInt = Utils.linktopBranding();

        // apiName and apiValue are parallel arrays of twelve entries each, paired by index.
        // Inserting a name without its value shifts every later parameter onto the wrong key.
        String apiName[] = { "trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz","missedEntryId", "packageId","leadPoints","takenFrom" };
        // Each entry is sent with tracker id -1 and trackable id 52. The data value is only the
        // inner "ECG" object, not the whole template. The date is the model's read epoch time,
        // missedEntryId and packageId are empty, the wave goes in as leadPoints and the
        // linktopBranding number as takenFrom.
        String apiValue[] = { "-1", "52", data.optJSONObject("ECG").toString(), attach, ecgModel.getEcgReadEpochTime(), AppPreference.getAuthToken(activity),
                Utils.getTimeZoneMin(), Utils.getTimeZoneName(),
                "","",wave,
                 trackerIdInt+""
                };

        // Log every request parameter; the auth token is masked
        for (int i = 0; i < apiName.length; i = LogBuilderHelper.appendLogAndAdvance(
                StringBuilders.startingWith("02Nov2015 Name ").append(apiName[i]).append(" VAlue "),
                "token".equals(apiName[i]) ? "***" : apiValue[i], VALUE, i, 1)) {
        }

        // Only a live reply can move the user on; an error reply leaves the screen open with
        // nothing shown, and a cached reply is only logged.
        fetchLoginTask.postResponse(apiName, apiValue, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String responseFromServer) {
                DebugLogger.log("23Jan2015 successResponse ", responseFromServer, "VALUE");
                parseApiResponse(responseFromServer);
            }

            @Override
            public void responseFromLiveError(String responseFromServerErrr) {
            }

            @Override
            public void responseFromCache(String responseFromCache) {
                DebugLogger.log("23Jan2015 successResponse ", responseFromCache, "VALUE");
            }

            private void parseApiResponse(String responseFromServer) {
                try {
                    JSONObject responseObject = new JSONObject(responseFromServer);
                    // Success is judged only by the presence of a "status" key, whatever its
                    // value. A body that is not JSON lands in the empty catch, so the user stays
                    // on this screen.
                    boolean flag = responseObject.has("status");
                    if (flag) {
                        Intent individualGraphIntent = new Intent(ECGTrackerDetailActivity.this, IndividualTrackerLogWithGraph.class);
                        // The log screen is opened for tracker 52 with attachments enabled,
                        // carrying the monitored flag from preferences.
                        individualGraphIntent.putExtra("TYPE", "ECG");
                        individualGraphIntent.putExtra("ISMONITORED", AppPreference.getisMonitored(activity));
                        individualGraphIntent.putExtra("TRACKER_ID", "52");
                        individualGraphIntent.putExtra("HAS_ATTACHMENT", true);
                        individualGraphIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        ECGTrackerDetailActivity.this.startActivity(individualGraphIntent);
                        activity.finish();
                        finish();
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    private void setECGView() {
        // The wrapper is built on the graph view found in init. It is bound through an
        // IndividualTrackerLogModel that carries only this reading, so the same binding used for
        // log entries draws the graph here.
        wraperForECGGraph = new WraperForECGGraph(ecgGraphView);

        IndividualTrackerLogModel individualTrackerLogModel = new IndividualTrackerLogModel();
        individualTrackerLogModel.setEcgModel(ecgModel);
        wraperForECGGraph.bindViewHolder(wraperForECGGraph, this, individualTrackerLogModel, false);

        // Signal quality is stored as text and parsed to an int here; a non-numeric value throws
        // NumberFormatException before the symptom dropdown is set up.
        textSignal.setText(activity.getString(R.string.signal_quality) + " :  " + getSignal(Integer.valueOf(ecgModel.getSignal_quality())));

        dropDownSymptoms.setVisibility(View.VISIBLE);
        // The symptom choices come from R.array.ECG_Symptoms and are loaded each time setECGView
        // runs.
        String[] dropDown = activity.getResources().getStringArray(R.array.ECG_Symptoms);
        dropDownSymptoms.setTypeDropDown(activity, dropDown);
    }

    /**
     * Maps a quality code from 0 to 3 to the text before the first comma in the matching
     * R.array.signal_code entry; for example, code 2 with the entry "a,b" gives "a". Any other
     * code gives an empty string, and codes 0 to 3 need the array to hold at least four entries.
     */
    public String getSignal(int conditionType) {
        String[] conditionsType = activity.getResources().getStringArray(R.array.signal_code);
        switch (conditionType) {
            case 0:
                return conditionsType[0].split(",")[0];

            case 1:
                return conditionsType[1].split(",")[0];

            case 2:
                return conditionsType[2].split(",")[0];

            case 3:
                return conditionsType[3].split(",")[0];

            default:
                break;
        }

        return "";
    }
}
