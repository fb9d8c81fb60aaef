/*
 * Lets a patient record a mood entry with a six-step slider, a date, a note and attachments, or
 * edit an entry passed in through the intent, and posts it to the tracker API. onCreate builds the
 * action bar, binds views and wires listeners before it reads the intent extras, so the extras can
 * overwrite the default date and model values and remove the date picker. Both save controls go
 * through onClickingSaveButton and validate. These send the add request when isUpdateProcess is
 * false and the update request when a model was passed. The canSubmit flag blocks repeat saves
 * while a request is out, and the failure paths in the response handlers set it back. A successful
 * response finishes the activity with RESULT_OK.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.seekbar.SeekBarSingleColor;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text in editTextDate is kept in the dd/MMM/yyyy hh:mm a pattern, because validate, sedData
 * and updateTRackerData all parse it back with that same pattern.
 */
public class AddMoodTrackerEntry extends BaseActivity {

    public FloatingEditText editTextDate;
    public RelativeLayout relDateTop;
    public SquareEditTextExt editTextNote;
    public RipplesButton saveButton;
    /**
     * Key of the object inside the JsonString.sendJson template that gets filled and sent;
     * getExtras sets it to "Mood Tracker" whenever the intent has extras.
     */
    public String FIELD_TYPE = "";
    public String TRACKER_ID = "";
    public String ALL_TRACKERS = "";
    public CentralFileUploadView fileUploadView;
    public String[] moodType;
    public String[] moodTrackerPlaceholderText;
    /**
     * Set by setModelData when a MODEL extra arrives; validate then sends the update request
     * instead of the add request.
     */
    public boolean isUpdateProcess = false;
    /**
     * The entry being edited: its id becomes trackerEntryId in the update, and it is refreshed
     * from the server reply and returned as the MODEL result.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;
    public String MONITORING_PACKAGE_ID = "";
    public ImageView imageViewSmilySingle;
    public MediumTextView textViewSmilyText;
    public CustomActionBar actionBar;
    public SeekBarSingleColor seekBarMood;
    /**
     * Read from the HAS_ATTACHMENT extra; it controls whether the upload view is shown and is
     * handed back in the update result.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Six faces ordered from awful to excellent. The slider listener picks one with progress / 20,
     * so progress 0 to 19 shows awful and 100 shows excellent (index 5). moodType and
     * moodTrackerPlaceholderText are indexed the same way.
     */
    public int[] mood_icons =
            {R.drawable.mood_tracker_awful, R.drawable.mood_tracker_sad
                    , R.drawable.mood_tracker_unhappy, R.drawable.mood_tracker_fine,
                    R.drawable.mood_tracker_happy, R.drawable.mood_tracker_excellent};
    /**
     * Progress indicator taken from the action bar in setUpActionBar and passed to each
     * FetchCachedResponse, so setUpActionBar must run before any request is made.
     */
    public View progressViewLayout;

    /**
     * When true, the date is locked to the missed slot given in the extras; missedEntryId is sent
     * only with new entries and stays empty otherwise.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_mood_entry_ui;
    }

    /**
     * Binds the views, loads the mood word and note prompt arrays, and fills the date with the
     * current time in the display pattern; getExtras may later replace that date for an edited or
     * missed entry.
     */
    public void init() {

        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);

        imageViewSmilySingle = (ImageView) findViewById(R.id.imageViewSmilySingle);
        textViewSmilyText = (MediumTextView) findViewById(R.id.textViewSmilyText);
        moodType = getResources().getStringArray(R.array.mood_tracker_tracker_graph_legends);

        moodTrackerPlaceholderText = getResources().getStringArray(
                R.array.mood_tracker_Placeholder_text);

