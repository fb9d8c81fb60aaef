/*
 * Collects one pain entry on a form and posts it to the tracker API, either as a new entry or as
 * an edit of an existing one. The launching intent decides the mode: a serialized "MODEL" extra
 * fills the form and switches saving to the update call, and missed-entry extras lock the date.
 * The pain levels come from the cached tracker template, and the seek bar position indexes that
 * list. Save runs through validate(), which clears canSubmit before one of the two network calls.
 * Each call sets canSubmit again on failure, or finishes with RESULT_OK on success; the update
 * also returns the refreshed model.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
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

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPainTrackerEntry extends BaseActivity {

    /**
     * Its position is used directly as an index into painType, both for the info text and for the
     * submitted intensity value.
     */
    public SeekBarWithLabel seekBarPain;
    /**
     * Whatever the intent carries, getExtras() sets this to "Pain". It then serves as the key into
     * both the tracker template and the send-JSON template.
     */
    public String FIELD_TYPE = "";
    /**
     * Holds the ordered option values of the template's first field. It is filled only by
     * setPainType(), which getExtras() calls just when a "TYPE" extra is present.
     */
    public String[] painType;
    /**
     * Sent to the server as "trackableId" and also chooses the seek bar's progress drawable.
     */
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public IndividualTrackerLogModel individualTrackerLogModel;
    /**
     * Set only by setModelData(). When true, validate() sends through updateTRackerData() instead
     * of sedData().
     */
    public boolean isUpdateProcess = false;
    public String MONITORING_PACKAGE_ID = "";
    /**
     * When true, the preset date is locked and missedEntryId is sent with a new entry. The update
     * request does not include it.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";
    public RipplesButton saveButton;
    public SquareEditTextExt editTextNote;
    public NumericEditText editTextDate, editTextDuration;
    public RelativeLayout relDateTop;
    public FloatingEditText editTextWhatTrigerThePain, editTextWhatRelievesThePain;
    public AutoCompleteEditText editTextLocationOfPain;
    public MediumTextView textVieweInfo;
    public View progressViewLayout;
    public CentralFileUploadView fileUploadView;
    public CustomActionBar actionBar;
    /**
     * Read from the intent. It decides whether the upload view is shown and is passed back
     * unchanged in the update result.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Blocks a second save while a request is running. validate() clears it just before sending,
     * and each failure path sets it back to true.
     */
    public boolean canSubmit = true;

    @Override
    public String getActivityId() {
        return "AddPainTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pain_entry_ui;
    }

    /**
     * Must run before setAction() and getExtras(), because both use the views found here.
     */
    public void init() {
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        textVieweInfo = (MediumTextView) findViewById(R.id.textVieweInfo);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        seekBarPain = (SeekBarWithLabel) findViewById(R.id.seekBarPain);
        editTextDuration = (NumericEditText) findViewById(R.id.editTextDuration);
        editTextLocationOfPain = (AutoCompleteEditText) findViewById(R.id.editTextLocationOfPain);
        editTextWhatTrigerThePain = (FloatingEditText) findViewById(R.id.editTextWhatTrigerThePain);
        editTextWhatRelievesThePain = (FloatingEditText) findViewById(R.id.editTextWhatRelievesThePain);
        // The location field offers suggestions from a string-array resource, but free text is
        // still accepted and submitted as typed.
        editTextLocationOfPain.setStringArray(getResources().getStringArray(R.array.joint_stiffness_locations));
        // Defaults the date to now in "dd/MMM/yyyy hh:mm a". validate() and both submit methods
        // parse this same pattern, so any text written here must keep it.
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
    }

    /**
     * Wires the date picker, the save button and the seek bar. getExtras() runs afterwards and may
     * remove the date listener for missed entries.
     */
    public void setAction() {

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(AddPainTrackerEntry.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String selectedDateTimeInString) {
                        // The picker returns "dd-MM-yyyy HH:mm", so the value is reformatted into
                        // the display pattern that validation and submission expect.
                        editTextDate.setText(Utils.formatDate(selectedDateTimeInString, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // Only flags the field at once. The date is stored anyway, and validate()
                        // repeats the future-date check before any save.
                        if (Utils.checkIsFutureDate(selectedDateTimeInString, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // A transparent window background lets the dialog's own layout supply its visible
                // shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
        seekBarPain.setOnSeekBarChangeListener(new SeekBarWithLabel.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the option at the current seek position. For example, position
                // 2 shows the tracker text for painType[2].
                textVieweInfo.setText(Utils.getTracker(AddPainTrackerEntry.this, painType[seekBarPain.getSeekPosition()]));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        editTextDuration.requestFocus();
        // The upload view stays hidden unless the launcher passed HAS_ATTACHMENT as true.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
        setSeekBarColor(TRACKER_ID);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads launch extras in a fixed order. The pain list is loaded before "MODEL" is applied,
     * because setModelData() maps the saved intensity back to a seek position through painType.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");

                // The title uses the tracker name from the extra. The next line then replaces
                // FIELD_TYPE so that template lookups use the "Pain" key.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                FIELD_TYPE = "Pain";
                setPainType();
                print.v("VALUE", "29Oct2015  FIELD_TYPE "
                        + FIELD_TYPE);
            }
            // Applied again here so that FIELD_TYPE is "Pain" even when no "TYPE" extra was sent.
            FIELD_TYPE = "Pain";
            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = ((IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL"));
                // Fills the form and switches to update mode. setModelData() also writes the date
                // from the recorded millis, which the next block may overwrite.
                setModelData(individualTrackerLogModel);
                // With a creation date present, the date is rebuilt from the model's recorded
                // date, a space and the timezone-qualified time. It is then reformatted from "dd
                // MMM yyyy hh:mm a" into the display pattern.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder recordedDateBuilder = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, recordedDateBuilder, " ");
                    editTextDate.setText(Utils.formatDate(recordedDateBuilder.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }

            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    // Removing the click listener stops the user from changing a missed entry's
                    // fixed date. This works only because setAction() has already run.
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Posts a new entry. Attachment ids become one comma-separated string; for example, ids 11, 12
     * and 13 give "11,12,13".
     */
    public void sedData() {
        StringBuilder imageIdBuilder = new StringBuilder();
        ArrayList<AttachImageModel> list = fileUploadView.getAttachImages();
        for (AttachImageModel imageModel : list) {
            // A separator is added only once the builder already holds text, so no comma appears
            // before the first id.
            if (!imageIdBuilder.toString().isEmpty()) {
                imageIdBuilder.append(",");
            }
            imageIdBuilder.append(imageModel.getAttachmentId());
        }
        print.v("VALUE", "28Jan2016 attachmentId " + imageIdBuilder);
        print.v("VALUE", "20112015" + seekBarPain.getSeekPosition());
        print.v("VALUE", "20112015" + painType[seekBarPain.getSeekPosition()]);
        JSONObject sendJson = null;
        try {
            // Starts from a shared JSON template and fills the five fields under FIELD_TYPE by
            // position: intensity, duration, location, trigger and relief. setModelData() reads
            // them back in this same order.
            sendJson = new JSONObject(JsonString.sendJson);
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", painType[seekBarPain.getSeekPosition()]);
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextDuration.getText().toString());
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextLocationOfPain.getText());
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextWhatTrigerThePain.getText().toString());
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextWhatRelievesThePain.getText().toString());
            // If parsing or filling throws, the catch below only prints the trace. A template that
            // fails to parse leaves sendJson null, and "data" is then sent as an empty string.
            sendJson.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddPainTrackerEntry.this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] keys = new String[]{"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        // Values must line up with keys index by index. "-1" fills trackerId for a new entry, and
        // the date is sent as milliseconds parsed from the display text.
        String[] values = new String[]{"-1", TRACKER_ID, sendJson == null ? "" : sendJson.optJSONObject(FIELD_TYPE).toString(), imageIdBuilder.toString(), DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddPainTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};
        fetchCachedResponse.postResponse(keys, values, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                // Cached responses are only logged. Finishing the screen and re-enabling save
                // happen only on the live response or live error.
                DebugLogger.log("02Nov2015 successResponse ", cachedResponse, "VALUE");

            }

            @Override
            public void responseFromLive(String liveResonse) {
                DebugLogger.log("02Nov2015 successResponse ", liveResonse, "VALUE");
                parseApiResponse(liveResonse);
            }

            private void parseApiResponse(String apiResponse) {
                try {
                    JSONObject apiResponseJsonObject = new JSONObject(apiResponse);
                    // A response without "status" neither finishes the activity nor resets
                    // canSubmit; one that fails to parse resets it.
                    if (apiResponseJsonObject.has("status")) {
                        if (apiResponseJsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(apiResponse, AddPainTrackerEntry.this);
                            setResult(RESULT_OK, new Intent());
                            finish();

                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                // A failed request allows the user to press save again.
                canSubmit = true;

            }
        });
    }

    /**
     * Sends the edited entry for the model's id with the same five-field payload as sedData(). It
     * sends "updateAttachmentid" and "trackerEntryId" and leaves out missedEntryId.
     */
    public void updateTRackerData() {
        StringBuilder imageIdBuilder = new StringBuilder();
        ArrayList<AttachImageModel> list = fileUploadView.getAttachImages();
        for (AttachImageModel imageModel : list) {
            if (!imageIdBuilder.toString().isEmpty()) {
                imageIdBuilder.append(",");
            }
            imageIdBuilder.append(imageModel.getAttachmentId());
        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + imageIdBuilder.toString());
        print.v("VALUE", "20112015" + seekBarPain.getSeekPosition());
        print.v("VALUE", "20112015" + painType[seekBarPain.getSeekPosition()]);
        JSONObject sendJson = null;
        try {
            sendJson = new JSONObject(JsonString.sendJson);
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", painType[seekBarPain.getSeekPosition()]);
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", editTextDuration.getText().toString());
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", editTextLocationOfPain.getText());
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", editTextWhatTrigerThePain.getText().toString());
            sendJson.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", editTextWhatRelievesThePain.getText().toString());
            sendJson.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddPainTrackerEntry.this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);

        String[] keys = new String[]{"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        // Keeps the same index pairing with the keys array. individualTrackerLogModel must be set
        // here, which is true whenever isUpdateProcess is.
        String[] values = new String[]{individualTrackerLogModel.getId(), TRACKER_ID, sendJson == null ? "" : sendJson.optJSONObject(FIELD_TYPE).toString(), imageIdBuilder.toString(), DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddPainTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        for (int index = 0; index < keys.length; index++) {
            // the auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + keys[index] + " VAlue " + ("token".equals(keys[index]) ? "***" : values[index]));
        }
        fetchCachedResponse.postResponse(keys, values, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                DebugLogger.log("02Nov2015 successResponse ", cachedResponse, "VALUE");

            }

            @Override
            public void responseFromLive(String liveResonse) {
                DebugLogger.log("02Nov2015 successResponse ", liveResonse, "VALUE");
                parseApiResponse(liveResonse);
            }

            private void parseApiResponse(String apiResponse) {
                // On success, the response is merged into the model, which is then returned to the
                // caller.
                setUpdatedResponseInModel(apiResponse);
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                canSubmit = true;

            }
        });
    }

    /**
     * Matches case-insensitively and returns the first match. Any unmatched value maps to index 0,
     * the first option.
     */
    private int getPainStatusINdex(String painStatus) {
        for (int index = 0; index < painType.length; index++)
            if (painStatus.equalsIgnoreCase(painType[index]))
                return index;
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picker and camera results to the upload view, which owns the attachment list.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void setSeekBarColor(final String trackerId) {
        // The progress drawable depends on the tracker id, so this runs after getExtras() has read
        // TRACKER_ID.
        seekBarPain.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(this, trackerId));
    }

    /**
     * Both the form button and the action bar save icon come through here. While a request is
     * running, only a toast is shown.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(AddPainTrackerEntry.this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Serves both the hardware back key and the action bar back icon. During an upload, the user
     * must confirm before leaving, and a negative answer keeps the screen open.
     */
    private void processOnBackground() {
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(AddPainTrackerEntry.this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void negativeClicked() {
                }

                @Override
                public void positiveClicked() {
                    AddPainTrackerEntry.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Loads a saved entry into the form. Field parsing sits in its own try block, so a malformed
     * payload still lets the date, note and attachments below be filled.
     */
    private void setModelData(IndividualTrackerLogModel trackerLogModel) {
        try {
            // Set first so that edit mode holds even if the payload fails to parse.
            isUpdateProcess = true;
            JSONObject dataJsonObject = new JSONObject(trackerLogModel.getEntrieItemResponse());
            dataJsonObject = dataJsonObject.optJSONObject("data");
            if (dataJsonObject != null) {
                JSONArray fieldJsonArray = dataJsonObject.optJSONArray("fields");
                // Each field is applied only when its position exists and its label matches
                // case-insensitively. A reordered or relabelled payload therefore leaves that
                // input at its default.
                if (fieldJsonArray.length() > 0 && fieldJsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("Intensity")) {
                    // The intensity index is multiplied by 10 before being passed in. For example,
                    // a value matching painType[2] gives 20.
                    seekBarPain.setSeekPosition(getPainStatusINdex(fieldJsonArray.optJSONObject(0).optString("value")) * 10);
                }
                if (fieldJsonArray.length() > 1 && fieldJsonArray.optJSONObject(1).optString("label").equalsIgnoreCase("Duration")) {
                    editTextDuration.setText(fieldJsonArray.optJSONObject(1).optString("value"));
                }
                if (fieldJsonArray.length() > 2 && fieldJsonArray.optJSONObject(2).optString("label").equalsIgnoreCase("Location")) {
                    editTextLocationOfPain.setText(fieldJsonArray.optJSONObject(2).optString("value"));
                }
                if (fieldJsonArray.length() > 3 && fieldJsonArray.optJSONObject(3).optString("label").equalsIgnoreCase("trigger")) {
                    editTextWhatTrigerThePain.setText(fieldJsonArray.optJSONObject(3).optString("value"));
                }
                if (fieldJsonArray.length() > 4 && fieldJsonArray.optJSONObject(4).optString("label").equalsIgnoreCase("Relief")) {
                    editTextWhatRelievesThePain.setText(fieldJsonArray.optJSONObject(4).optString("value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilds the display pattern from separate date and time millis, for example
        // "05/Mar/2020" + " " + "09:30 AM".
        editTextDate.setText(TextUtils.concat(Utils.getDateFromMilliSeconds(trackerLogModel.getRecordedDate(), "dd/MMM/yyyy"),
                " ", Utils.getDateFromMilliSeconds(trackerLogModel.getRecordedTime(), "hh:mm a")));
        editTextNote.setText(trackerLogModel.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> tempImagePathList = new ArrayList<>();
        // Existing server attachments are marked as not temporary, so the upload view treats them
        // as already uploaded, with a fallback icon if the image fails to load.
        for (Attachments attachments : trackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(trackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            tempImagePathList.add(attachImageModel);
        }
        fileUploadView.setAttachments(tempImagePathList);
    }

    /**
     * Loads the intensity options from the cached tracker template's first field, in order. The
     * info text starts at the first option, which matches a seek bar at position 0.
     */
    private void setPainType() {
        try {
            JSONObject configuration = new JSONObject(AppPreference.getTrackerTemplate(AddPainTrackerEntry.this));
            configuration = configuration.optJSONObject(FIELD_TYPE);
            JSONArray fieldJsonArray = configuration.optJSONArray("fields");
            // Only "value" of each option is kept, so these strings are what gets submitted and
            // what getPainStatusINdex() compares against.
            JSONArray painTypesArray = fieldJsonArray.optJSONObject(0).optJSONArray("options");
            painType = new String[painTypesArray.length()];
            for (int index = 0; index < painTypesArray.length(); index++) {
                painType[index] = painTypesArray.optJSONObject(index).optString("value");
            }
            textVieweInfo.setText(Utils.getTracker(AddPainTrackerEntry.this, painType[0]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the saved entry back into the model and returns it under "MODEL" with HAS_ATTACHMENT
     * echoed back. A response without "status" leaves the screen open with canSubmit unchanged;
     * one that fails to parse turns canSubmit back on.
     */
    private void setUpdatedResponseInModel(String apiResponse) {
        try {
            JSONObject fullApiResponseJSONObject = new JSONObject(apiResponse);
            if (fullApiResponseJSONObject.has("status")) {
                if (fullApiResponseJSONObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(apiResponse, AddPainTrackerEntry.this);
                    if (Utils.checkHasOrNull(fullApiResponseJSONObject, "entry")) {
                        JSONObject entriesJson = fullApiResponseJSONObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entriesJson, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entriesJson.optString("recordedDate"));
                        if (Utils.checkHasOrNull(entriesJson, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(entriesJson.optString("recordedTime"));
                        if (Utils.checkHasOrNull(entriesJson, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(entriesJson.optBoolean("isValueBreached", false));
                        if (Utils.checkHasOrNull(entriesJson, "data")) {
                            JSONObject dataJsonObject = entriesJson.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataJsonObject, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataJsonObject.optString("note"));
                            if (Utils.checkHasOrNull(dataJsonObject, "fields")) {
                                JSONArray fieldJsonArray = dataJsonObject.optJSONArray("fields");
                                // The list fields are refreshed only when exactly five fields come
                                // back. Any other count leaves the earlier display values in
                                // place.
                                if (fieldJsonArray.length() == 5) {
                                    JSONObject labelOne = fieldJsonArray.getJSONObject(0);
                                    JSONObject labelTwo = fieldJsonArray.getJSONObject(1);
                                    JSONObject labelThree = fieldJsonArray.getJSONObject(2);
                                    JSONObject labelFour = fieldJsonArray.getJSONObject(3);
                                    JSONObject labeFive = fieldJsonArray.getJSONObject(4);
                                    // The summary line combines intensity and location. For
                                    // example, "Severe" and "Knee" give "[Severe] Knee".
                                    individualTrackerLogModel.setData("[" + labelOne.optString("value") + "] " + labelThree.optString("value"));
                                    // Duration is shown in minutes, so a value of "15" becomes "15
                                    // min".
                                    individualTrackerLogModel.setDataTwo(labelTwo.optString("value") + " min");
                                    individualTrackerLogModel.setDataThree(labelFour.optString("value"));
                                    individualTrackerLogModel.setDataFour(labeFive.optString("value"));
                                }
                            }
                            // Stores the whole entry JSON, whose "data" object is what
                            // setModelData() parses when this model is opened again.
                            individualTrackerLogModel.setEntrieItemResponse(entriesJson.toString());
                        }
                        // For Attachment Setting
                        ArrayList<Attachments> tempListAttch = new ArrayList<Attachments>();
                        // The list is replaced even when "attachments" is missing, in which case
                        // the model ends up with no attachments.
                        JSONArray attachmentJsonArray = entriesJson.optJSONArray("attachments");
                        if (attachmentJsonArray != null) {
                            for (int index = 0; index < attachmentJsonArray.length(); index++) {
                                JSONObject attachObj = attachmentJsonArray.getJSONObject(index);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachObj.optString("id"));
                                attachments.setTitle(attachObj.optString("title"));
                                // Download links are built from each attachment's tracker link
                                // together with the entry id and the attachment id.
                                attachments.setUrl(Utils.attachmentLink(AddPainTrackerEntry.this, attachObj.optString("trackerLink"), individualTrackerLogModel.getId(), attachObj.optString("id"), "TRACKER"));
                                tempListAttch.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(tempListAttch);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    intent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(RESULT_OK, intent);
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
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. Any exception is printed and nothing is sent.
     */
    public void validate() {
        try {
            Utils.hideSoftKeyboard(this);
            // An empty date is rejected first. The future-date check then parses the text with the
            // display pattern.
            if (editTextDate.getText().toString().length() == 0) {
                editTextDate.setValidateResult(false, this.getResources().getString(R.string.error_text_date_missing));
                return;
            } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
                editTextDate.setValidateResult(false, this.getResources().getString(R.string.error_text_future_date));
                return;
            }
            // Required flags come from the same template as the pain list. Field 0, the intensity,
            // is not checked because the seek bar always holds a value.
            JSONObject configuration = new JSONObject(AppPreference.getTrackerTemplate(AddPainTrackerEntry.this));
            configuration = configuration.optJSONObject(FIELD_TYPE);
            JSONArray fieldJsonArray = configuration.optJSONArray("fields");
            // Fields 1 to 4 of the template line up with duration, location, trigger and relief,
            // in the order they are sent.
            if (fieldJsonArray.optJSONObject(1).optBoolean("mandatory")
                    && editTextDuration.getText().toString().length() == 0) {
                editTextDuration.setValidateResult(false, this.getResources().getString(R.string.error_mandatory_field_missing));
                return;
            } else if (fieldJsonArray.optJSONObject(2).optBoolean("mandatory")
                    && editTextLocationOfPain.getText().length() == 0) {
                editTextLocationOfPain.getEditTextAutoComplete().setValidateResult(false, this.getResources().getString(R.string.error_mandatory_field_missing));
                return;
            } else if (fieldJsonArray.optJSONObject(3).optBoolean("mandatory")
                    && editTextWhatTrigerThePain.getText().toString().length() == 0) {
                editTextWhatTrigerThePain.setValidateResult(false, this.getResources().getString(R.string.error_mandatory_field_missing));
                return;
            } else if (fieldJsonArray.optJSONObject(4).optBoolean("mandatory")
                    && editTextWhatRelievesThePain.getText().toString().length() == 0) {
                editTextWhatRelievesThePain.setValidateResult(false, this.getResources().getString(R.string.error_mandatory_field_missing));
                return;
            }
            // An upload still in progress blocks the save but leaves canSubmit true, so the user
            // can retry once it completes.
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(AddPainTrackerEntry.this, getString(R.string.err_upload_incomplete));
            } else {
                // Cleared before the request starts, so a second tap during the call only shows
                // the in-progress toast.
                canSubmit = false;
                if (isUpdateProcess) {
                    updateTRackerData();
                } else {
                    sedData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before getExtras(), which writes the tracker name into this action bar's title.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The action bar's progress bar is registered with the base activity and later passed to
        // each request, which uses it as its loading indicator.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }
        });
    }
}
