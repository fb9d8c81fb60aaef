/*
 * Collects one skin-condition tracker entry (a free-text description, a date and time, and
 * attachments) and posts it to the server, either as a new entry or as an edit of an existing one.
 * onCreate builds the action bar, binds the views, wires the listeners and then reads the
 * launching intent; a MODEL extra switches the screen into update mode and prefills it. The save
 * button and the action-bar save icon both go through onClickingSaveButton and validate, which
 * locks canSubmit and calls sedData or updateTRackerData. Each builds the data payload from the
 * JsonString.sendJson template and posts parallel name/value arrays through FetchCachedResponse.
 * On a successful live response it returns RESULT_OK and finishes; failures unlock canSubmit so
 * the user can retry.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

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
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.ImageUploadModel;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskButtonTextHelper;
import com.privonex.health.hppatient.modules.askquestions.ui.AttachmentIdJoiner;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization.AttachmentStringsKt;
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

/*
 * add the skin history tracker
 * */
public class AddSkinTrackerEntry extends BaseActivity {

    /**
     * Its list of attached images supplies the attachment ids for both requests, and it receives
     * picker results through onActivityResult.
     */
    public CentralFileUploadView fileUploadView;
    /**
     * Holds the date as text in "dd/MMM/yyyy hh:mm a"; both requests and validate parse it with
     * that pattern, so any text put here must match it.
     */
    public FloatingEditText editTextDate;
    /**
     * Tapping it opens the date-time picker; for a missed entry getExtras removes the listener so
     * the preset date stays fixed.
     */
    public RelativeLayout relDateTop;
    public RipplesButton saveButton;
    public SquareEditTextExt editTextSkinConditionHistory;
    /**
     * Selects the object in the sendJson template; getExtras sets it to "Skin Condition" whatever
     * TYPE extra arrives.
     */
    public String FIELD_TYPE = "";
    /**
     * Sent as trackableId in both requests; stays empty when the extra is absent.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    /**
     * Set only by setModelData, that is, when a MODEL extra is present; validate uses it to pick
     * update over add.
     */
    public boolean isUpdateProcess = false;
    public String MONITORING_PACKAGE_ID = "";
    /**
     * True only when the intent carries ADD_MISSED_ENTRY; missedEntryId is then sent with the add
     * request.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";
    /**
     * Read from the intent and handed back unchanged in the result of a successful update.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Guards against double submission: validate clears it before a request, and every failure
     * path sets it back to true, while success finishes the activity instead.
     */
    public boolean canSubmit = true;
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public ArrayList<ImageUploadModel> imageUploadModels = new ArrayList<>();
    /**
     * Non-null only in update mode; updateTRackerData sends its id, and setUpdatedResponseInModel
     * writes the server's values into it before returning it.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;

    /**
     * Needs the views and action bar to exist, and setAction to have already run, because the
     * missed-entry branch removes the date listener that setAction installs.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The title comes from the TYPE extra, while the payload key is replaced by the
                // fixed value on the next statement.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }

            // seting local fields as hardcoded
            FIELD_TYPE = "Skin Condition";

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null)
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            if (getIntent().getExtras().getString("TRACKER_ID") != null)
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // Defaults to false when the extra is missing.
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            // A MODEL extra means editing an existing entry; setModelData switches to update mode
            // and fills the form.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // Replaces the date setModelData just set: recorded date plus timezone-qualified
                // time is read as "dd MMM yyyy hh:mm a" and rewritten in the field's pattern, the
                // third argument being the input form as in the picker callback.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder builder = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, builder, " ");
                    editTextDate
                            .setText(Utils.formatDate(builder.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }

            }

            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            // A missed entry carries its own date and time, shown read-only because the date
            // listener is removed.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {

                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }

                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null)
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
            }


        }
    }

    /**
     * Adds a new entry: joins attachment ids, fills the template, then posts to ADD_TRACKER_ENTRY
     * with trackerId "-1".
     */
    public void sedData() {

        ArrayList<AttachImageModel> attachImages = fileUploadView.getAttachImages();
        String attachmentId = "";
        // Each pass feeds the running string back into the joiner along with "," as separator.
        for (AttachImageModel model : attachImages) {
            attachmentId = AttachmentIdJoiner.appendId(model, AskButtonTextHelper.logAndAppend("VALUE", "28Jan2016 In loop", attachmentId), ",");

        }
        // Removes the last character of a non-empty joined string, the join being expected to end
        // with the separator.
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }

        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);

        JSONObject values = null;
        try {
            // The template is parsed anew on every call, so values set here never carry over to a
            // later request.
            values = new JSONObject(JsonString.sendJson);
            JSONObject jsonObject = values.optJSONObject(FIELD_TYPE);
            JSONArray d = jsonObject.optJSONArray("fields");
            JSONObject o = d.getJSONObject(0);
            // The first template field takes the description and the second is sent blank; the
            // template must hold at least two fields or getJSONObject throws.
            o.put("value", editTextSkinConditionHistory.getText());
            o = d.getJSONObject(1);
            o.put("value", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final FetchCachedResponse postResponce = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // Names and values are matched by index, so both arrays must keep the same length and
        // order.
        String[] param_name = { "trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId" };

        // The date text is turned into milliseconds using the field's own pattern; the
        // missed-entry id is empty for ordinary entries.
        String[] param_value = { "-1", TRACKER_ID, values.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID };

        for (int i = 0; i < param_name.length; i++) {
            print.v("VALUE", "02Nov2015 Name " + param_name[i] + " VAlue " + param_value[i]);
        }

        postResponce.postResponse(param_name, param_value, 1, new FetchCachedResponse.FindCachedResponse() {

            // A cached reply is only logged; it neither finishes the activity nor changes
            // canSubmit.
            @Override
            public void responseFromCache(String responce) {
                print.v("VALUE", "02Nov2015 successResponse " + responce);

            }

            @Override
            public void responseFromLive(String responce) {
                print.v("VALUE", "02Nov2015 successResponse " + responce);
                parseApiResponse(responce);
            }

            private void parseApiResponse(String responce) {
                try {

                    JSONObject object = new JSONObject(responce);

                    // Only an explicit true status counts as success; a reply without a status key
                    // leaves canSubmit unchanged.
                    if (object.has("status")) {
                        if (object.optBoolean("status")) {

                            TrackerUtils.showPositiveSuccessNotification(responce, AddSkinTrackerEntry.this);
                            setResult(RESULT_OK, (new Intent()));
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {
                    // Unparseable JSON is treated as a failure so the user can save again.
                    canSubmit = true;
                }


            }

            @Override
            public void responseFromLiveError(String responce) {
                canSubmit = true;
            }
        });
    }

    /**
     * Edits the existing entry: same template payload, but posts to UPDATE_TRACKER_ENTRY with the
     * entry id and without a missed-entry id.
     */
    public void updateTRackerData() {

        ArrayList<AttachImageModel> attachImages = fileUploadView.getAttachImages();
        String attachmentId = "";
        for (AttachImageModel model : attachImages) {
            // The separator is added only once the string holds something, so no trailing comma
            // appears; ids 5 then 7 give "5" and then "5,7".
            attachmentId = AttachmentStringsKt.appendAttachmentId(new StringBuilder(attachmentId), (attachmentId.trim().isEmpty() ? "" : ","), model);

        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);


        JSONObject values = null;
        try {
            values = new JSONObject(JsonString.sendJson);
            JSONObject jsonObject = values.optJSONObject(FIELD_TYPE);
            JSONArray d = jsonObject.optJSONArray("fields");
            JSONObject o = d.getJSONObject(0);
            o.put("value", editTextSkinConditionHistory.getText());
            o = d.getJSONObject(1);
            o.put("value", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final FetchCachedResponse postResponce = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Differs from the add request in trackerEntryId, the updateAttachmentid name and the
        // absence of missedEntryId.
        String[] param_name = { "trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId" };

        // Reads the id of the model set by setModelData, which exists only in update mode.
        String[] param_value = { individualTrackerLogModel.getId(), TRACKER_ID, values.optJSONObject(FIELD_TYPE).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID };

        for (int i = 0; i < param_name.length; i++) {
            print.v("VALUE", "02Nov2015 Name " + param_name[i] + " VAlue " + param_value[i]);
        }

        postResponce.postResponse(param_name, param_value, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String responce) {
                print.v("VALUE", "02Nov2015 successResponse " + responce);

            }

            @Override
            public void responseFromLive(String responce) {
                print.v("VALUE", "02Nov2015 successResponse " + responce);
                parseApiResponse(responce);
            }

            private void parseApiResponse(String responce) {
                // Success handling, including result and finish, lives in
                // setUpdatedResponseInModel.
                setUpdatedResponseInModel(responce);

            }

            @Override
            public void responseFromLiveError(String responce) {
                canSubmit = true;
            }
        });
    }

    /**
     * Checks run in order and the first failure stops submission: empty date, future date, empty
     * description, then an upload still running.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);

        if (TextLengthHelper.getTextLength(editTextDate) == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            return;
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        } else if (editTextSkinConditionHistory.getText().length() == 0) {
            editTextSkinConditionHistory.getEditTextCustomSquareExt().setError(getResources().getString(R.string.error_mandatory_field_missing));
            return;
        } else if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));
            return;
        }

        // Locked before the request starts so a second tap shows the in-progress toast instead of
        // posting again.
        canSubmit = false;
        if (isUpdateProcess)
            updateTRackerData();
        else
            sedData();
    }

    /**
     * Shared by the save button and the action-bar save icon.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Leaving while a file is still uploading asks for confirmation; the negative choice keeps the
     * screen open.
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
        } else {
            finish();
        }
    }

    /**
     * Prefills the form from a saved entry and marks the screen as an update.
     */
    private void setModelData(IndividualTrackerLogModel model) {

        try {
            // Set first, so update mode holds even if parsing the stored response throws below.
            isUpdateProcess = true;
            print.v("VALUE", "29Mar2015 " + model.getEntrieItemResponse());
            JSONObject object = new JSONObject(model.getEntrieItemResponse());
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject != null) {

                JSONArray fields = dataObject.optJSONArray("fields");

                // The description is taken only when the first field is labelled "Details",
                // compared ignoring case.
                if (fields.length() > 0) {
                    if (fields.optJSONObject(0).optString("label").equalsIgnoreCase("Details"))
                        editTextSkinConditionHistory.setText(fields.optJSONObject(0).optString("value"));
                }

                // Local list that shadows the field of the same name; it converts each saved
                // attachment into the upload view's model.
                ArrayList<AttachImageModel> imageUploadModels = new ArrayList<>();
                for (Attachments attachment : model.getAttachments()) {

                    AttachImageModel imageUploadModel = new AttachImageModel();
                    imageUploadModel.setAttachmentId(attachment.getId());
                    imageUploadModel.setImageFilePath(attachment.getTitle());
                    imageUploadModel.setTYPE("ON_ATTACHMENTS");
                    imageUploadModel.setQuestionContentId(model.getTrackerId());
                    imageUploadModel.setDownloadURL(attachment.getUrl());
                    // Marked as not temporary because these files already exist on the server and
                    // are shown through their download URL.
                    imageUploadModel.setIsTempImage(false);
                    imageUploadModel.setDefaultErrorIcon(R.drawable.no_image_error);
                    imageUploadModels.add(imageUploadModel);
                }
                fileUploadView.setAttachments(imageUploadModels);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs even if parsing failed; recorded date and time are both millisecond values joined
        // into the field's pattern.
        editTextDate
                .setText(Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(model.getRecordedTime(), "hh:mm a"));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_skin_tracker_entry_ui;
    }

    @Override
    public String getActivityId() {
        return "AddSkinTrackerEntry";
    }

    /**
     * Must run before getExtras, which writes the title through actionBar.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The back icon and the save icon in the last slot map to onBackButtonCLick and
        // onMenuMainButtonClick below.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        // The same progress bar is passed to each FetchCachedResponse to show request progress.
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
            public void onSearchButtonClick(String searchKeyword) {

            }
        });
    }

    /**
     * Copies the server's updated entry into the model, then returns it with RESULT_OK; a false
     * status or a parse error unlocks canSubmit.
     */
    private void setUpdatedResponseInModel(String response) {

        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("status")) {
                if (responseObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, this);
                    // Without an "entry" object the model is returned unchanged but the result is
                    // still RESULT_OK.
                    if (Utils.checkHasOrNull(responseObject, "entry")) {
                        JSONObject jsonObject = responseObject.optJSONObject("entry");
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
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));
                            }

                            if (Utils.checkHasOrNull(dataObject, "fields")) {
                                JSONArray fields = dataObject.optJSONArray("fields");
                                // The description is copied only when exactly two fields come
                                // back, matching the two-field template.
                                if (fields.length() == 2) {
                                    JSONObject object = fields.getJSONObject(0);
                                    individualTrackerLogModel.setData(object.optString("value"));
                                }
                            }
                            // Storing the raw entry lets setModelData rebuild the form if this
                            // model is opened again.
                            individualTrackerLogModel.setEntrieItemResponse(jsonObject.toString());
                        }

                        // The model's attachment list is always replaced, and becomes empty when
                        // the response has no attachments array.
                        ArrayList<Attachments> tempAttachments = new ArrayList<>();

                        JSONArray assessmentArray = jsonObject.optJSONArray("attachments");

                        if (assessmentArray != null) {
                            for (int i = 0; i < assessmentArray.length(); i++) {
                                JSONObject jobj = assessmentArray.getJSONObject(i);
                                Attachments attachment = new Attachments();
                                attachment.setId(jobj.optString("id"));
                                attachment.setTitle(jobj.optString("title"));
                                // Each URL is built from the tracker link, the entry id and the
                                // attachment id under the "TRACKER" type.
                                attachment.setUrl(Utils.attachmentLink(this, jobj.optString("trackerLink"), individualTrackerLogModel.getId(), jobj.optString("id"), "TRACKER"));
                                tempAttachments.add(attachment);
                            }

                        }
                        individualTrackerLogModel.setAttachments(tempAttachments);
                    }


                    // The caller receives the updated model and the attachment flag it originally
                    // passed in.
                    Intent i = new Intent();
                    i.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    i.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, i);
                    finish();

                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
            canSubmit = true;
        }

    }

    /**
     * Forwards picker results so the upload view can take in the chosen files.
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
     * Order matters: action bar and views must exist, and listeners must be set, before getExtras
     * fills them or removes the date listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        fileUploadView.setVisibility(View.VISIBLE);
    }



    /**
     * Binds views and defaults the date to now, which getExtras may later replace.
     */
    public void init() {
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextSkinConditionHistory = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));

    }

    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddSkinTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String onlyDate, String dateWithTime) {
                        // The picker returns "dd-MM-yyyy HH:mm", which is rewritten into the
                        // field's pattern before display.
                        editTextDate.setText(Utils.formatDate(dateWithTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                        // A future date is flagged at once but still kept in the field; validate
                        // rejects it on save.
                        if (Utils.checkIsFutureDate(dateWithTime, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }

                    }
                });
                // transparent window background before showing the picker
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();
            }
        });
        // Same path as the action-bar save icon, so both respect canSubmit.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();

            }
        });
    }
}
