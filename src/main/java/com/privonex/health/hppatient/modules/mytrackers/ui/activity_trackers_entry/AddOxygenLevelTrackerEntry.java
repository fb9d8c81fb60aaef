/*
 * Records a new oxygen-level tracker entry or edits an existing one. The screen holds a method
 * dropdown, a numeric reading, a date and time, a note and optional attachments. onCreate runs
 * setUpActionBar, init, setAction and getExtras in that order, and a MODEL extra switches the
 * screen into update mode through setModelData. onResume may prefill and lock the reading from
 * cached device values, and those values also decide takenFrom when saving. Saving runs validate,
 * then valueValidation, then sedData or updateTRackerData, which post parallel name/value arrays
 * through FetchCachedResponse. canSubmit is cleared before each request and set again on any
 * failure, so a second tap while a request is running only shows a toast.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.DeviceUtils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthSelectTracker;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import app.ui.helpers.InputLogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOxygenLevelTrackerEntry extends BaseActivity {

    public Activity mActivity;
    /**
     * Each starts as "" so that later equals and concatenation calls work when the intent has no
     * extras. TRACKER_ID is sent as trackableId in both requests and passed to
     * DeviceUtils.callVelteren.
     */
    public String FIELD_TYPE = "", TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    public CustomActionBar actionBar;
    /**
     * Set only by setModelData. When true, valueValidation sends updateTRackerData instead of
     * sedData, and onResume always hides the sync button.
     */
    public boolean isUpdateProcess = false;
    public NumericEditText editTextDate, editTextFieldLevel;
    public RelativeLayout relDateTop;
    public CentralFileUploadView fileUploadView;
    public SquareEditTextExt editTextNote;
    public DropDownView oxygenLevelReadingDropdown;
    /**
     * Filled in init and handed to the dropdown listener in setAction, so init must run before
     * setAction.
     */
    public ArrayList<DropDownModel> dropDownValues;
    /**
     * Present only in update mode. Its id becomes trackerEntryId, setUpdatedResponseInModel
     * updates it from the server reply, and it is returned to the caller in the result intent.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Progress indicator taken from the action bar and passed to every FetchCachedResponse, so
     * setUpActionBar must run before any request.
     */
    public View progressViewLayout;
    public RipplesButton saveButton;
    /**
     * Visibility is decided first in checkDevice and then again in every onResume, so the onResume
     * rules are the ones that hold on screen.
     */
    private RelativeLayout btnSyncData;
    /**
     * Sent as packageId in both the add and the update request; stays "" when the extra is
     * missing.
     */
    public String MONITORING_PACKAGE_ID = "";
    /**
     * Defaults to false when the extra is missing. It hides or shows fileUploadView in onCreate
     * and is echoed back in the update result intent.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * After onResume this holds the TRACKER_VALUE cache, or "" when that cache has no reading.
     * sedData tests it for emptiness, and setBackButtonOption reuses the field for the TRACKER_ID
     * cache.
     */
    private String prefValue = "";
    /**
     * Holds the VELTEREN_VALUE cache after onResume, or "" when it has no reading. sedData uses it
     * to choose takenFrom.
     */
    private String velterenValue = "";
    /**
     * Computed only in sedData, just before the add request is built.
     */
    private int takenFrom;
    /**
     * Request code passed by readLinktop. onActivityResult does not compare it; it forwards every
     * result to fileUploadView.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    /**
     * A non-empty PAGE makes setBackButtonOption simply finish instead of opening the log screen.
     */
    public String PAGE = "";

    /**
     * Set from the ADD_MISSED_ENTRY extra. When true, getExtras presets the date and blocks the
     * date picker.
     */
    public boolean addMissedEntry = false;
    /**
     * Sent only with the add request. In update mode and in normal adds it stays "".
     */
    public String missedEntryId = "";
    /**
     * Guard against double submission. valueValidation sets it to false right before a request,
     * and every failure path of both requests sets it back to true.
     */
    public boolean canSubmit = true;


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_oxygen_level_tracker_entry_ui;
    }

    @Override
    public String getActivityId() {
        return "AddOxygenLevelTrackerEntry";
    }


    /**
     * Runs after setUpActionBar, init and setAction because it writes into the action bar title
     * and the input views. It also needs the date listener to exist already, since a missed entry
     * removes it. The date field can be written up to three times here: by setModelData, by the
     * dateCreated block and by the missed-entry date. The last one that applies is what the user
     * sees.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The title comes from the incoming TYPE extra before FIELD_TYPE is overwritten
                // below.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                TYPE = FIELD_TYPE;
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }
            // FIELD_TYPE is forced to "Oxygen Level" whenever extras exist, because it is the key
            // into JsonString.sendJson and the tracker template. TYPE keeps the incoming "TYPE"
            // extra for the title, the Velteren call and the log screen.
            FIELD_TYPE = "Oxygen Level";
            if (getIntent().getExtras().getString("PAGE") != null) {
                PAGE = getIntent().getExtras().getString("PAGE");
            }
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // A MODEL extra means an existing entry is being edited. setModelData fills the views
            // and sets isUpdateProcess.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);

                // This overrides the date that setModelData built. It uses TrackerLogHelpers'
                // recorded date plus a space and the recorded timezone text, read in "dd MMM yyyy
                // hh:mm a". The result is written back in "dd/MMM/yyyy hh:mm a", the pattern that
                // validate and DateToMillisHelper parse.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder recordedLogDateTime = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, recordedLogDateTime, " ");
                    editTextDate.setText(Utils.formatDate(recordedLogDateTime.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(),
                            "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            // Both flags fall back to false when the extras are absent.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            // A missed entry keeps the date given by the caller. Clearing the click listener on
            // relDateTop stops the picker from opening, so the user cannot change that time.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }

    }

    /**
     * Builds and posts a new entry. Attachment ids are joined with commas, the tracker template is
     * filled from the inputs, and takenFrom is chosen from the cached device values before the
     * request goes out.
     */
    public void sedData() {

        String attachmentId = "";

        // Each id is followed by a comma. Example: ids 7 and 9 give "7,9,", which becomes "7,9"
        // after the trim below. With no attachments the string stays "".
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId = attachmentId + attachImageModel.getAttachmentId() + ",";
        }

        // The guard is needed because substring(0, -1) on an empty string would throw.
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);
        JSONObject jsonObject = null;
        try {
            // The template is parsed fresh on every call, so values from an earlier failed attempt
            // never carry over.
            jsonObject = new JSONObject(JsonString.sendJson);
            JSONObject jsonObject1 = jsonObject.optJSONObject(FIELD_TYPE);
            // Field 0 holds the measuring method, passed through Utils.getTrackerEnglish.
            // setModelData displays a stored value with Utils.getTracker. Field 1 holds the
            // reading after Utils.stringLocaleToDouble.
            jsonObject1.optJSONArray("fields").getJSONObject(0).put("value", Utils.getTrackerEnglish(this, oxygenLevelReadingDropdown.getText()));
            jsonObject1.optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldLevel.getText().toString()));
            jsonObject1.put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-empty prefValue means onResume found a cached device reading, so the entry is
        // tagged with the Linktop branding. A Velteren cache gives the Velteren branding, and plain
        // manual entry sends 1.
        if (!prefValue.equals("")) {
            takenFrom = (Utils.linktopBranding());
        } else if (velterenValue.equals("")) {
            takenFrom = 1;
        } else {
            takenFrom = (Utils.velterenBranding());
        }

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddOxygenLevelTrackerEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // The name and value arrays are paired by index, so a new parameter must go in at the same
        // position in both. trackerId is always "-1", and data is the filled FIELD_TYPE object as
        // text. The date is parsed from editTextDate with the same pattern that every writer of
        // that field uses.
        String[] name = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        String[] value = new String[]{"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId,
                DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddOxygenLevelTrackerEntry.this), Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(), takenFrom + "", missedEntryId, MONITORING_PACKAGE_ID};

        for (int i = 0; i < name.length; i++) {
            // the auth token is masked in the log
            print.v("VALUE", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }
        // A cached response is only logged; only the live response is parsed and can finish the
        // screen.
        fetchCachedResponse.postResponse(name, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String r) {
                print.v("VALUE", "02Nov2015 successResponse " + r);
            }

            @Override
            public void responseFromLive(String r) {
                print.v("VALUE", "02Nov2015 successResponse " + r);
                parseApiResponse(r);
            }

            // Only a reply with a status key is acted on. true shows the success notice, returns
            // RESULT_OK and leaves through setBackButtonOption. false, or a reply that is not
            // JSON, lets the user submit again.
            private void parseApiResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("status")) {
                        if (object.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddOxygenLevelTrackerEntry.this);
                            setResult(RESULT_OK, new Intent());
                            setBackButtonOption();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String s) {
                canSubmit = true;
            }
        });
    }

    /**
     * Sends the edited entry. The JSON body is built the same way as in sedData, but the request
     * targets the existing entry id.
     */
    public void updateTRackerData() {

        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            // A comma is added only once attachmentId already has text, so no trailing comma
            // appears. Example: 7 then 9 gives "7" and then "7,9".
            attachmentId = attachmentId + (attachmentId.trim().isEmpty() ? "" : ",") + attachImageModel.getAttachmentId();
        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            JSONObject jsonObject1 = jsonObject.optJSONObject(FIELD_TYPE);
            jsonObject1.optJSONArray("fields").getJSONObject(0).put("value", Utils.getTrackerEnglish(this, oxygenLevelReadingDropdown.getText()));
            jsonObject1.optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(this, editTextFieldLevel.getText().toString()));
            jsonObject1.put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddOxygenLevelTrackerEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Unlike the add request, this one sends trackerEntryId from the model and the ids as
        // updateAttachmentid. It sends no takenFrom and no missedEntryId.
        String[] name = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] value = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId,
                DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddOxygenLevelTrackerEntry.this), Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};


        for (int i = 0; i < name.length; i++) {
            // the auth token is masked in the log
            print.v("VALUE", "02Nov2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "***" : value[i]));
        }

        fetchCachedResponse.postResponse(name, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String r) {
                print.v("VALUE", "02Nov2015 successResponse " + r);
            }

            @Override
            public void responseFromLive(String r) {
                print.v("VALUE", "02Nov2015 successResponse " + r);
                parseApiResponse(r);
            }

            // On success, setUpdatedResponseInModel shows the notice and returns the updated
            // model. On failure it is what sets canSubmit back to true.
            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String s) {
                canSubmit = true;
            }
        });
    }



    public AddOxygenLevelTrackerEntry() {
        super();
    }

    /**
     * Labels for the device chooser, built in checkDevice. It stays null when no device is paired,
     * and selectDevice then does nothing.
     */
    public CharSequence[] items = null;

    /**
     * Action for click of save button
     */
    private void onClickingSaveButton() {

        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Must run first in onCreate. getExtras sets the title on actionBar, and the requests need the
     * progress view taken from it. The menu and search callbacks are left empty.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }
        });
    }

    /**
     * Call this to process back button
     */
    private void processOnBackground() {

        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                    AddOxygenLevelTrackerEntry.this.finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        } else {
            finish();
        }
    }

    /**
     * The order matters: views are bound by init before setAction wires them and before getExtras
     * fills them. mActivity is assigned before checkDevice, which passes it to the pairing and
     * branding calls. onResume, which runs afterwards, reads the caches with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        mActivity = AddOxygenLevelTrackerEntry.this;
        editTextFieldLevel.requestFocus();
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
        checkDevice();

    }

    /**
     * Builds the chooser labels from pairing status. Both devices give two labels, one device
     * gives one label, and none hides the sync button. onResume sets the button's visibility again
     * afterwards.
     */
    private void checkDevice() {
        boolean isLinktopDevicePaired = BaseActivity.readDeviceStatus();
        boolean isVelterenAiPaired = BaseActivity.readVelterenStatus(mActivity);
        String hm_health = Utils.linktopTextBranding(mActivity, false);

        if (isVelterenAiPaired && isLinktopDevicePaired) {
            items = new CharSequence[]{hm_health, getResources().getString(R.string.velteren_ai)};
        } else if (isLinktopDevicePaired) {
            items = new CharSequence[]{hm_health};
        } else if (isVelterenAiPaired) {
            items = new CharSequence[]{getResources().getString(R.string.velteren_ai)};
        } else {
            btnSyncData.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing here reads a reading from data. After returning, onResume reads the cached values
     * and fills the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * TRACKER_VALUE is split on "##". Element 0 is the reading and element 1 is a millisecond
     * time. An empty cache splits to a single empty element, so name[0] is safe to read and
     * prefValue is reset to "".
     */
    @Override
    public void onResume() {
        super.onResume();
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_VALUE");
        String[] name = prefValue.split("##");
        // The sync button is hidden when the cached PAGE_ID is "0" or BaseActivity reports no
        // paired device. Otherwise it is shown, which can override what checkDevice decided.
        if (AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "PAGE_ID").equals("0") || !BaseActivity.readDeviceStatus()) {
            btnSyncData.setVisibility(View.GONE);
        } else {
            btnSyncData.setVisibility(View.VISIBLE);
        }
        // A cached reading fills the reading field and locks it, and hides the sync button. The
        // date is taken from element 1 only when it is present and non-empty.
        if (!name[0].equals("")) {
            editTextFieldLevel.setText(name[0]);
            btnSyncData.setVisibility(View.GONE);
            editTextFieldLevel.setEnabled(false);
            if (name.length > 1 && !name[1].equals("")) {
                editTextDate.setText(Utils.getDateFromMilliSeconds(name[1], "dd/MMM/yyyy hh:mm a"));
            }
        } else {
            prefValue = "";
        }
        velterenValue = AppPreference.getVelterenCache(mActivity, "VELTEREN_VALUE");
        // The Velteren cache is read after the Linktop one, so a Velteren value wins. Element 0 is the
        // reading and element 2 is the date text. The date is locked too, so the reading keeps its
        // own time.
        String[] firstValue = velterenValue.split("##");
        if (!firstValue[0].equals("")) {
            editTextFieldLevel.setText(firstValue[0]);
            btnSyncData.setVisibility(View.GONE);
            editTextFieldLevel.setEnabled(false);
            editTextDate.setText(firstValue[2]);
            editTextDate.setEnabled(false);
            relDateTop.setClickable(false);
        } else {
            velterenValue = "";
        }

        // Update mode checks last, so it hides the sync button whatever the caches said.
        if (isUpdateProcess) {
            btnSyncData.setVisibility(View.GONE);
        }

        BaseActivity.disableReadFrom(btnSyncData);
    }

    /**
     * Wires the date picker, the save button, the method dropdown and the sync button. It must run
     * after init, because it uses the bound views and dropDownValues.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddOxygenLevelTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String value, String text) {
                        // The picker returns text in "dd-MM-yyyy HH:mm", and it is rewritten into
                        // the field's "dd/MMM/yyyy hh:mm a" pattern. A future time is still
                        // written but marked as an error, and validate checks it again when
                        // saving.
                        editTextDate.setText(Utils.formatDate(text, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(text, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View rippleView) {
                onClickingSaveButton();
            }
        });

        // The selected model's object, the display string built in init, becomes the dropdown
        // text.
        oxygenLevelReadingDropdown.setOnItemSelectedListener(this, dropDownValues, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel value) {
                oxygenLevelReadingDropdown.setText((String) value.getObject());
            }
        });

        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDevice();
            }
        });
    }

    /**
     * The choice is matched by label text against the same strings checkDevice used, so those
     * strings must stay identical in both places.
     */
    private void selectDevice() {
        if (items != null) {
            String hm_health = Utils.linktopTextBranding(mActivity, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(getResources().getString(R.string.select_device));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    if (items[item].equals(getResources().getString(R.string.velteren_ai))) {
                        // Passes the tracker id and the display name of TYPE, not the forced
                        // FIELD_TYPE.
                        DeviceUtils.callVelteren(AddOxygenLevelTrackerEntry.this, TRACKER_ID, Utils.getTracker(mActivity, TYPE));
                    } else if (items[item].equals(hm_health)) {
                        readLinktop();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Stores "15" as the cached TRACKER_ID before opening HealthMonitorTrackerEntry.
     * setBackButtonOption later reads that cache, and a non-empty value stops it from opening the
     * log screen.
     */
    public void readLinktop() {
        AppPreference.setSingleFieldTrackerEntryTextCache("15", mActivity, "TRACKER_ID");
        Intent intent = new Intent(mActivity, HealthMonitorTrackerEntry.class);
        intent.putExtra("NAVIGATION_FROM", 1);
        intent.putExtra("TYPE", "Health Monitor");
        intent.putExtra("TRACKER_ID", "73");
        intent.putExtra("HAS_ATTACHMENT", true);
        startActivityForResult(intent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
    }

    /**
     * Reads the cached TRACKER_ID into prefValue. When both it and PAGE are empty, the method
     * opens IndividualTrackerLogWithGraph with CLEAR_TOP and CLEAR_TASK, then finishes this screen
     * and the other tracker screens through their static references. In every case the screen then
     * finishes.
     */
    public void setBackButtonOption() {
        prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(mActivity, "TRACKER_ID");
        if (prefValue.equals("") && PAGE.equals("")) {
            Intent intent = new Intent(mActivity, IndividualTrackerLogWithGraph.class);
            intent.putExtra("TYPE", TYPE);
            intent.putExtra("ISMONITORED", AppPreference.getisMonitored(mActivity));
            intent.putExtra("TRACKER_ID", "15");
            intent.putExtra("HAS_ATTACHMENT", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            mActivity.finish();
            if (TrackerDetailViewWithHistory.activity != null) {
                TrackerDetailViewWithHistory.activity.finish();
            }
            HealthMonitorTrackerEntry.mActitviy.finish();
            HealthSelectTracker.mActivity.finish();
        }
        finish();
    }



    /**
     * Range-checks the reading against absMin and absMax of template field 1 for FIELD_TYPE. For
     * example, with absMin 70 and absMax 100, a reading of 101 shows error_value_greater and
     * nothing is sent. A template JSONException skips the range check and goes on to submit.
     */
    public void valueValidation() {
        try {
            JSONObject jsonObject = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONObject jsonObject1 = jsonObject.optJSONObject(FIELD_TYPE);
            JSONArray jsonArray = jsonObject1.optJSONArray("fields");
            JSONObject rateJsonObject = jsonArray.optJSONObject(1);

            double absMax = Double.parseDouble(rateJsonObject.optString("absMax"));
            double absMin = Double.parseDouble(rateJsonObject.optString("absMin"));
            try {
                // The reading passes through the same locale conversion used for the request, so
                // the check and the stored value agree. Text that does not parse is reported as an
                // invalid reading.
                double value = Double.parseDouble(Utils.stringLocaleToDouble(this, editTextFieldLevel.getText().toString()));
                if (value > absMax) {
                    editTextFieldLevel.setValidateResult(false, getResources().getString(R.string.error_value_greater));
                    return;
                }
                if (value < absMin) {
                    editTextFieldLevel.setValidateResult(false, getResources().getString(R.string.error_value_less));
                    return;
                }

            } catch (NumberFormatException e) {
                editTextFieldLevel.setValidateResult(false, getString(R.string.err_invalid_reading));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An unfinished upload blocks submission but leaves canSubmit true, so the user can try
        // again. Otherwise canSubmit is cleared before the request starts.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));
        } else {
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    /**
     * Checks in order: date present, date not in the future, reading present, reading in range.
     * Each failure marks its field and returns, so only the first problem is shown.
     */
    public void validate() {

        Utils.hideSoftKeyboard(AddOxygenLevelTrackerEntry.this);

        if (InputLogUtils.getTextLength(editTextDate) == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            return;
        }
        if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        }
        if (InputLogUtils.getTextLength(editTextFieldLevel) == 0) {
            editTextFieldLevel.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }
        valueValidation();
    }

    /**
     * Binds the views and builds the two method options, each using its display string as both
     * object and text. The first option and the current time are the defaults, which getExtras or
     * onResume may overwrite.
     */
    public void init() {

        fileUploadView=(CentralFileUploadView)findViewById(R.id.fileUploadView);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);

        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);

        saveButton = (RipplesButton) findViewById(R.id.saveButton);

        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        btnSyncData = (RelativeLayout) findViewById(R.id.btnSyncData);

        oxygenLevelReadingDropdown = (DropDownView) findViewById(R.id.oxygenLevelReadingDropdown);

        editTextFieldLevel = (NumericEditText) findViewById(R.id.editTextFieldLevel);

        dropDownValues = new ArrayList<>();
        String[] name = new String[]{getResources().getString(R.string.OXIMETERMETHOD), getResources().getString(R.string.ARTERIALBLOOD)};
        DropDownModel dropDownModel = null;
        for (String aName : name) {
            dropDownModel = new DropDownModel();
            dropDownModel.setObject(aName);
            dropDownModel.setText(aName);
            dropDownValues.add(dropDownModel);
        }


        oxygenLevelReadingDropdown.setText(dropDownValues.get(0).getText());
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

    }

    /**
     * isUpdateProcess is set before parsing, so the screen stays in update mode even if the stored
     * JSON is unreadable. Fields are filled only when their label matches, ignoring case: field 0
     * must be OxygenLevelReading and field 1 oxygenlevel.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            isUpdateProcess = true;
            org.json.JSONObject rootJson = new org.json.JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            org.json.JSONObject dataJson = rootJson.optJSONObject("data");
            if (dataJson != null) {
                JSONArray jsonArray = dataJson.optJSONArray("fields");
                if (jsonArray.length() > 0 && jsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("OxygenLevelReading")) {
                    oxygenLevelReadingDropdown.setText(Utils.getTracker(this, jsonArray.optJSONObject(0).optString("value")));
                }
                if (jsonArray.length() > 1 && jsonArray.optJSONObject(1).optString("label").equalsIgnoreCase("oxygenlevel")) {
                    editTextFieldLevel.setText(jsonArray.optJSONObject(1).optString("value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Joins the recorded date and time into the "dd/MMM/yyyy hh:mm a" pattern. getExtras may
        // replace this when the model has a dateCreated.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());


        ArrayList<AttachImageModel> attachImageModelArrayList = new ArrayList<>();

        // Existing attachments are shown as non-temporary ON_ATTACHMENTS items. Their ids are sent
        // again as updateAttachmentid unless the user removes them.
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);

            attachImageModelArrayList.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachImageModelArrayList);

    }

    /**
     * Applies a successful update reply to the model one key at a time, skipping keys that
     * Utils.checkHasOrNull rejects, then returns the model to the caller. A false status or an
     * unreadable reply sets canSubmit back to true.
     */
    private void setUpdatedResponseInModel(String response) {
        try {

            org.json.JSONObject mainJson = new org.json.JSONObject(response);
            if (mainJson.has("status")) {
                if (mainJson.optBoolean("status")) {

                    TrackerUtils.showPositiveSuccessNotification(response, this);

                    if (Utils.checkHasOrNull(mainJson, "entry")) {

                        org.json.JSONObject jsonObject = mainJson.optJSONObject("entry");

                        if (Utils.checkHasOrNull(jsonObject, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jsonObject.optString("recordedDate"));
                        }

                        if (Utils.checkHasOrNull(jsonObject, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jsonObject.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(jsonObject, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(jsonObject.optBoolean("isValueBreached", false));
                        }

                        if (Utils.checkHasOrNull(jsonObject, "data")) {

                            org.json.JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(jsonObject1, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(jsonObject1.optString("note"));
                            }
                            if (Utils.checkHasOrNull(jsonObject1, "fields")) {
                                org.json.JSONArray rootJsonArray = jsonObject1.optJSONArray("fields");
                                // The list summary is built only when there are exactly two
                                // fields, as "method:reading". For example, a method text and 96
                                // give "<method>:96".
                                if (rootJsonArray.length() == 2) {
                                    org.json.JSONObject valueJsonObject = rootJsonArray.getJSONObject(0);
                                    org.json.JSONObject dateJsonObject = rootJsonArray.getJSONObject(1);
                                    individualTrackerLogModel.setData(valueJsonObject.optString("value") + ":" + dateJsonObject.optString("value"));
                                }
                            }
                            // Storing the server's entry JSON lets a later edit of the returned
                            // model be parsed again by setModelData.
                            individualTrackerLogModel.setEntrieItemResponse(jsonObject.toString());
                        }
                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();

                        // The attachment list is always replaced. A missing attachments array
                        // leaves the model with an empty list.
                        JSONArray jsonArray = jsonObject.optJSONArray("attachments");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject attachment = jsonArray.getJSONObject(i);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachment.optString("id"));
                                attachments.setTitle(attachment.optString("title"));
                                attachments.setUrl(Utils.attachmentLink(this, attachment.optString("trackerLink"), individualTrackerLogModel.getId(), attachment.optString("id"), "TRACKER"));
                                attachmentsArrayList.add(attachments);
                            }
                        }

                        individualTrackerLogModel.setAttachments(attachmentsArrayList);
                    }
                    // The caller gets HAS_ATTACHMENT and the updated model, even if the reply had
                    // no entry and the model was not changed.
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
                    setBackButtonOption();
                } else {
                    canSubmit = true;
                }
            }

        } catch (Exception e) {
            canSubmit = true;
        }
    }
}