        editTextDate = (FloatingEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        seekBarMood = (SeekBarSingleColor) findViewById(R.id.seekBarPain);
        editTextDate.
                setText(Utils.getDateFromMilliSeconds
                        (
                                Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a")
                );


    }

    /**
     * Wires the date row, the save button and the slider; it must run after init because it uses
     * the bound views and the loaded arrays.
     */
    public void setAction() {


        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DateAndTimePickerDialog dateAndTimePickerDialog =
                        new DateAndTimePickerDialog(AddMoodTrackerEntry.this,
                                false, new DateAndTimePickerDialog.OnSaveListener() {
                            @Override
                            public void saveClicked(String date1, String time) {
                                // The picker's time is read as dd-MM-yyyy HH:mm, the same pattern
                                // checkIsFutureDate uses on it, and formatDate rewrites it into
                                // the dd/MMM/yyyy hh:mm a form the rest of the screen parses.
                                editTextDate.setText(Utils.formatDate(time,
                                        "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));


                                // A future time is still written into the field and only the error
                                // state is shown; validate checks again before anything is sent.
                                if (Utils.checkIsFutureDate(time, "dd-MM-yyyy HH:mm"))
                                    editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                            }
                        });
                // A transparent window background, so only the dialog's own layout is visible.
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateAndTimePickerDialog.show();
            }
        });


        // The save button and the action bar's main button both go through onClickingSaveButton,
        // so the canSubmit guard covers both.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {


                onClickingSaveButton();

            }
        });

        seekBarMood.setOnSeekBarChangeListener(new SeekBarSingleColor.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {

                print.v("VALUE", "23Mar2015 i " + progress);
                // Integer division maps progress onto the six entries. For example, progress 45
                // gives 45 / 20 = 2, so the third entry of each array is used: the unhappy face,
                // its word, and the matching prompt as the note field's info text.
                editTextNote.getTextViewInfoText().
                        setText(moodTrackerPlaceholderText[progress / 20]);

                textViewSmilyText.
                        setText(moodType[progress / 20]);

                imageViewSmilySingle.
                        setImageResource(mood_icons[progress / 20]);
            }
        });
        // The slider's starting position shows its face, word and note prompt before it is moved.
        seekBarMood.listener.onProgressChanged(seekBarMood.getProgressBar(), seekBarMood.getProgressBar().getProgress(), false);
    }


    @Override
    public String getActivityId() {
        return "AddMoodTrackerEntry";
    }

    @Override
    public void onBackPressed() {
        // The back key goes through processOnBackground so that an upload still running is
        // confirmed before the screen closes.
        processOnBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters: setUpActionBar must come before getExtras, which writes the title into
     * actionBar, and init must come before setAction and getExtras, which use the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpActionBar();
        init();
        setAction();
        getExtras();
        // HAS_ATTACHMENT is known only after getExtras, so the upload view's visibility is set
        // last.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);

    }

    /**
     * Reads the launch extras; when there are none, every field keeps its default and the screen
     * acts as a plain new entry.
     */
    public void getExtras() {

        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                // The TYPE extra is used only for the action bar title, through Utils.getTracker.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }

            // This runs whether or not TYPE was given, so the JSON template key is always "Mood
            // Tracker" once extras exist.
            FIELD_TYPE = "Mood Tracker";

            if (getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                ALL_TRACKERS = getIntent().getExtras().getString("ALL_TRACKERS");
            }

            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }


            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // A MODEL extra switches the screen to edit mode: setModelData fills the slider, date,
            // note and attachments and sets isUpdateProcess.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {

                individualTrackerLogModel
                        = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);

                // setModelData has already written the date from the millisecond fields. When
                // getDateCreated is not empty, that date is replaced with the timezone date and
                // time, joined with a space and converted from dd MMM yyyy hh:mm a to the display
                // pattern.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate
                            (individualTrackerLogModel.getRecordedDateTimezone()
                                            + " "
                                            +
                                            individualTrackerLogModel.getRecordedTimeTimezone(),
                                    "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }

            }

            // Missed-entry extras are read after the model, so for a missed entry the given date
            // and time overwrite any date set above.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);

            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);

            if (addMissedEntry) {

                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate
                            (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"),
                                    "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));

                    // Removing the listener stops the picker from opening, which keeps the entry
                    // at the missed slot's time.
                    relDateTop.setOnClickListener(null);
                }

                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }

    }


    /**
     * Builds and posts the add request. params and values are parallel arrays: the name at index i
     * is paired with the value at the same index, so both must keep the same order and length of
     * ten. data and date start empty and are filled once the JSON and the time are ready.
     */
    public void sedData() {


        String attachmentsId = "";
        // Puts a comma after each attachment id. For ids 7 and 9 the loop gives "7,9,", and the
        // cut below gives "7,9". With no attachments the string stays empty and is sent that way.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {

            print.v("VALUE", "28Jan2016 In loop");

            attachmentsId = attachmentsId + attachImageModel.getAttachmentId() + ",";
        }

        if (attachmentsId.length() != 0) {
            {
                print.v("VALUE", "28Jan2016 In if");
                attachmentsId = attachmentsId.substring(0, attachmentsId.length() - 1);
            }
        }

        String params[] = new String[10];
        // "-1" goes in as trackerId and TRACKER_ID as trackableId; missedEntryId is empty unless a
        // missed entry is being filled.
        String values[] = {"-1", TRACKER_ID, "", attachmentsId, "",
                AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName()
                , missedEntryId
                , MONITORING_PACKAGE_ID};

        print.v("VALUE", "28Jan2016 attachmentId " + attachmentsId);

        params[0] = "trackerId";

        params[1] = "trackableId";

        params[2] = "data";

        params[3] = "attachmentId";

        params[4] = "date";

        params[5] = "token";

        params[6] = "timezoneOffset";

        params[7] = "tz";

        params[8] = "missedEntryId";

        params[9] = "packageId";


        print.v("VALUE", "20112015" + seekBarMood.getSeekPosition());
        print.v("VALUE", "20112015" + moodType[seekBarMood.getSeekPosition()]);

        JSONObject anotherObject = null;

        try {
            // The template string is parsed afresh on each send, so values written below never
            // carry over from one send to the next.
            anotherObject = new JSONObject(JsonString.sendJson);

            // The first field gets the mood word and a 1-based id. A seek position of 4 sends
            // moodType[4] with id 5, which setModelData later reads back as slider value (5 - 1) *
            // 20 = 80.
            anotherObject.
                    optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").
                    getJSONObject(0).put("value", moodType[seekBarMood.getSeekPosition()]);

            anotherObject.
                    optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").
                    getJSONObject(0).put("id", (seekBarMood.getSeekPosition() + 1));

            anotherObject.
                    optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }




        // Only the FIELD_TYPE sub-object of the template is sent as the data parameter, not the
        // whole template.
        values[2] = anotherObject.optJSONObject(FIELD_TYPE).toString();


        FetchCachedResponse abstractInternetActivity
                = new FetchCachedResponse(AddMoodTrackerEntry.this,
                ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);



        // The date is sent as milliseconds parsed from the field text with the display pattern,
        // which is why the field must always hold that pattern.
        values[4]
                = Utils.getMiliSecondsFromGivenDateString
                (editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a");


        for (int i = 0; i < params.length; i++) {

            print.v("VALUE", "02Nov2015 " + "Name " + params[i] + " VAlue " + values[i]);

        }

        // The cache callback only logs. The live response decides success, and the error callback
        // re-enables saving.
        abstractInternetActivity.postResponse(
                params, values, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        print.v("VALUE", "02Nov2015 successResponse " + response);

                    }

                    @Override
                    public void responseFromLive(String response) {

                        print.v("VALUE", "02Nov2015 successResponse " + response);

                        parseApiResponse(response);
                    }

                    private void parseApiResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // On a true status, the success notification shows, RESULT_OK is set
                            // with an empty intent and the screen closes.
                            if (jsonObject.has("status")) {
                                if (jsonObject.optBoolean("status")) {
                                    TrackerUtils.showPositiveSuccessNotification(response, AddMoodTrackerEntry.this);
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                } else {
                                    // Submitting is re-enabled when status is false, the live
                                    // call fails or the response can't be parsed. A response
                                    // without "status" leaves it blocked.
                                    canSubmit = true;
                                }
                            }
                        } catch (Exception ignored) {
                            canSubmit = true;
                        }

                    }

                    @Override
                    public void responseFromLiveError(String error) {
                        canSubmit = true;
                    }
                }
        );

    }

    /**
     * Shared by the system back key and the action bar back button. While an upload is running,
     * the upload view's dialog asks first: the positive choice closes the screen and the negative
     * one keeps it open. Otherwise the screen closes at once.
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
        }
        else {
            finish();
        }
    }

    /**
     * Loads an existing entry into the form. The slider is set from the stored response JSON, the
     * date from the recorded millisecond values and the note from the model, and the attachments
     * are converted into upload view items.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        try {
            // Set before parsing, so edit mode holds even when the stored JSON fails to parse and
            // the catch below swallows the error.
            isUpdateProcess = true;


            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse());
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            if (jsonObjectData != null) {
                JSONArray dataArray = jsonObjectData.optJSONArray("fields");

                // Only a field named "type" (in any case) moves the slider. Its 1-based id becomes
                // a slider value in steps of 20, so id 3 gives (3 - 1) * 20 = 40, matching the
                // 20-wide steps the slider listener divides by.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.optJSONObject(i);
                    if ("type".equalsIgnoreCase(object.optString("name"))) {
                        int index = object.optInt("id", 11) - 1;
                        seekBarMood.setSeekPosition(index * 20);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        editTextDate.setText(Utils.getDateFromMilliSeconds
                (individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy")
                + " " + Utils.getDateFromMilliSeconds
                (individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText
                (individualTrackerLogModel.getDataNoteCommentFromDr());

        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();

        // Each stored attachment becomes an upload item holding its id, its title as the file
        // path, its download URL and the tracker id. It is marked non-temporary, typed
        // ON_ATTACHMENTS and given a fallback error icon.
        for (Attachments attachments1 : individualTrackerLogModel.getAttachments()) {

            AttachImageModel attachImageModel = new AttachImageModel();

            attachImageModel.setAttachmentId(attachments1.getId());
            attachImageModel.setImageFilePath(attachments1.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments1.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);

            attachImageModels.add(attachImageModel);
        }

        fileUploadView.setAttachments(attachImageModels);
    }

    /**
     * Returns the position of the first mood word that matches painStaus, ignoring case. With no
     * match it returns 0, the same as the first word, so a miss can't be told from a match on the
     * first entry.
     */
    private int getPainStatusINdex(String painStaus) {


        int index = 0;
        for (int i = 0; i < moodType.length; i++) {
            if (painStaus.equalsIgnoreCase(moodType[i])) {
               return i;
            }
        }

        return index;
    }

    /**
     * Runs its checks in order: empty date, future date, then an upload in progress. Only when all
     * of them pass is canSubmit cleared and the add or update request sent. A failed check leaves
     * canSubmit as it was, so the user can try again.
     */
    public void validate() {

        Utils.hideSoftKeyboard(this);

        if (editTextDate.getText().toString().trim().length() == 0) {

            editTextDate.setValidateResult(false
                    , getResources().getString(R.string.error_text_date_missing));
        } else {

            if (!Utils.checkIsFutureDate(editTextDate.getText().toString(),
                    "dd/MMM/yyyy hh:mm a")) {



                if (fileUploadView.isImageUploading()) {

                    Utils.showToast(this, getString(R.string.err_upload_incomplete));

                } else {

                    // Cleared before the request, so a second tap while waiting only shows the
                    // in-progress toast; the response handlers set it back on failure.
                    canSubmit = false;

                    if (isUpdateProcess) {
                        updateTRackerData();

                    } else {
                        sedData();
                    }
                }

            } else {
                editTextDate.setValidateResult(false
                        , getResources().getString(R.string.error_text_future_date));
            }
        }
    }

    /**
     * True while no save request is pending.
     */
    public boolean canSubmit = true;

    private void onClickingSaveButton() {
        if (canSubmit)
            validate();
        else
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
    }

    /**
     * Builds and posts the update request with the same data JSON and date conversion as sedData,
     * but with nine parameters: the entry id instead of "-1", updateAttachmentid instead of
     * attachmentId, and no missedEntryId.
     */
    public void updateTRackerData() {


        String attachmentsId = "";
        // Puts a comma before each id after the first, so ids 7 and 9 give "7,9" with no trailing
        // comma to strip.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {

            attachmentsId = attachmentsId
                    + (attachmentsId.trim().isEmpty() ? "" : ",")
                    + attachImageModel.getAttachmentId();

        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentsId);

        String params[] = new String[9];


        String values[] = new String[9];

        params[0] = "trackerEntryId";
        values[0] = individualTrackerLogModel.getId();


        params[1] = "trackableId";
        values[1] = TRACKER_ID;

        params[2] = "data";

        params[3] = "updateAttachmentid";
        values[3] = attachmentsId;

        params[4] = "date";

        params[5] = "token";
        values[5] = AppPreference.getAuthToken(this);


        params[6] = "timezoneOffset";
        values[6] = Utils.getTimeZoneMin();

        params[7] = "tz";
        values[7] = Utils.getTimeZoneName();

        params[8] = "packageId";
        values[8] = MONITORING_PACKAGE_ID;

        print.v("VALUE", "20112015" + seekBarMood.getSeekPosition());
        print.v("VALUE", "20112015" + moodType[seekBarMood.getSeekPosition()]);

        JSONObject anotherObject = null;

        try {
            anotherObject = new JSONObject(JsonString.sendJson);

            anotherObject.
                    optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").
                    getJSONObject(0).put("value", moodType[seekBarMood.getSeekPosition()]);

            anotherObject.
                    optJSONObject(FIELD_TYPE).
                    optJSONArray("fields").
                    getJSONObject(0).put("id", (seekBarMood.getSeekPosition() + 1));

            anotherObject.
                    optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        values[2] = anotherObject.optJSONObject(FIELD_TYPE).toString();


        FetchCachedResponse abstractInternetActivity
                = new FetchCachedResponse(AddMoodTrackerEntry.this
                , ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);



        values[4]
                = Utils.getMiliSecondsFromGivenDateString
                (editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a");


        for (int i = 0; i < params.length; i++) {

            print.v("VALUE", "02Nov2015 " + "Name " + params[i] + " VAlue " + values[i]);

        }

        abstractInternetActivity.postResponse(
                params, values, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        print.v("VALUE", "02Nov2015 successResponse " + response);

                    }

                    @Override
                    public void responseFromLive(String response) {

                        print.v("VALUE", "02Nov2015 successResponse " + response);

                        parseApiResponse(response);
                    }

                    private void parseApiResponse(String response) {

                        // The reply goes to setUpdatedResponseInModel, which updates the model and
                        // returns it to the caller instead of an empty intent.
                        setUpdatedResponseInModel(response);

                    }

                    @Override
                    public void responseFromLiveError(String error) {
                        canSubmit = true;
                    }
                }
        );


    }

    /**
     * Copies the server's saved entry into the model so the caller gets it back. On a true status
     * it shows the success notification and updates the recorded date and time, breach flag, note,
     * value, stored entry JSON and attachments from "entry". It then returns the model and
     * HAS_ATTACHMENT with RESULT_OK and closes the screen. A false status or a parse exception
     * re-enables saving.
     */
    private void setUpdatedResponseInModel(String response) {


        try {
            JSONObject jsonObject = new JSONObject(response);


            if (jsonObject.has("status")) {

                if (jsonObject.optBoolean("status")) {

                    TrackerUtils.showPositiveSuccessNotification(response, this);

                    if (Utils.checkHasOrNull(jsonObject, "entry")) {

                        JSONObject entryObject = jsonObject.optJSONObject("entry");

                        if (Utils.checkHasOrNull(entryObject, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(entryObject.optString("recordedDate"));

                        if (Utils.checkHasOrNull(entryObject, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(entryObject.optString("recordedTime"));

                        if (Utils.checkHasOrNull(entryObject, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(entryObject.optBoolean("isValueBreached", false));

                        if (Utils.checkHasOrNull(entryObject, "data")) {

                            JSONObject dataObject = entryObject.optJSONObject("data");

                            if (Utils.checkHasOrNull(dataObject, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataObject.optString("note"));

                            if (Utils.checkHasOrNull(dataObject, "fields")) {

                                JSONArray fieldsArray = dataObject.optJSONArray("fields");

                                // The value is taken only when exactly one field comes back; with
                                // zero or several fields, the previous value stays.
                                if (fieldsArray.length() == 1) {

                                    JSONObject valueObject = fieldsArray.getJSONObject(0);

                                    individualTrackerLogModel.setData(valueObject.optString("value"));
                                }
                            }

                            // The whole entry JSON is kept so setModelData can read the slider
                            // value from its data.fields if the model is opened again.
                            individualTrackerLogModel.setEntrieItemResponse(entryObject.toString());
                        }

                        // The list is rebuilt from the reply and replaces the old one, so a reply
                        // with no "attachments" array leaves the model with an empty list.
                        ArrayList<Attachments> attachmentsArraylist = new ArrayList<>();
                        JSONArray jsonArray = entryObject.optJSONArray("attachments");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject attachmentObject = jsonArray.getJSONObject(i);

                                Attachments attachments = new Attachments();

                                attachments.setId(attachmentObject.optString("id"));
                                attachments.setTitle(attachmentObject.optString("title"));
                                // Each URL is built from the tracker link, the entry id and the
                                // attachment id, with the "TRACKER" kind.
                                attachments.setUrl(Utils.attachmentLink(this,
                                        attachmentObject.optString("trackerLink")
                                        , individualTrackerLogModel.getId()
                                        , attachmentObject.optString("id"), "TRACKER"));

                                attachmentsArraylist.add(attachments);
                            }

                        }

                        individualTrackerLogModel.setAttachments(attachmentsArraylist);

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
        } catch (Exception ignored) {
            canSubmit = true;
        }

    }

    /**
     * Creates the action bar with a back icon, the save icon as the main button and zero for the
     * two middle icons, and sets the title. The main button saves, and the back button goes
     * through the same upload check as the back key.
     */
    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);

        int defaultBack = R.drawable.logo_back;
        int defaultSearchHide = 0;
        int defaultTitle = R.drawable.notifications_save_icon;

        actionBar.setIcons(defaultBack, defaultSearchHide,
                defaultSearchHide, defaultTitle);

        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);

        // Kept in progressViewLayout and given to the base activity, so each request made here
        // shows this bar while it runs.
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
            public void onSearchButtonClick(String query) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each activity result is passed on to the upload view after the base handling.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);

    }
}
