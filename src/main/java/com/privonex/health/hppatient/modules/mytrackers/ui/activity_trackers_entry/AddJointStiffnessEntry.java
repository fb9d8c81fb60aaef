/*
 * Records or edits one joint stiffness tracker entry. The form has a level picked on a seek bar
 * from a string array, a location autocomplete, a date, a note and attachments. onCreate builds
 * the action bar, binds the views, wires the listeners and then reads the intent extras; a "MODEL"
 * extra switches the screen to update mode and prefills the form. Saving runs through
 * onClickingSaveButton and validate, which post either an add or an update request built from a
 * shared JSON template. The canSubmit flag blocks repeat submits until a response fails, and on
 * success the activity sets RESULT_OK and finishes, returning the refreshed model in update mode.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import dialogs.TextLengthHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddJointStiffnessEntry extends BaseActivity {

        public CentralFileUploadView fileUploadView;
        public FloatingEditText editTextDate;
        public RelativeLayout relDateTop;
        public RipplesButton saveButton;
        public SquareEditTextExt editTextNote;
        /**
         * Level labels from R.array.joint_stiffness. The seek position is used directly as an
         * index into this array, both for the label under the bar and for the value sent to the
         * server.
         */
        public String[] jointPainType;
        public SeekBarWithLabel seekBarPain;
        public MediumTextView textVieweInfo;
        public AutoCompleteEditText editTextLocationOfPain;
        public CustomActionBar actionBar;
        /**
         * Key of the object picked out of JsonString.sendJson when building requests. getExtras
         * overwrites it after setting the title, so requests never use the passed TYPE.
         */
        public String FIELD_TYPE = "";
        public String TRACKER_ID = "";
        public String ALL_TRACKERS = "";
        /**
         * Non-null only when a "MODEL" extra was passed. updateTRackerData and
         * setUpdatedResponseInModel dereference it, so they rely on isUpdateProcess being true.
         */
        public IndividualTrackerLogModel individualTrackerLogModel;
        /**
         * Set by setModelData; validate uses it to choose the update request over the add request.
         */
        public boolean isUpdateProcess = false;
        public String MONITORING_PACKAGE_ID = "";
        public boolean addMissedEntry = false;
        /**
         * Sent as "missedEntryId" with add requests. It stays empty unless ADD_MISSED_ENTRY is
         * true and an ID extra is present.
         */
        public String missedEntryId = "";
        /**
         * Read from the extras. It controls whether the upload view is shown and is echoed back in
         * the result intent after an update.
         */
        private boolean HAS_ATTACHMENT;
        public View progressViewLayout;
    /**
     * Cleared by validate just before a request is posted, and set back to true by the add or
     * update failure handling below. While it is false, both save buttons only show a toast.
     */
    public boolean canSubmit = true;

    @Override
    public String getActivityId() {
        return AddJointStiffnessEntry.class.getSimpleName();
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_joint_stiffness_entry_ui;
    }

        /**
         * The order matters here. init must bind the views before getExtras and setModelData write
         * into them. setAction must run before getExtras so the missed-entry branch can remove the
         * date click listener it installs.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setUpActionBar();
            init();
            setAction();
            getExtras();
            editTextLocationOfPain.requestFocus();
            // Runs after getExtras because HAS_ATTACHMENT is read there.
            fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
            // TRACKER_ID is only known after getExtras, so the seek bar colour is set last.
            setSeekBarColor(TRACKER_ID);
        }

    public void getExtras() {
        if (getIntent().getExtras() != null) {
            // The title is taken from the passed TYPE before FIELD_TYPE is replaced on the next
            // lines.
            if(getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);

            }
            // The data template is always the joint stiffness one, whatever type was passed
            FIELD_TYPE = "Joint Stiffness";
            if(getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if(getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if(getIntent().getExtras().getString("MONITORING_PACKAGE_ID")!=null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            // A serialized model puts the screen in edit mode. setModelData fills the fields, and
            // then the date is rebuilt from the recorded date plus the model's timezone text
            // whenever getDateCreated is non-empty.
            if(getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder  recordedDateTime = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, recordedDateTime, " ");
                    recordedDateTime.append(individualTrackerLogModel.getRecordedTimeTimezone());
                    // Overrides the date that setModelData just wrote, reformatting it to the
                    // display pattern used everywhere else.
                    editTextDate.setText(Utils.formatDate(recordedDateTime.toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            // For a missed entry, the slot's date is fixed. Clearing the click listener stops the
            // user from opening the date picker.
            if (addMissedEntry) {
                if(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if(getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null){
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Binds the views and seeds defaults. The label shown first is entry 0 of the level array, and
     * the date defaults to now.
     */
    public void init() {
        jointPainType = getResources().getStringArray(R.array.joint_stiffness);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextLocationOfPain = (AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));
        RelativeLayout relativ = (RelativeLayout) findViewById(R.id.relativeLayout26121);
        seekBarPain = (SeekBarWithLabel) findViewById(R.id.seekBarPain);
        textVieweInfo = (MediumTextView) findViewById(R.id.textVieweInfo);
        textVieweInfo.setText(jointPainType[0]);
        // The date field always holds the "dd/MMM/yyyy hh:mm a" pattern. validate and both
        // requests parse it back with that pattern.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

        /**
         * Wires three listeners: the date field opens the date-time picker, the bottom button
         * saves, and moving the seek bar updates the level label.
         */
        public void setAction(){
            relDateTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddJointStiffnessEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                        @Override
                        public void saveClicked(String dateOnly, String dateTime) {
                            // The picker returns dateTime as "dd-MM-yyyy HH:mm", which is
                            // converted to the display pattern. A future date is still written,
                            // but it is flagged here and rejected again by validate.
                            editTextDate.setText(Utils.formatDate(dateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                            if(Utils.checkIsFutureDate(dateTime, "dd-MM-yyyy HH:mm")) {
                                editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                            }
                        }
                    });
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                    dialog.show();
                }
            });

            saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickingSaveButton();
                }
            });

            seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Uses getSeekPosition rather than the raw progress, so the seek positions
                    // must stay within the bounds of jointPainType.
                    textVieweInfo.setText(jointPainType[seekBarPain.getSeekPosition()]);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

    /**
     * The checks run in order and stop at the first failure: empty date, future date, empty
     * location, upload still running. Only when all pass is canSubmit cleared and the add or
     * update request sent.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);
        if(TextLengthHelper.getTextLength(editTextDate) == 0) {
            editTextDate.setValidateResult(false, getString(R.string.error_text_date_missing));
        } else if(Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")){
            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
        } else if(editTextLocationOfPain.getText().length() == 0) {
            editTextLocationOfPain.getEditTextAutoComplete().setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (fileUploadView.isImageUploading()) {
            Utils.showToast(AddJointStiffnessEntry.this, getString(R.string.err_upload_incomplete));
        }else{
            canSubmit = false;
            if (isUpdateProcess) {
                updateTRackerData();
            } else {
                sedData();
            }
        }
    }

    /**
     * Case-insensitive lookup of a stored level label. For example, a value that differs only in
     * case from the label at index 2 returns 2. An unknown or empty value falls back to 0, so the
     * first level is shown.
     */
    private int getPainStatusINdex(String value) {
        for (int i = 0; i < jointPainType.length; i++) {
            if (value.equalsIgnoreCase(jointPainType[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to the upload view so that files chosen in another activity
        // reach its attachment list.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * Both the bottom save button and the action bar's main button route here, so the canSubmit
     * guard covers both.
     */
    private void onClickingSaveButton(){
        if(canSubmit) {
            validate();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }


    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The action bar's progress view is passed to the base activity and to both requests as
        // their progress indicator.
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
            public void onSearchButtonClick(String key) {

            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

        });
    }

    /**
     * Posts a new entry. Attachment IDs are joined with commas, so IDs "a" and "b" give "a,b", and
     * no attachments give an empty string.
     */
    public void sedData() {
        StringBuilder attachmentId = new StringBuilder();
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            if (!attachmentId.toString().isEmpty()) {
                attachmentId.append(",");
            }
            attachmentId.append(model.getAttachmentId());
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);
        JSONObject dataObject = null;
        try {
            // The template is parsed fresh on each save. Field 0 gets the level label at the seek
            // position, field 1 gets the location text, and the note goes on the object itself.
            dataObject = new JSONObject(JsonString.sendJson);
            dataObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", jointPainType[seekBarPain.getSeekPosition()]);
            dataObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextLocationOfPain.getText());
            dataObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The key and value arrays are matched by position, so they must keep the same length and
        // order. trackerId is "-1", data is only the FIELD_TYPE object, and date is the display
        // text run through getMiliSecondsFromGivenDateString with the display pattern.
        new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout).postResponse(new String[]{
                "trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"}, new String[]{
                "-1", TRACKER_ID, dataObject == null ? "" : dataObject.optJSONObject(FIELD_TYPE).toString(), attachmentId.toString(), Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID}, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cacheResponse) {
                print.v("VALUE", "02Nov2015 successResponse " + cacheResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                print.v("VALUE", "02Nov2015 successResponse " + liveResponse);
                parseApiResponse(liveResponse);
            }

            // A true "status" shows the success notice and finishes with RESULT_OK. A false or
            // missing status, or unparsable JSON, re-enables submitting so the user can retry.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        boolean status = jsonObject.optBoolean("status");
                        if (status) {
                            TrackerUtils.showPositiveSuccessNotification(response, AddJointStiffnessEntry.this);
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception ignored) {
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String liveErrorResponse) {
                canSubmit = true;
            }
        });
    }


    /**
     * Prefills the form from an existing entry. isUpdateProcess is set first, so the save goes to
     * the update request even if the JSON below fails to parse.
     */
    private void setModelData(IndividualTrackerLogModel model) {
        try {
            isUpdateProcess = true;
            JSONObject response = new JSONObject(model.getEntrieItemResponse());
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                // Field 0 is applied only when its label is "Level" and field 1 only when its
                // label is "Location", both compared case-insensitively. A missing "fields" array
                // throws, and the catch below swallows it.
                JSONArray jsonArray = data.optJSONArray("fields");
                if (jsonArray.length() > 0) {
                    if (jsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("Level")) {
                        textVieweInfo.setText(jsonArray.optJSONObject(0).optString("value"));
                        int index = getPainStatusINdex(jsonArray.optJSONObject(0).optString("value"));
                        // The level index is scaled by 25 before being set, so index 2 becomes
                        // position 50.
                        seekBarPain.setSeekPosition(index * 25);
                    }
                }
                if (jsonArray.length() > 1) {
                    if (jsonArray.optJSONObject(1).optString("label").equalsIgnoreCase("Location")) {
                        editTextLocationOfPain.setText(jsonArray.optJSONObject(1).optString("value"));
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // Joins the recorded date and time, each formatted separately, into the display pattern.
        editTextDate.setText(TextUtils.concat(Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd/MMM/yyyy"), " ", Utils.getDateFromMilliSeconds(model.getRecordedTime(), "hh:mm a")));
        editTextNote.setText(model.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
        //Setting atachments
        ArrayList<Attachments> attachments = model.getAttachments();
        // Each saved attachment becomes a non-temporary AttachImageModel of type "ON_ATTACHMENTS"
        // that carries its download URL and an error icon, so the upload view shows it as
        // existing.
        for (Attachments attachment : attachments) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachment.getId());
            attachImageModel.setImageFilePath(attachment.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(model.getTrackerId());
            attachImageModel.setDownloadURL(attachment.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModels.add(attachImageModel);
        }
        fileUploadView.setAttachments(attachImageModels);
    }

        /**
         * Builds the same comma-joined attachment IDs and template payload as sedData.
         */
        public void updateTRackerData(){
            StringBuilder attachmentId = new StringBuilder();
            for(AttachImageModel model : fileUploadView.getAttachImages()) {
                if(!attachmentId.toString().isEmpty()) {
                    attachmentId.append(",");
                }
                attachmentId.append(model.getAttachmentId());
            }
            print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);

            JSONObject dataObject = null;
            try {
                dataObject = new JSONObject(JsonString.sendJson);
                dataObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", jointPainType[seekBarPain.getSeekPosition()]);
                dataObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextLocationOfPain.getText());
                dataObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        // Differs from the add request in its keys. trackerEntryId comes from the model,
        // attachments go under "updateAttachmentid", and no missedEntryId is sent.
        new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout).postResponse(new String[]{
                "trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"}, new String[]{
                individualTrackerLogModel.getId(), TRACKER_ID, dataObject == null ? "" : dataObject.optJSONObject(FIELD_TYPE).toString(), attachmentId.toString(), Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID}, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
                public void responseFromCache(String cacheResponse) {
                    print.v("VALUE", "02Nov2015 successResponse " + cacheResponse);
                }

            @Override
                public void responseFromLive(String liveResponse) {
                    print.v("VALUE", "02Nov2015 successResponse " + liveResponse);
                    parseApiResponse(liveResponse);
                }

            private void parseApiResponse(String jsonString) {
                setUpdatedResponseInModel(jsonString);
            }

            @Override
                public void responseFromLiveError(String liveErrorResponse) {
                    canSubmit = true;
                }
            });
        }

        /**
         * On a true "status", copies the server's returned "entry" into the model before returning
         * it. A false status or a parse error re-enables submitting.
         */
        private void setUpdatedResponseInModel(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("status")) {
                    boolean status = jsonObject.optBoolean("status");
                    if (status) {
                        TrackerUtils.showPositiveSuccessNotification(response, this);


                        if (Utils.checkHasOrNull(jsonObject, "entry")) {
                            JSONObject entry = jsonObject.optJSONObject("entry");
                            if (Utils.checkHasOrNull(entry, "recordedDate")) {
                                individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                            }
                            if (Utils.checkHasOrNull(entry, "recordedTime")) {
                                individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                            }
                            if (Utils.checkHasOrNull(entry, "isValueBreached")) {
                                individualTrackerLogModel.setValueBreached(entry.optBoolean("isValueBreached", false));
                            }
                            if (Utils.checkHasOrNull(entry, "data")) {
                                JSONObject dataportion = entry.optJSONObject("data");
                                if (Utils.checkHasOrNull(dataportion, "note")) {
                                    individualTrackerLogModel.setDataNoteCommentFromDr(dataportion.optString("note"));
                                }
                                if (Utils.checkHasOrNull(dataportion, "fields")) {
                                    JSONArray dataArr = dataportion.optJSONArray("fields");
                                    // The model's summary data is set only when exactly two fields
                                    // come back. It is written as the first value, ":", then the
                                    // second; values "A" and "B" give "A:B".
                                    if (dataArr.length() == 2) {
                                        JSONObject firstPortion = dataArr.getJSONObject(0);
                                        JSONObject secondPortion = dataArr.getJSONObject(1);
                                        individualTrackerLogModel.setData(firstPortion.optString("value") + ":" + secondPortion.optString("value"));
                                    }

                                }
                                // Stores the entry JSON as the model's item response, so
                                // setModelData can read its "data.fields" the next time the entry
                                // is edited.
                                individualTrackerLogModel.setEntrieItemResponse(entry.toString());

                            }
                            //Setting atachments
                            ArrayList<Attachments> attachments = new ArrayList<>();
                            JSONArray attachmentsArray = entry.optJSONArray("attachments");
                            if (attachmentsArray != null) {
                                for (int i = 0; i < attachmentsArray.length(); i++) {
                                    JSONObject attachment = attachmentsArray.getJSONObject(i);
                                    Attachments attachments1 = new Attachments();
                                    attachments1.setId(attachment.optString("id"));
                                    attachments1.setTitle(attachment.optString("title"));
                                    attachments1.setUrl(Utils.attachmentLink(this, attachment.optString("trackerLink"), individualTrackerLogModel.getId(), attachment.optString("id"), "TRACKER"));
                                    attachments.add(attachments1);
                                }
                            }
                            individualTrackerLogModel.setAttachments(attachments);
                        }

                        // Returns the updated model and the HAS_ATTACHMENT flag to the caller with
                        // RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                        intent.putExtra("MODEL", individualTrackerLogModel);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        canSubmit = true;
                    }
                }
            } catch (Exception ignored) {
                canSubmit = true;
            }
        }

        /**
         * Shared by the system back key and the action bar back button. During an upload, the
         * dialog's positive choice leaves and its negative choice stays on the screen.
         */
        private void processOnBackground() {
            if (fileUploadView.isImageUploading()) {
                fileUploadView.showDialog(this, new CentralFileUploadView.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        finish();
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
            }else{
                finish();
            }
        }

    /**
     * Picks the seek bar's progress drawable from the tracker ID read out of the extras.
     */
    private void setSeekBarColor(String trackerId) {
        seekBarPain.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(this, trackerId));
    }
}
