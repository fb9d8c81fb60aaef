/*
 * Lets the user enter or edit one blood pressure reading (systolic, diastolic, date, note,
 * attachments), checks it against ranges from the stored tracker template, and posts it as a new
 * or updated tracker entry; a new entry is stored offline when there is no connection. A reading
 * can also come from a BLE device: the sync button leads through selectDevice and readFromDevice
 * to the host activity, and an integer state passed to changeState then starts a scan, connects to
 * the found peripheral and collects readings. The last collected reading fills the form and the
 * earlier ones are cached and uploaded. The current state lives in status, is mirrored to the host
 * activity, and is reset to -1 in onPause so onResume can replay the state stored in the "STATUS"
 * argument. Every device message goes through one reused dialog whose tag tells its negative
 * button what to do.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.DeviceUtils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthSelectTracker;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.DateToMillisHelper;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.NumericEditTextChecker;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.adapter.BleDataCollectionListenerAdapter;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionState;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for entering or editing one blood pressure reading, typed by hand or read from a BLE
 * device through the host activity's BleManager. The edit texts, relDateTop, btnSyncData and
 * takenFrom are static, so they always belong to the most recently created instance and keep
 * their values across instances in the same process.
 */
public class AddBloodPressureTrackerManualEntryFragment extends Fragment implements View.OnClickListener, TrackerConstants, AppConstant {
    private final String TAG = "AddBloodPressure";

    /**
     * These values are stored as the dialog tag by showDialog and switched on in negativeClicked,
     * so they must stay distinct from each other and from the raw codes 4, 6 and 8 that showDialog
     * also accepts.
     */
    private final int CONNECTION_ERROR = 1121;
    private final int PAIRING_DEVICE = 221;
    private final int DEVICE_CONNECTED = 222;
    private final int NO_READINGS = 223;
    private final int READING_ERROR = 224;
    private final int PAIRING_ERROR = 225;
    private final int CONFIRM_SCREEN_EXIT = 226;
    private final int DEVICE_BUSY = 227;
    private final int CONFIRM_READ_FROM_DEVICE = 228;
    /**
     * Request code for the activity started from the device picker; onActivityResult forwards
     * every result to fileUploadView without checking the code.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;

    private CentralFileUploadView fileUploadView;
    public static NumericEditText editTextDate, editTextFieldSystolic, editTextFieldDiastolic;
    public static RelativeLayout relDateTop, btnSyncData;
    private RipplesButton saveButton;
    private SquareEditTextExt editTextNote;

    private View lytManualEntryReadingTime, lytDeviceReadingTime, lytDeviceReadingSystolic, lytDeviceReadingDiastolic;
    private View relativeLayout261, relativeLayout262;
    private TextViewBase lblDeviceReadingTime, lblDeviceReadingSystolic, lblDeviceReadingDiastolic;
    private TextViewBase errDeviceReadingTime, errDeviceReadingSystolic, errDeviceReadingDiastolic;
    /**
     * Rebuilt on each selectDevice call; the click handler finds the choice by comparing the entry
     * text with resource strings, not by position.
     */
    public CharSequence[] items = null;
    /**
     * Set to true only by setModelData, when a MODEL argument is present; it picks updateTracker
     * over addTracker and keeps the sync button hidden in onResume.
     */
    public boolean isUpdateProcess = false;
    public static int takenFrom;
    /**
     * Decides whether fileUploadView is shown, and is echoed back in the result intent after a
     * successful update.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Cleared by valueValidation just before a request is sent and set back to true on every
     * failure path of the response handlers; while it is false, saveEntry only shows a toast. On
     * success it stays false because the screen navigates away.
     */
    private boolean canSubmit = true;
    private String TRACKER_ID = "";
    /**
     * Key into both JsonString.sendJson and the tracker template; getExtra sets it to "Blood
     * Pressure" whenever arguments exist.
     */
    private String FIELD_TYPE = "";
    private String TYPE = "";
    /**
     * Stays empty unless ADD_MISSED_ENTRY is true, and is sent as the missedEntryId parameter of a
     * new entry.
     */
    private String missedEntryId = "";
    private boolean addMissedEntry = false;
    private String MONITORING_PACKAGE_ID = "";
    /**
     * Non-null only in update mode; updateTracker reads its id, and setUpdatedResponseInModel
     * rewrites it and returns it in the result intent.
     */
    private IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * One dialog instance is reused for every device message; showDialog replaces its text, mode
     * and tag each time.
     */
    private FourViewCustomDialog omronDeviceInfoDialog;
    /**
     * Last state accepted by changeState; changeState ignores a state equal to this one, which is
     * why onPause resets it to -1.
     */
    private int status;
    /**
     * Set by the scan's onScan callback or by the DISCOVEREDS_DEVICE argument, and cleared when
     * collection completes; while it is set, onScanStopped does not stop the scan.
     */
    private DiscoverPeripheral discoverPeripheral;

    /**
     * Readings are always written to the cache first; the upload of cached data is only attempted
     * when connected, and its success or failure is not acted on here.
     */
    private void addDataToCacheAndSendToServer(List<BaseSensorModel> baseSensorModels) {
        if (baseSensorModels == null || baseSensorModels.isEmpty()) {
            return;
        }

        TrackerUtils.cacheRequest(baseSensorModels.toArray(new BaseSensorModel[0]));

        if (Utils.isConnectingToInternet(getContext())) {
            TrackerUtils.addCachedDataToTheServer(getActivity(), new TrackerUtils.OfflineDataSyncListener() {
                @Override
                public void dataSyncSuccess() {

                }

                @Override
                public void dataSyncFail() {

                }
            });
        }
    }

    /**
     * Builds a comma-joined attachment id string, fills the sendJson template with the form values
     * and posts it with trackerId "-1" when online, or saves it offline and finishes. For example,
     * attachment ids 12 and 15 give "12,15," and then "12,15" once the trailing comma is cut.
     */
    private void addTracker() {
        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId = attachmentId + attachImageModel.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            //-------------- remove last ',' from attachment id  -----------------
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);
        JSONObject obj = null;
        try {
            obj = new JSONObject(JsonString.sendJson);
            // Index 0 of fields is systolic and index 1 is diastolic, the same order
            // valueValidation reads from the template. Both go through Utils.stringLocaleToDouble,
            // the conversion that valueValidation parsed when it checked the ranges.
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(getActivity(), editTextFieldSystolic.getText().toString()));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(getActivity(), editTextFieldDiastolic.getText().toString()));
            obj.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), ApiConstant.ADD_TRACKER_ENTRY, false, ((BaseActivity) (getActivity())).getProgressViewLayout());

        // name and value are parallel arrays: the key at position i goes with the value at
        // position i, so any edit must change both in the same place. The date is sent as
        // milliseconds parsed from editTextDate with the slash pattern.
        String name[] = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        String value[] = {"-1", TRACKER_ID, obj.optJSONObject(FIELD_TYPE).toString(), attachmentId, DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(editTextDate.getContext()), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), String.valueOf(takenFrom), missedEntryId, MONITORING_PACKAGE_ID};
        // Connectivity is checked again at send time; only this branch posts to the server.
        if (Utils.isConnectingToInternet(editTextDate.getContext())) {
            for (int i = 0; i < name.length; i++) {
                // the auth token is not written to the log
                print.v("VALUE", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
            }
            // Only a live response is parsed; a cached response is just logged.
            fetchCachedResponse.postResponse(name, value, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String responseLog) {
                    print.v("VALUE", "02Nov2015 successResponse " + responseLog);
                }

                @Override
                public void responseFromLive(String responseLog) {
                    print.v("VALUE", "02Nov2015 successResponse " + responseLog);
                    parseApiResponse(responseLog);
                }

                private void parseApiResponse(String serverResponse) {
                    try {
                        JSONObject jsonObj = new JSONObject(serverResponse);

                        if (jsonObj.has("status")) {

                            // A true status shows the success notice, sets RESULT_OK and navigates
                            // through setBackButtonOption. A false status, a missing status or an
                            // unparsable body re-enables canSubmit so the user can retry.
                            if (jsonObj.optBoolean("status")) {
                                TrackerUtils.showPositiveSuccessNotification(serverResponse, getActivity());
                                getActivity().setResult(Activity.RESULT_OK, new Intent());
                                setBackButtonOption();
                            } else {
                                canSubmit = true;
                            }
                        } else {
                            canSubmit = true;
                        }
                    } catch (Exception ex) {
                        canSubmit = true;
                    }
                }

                @Override
                public void responseFromLiveError(String responseLog) {
                    canSubmit = true;
                }
            });
        } else {
            // The offline store receives only the tracker id, the field JSON (which includes the
            // note) and the date in milliseconds; attachment ids, missedEntryId and packageId are
            // not passed to it.
            TrackerUtils.saveOfflineTrackerEntries(TRACKER_ID, obj.optJSONObject(FIELD_TYPE).toString(), Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"));
            Utils.showLengthyToast(getActivity(), getString(R.string.No_internet_connection_data_saved));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

    }

    /**
     * The sync button is visible only when the phone has Bluetooth, supports BLE, the feature flag
     * is on and the screen is not adding a missed entry; every other combination hides it.
     */
    private void checkRequirementsForOmronDevice() {
        if (BleUtils.isDeviceHasBluetooth(getContext())) {
            if (BleUtils.isDeviceBLECompatible(getContext())) {
                btnSyncData.setVisibility(TrackerUtils.isOmronBloodPressureFeatureEnabled() ? addMissedEntry ? View.GONE : View.VISIBLE : View.GONE);
            } else {
                btnSyncData.setVisibility(View.GONE);
            }
        } else {
            btnSyncData.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null unless a live AddBloodPressureTrackerEntry hosts this fragment.
     */
    private CustomActionBar getActionBar() {
        CustomActionBar customActionBar = null;

        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                customActionBar = ((AddBloodPressureTrackerEntry) getActivity()).getCustomActionBar();
            }
        }

        return customActionBar;
    }

    /**
     * Returns null unless a live AddBloodPressureTrackerEntry hosts this fragment; every BLE path
     * in this class checks for null before it uses the result.
     */
    private BleManager getBleManager() {
        BleManager bleManager = null;

        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                bleManager = ((AddBloodPressureTrackerEntry) getActivity()).getBleManager();
            }
        }

        return bleManager;
    }

    private int getStatus() {
        return status;
    }

    /**
     * Must run after init, because it writes into the edit texts and relDateTop, and after
     * setAction, so that clearing the date listener for a missed entry is not undone.
     */
    private void getExtra() {
        if (getArguments() != null) {

            if (getArguments().getString("TYPE") != null) {
                FIELD_TYPE = getArguments().getString("TYPE");
                TYPE = getArguments().getString("TYPE");
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // From here on FIELD_TYPE is always "Blood Pressure", while TYPE keeps the passed
            // argument for navigation and for the device picker.
            FIELD_TYPE = "Blood Pressure";
            if (getArguments().getString("TRACKER_ID") != null) {
                TRACKER_ID = getArguments().getString("TRACKER_ID");
            }
            if (getArguments().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getArguments().getString("MONITORING_PACKAGE_ID");
            }
            HAS_ATTACHMENT = getArguments().getBoolean("HAS_ATTACHMENT", false);
            // A MODEL argument switches the screen to edit mode. After setModelData has filled the
            // form, the date is rebuilt from the recorded date plus the recorded time zone and
            // converted from "dd MMM yyyy hh:mm a" to the slash pattern that the rest of the class
            // parses.
            if (getArguments().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getArguments().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // An empty dateCreated skips this override and keeps the date that setModelData
                // wrote.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder stringBuilder = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, stringBuilder, " ");
                    editTextDate.setText(Utils.formatDate(stringBuilder.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }

            }
            addMissedEntry = getArguments().getBoolean("ADD_MISSED_ENTRY", false);
            // For a missed entry with a date argument, the date is fixed to that value, and
            // removing the relDateTop listener stops the picker from changing it.
            if (addMissedEntry == true) {
                if (getArguments().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getArguments().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getArguments().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getArguments().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * True when either field holds text; onPressingReadingFromDevice uses it to ask before a
     * device read clears the typed values.
     */
    private boolean hasReadings() {
        return !NumericEditTextChecker.isEditTextBlank(editTextFieldSystolic) || !NumericEditTextChecker.isEditTextBlank(editTextFieldDiastolic);
    }

    /**
     * Binds the views, sets the date to now, hides the device-reading rows and builds the shared
     * device dialog; getExtra and setModelData rely on these fields being set.
     */
    private void init(View view) {
        fileUploadView = (CentralFileUploadView) view.findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) view.findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) view.findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) view.findViewById(R.id.saveButton);
        editTextFieldSystolic = (NumericEditText) view.findViewById(R.id.editTextFieldSystolic);
        editTextFieldDiastolic = (NumericEditText) view.findViewById(R.id.editTextFieldDiastolic);
        editTextNote = (SquareEditTextExt) view.findViewById(R.id.editTextNote);

        lblDeviceReadingTime = (TextViewBase) view.findViewById(R.id.lblDeviceReadingTime);
        lblDeviceReadingSystolic = (TextViewBase) view.findViewById(R.id.lblDeviceReadingSystolic);
        lblDeviceReadingDiastolic = (TextViewBase) view.findViewById(R.id.lblDeviceReadingDiastolic);

        errDeviceReadingTime = (TextViewBase) view.findViewById(R.id.errDeviceReadingTime);
        errDeviceReadingSystolic = (TextViewBase) view.findViewById(R.id.errDeviceReadingSystolic);
        errDeviceReadingDiastolic = (TextViewBase) view.findViewById(R.id.errDeviceReadingDiastolic);

        btnSyncData = (RelativeLayout) view.findViewById(R.id.btnSyncData);

        // Outside the flavor whose code matches this literal, the sync button starts hidden;
        // checkRequirementsForOmronDevice later sets its visibility again.
        if(!"ContinuousCare".equalsIgnoreCase(getString(R.string.product_flavor_code_string))){
            btnSyncData.setVisibility(View.GONE);
        }

        lytManualEntryReadingTime = view.findViewById(R.id.lytManualEntryReadingTime);
        lytDeviceReadingTime = view.findViewById(R.id.lytDeviceReadingTime);
        lytDeviceReadingSystolic = view.findViewById(R.id.lytDeviceReadingSystolic);
        lytDeviceReadingDiastolic = view.findViewById(R.id.lytDeviceReadingDiastolic);

        relativeLayout261 = view.findViewById(R.id.relativeLayout261);
        relativeLayout262 = view.findViewById(R.id.relativeLayout262);

        // The default date uses "dd/MMM/yyyy hh:mm a", the pattern that validate and both senders
        // parse.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

        lytDeviceReadingTime.setVisibility(View.GONE);
        lytDeviceReadingSystolic.setVisibility(View.GONE);
        lytDeviceReadingDiastolic.setVisibility(View.GONE);

        // One text color per text slot of the dialog; the dialog is created with no text, and
        // showDialog fills it in.
        int deviceInfoViewTextColor[] = {Utils.getColor(getContext(), R.color.app_label_color), Utils.getColor(getContext(), R.color.app_label_color_secondary), Utils.getColor(getContext(), R.color.app_label_color), Utils.getColor(getContext(), R.color.app_label_color)};
        omronDeviceInfoDialog = new FourViewCustomDialog(getContext(), new String[]{}, deviceInfoViewTextColor, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {
                if (omronDeviceInfoDialog != null && omronDeviceInfoDialog.getTag() != null && omronDeviceInfoDialog.getTag() instanceof Integer) {
                    switch ((int) omronDeviceInfoDialog.getTag()) {
                        case CONFIRM_READ_FROM_DEVICE:
                            readFromDevice();
                            break;
                        case CONFIRM_SCREEN_EXIT:
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                // takenFrom is static and onResume keeps a value of 5, so it is
                                // reset here to stop the discarded device reading from marking the
                                // next instance.
                                takenFrom = 0;
                                getActivity().finish();
                            }
                            break;
                    }
                }
            }
        });
        // Closing the dialog while the manager is still scanning moves to state 7, and
        // onScanStopped then stops the scan if no peripheral has been found.
        omronDeviceInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getBleManager() != null && getBleManager().isScanning()) {
                    changeState(7);
                }
            }
        });
    }

    /**
     * Stops the scan, shows the device-found message and collects data from discoverPeripheral;
     * the listener turns collection states and errors into dialog codes.
     */
    private void onDeviceConnected() {
        if (getBleManager() == null) {
            return;
        }
        getBleManager().stopScan();
        showDialog(6);
        getBleManager().collectDataFrom(discoverPeripheral, new BleDataCollectionListenerAdapter() {
            // Set on Connected, so onError can tell a failure after connecting (READING_ERROR)
            // from one before it (CONNECTION_ERROR).
            private boolean deviceConnected;

            @Override
            public void onStateChanged(BleDataCollectionState state) {
                super.onStateChanged(state);

                switch (state) {
                    case Pairing:
                        showDialog(PAIRING_DEVICE);
                        break;
                    case Connected:
                        showDialog(DEVICE_CONNECTED);
                        deviceConnected = true;
                        unregisterBroadcastReceivers();
                        break;
                }
            }
            @Override
            public void onCollectionComplete(List<BaseSensorModel> baseSensorModels) {
                // The last element fills the form and the earlier ones are uploaded. For example,
                // readings [a, b, c] where b has dateCreated "0" upload only a, drop b and show c;
                // a single reading uploads nothing.
                omronDeviceInfoDialog.dismiss();
                discoverPeripheral = null;
                if (baseSensorModels == null || baseSensorModels.isEmpty()) {
                    showDialog(NO_READINGS);
                } else {
                    if (baseSensorModels.size() > 1) {
                        List<BaseSensorModel> uploadToTheServer = new ArrayList<>();
                        for (BaseSensorModel baseSensorModel : baseSensorModels.subList(0, baseSensorModels.size() - 1)) {
                            if (!"0".equalsIgnoreCase(baseSensorModel.getDateCreated())) {
                                uploadToTheServer.add(baseSensorModel);
                            }
                        }
                        addDataToCacheAndSendToServer(uploadToTheServer);
                    }
                    // The shown reading can itself have dateCreated "0"; populateForm then keeps
                    // the manual time row so the user sets the time.
                    populateForm(baseSensorModels.get(baseSensorModels.size() - 1));
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                switch (errorCode) {
                    case PairingFailed:
                    case PairingTimeout:
                        showDialog(PAIRING_ERROR);
                        break;
                    case Busy:
                        showDialog(DEVICE_BUSY);
                        break;
                    default:
                        showDialog(deviceConnected ? READING_ERROR : CONNECTION_ERROR);
                        break;
                }
            }
        });
    }

    /**
     * Asks first when the form already has values, because readFromDevice clears them.
     */
    private void onPressingReadingFromDevice() {
        if (hasReadings()) {
            showDialog(CONFIRM_READ_FROM_DEVICE);
        } else {
            readFromDevice();
        }
    }

    /**
     * The picker returns displayValue in "dd-MM-yyyy HH:mm", which is stored in the slash pattern;
     * a future date is stored but flagged at once, and validate rejects it again on save.
     */
    private void onPressingReadingTakenDate() {
        DateAndTimePickerDialog picker = new DateAndTimePickerDialog(getActivity(), false, (selectedValue, displayValue) -> {
            editTextDate.setText(Utils.formatDate(displayValue, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

            if (Utils.checkIsFutureDate(displayValue, "dd-MM-yyyy HH:mm"))
                editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
        });

        picker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        picker.show();
    }

    /**
     * Does nothing once a peripheral has been found, so only a scan that found nothing is stopped
     * here.
     */
    private void onScanStopped() {
        if (discoverPeripheral != null) {
            return;
        }
        if (getBleManager() == null) {
            return;
        }

        getBleManager().stopScan();
    }

    /**
     * Marks the entry as device-taken (takenFrom 5), hides the sync button and shows the device
     * rows. The values are also copied into the edit texts, so validate and the senders use the
     * device reading.
     */
    private void populateForm(BaseSensorModel baseSensorModel) {
        if (baseSensorModel == null) {
            return;
        }

        takenFrom = 5;

        btnSyncData.setVisibility(View.GONE);
        // A dateCreated of "0" keeps the manual time row; otherwise the device time in
        // milliseconds fills both the date field and the time label.
        if ("0".equalsIgnoreCase(baseSensorModel.getDateCreated())) {
            lytManualEntryReadingTime.setVisibility(View.VISIBLE);
            lytDeviceReadingTime.setVisibility(View.GONE);
        } else {
            lytManualEntryReadingTime.setVisibility(View.GONE);
            lytDeviceReadingTime.setVisibility(View.VISIBLE);

            editTextDate.setText(Utils.getDateFromMilliSeconds(baseSensorModel.getDateCreated(), "dd/MMM/yyyy hh:mm a"));
            lblDeviceReadingTime.setText(Utils.getDateFromMilliSeconds(baseSensorModel.getDateCreated(), "dd/MMM/yyyy hh:mm a"));
        }
        relativeLayout261.setVisibility(View.GONE);
        relativeLayout262.setVisibility(View.GONE);
        errDeviceReadingTime.setVisibility(View.GONE);
        errDeviceReadingSystolic.setVisibility(View.GONE);
        errDeviceReadingDiastolic.setVisibility(View.GONE);

        lytDeviceReadingSystolic.setVisibility(View.VISIBLE);
        lytDeviceReadingDiastolic.setVisibility(View.VISIBLE);

        try {
            // The values come from the model's config JSON, with fields[0] systolic and fields[1]
            // diastolic. If parsing fails, the rows stay visible with whatever text they held
            // before.
            JSONObject obj = new JSONObject(baseSensorModel.getOfflineTrackerDataModel().getConfigJson());

            lblDeviceReadingSystolic.setText(obj.optJSONArray("fields").getJSONObject(0).optString("value") + "mmHg");
            editTextFieldSystolic.setText(obj.optJSONArray("fields").getJSONObject(0).optString("value"));

            lblDeviceReadingDiastolic.setText(obj.optJSONArray("fields").getJSONObject(1).optString("value") + "mmHg");
            editTextFieldDiastolic.setText(obj.optJSONArray("fields").getJSONObject(1).optString("value"));
        } catch (JSONException e) {

        }
    }

    /**
     * Clears the current readings first, then sets the preference flag and hands the read to the
     * host activity; under any other host only the clearing happens.
     */
    private void readFromDevice() {
        resetReadings();
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                AppPreference.setOmronHEM9210Enabled(getActivity(), true);
                ((AddBloodPressureTrackerEntry) getActivity()).readFromDevice();
            }
        }
    }

    /**
     * Clears the error state as well as the text, so no error from a typed value stays on the
     * fields once the device fills them.
     */
    private void resetReadings() {
        editTextFieldSystolic.setText("");
        editTextFieldDiastolic.setText("");

        editTextFieldSystolic.setValidateResult(true, "");
        editTextFieldDiastolic.setValidateResult(true, "");

        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Public entry point for saving; while a request is pending, canSubmit stops a second submit.
     */
    public void saveEntry() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(getActivity(), getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Builds the device list from two feature flags: the R.string.omron entry is always first, and
     * each enabled flag adds one more, up to three entries. For example, with both flags on, the
     * list is that entry, the monitor text and the velteren_ai string.
     */
    private void selectDevice() {
        boolean isBodyTempUnitEnabled = BaseActivity.readDeviceStatus();
        boolean isVelterenUnitEnabled = BaseActivity.readVelterenStatus(getActivity());
        String monitorText = Utils.linktopTextBranding(getActivity(), false);

        if (isVelterenUnitEnabled && isBodyTempUnitEnabled)
            items = new CharSequence[]{getResources().getString(R.string.omron), monitorText, getResources().getString(R.string.velteren_ai)};
        else if (isVelterenUnitEnabled)
            items = new CharSequence[]{getResources().getString(R.string.omron), getResources().getString(R.string.velteren_ai)};
        else if (isBodyTempUnitEnabled)
            items = new CharSequence[]{getResources().getString(R.string.omron), monitorText};
        else
            items = new CharSequence[]{getResources().getString(R.string.omron)};

        if (items != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.select_device));
            // The monitor choice stores "1" under the TRACKER_ID cache key before starting
            // HealthMonitorTrackerEntry; setBackButtonOption later reads that key to choose how to
            // leave the screen.
            builder.setItems(items, (dialog, which) -> {
                if (items[which].equals(getResources().getString(R.string.omron))) {
                    onPressingReadingFromDevice();
                } else if (items[which].equals(getResources().getString(R.string.velteren_ai))) {
                    DeviceUtils.callVelteren(getActivity(), TRACKER_ID, Utils.getTracker(getActivity(), TYPE));
                } else if (items[which].equals(monitorText)) {
                    AppPreference.setSingleFieldTrackerEntryTextCache("1", getActivity(), "TRACKER_ID");
                    Intent intent = new Intent(getActivity(), HealthMonitorTrackerEntry.class);
                    intent.putExtra("NAVIGATION_FROM", 1);
                    intent.putExtra("TYPE", "Health Monitor");
                    intent.putExtra("TRACKER_ID", "73");
                    intent.putExtra("HAS_ATTACHMENT", true);
                    startActivityForResult(intent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
                }
            });
            builder.show();
        } else {
            onPressingReadingFromDevice();
        }
    }

    /**
     * relDateTop and btnSyncData are handled by onClick, and the save button by saveEntry.
     */
    private void setAction() {
        relDateTop.setOnClickListener(this);
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEntry();
            }
        });

        btnSyncData.setOnClickListener(this);
    }

    /**
     * Fills the form from a saved entry, where data holds "systolic/diastolic". For example,
     * "120/80" gives 120 and 80; any string that does not split into exactly two parts leaves both
     * fields empty.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        isUpdateProcess = true;
        getActionBar().setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        btnSyncData.setVisibility(View.GONE);

        String[] field = individualTrackerLogModel.getData().split("/");
        if (field.length == 2) {
            print.v(field[0], " 090909");
            editTextFieldSystolic.setText(field[0]);
            editTextFieldDiastolic.setText(field[1]);
        }

        // takenFrom here is still the static value from before this instance's onResume recomputes
        // it; any value other than 0 or 1 locks both reading fields.
        if (takenFrom != 0 && takenFrom != 1) {
            editTextFieldSystolic.setEnabled(false);
            editTextFieldDiastolic.setEnabled(false);
        }
        // The date is assembled from the separate recorded-date and recorded-time milliseconds;
        // getExtra may overwrite it right after.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));

        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        // Existing attachments are marked as not temporary so fileUploadView shows them as already
        // uploaded, and their ids are sent again by updateTracker.
        ArrayList<AttachImageModel> attachments = new ArrayList<>();
        for (Attachments imageModel : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();

            attachImageModel.setAttachmentId(imageModel.getId());
            attachImageModel.setImageFilePath(imageModel.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(imageModel.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);

            attachments.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachments);
    }

    /**
     * Keeps the host activity's status in step with this fragment's.
     */
    private void setStatus(int status) {
        this.status = status;

        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                ((AddBloodPressureTrackerEntry) getActivity()).setStatus(status);
            }
        }
    }

    /**
     * On a true status, clears the reading fields, copies the server's entry into
     * individualTrackerLogModel, returns it with RESULT_OK and navigates. Any other outcome,
     * including an exception, re-enables canSubmit.
     */
    private void setUpdatedResponseInModel(String serverResponse) {
        try {
            JSONObject jsonObj = new JSONObject(serverResponse);

            if (jsonObj.has("status")) {

                if (jsonObj.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(serverResponse, getActivity());
                    editTextFieldSystolic.setText("");
                    editTextFieldDiastolic.setText("");

                    if (Utils.checkHasOrNull(jsonObj, "entry")) {
                        JSONObject jsonObjEntry = jsonObj.optJSONObject("entry");

                        if (Utils.checkHasOrNull(jsonObjEntry, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonObjEntry.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(jsonObjEntry, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonObjEntry.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(jsonObjEntry, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(jsonObjEntry.optBoolean("isValueBreached", false));
                        }
                        if (Utils.checkHasOrNull(jsonObjEntry, "data")) {
                            JSONObject jsonObjData = jsonObjEntry.optJSONObject("data");
                            if (Utils.checkHasOrNull(jsonObjData, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(jsonObjData.optString("note"));
                            }

                            if (Utils.checkHasOrNull(jsonObjData, "fields")) {
                                JSONArray jsonArrayFields = jsonObjData.optJSONArray("fields");

                                // The model's data is rebuilt only when exactly two fields come
                                // back. For example, values 130 and 85 give "130/85": the systolic
                                // value replaces data, and the diastolic value is appended after a
                                // "/".
                                if (jsonArrayFields.length() == 2) {
                                    JSONObject jsonObjSystolic = jsonArrayFields.getJSONObject(0);
                                    JSONObject jsonObjDiastolic = jsonArrayFields.getJSONObject(1);

                                    if (Utils.checkHasOrNull(jsonObjSystolic, "value")) {
                                        individualTrackerLogModel.setData(jsonObjSystolic.optString("value"));
                                    }
                                    if (Utils.checkHasOrNull(jsonObjDiastolic, "value")) {
                                        individualTrackerLogModel.setData(individualTrackerLogModel.getData() + "/" + jsonObjDiastolic.optString("value"));
                                    }
                                }
                            }
                        }

                        // The attachment list is always replaced when an entry is present, so a
                        // response without attachments leaves the model with an empty list.
                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
                        JSONArray attachmentsArray = jsonObjEntry.optJSONArray("attachments");
                        if (attachmentsArray != null) {
                            for (int i = 0; i < attachmentsArray.length(); i++) {
                                JSONObject attachmentJsonObject = attachmentsArray.getJSONObject(i);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachmentJsonObject.optString("id"));
                                attachments.setTitle(attachmentJsonObject.optString("title"));
                                attachments.setUrl(Utils.attachmentLink(getActivity(), attachmentJsonObject.optString("trackerLink"), individualTrackerLogModel.getId(), attachmentJsonObject.optString("id"), "TRACKER"));
                                attachmentsArrayList.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentsArrayList);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    setBackButtonOption();
                } else {
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }
        } catch (Exception ex) {
            canSubmit = true;
            print.e("Exception", "AddBloodPressureTrackerManualEntryFragment Exception : " + ex.getMessage());

        }
    }

    /**
     * Maps a code to dialog text. One-string codes are progress notes shown in mode 1; four-string
     * codes are title, info and two button labels shown in mode 0. An unknown code returns without
     * touching the dialog. The tag keeps the code for negativeClicked, and an already open dialog
     * is updated in place rather than shown again.
     */
    private void showDialog(int status) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            String[] text = null;
            boolean showPositiveButton = true;

            switch (status) {
                case PAIRING_DEVICE:
                    text = new String[]{getString(R.string.tracker_entry_pairing_device_info)};

                    break;
                case DEVICE_CONNECTED:
                    text = new String[]{getString(R.string.tracker_entry_reading_data_info)};

                    break;
                case NO_READINGS:
                    text = new String[]{getString(R.string.tracker_entry_device_no_reading_title), getString(R.string.tracker_entry_device_no_reading_info), getString(R.string.tracker_entry_device_no_reading_button_cancel), getString(R.string.tracker_entry_device_no_reading_button_ok)};
                    showPositiveButton = false;

                    break;
                case READING_ERROR:
                    text = new String[]{getString(R.string.tracker_entry_device_reading_error_title), getString(R.string.tracker_entry_device_reading_error_info), getString(R.string.tracker_entry_device_reading_error_button_cancel), getString(R.string.tracker_entry_device_reading_error_button_ok)};
                    showPositiveButton = false;

                    break;
                case PAIRING_ERROR:
                    text = new String[]{getString(R.string.tracker_entry_pairing_device_failed_title), getString(R.string.tracker_entry_pairing_device_failed_info), getString(R.string.tracker_entry_pairing_device_failed_button_cancel), getString(R.string.tracker_entry_pairing_device_failed_button_ok)};
                    showPositiveButton = false;

                    break;
                case CONFIRM_SCREEN_EXIT:
                    // This case and CONFIRM_READ_FROM_DEVICE put their ok label before the cancel
                    // label, the reverse of the error cases.
                    text = new String[]{getString(R.string.tracker_entry_device_read_confirm_back_title), getString(R.string.tracker_entry_device_read_confirm_back_info), getString(R.string.tracker_entry_device_read_confirm_back_button_ok), getString(R.string.tracker_entry_device_read_confirm_back_button_cancel)};
                    showPositiveButton = false;

                    break;
                case DEVICE_BUSY:
                    text = new String[]{getString(R.string.tracker_entry_device_busy_title), getString(R.string.tracker_entry_device_busy_info), getString(R.string.tracker_entry_device_busy_button_cancel), getString(R.string.tracker_entry_device_busy_button_ok)};
                    showPositiveButton = false;

                    break;
                case CONFIRM_READ_FROM_DEVICE:
                    text = new String[]{getString(R.string.tracker_entry_confirm_read_from_device_title), getString(R.string.tracker_entry_confirm_read_from_device_info), getString(R.string.tracker_entry_confirm_read_from_device_button_ok), getString(R.string.tracker_entry_confirm_read_from_device_button_cancel)};
                    showPositiveButton = false;

                    break;

                case 4:
                    text = new String[]{getString(R.string.tracker_entry_scan_started_info), "", "", getString(R.string.dialog_text_cancel)};

                    break;
                case 6:
                    text = new String[]{getString(R.string.tracker_entry_device_found_info)};

                    break;
                case 8:
                    text = new String[]{getString(R.string.tracker_entry_device_not_found_title), getString(R.string.tracker_entry_device_not_found_info), getString(R.string.tracker_entry_device_not_found_button_cancel), getString(R.string.tracker_entry_device_not_found_button_ok)};
                    showPositiveButton = false;

                    break;
                case CONNECTION_ERROR:
                    text = new String[]{getString(R.string.tracker_entry_device_connection_failed_title), getString(R.string.tracker_entry_device_connection_failed_info), getString(R.string.tracker_entry_device_connection_failed_button_cancel), getString(R.string.tracker_entry_device_connection_failed_button_ok)};
                    showPositiveButton = false;

                    break;
                default:
                    return;
            }

            omronDeviceInfoDialog.setMode(showPositiveButton ? 1 : 0);
            omronDeviceInfoDialog.setText(text);
            omronDeviceInfoDialog.setTag(status);
            if (!omronDeviceInfoDialog.isShowing()) {
                omronDeviceInfoDialog.show();
            }
        }
    }

    /**
     * onScan stores the peripheral and moves to state 6. Of the start failures, only BluetoothOff
     * acts (state 1). A timeout shows dialog 8, and a stop request moves to 7 only when a
     * peripheral was found; any other stop reason moves to 7.
     */
    private void startScan() {
        if (getBleManager() == null) {
            return;
        }

        getBleManager().startScan(new BleScanListener() {
            @Override
            public void onScan(@NonNull DiscoverPeripheral discoverPeripheral) {
                print.d(TAG, "onScan discoverPeripheral " + discoverPeripheral.getLocalName());

                AddBloodPressureTrackerManualEntryFragment.this.discoverPeripheral = discoverPeripheral;

                changeState(6);
            }

            @Override
            public void onScanStartFailure(Reason reason) {
                print.d(TAG, "onScanStartFailure reason " + (reason == null ? "" : reason.toString()));

                if (reason == Reason.BluetoothOff) {
                    changeState(1);
                } else if (reason == Reason.AlreadyScanning) {

                } else if (reason == Reason.OSNativeError) {

                }
            }

            @Override
            public void onScanStopped(@NonNull Reason reason) {
                print.d(TAG, "onScanStopped reason " + (reason == null ? "" : reason.toString()));

                if (reason == Reason.BluetoothOff) {
                    changeState(1);
                } else if (reason == Reason.Timeout) {
                    showDialog(8);
                } else if (reason == Reason.StopRequest) {
                    // discoverPeripheral here is the fragment field, since this callback only
                    // receives a reason.
                    if (discoverPeripheral == null) {
                        // nothing to do while no device was found
                    } else {
                        changeState(7);
                    }
                } else {
                    changeState(7);
                }
            }

            @Override
            public void onScanStarted() {
                print.d(TAG, "onScanStarted");

                // When the scan was started by changeState(4), status is already 4, so this shows
                // the scan-started message with its cancel label.
                showDialog(getStatus());
            }
        });
    }

    /**
     * Used for states 1 to 3, where the host activity replaces this fragment.
     */
    private void switchFragment(int fragmentId) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof AddBloodPressureTrackerEntry) {
                ((AddBloodPressureTrackerEntry) getActivity()).switchFragment(fragmentId);
            }
        }
    }

    private void unregisterBroadcastReceivers() {
    }

    /**
     * Posts an edit of the entry identified by individualTrackerLogModel's id, with no offline
     * branch. Here the comma goes before each id except the first, so ids 12 and 15 give "12,15"
     * without trimming.
     */
    private void updateTracker() {
        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            attachmentId = attachmentId + (attachmentId.trim().isEmpty() ? "" : ",") + attachImageModel.getAttachmentId();
        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);
        JSONObject obj = null;
        try {
            obj = new JSONObject(JsonString.sendJson);
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(getActivity(), editTextFieldSystolic.getText().toString()));
            obj.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(getActivity(), editTextFieldDiastolic.getText().toString()));
            obj.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), ApiConstant.UPDATE_TRACKER_ENTRY, false, ((BaseActivity) (getActivity())).getProgressViewLayout());

        // Parallel to value as in addTracker, but the attachment key is updateAttachmentid, and
        // takenFrom and missedEntryId are not sent.
        String name[] = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String value[] = {individualTrackerLogModel.getId(), TRACKER_ID, obj.optJSONObject(FIELD_TYPE).toString(), attachmentId, DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(getContext()), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        for (int i = 0; i < name.length; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }
        fetchCachedResponse.postResponse(name, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseLog) {
                print.v("VALUE", "02Nov2015 successResponse " + responseLog);
            }

            @Override
            public void responseFromLive(String responseLog) {
                print.v("VALUE", "02Nov2015 successResponse " + responseLog);
                parseApiResponse(responseLog);
            }

            private void parseApiResponse(String serverResponse) {
                setUpdatedResponseInModel(serverResponse);
            }

            @Override
            public void responseFromLiveError(String responseLog) {
                canSubmit = true;
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure. Each failure marks the edit text and also
     * shows the matching device-row error label, because either row may be the visible one.
     */
    private void validate() {
        Utils.hideSoftKeyboard(getActivity());
        errDeviceReadingTime.setVisibility(View.GONE);
        errDeviceReadingSystolic.setVisibility(View.GONE);
        errDeviceReadingDiastolic.setVisibility(View.GONE);
        if (editTextDate.getText().toString().trim().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));

            errDeviceReadingTime.setVisibility(View.VISIBLE);
            errDeviceReadingTime.setText(R.string.error_text_date_missing);
            return;
        }
        if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));

            errDeviceReadingTime.setVisibility(View.VISIBLE);
            errDeviceReadingTime.setText(R.string.error_text_future_date);
            return;
        }
        if (editTextFieldSystolic.getText().toString().trim().length() == 0) {
            editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));

            errDeviceReadingSystolic.setVisibility(View.VISIBLE);
            errDeviceReadingSystolic.setText(R.string.error_mandatory_field_missing);
            return;
        }
        if (editTextFieldDiastolic.getText().toString().trim().length() == 0) {
            editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));

            errDeviceReadingDiastolic.setVisibility(View.VISIBLE);
            errDeviceReadingDiastolic.setText(R.string.error_mandatory_field_missing);
            return;
        }

        valueValidation();
    }

    /**
     * Reads absolute limits from the template under FIELD_TYPE, parses both readings and checks
     * them before sending. For example, with absMin 50 and absMax 250, a value of 260 gets the
     * "greater" error and 40 the "less" error, while 50 and 250 pass because both bounds are
     * inclusive.
     */
    private void valueValidation() {
        JSONObject json = null;
        try {
            json = new JSONObject(AppPreference.getTrackerTemplate(getActivity()));
            JSONArray array = json.optJSONObject(FIELD_TYPE).optJSONArray("fields");

            JSONObject objSystole = array.optJSONObject(0);
            double maxVal1 = Double.parseDouble(objSystole.optString("absMax"));
            double min1 = Double.parseDouble(objSystole.optString("absMin"));
            JSONObject objDiastole = array.optJSONObject(1);
            double maxVal2 = Double.parseDouble(objDiastole.optString("absMax"));
            double min2 = Double.parseDouble(objDiastole.optString("absMin"));
            double value1 = 0, value2 = 0;
            try {
                value1 = Double.parseDouble(Utils.stringLocaleToDouble(getActivity(), editTextFieldSystolic.getText().toString()));
            } catch (NumberFormatException ex) {
                editTextFieldSystolic.setValidateResult(false, getString(R.string.err_invalid_reading));

                errDeviceReadingSystolic.setVisibility(View.VISIBLE);
                errDeviceReadingSystolic.setText(R.string.err_invalid_reading);
                return;
            }

            try {
                value2 = Double.parseDouble(Utils.stringLocaleToDouble(getActivity(), editTextFieldDiastolic.getText().toString()));
            } catch (NumberFormatException ex) {
                editTextFieldDiastolic.setValidateResult(false, getString(R.string.err_invalid_reading));

                errDeviceReadingDiastolic.setVisibility(View.VISIBLE);
                errDeviceReadingDiastolic.setText(R.string.err_invalid_reading);
                return;
            }

            // Systolic must be strictly above diastolic: 120/120 gets the equal message and 80/120
            // the less-than message.
            if (value1 == value2) {
                Utils.showToast(getActivity(), getString(R.string.err_systolic_equals_diastolic));

                return;
            } else if (value1 <= value2) {
                Utils.showToast(getActivity(), getString(R.string.err_systolic_less_than_diastolic));

                return;
            }

            if (value1 > maxVal1) {
                editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_value_greater));

                errDeviceReadingSystolic.setVisibility(View.VISIBLE);
                errDeviceReadingSystolic.setText(R.string.error_value_greater);
                return;
            } else if (value1 >= min1) {

            } else {
                editTextFieldSystolic.setValidateResult(false, getResources().getString(R.string.error_value_less));

                errDeviceReadingSystolic.setVisibility(View.VISIBLE);
                errDeviceReadingSystolic.setText(R.string.error_value_less);
                return;
            }

            if (value2 > maxVal2) {
                editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_value_greater));

                errDeviceReadingDiastolic.setVisibility(View.VISIBLE);
                errDeviceReadingDiastolic.setText(R.string.error_value_greater);
                return;
            } else if (value2 >= min2) {

            } else {
                editTextFieldDiastolic.setValidateResult(false, getResources().getString(R.string.error_value_less));

                errDeviceReadingDiastolic.setVisibility(View.VISIBLE);
                errDeviceReadingDiastolic.setText(R.string.error_value_less);
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // An upload still in progress blocks sending; otherwise canSubmit is cleared before the
        // request so a second tap cannot post again.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(getActivity(), getString(R.string.err_upload_incomplete));
        } else {
            canSubmit = false;
            if (isUpdateProcess) {
                updateTracker();
            } else {
                addTracker();
            }
        }
    }

    /**
     * Ignores -1 and a repeat of the current state, and records the new state before acting on it,
     * so calling changeState(4) twice starts only one scan. State 5 is recorded without any
     * action.
     */
    public void changeState(int status) {
        if (status != -1 && getStatus() != status) {
            setStatus(status);

            switch (status) {
                case 0:
                    omronDeviceInfoDialog.dismiss();

                    break;
                case 1:
                case 2:
                case 3:
                    switchFragment(status);

                    break;
                case 4:
                    startScan();

                    break;
                case 5:

                    break;
                case 6:
                    onDeviceConnected();

                    break;
                case 7:
                    onScanStopped();

                    break;
            }
        }
    }

    /**
     * Runs after onViewCreated, so the views and listeners from init and setAction already exist
     * when getExtra writes to them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        checkRequirementsForOmronDevice();
        getExtra();
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);

    }

    /**
     * Every result, including the one from the health monitor screen, is passed to fileUploadView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSyncData:
                selectDevice();

                break;
            case R.id.relDateTop:
                onPressingReadingTakenDate();

                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_blood_pressure_tracker_manual_entry, container, false);

        return view;
    }

    /**
     * With status at -1, the STATUS argument set to -1 makes the changeState call in onResume do
     * nothing unless that argument is set again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (getArguments() != null) {
            status = -1;
            getArguments().putInt("STATUS", -1);
        }
    }

    /**
     * takenFrom is derived again on each resume from the host activity's static prefValue and
     * velterenValue. A device reading (5) is kept, and anything else falls back to 1. The sync button
     * stays visible only for manual entry (1) when not updating.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AddBloodPressureTrackerEntry.prefValue.equals("")) {
            takenFrom = Utils.linktopBranding();
        } else if (!AddBloodPressureTrackerEntry.velterenValue.equals("")) {
            takenFrom = Utils.velterenBranding();
        } else {
            if (takenFrom == 5) {
                takenFrom = 5;
            } else {
                takenFrom = 1;
            }
        }

        if (takenFrom != 1 || isUpdateProcess)
            btnSyncData.setVisibility(View.GONE);

        // The action bar icons are set only while the fragment is visible; the middle icon depends
        // on the feature flag.
        if ((isVisible()) && getActionBar() != null) {
            getActionBar().setIcons(R.drawable.logo_back, 0, TrackerUtils.isOmronBloodPressureFeatureEnabled() ? R.drawable.my_devices_faq_icon : 0, R.drawable.notifications_save_icon);
        }

        // Restores a peripheral passed in by argument, then replays the stored state; the -1 reset
        // in onPause lets a stored state through the repeat check in changeState.
        if (getArguments() != null) {
            if (getArguments().getParcelable("DISCOVEREDS_DEVICE") != null) {
                discoverPeripheral = getArguments().getParcelable("DISCOVEREDS_DEVICE");
            }

            changeState(getArguments().getInt("STATUS", -1));
        }

        BaseActivity.disableReadFrom(btnSyncData);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBroadcastReceivers();
    }

    /**
     * init must come before setAction, because setAction attaches listeners to views that init
     * binds.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        print.e("FragmentID", "AddBloodPressureTrackerManualEntryFragment");

        init(view);
        setAction();

        editTextFieldSystolic.requestFocus();

    }

    /**
     * Back handling goes in this order: an upload in progress asks before finishing, an open
     * device dialog is closed, a device reading asks to confirm leaving, and anything else
     * finishes at once.
     */
    public void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(getActivity(), new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    getActivity().finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            if (omronDeviceInfoDialog.isShowing()) {
                omronDeviceInfoDialog.dismiss();
            } else {
                if (takenFrom == 5) {
                    showDialog(CONFIRM_SCREEN_EXIT);
                } else {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Resets takenFrom, then checks the TRACKER_ID cache, which the monitor choice in selectDevice
     * sets to "1". If the cache is empty, opens IndividualTrackerLogWithGraph in a cleared task
     * and finishes every tracker activity held in the static fields; otherwise only finishes this
     * activity.
     */
    public void setBackButtonOption() {
        String value = AppPreference.getSingleFieldTrackerEntryTextCache(getActivity(), "TRACKER_ID");
        takenFrom = 0;
        Activity context;
        if (value.equals("")) {
            Intent intent = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
            intent.putExtra("TYPE", TYPE);
            intent.putExtra("ISMONITORED", AppPreference.getisMonitored(getActivity()));
            intent.putExtra("TRACKER_ID", "1");
            intent.putExtra("HAS_ATTACHMENT", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
            context = AddBloodPressureTrackerEntry.activity;
            if (context != null) {
                context.finish();
            }
            context = TrackerDetailViewWithHistory.activity;
            if (context != null) {
                context.finish();
            }

            if (HealthMonitorTrackerEntry.mActitviy != null) {
                HealthMonitorTrackerEntry.mActitviy.finish();
            }

            // The activity in HealthSelectTracker.mActivity is finished by the common null check
            // below.
            context = HealthSelectTracker.mActivity;

        } else {
            context = getActivity();
        }
        if (context != null) {
            context.finish();
        }
    }

}
