/*
 * Runs the screen for entering or editing one reading of a metabolic tracker, either "Metabolic
 * Rate" or "Metabolic Consumption" as given by the TYPE extra. onCreate wires things up in a fixed
 * order: action bar, views and JSON templates, date picker, extras, then any existing entry, the
 * radio group and one numeric row per entry of the type's title array. On Save, validateField
 * checks the date and each row against min/max limits, which setMinMaxValidation loads from the
 * stored tracker template for the current unit. dataSend then copies the inputs into the sendJson
 * template, and either sedData (new entry) or updateTRackerData (edit) posts it. The canSubmit
 * flag blocks a second post while one is pending. A true status sets RESULT_OK and closes the
 * screen, and an edit also returns the refreshed model.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AddTrackerConstant;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.edittext.kt.LineEditTextExtMaterial;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableMinandMax;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMetabolicTrackersActivity extends BaseActivity implements AddTrackerConstant {
    /**
     * Read from the HAS_ATTACHMENT extra, defaulting to false. It decides in onCreate whether the
     * upload view is shown, and it is passed back with the updated model after an edit.
     */
    private boolean HAS_ATTACHMENT;
    private CustomActionBar actionBar;
    /**
     * Progress view taken from the action bar and handed to every FetchCachedResponse request.
     */
    private View progressViewLayout;
    public BaseActivity mActivity;
    /**
     * Absolute min/max per field label for the last unit applied, rebuilt by setMinMaxValidation.
     * It stays null until a unit is applied through setUnit.
     */
    public ArrayList<TrackableMinandMax> trackableMinandMaxArrayList;
    public ArrayList<DropDownModel> dropDownUnits;
    private LinearLayout mainRadio;
    /**
     * zeroObject holds the refVal entry last read in setMinMaxValidation. trackersList holds the
     * parsed tracker template from preferences.
     */
    public JSONObject zeroObject, trackersList;
    private TextViewBase textRadioTitle;
    /**
     * Sent unchanged as takenFrom in the add request, since nothing here changes it.
     */
    public int takenFrom = 1;
    private String[] radioArray;
    private LinearLayout layRadioButton;
    private LineEditTextExtMaterial editTextDate;
    /**
     * Both hold the TYPE extra. The switches below only act on "Metabolic Rate" and "Metabolic
     * Consumption", and both fields stay empty when the extra is absent.
     */
    public String FIELD_TYPE="", TYPE="";
    private CentralFileUploadView fileUploadView;
    private SquareEditTextExt editTextNotes;
    /**
     * trackerJson is FIELD_TYPE without spaces, so "Metabolic Rate" gives "MetabolicRate". It is
     * the key into both the send template and the stored tracker template. TRACKER_ID is sent as
     * trackableId when adding.
     */
    private String trackerJson, TRACKER_ID="";
    private LinearLayout layFields;
    /**
     * Overwritten for every row in setMetabolicValue. The unit click listeners read it at click
     * time, so they see the value left by the last row built.
     */
    private boolean isUnitMulti=false;
    public boolean addMissedEntry=false;
    private String missedEntryId="";
    /**
     * Cleared just before a request is posted and set back to true on each failure path, so Save
     * cannot post again while a request is pending.
     */
    private boolean canSubmit=true;
    /**
     * Set by setModelData when a MODEL extra exists. It chooses update over add and makes
     * setMetabolicValue fill the rows through setEditValue.
     */
    public boolean isUpdateProcess=false;
    private IndividualTrackerLogModel individualTrackerLogModel;
    private String MONITORING_PACKAGE_ID="";
    /**
     * Request template parsed in init. dataSend writes the current values into its trackerJson
     * object, and that object is what gets posted as data.
     */
    private JSONObject sendJson=null;
    /**
     * Input rows in the order of the type's title array. dataSend and setEditValue address them by
     * fixed positions 0 to 2, so the array order must match those mappings.
     */
    private ArrayList<LineEditTextExtMaterial> arryEditTextFieldOne;
    private ArrayList<TextViewBase> arryTextUnit;
    /**
     * Maps a type key such as "metabolic_rate" to an object of unit id to unit name key; parsed in
     * init.
     */
    public JSONObject unitJson=null;
    /**
     * strUnitID is the selected unit id. strLocation is the chosen TrackedDuring id; it starts at
     * "1", the first radio, and dataSend writes it into the TrackedDuring field.
     */
    private String strUnit="", strUnitID="1", strLocation="1";
    private String prefValue="";

    /**
     * Send Data
     */
    public void sedData(){
        // Assumes the intent has extras. A missed-entry id, when given, is sent as missedEntryId;
        // otherwise the empty string is sent.
        if(getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID")!=null){
            missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
        }
        String attachmentId="";
        // Appends a comma after every id, so ids 12 and 15 give "12,15,". The cut below turns that
        // into "12,15". With no attachments the string stays empty and the cut is skipped.
        for (AttachImageModel msg : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId = attachmentId + msg.getAttachmentId() + ",";
        }

        if(attachmentId.length()!=0){
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId "+attachmentId);
        // Must run before the value array is built, because that array reads the trackerJson
        // object this call fills in.
        dataSend();

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // key and value are parallel arrays: value[i] is sent under key[i], so both must keep the
        // same length and order. trackerId is always "-1" and the tracker is named by trackableId.
        // date is the date field parsed with the display pattern into milliseconds.
        String[] key = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        String[] value = {"-1", TRACKER_ID, sendJson.optJSONObject(trackerJson).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), "" + takenFrom +"" , missedEntryId, MONITORING_PACKAGE_ID};
        for (int i = 0; i < key.length; i++) {
            // The auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + key[i] + " VAlue " + ("token".equals(key[i]) ? "" : value[i]));
        }
        // A cached response is only logged; only a live response can close the screen.
        fetchCachedResponse.postResponse(key, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String object) {
                print.v("VALUE", "23Jan2015 successResponse " + object);

            }

            @Override
            public void responseFromLive(String object) {
                print.v("VALUE", "23Jan2015 successResponse " + object);
                parseApiResponse(object);
            }

            /**
             * Parse Api Response
             * Private
             */
            private void parseApiResponse(String object){
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    if (jsonObject.has("status")) {

                        // A true status returns RESULT_OK and closes the screen. Any other
                        // outcome re-enables saving.
                        if(jsonObject.optBoolean("status")){
                            TrackerUtils.showPositiveSuccessNotification(object, mActivity);
                            // The result intent carries no extras, so the caller learns only that
                            // an entry was added.
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            setBackButtonOption();
                        }else
                            canSubmit = true;

                    } else
                        canSubmit = true;
                } catch (Exception e) {
                    canSubmit = true;
                }

            }

            @Override
            public void responseFromLiveError(String object) {
                // After a network or server error the user may press Save again.
                canSubmit = true;
            }
        });

    }


    /**
     * Add Metabolic UI
     */
    public void setMetabolicValue(){
        /* Unit Item set Start Here*/
        dropDownUnits = new ArrayList<>();
        arryEditTextFieldOne = new ArrayList<>();
        arryTextUnit =  new ArrayList<>();

        DropDownModel dropDownModel;
        // Each unit entry is a comma-separated string: part 0 is the display text and part 1 the
        // unit id. The whole string is kept as the model's object so that showUnitDialog can read
        // the id back.
        for(String t: getResources().getStringArray(getUnit())) {
            dropDownModel = new DropDownModel();
            dropDownModel.setObject(t);
            dropDownModel.setText(t.split(",")[0]);
            dropDownUnits.add(dropDownModel);
        }

        // strUnitID starts as "1" and only showUnitDialog changes it, so on the first build this
        // fallback is skipped. When it does run, it takes the first unit's id and text.
        if(strUnitID.equals("") || strUnitID.equals("0")){
            strUnitID=dropDownUnits.get(0).getObject().toString().split(",")[1];
            strUnit=dropDownUnits.get(0).getText();
        }
        /* Unit Item set Start End*/
        //get string array from res id
        String[] titles = getResources().getStringArray(setUnitsArray());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Row i becomes arryEditTextFieldOne[i], so the title order decides which JSON field each
        // row feeds.
        for (int i = 0; i < titles.length; i++) {
            final View fieldOneView = getLayoutInflater().inflate(R.layout.layout_singlefield_unit, null);
            final LineEditTextExtMaterial editTextFieldOne = (LineEditTextExtMaterial) fieldOneView.findViewById(R.id.editTextFieldOne);
            final TextViewBase textViewUnit = (TextViewBase) fieldOneView.findViewById(R.id.textViewUnit);
            final ImageViewBase textImageEdit = (ImageViewBase) fieldOneView.findViewById(R.id.imgEdit);
            final LinearLayout layUnits = (LinearLayout) fieldOneView.findViewById(R.id.layUnits);

            // Set focus on the first edit text..
            if (i == 0) editTextFieldOne.requestFocus();


            editTextFieldOne.getTextInputLayout().setHint(titles[i].split(",")[0]);
            // The label is the JSON field name from getLabelValue; for example, the first
            // Metabolic Rate title gives "BaseMetabolicRate". validateField uses it to find the
            // row's limits.
            editTextFieldOne.setLabel(getLabelValue(titles[i].split(",")[0]));
            arryEditTextFieldOne.add(editTextFieldOne);
            // Boolean.parseBoolean is true only for "true", ignoring case. Any other text makes a
            // fixed-unit row.
            isUnitMulti = Boolean.parseBoolean(titles[i].split(",")[2]);
            if(isUnitMulti) {
                arryTextUnit.add(textViewUnit);
                // Shows the unit stored for this TYPE and, through setUnit, loads the limits for
                // that unit.
                setUnit(Utils.setUnit(mActivity, TYPE),textViewUnit);
                layUnits.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isUnitMulti)
                            showUnitDialog(mActivity, dropDownUnits);
                    }
                });
            }else {
                // A fixed unit shows part 4 as black text, hides the edit icon and gets no click
                // handler.
                textViewUnit.setText(titles[i].split(",")[4].toString());
                textImageEdit.setVisibility(View.INVISIBLE);
                textViewUnit.setTextColor(getResources().getColor(R.color.black));
            }

            //Edit TExt Watcher..
            editTextFieldOne.getAppCompatEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            layFields.addView(fieldOneView, params);

        }
        // Runs only after all rows exist, because setEditValue writes to the rows by position.
        if(isUpdateProcess)
            setEditValue();
    }

    /**
     * Setting Data
     * Public
     */
    public void setValue() {
        // A MODEL extra means an existing entry is being edited. setModelData switches to update
        // mode and fills the date, notes and attachments.
        if (getIntent().getExtras().getSerializable("MODEL") != null) {
            individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
            setModelData(individualTrackerLogModel);
            
            // When the entry has a creation date, the field is replaced by the timezone-adjusted
            // recorded date and time. This overrides the value setModelData just set.
            if (!individualTrackerLogModel.getDateCreated().equals(""))
                editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone()+" "+individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
        }
        // setRadioButton must run first, because setMetabolicValue may call setEditValue, which
        // redraws the radio group from radioArray.
        setRadioButton();setMetabolicValue();
    }

    /**
     * Here, Update the Tracker entry..
     */
    public void updateTRackerData() {
        String attachmentId="";
        for (AttachImageModel msg : fileUploadView.getAttachImages()) {
            // The comma goes only between ids, so "12" becomes "12,15" and there is no trailing
            // comma to strip.
            attachmentId = attachmentId+(attachmentId.trim().isEmpty()?"":",")+msg.getAttachmentId();

        }
        print.d("VALUE", "02Nov2015 Attachment Id = "+attachmentId);
        // Fills sendJson before the value array reads it.
        dataSend();
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Parallel arrays, as in sedData. The entry and trackable ids come from the edited model,
        // and no takenFrom or missedEntryId is sent.
        String[] key = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] value = {individualTrackerLogModel.getId(), individualTrackerLogModel.getTrackableId(),  sendJson.optJSONObject(trackerJson).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        for (int i = 0; i < key.length; i++) {
            // The auth token is not written to the log
            print.v("VALUE", "22Mar2016 Name " + key[i] + " VAlue " + ("token".equals(key[i]) ? "" : value[i]));
        }
        fetchCachedResponse.postResponse(key, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String object) {
                print.v("VALUE", "22Mar2016 successResponse " + object);
            }

            @Override
            public void responseFromLive(String object) {
                print.v("VALUE", "22Mar2016 successResponse " + object);
                parseApiResponse(object);
            }

            /**
             * Here, Parse Data..
             * Private
             */
            private void parseApiResponse(String object) {
                // Success and failure handling both live in setUpdatedResponseInModel.
                setUpdatedResponseInModel(object);
            }

            @Override
            public void responseFromLiveError(String object) {
                canSubmit = true;
            }
        });
    }

    /**
     * private
     * Validate Date, Field
     */
    private void onClickingSaveButton() {
        // While a request is in flight, Save only shows a toast.
        if(canSubmit)
            validateField();
        else
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
    }


    /**
     * Here, Checking any
     * Inprocess of Uploding is going on..
     * Private
     */
    private void processOnBackground() {
        // While an upload is running, leaving needs confirmation: the positive button closes the
        // screen and the negative button leaves it open.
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
     * Set Model Data..
     * @param individualTrackerLogModel
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        // Marks update mode, so validateField calls updateTRackerData instead of sedData.
        isUpdateProcess = true;
        // The recorded date and time are formatted separately and joined into the display pattern
        // "dd/MMM/yyyy hh:mm a".
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        String note = individualTrackerLogModel.getDataNoteCommentFromDr();
        editTextNotes.setText(note);

        ArrayList<AttachImageModel> images = new ArrayList<>();
        // Stored attachments become non-temporary images with their download URL. Their ids are
        // posted again as updateAttachmentid.
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel imageModel = new AttachImageModel();
            imageModel.setAttachmentId(attachments.getId());
            imageModel.setImageFilePath(attachments.getTitle());
            imageModel.setTYPE("ON_ATTACHMENTS");
            imageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            imageModel.setDownloadURL(attachments.getUrl());
            imageModel.setIsTempImage(false);
            imageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            images.add(imageModel);
        }
        fileUploadView.setAttachments(images);
    }


    /*
       * Setting up the ActionBar
       * Private
       */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // The same progress view goes to BaseActivity here and to each request later.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {
                // The save icon goes through the canSubmit guard rather than straight to
                // validateField.
                onClickingSaveButton();
            }

            @Override
            public void onBackButtonCLick() {
                // The back icon behaves like the hardware back button, including the upload check.
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String textName) {

            }
        });
    }

    /**
     * private
     * Here, Set UpdatedResponse In Model
     * And send In Old Activity.
     * @param object
     */
    private void setUpdatedResponseInModel(String object) {
        try {
            JSONObject jsonObject = new JSONObject(object);
            // A response without a status key changes nothing here.
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(object, mActivity);

                    // Each value is copied only when the entry has it, so values missing from the
                    // response keep the model's old ones.
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject entry = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(entry, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(entry.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(entry, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(entry.optString("recordedTime"));
                        }

                        if(Utils.checkHasOrNull(entry, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(entry.optBoolean("isValueBreached", false));
                        if (Utils.checkHasOrNull(entry, "data")) {
                            JSONObject data = entry.optJSONObject("data");
                            if (Utils.checkHasOrNull(data, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(data.optString("note"));
                            }
                            if (Utils.checkHasOrNull(data, "fields")) {
                                JSONArray fields = data.optJSONArray("fields");
                                // Only the first field's value is stored as the model's data; for
                                // example, fields [{"value":"1800"},...] store "1800".
                                if (fields.length() != 0) {
                                    JSONObject fieldZero = fields.getJSONObject(0);
                                    if (Utils.checkHasOrNull(fieldZero, "value")) {
                                        individualTrackerLogModel.setData(fieldZero.optString("value"));
                                    }
                                }
                            }
                        }

                        // The attachment list is always replaced, so an entry without an
                        // attachments array leaves the model with an empty list.
                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<Attachments>();
                        JSONArray attachments = entry.optJSONArray("attachments");
                        if (attachments != null) {
                            for (int i = 0; i < attachments.length(); i++) {
                                JSONObject attachJson = attachments.getJSONObject(i);
                                Attachments attach = new Attachments();
                                attach.setId(attachJson.optString("id"));
                                attach.setTitle(attachJson.optString("title"));
                                attach.setUrl(Utils.attachmentLink(this, attachJson.optString("trackerLink"), individualTrackerLogModel.getId(), attachJson.optString("id"), "TRACKER"));
                                attachmentsArrayList.add(attach);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentsArrayList);

                    }
                    // Reached even when the response has no entry, so after a true status the
                    // caller always gets the model back with RESULT_OK.
                    Intent updateModelIntent = new Intent();
                    updateModelIntent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    updateModelIntent.putExtra("MODEL", individualTrackerLogModel);
                    setResult(Activity.RESULT_OK, updateModelIntent);
                    setBackButtonOption();
                } else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
            // A malformed response lets the user save again.
            canSubmit = true;
        }
    }

    /**
     * Add RadioButton
     * For the TrackedDuring field View..
     */
    public void addRadioButton(int strSelect) {
        // The group is rebuilt on each call and only the row at strSelect is checked, which gives
        // single-choice behaviour. An out-of-range index checks no row.
        layRadioButton.removeAllViews();
        mainRadio.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < radioArray.length; i++) {
            View fieldOneView = getLayoutInflater().inflate(R.layout.activity_radio_multi, null);
            final RadioButtonCustom radio_button = (RadioButtonCustom) fieldOneView.findViewById(R.id.radio_button);
            // Each radioArray entry is "label,id". Part 0 is shown, and the row's position is
            // stored as its value.
            radio_button.getTextView().setText(radioArray[i].split(",")[0].toString());
            radio_button.setValue(i);

            if(strSelect==i)
                radio_button.setChecked(true);

            radio_button.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final boolean bool) {
                    // Store the selected location and redraw the radio group
                    int value = radio_button.getValue();
                    strLocation = radioArray[value].split(",")[1].toString();
                    addRadioButton(value);
                }
            });

            layRadioButton.addView(fieldOneView, params);
        }
    }

    public void dataSend() {
        try {


            // Walks the template's fields and sets each value by its label. Labels not listed keep
            // their template values.
            JSONArray trackable = sendJson.optJSONObject(trackerJson).getJSONArray("fields");
            for (int m = 0; m < trackable.length(); m++) {
                String key = trackable.getJSONObject(m).getString("label");
                if (key.equals("TrackedDuring")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(m).put("value", strLocation);
                } else if (key.equals("BaseMetabolicRate")) {
                    // The two types share row positions: Metabolic Rate has BaseMetabolicRate at 0
                    // and RestingMetabolicRate at 1, while Metabolic Consumption has
                    // MetabolicActivity at 0, ThermicEffect at 1 and TotalDailyMetabolic at 2.
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(m).put("value", arryEditTextFieldOne.get(0).getText());
                } else if (key.equals("RestingMetabolicRate")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(m).put("value", arryEditTextFieldOne.get(1).getText());
                } else if (key.equals("MetabolicActivity")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(m).put("value", arryEditTextFieldOne.get(0).getText());
                } else if (key.equals("ThermicEffect")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(m).put("value", arryEditTextFieldOne.get(1).getText());
                } else if (key.equals("TotalDailyMetabolic")) {
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(m).put("value", arryEditTextFieldOne.get(2).getText());
                }
            }

            sendJson.optJSONObject(trackerJson).put("note",editTextNotes.getText());
        } catch (JSONException e) {
            // A JSONException stops the fill partway; fields already set keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityId() {
        return "AddMetabolicTrackersActivity";
    }

    /**
     * Public
     * Getting Intent Extra's..
     */
    public void getExtras() {
        // Runs after setUpActionBar and init, because it writes to the action bar title and the
        // date field.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE =  getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                TYPE = FIELD_TYPE;
            }

            // This sits outside the TYPE check, so without a TYPE extra trackerJson becomes "".
            trackerJson = FIELD_TYPE.replace(" ", "");

            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (getIntent().getExtras().getString("TRACKER_ID") != null)
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");

            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            if (addMissedEntry) {
                // For a missed entry, the date field is preset to the missed slot's date and time.
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null)
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
            }

            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

        }
    }

    public String getLabelValue(String keyName) {
        final String[] BloodPressureNames = mActivity.getResources().getStringArray(R.array.menu_metabolic_rate);
        final String[] BloodPressureUnit = mActivity.getResources().getStringArray(R.array.menu_metabolic_consumption);

        String keyValue = "";
        // Titles are compared, ignoring case, after Utils.splitValue. Entries 0 and 1 of the rate
        // array and entries 0 to 2 of the consumption array map to JSON field names.
        if (Utils.splitValue(BloodPressureNames[0]).equalsIgnoreCase(keyName))
            keyValue = "BaseMetabolicRate";
        else if (Utils.splitValue(BloodPressureNames[1]).equalsIgnoreCase(keyName))
                keyValue = "RestingMetabolicRate";
        else if (Utils.splitValue(BloodPressureUnit[0]).equalsIgnoreCase(keyName))
            keyValue = "MetabolicActivity";
        else if (Utils.splitValue(BloodPressureUnit[1]).equalsIgnoreCase(keyName))
            keyValue = "ThermicEffect";
        else if (Utils.splitValue(BloodPressureUnit[2]).equalsIgnoreCase(keyName))
            keyValue = "TotalDailyMetabolic";
        else
            keyValue = keyName;

        // An unmatched title comes back unchanged.
        return keyValue;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_metabolic_tracker_ui;
    }

    /**
     * Public
     * Choose the Unit array for the tracker type...
     * @return
     */
    public int getUnit() {
        int unit = 0;
        try {
            // As validateField's use shows, checkEmptyOrNull returns true for a non-empty value.
            // Both metabolic types share one unit array, and any other type returns 0.
            if (Utils.checkEmptyOrNull(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Metabolic Rate":
                    case "Metabolic Consumption":
                        unit = R.array.menu_metabolic_units;
                        break;

                }
            }
        } catch (Exception e) {

        }
        return unit;
    }

    /**
     * Init..
     * public
     */
    public void init() {
        try {
            // Both templates are parsed fresh for each screen, so dataSend's edits stay within
            // this instance.
            sendJson = new JSONObject(JsonString.sendJson);
            unitJson = new JSONObject(JsonString.unitJson);

            editTextDate = (LineEditTextExtMaterial) findViewById(R.id.editTextDate);
            fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
            editTextNotes = (SquareEditTextExt) findViewById(R.id.editTextNotes);
            layRadioButton = (LinearLayout) findViewById(R.id.layRadioButton);
            mainRadio = (LinearLayout) findViewById(R.id.mainRadio);
            textRadioTitle = (TextViewBase) findViewById(R.id.textRadioTitle);
            layFields = (LinearLayout) findViewById(R.id.layFields);
            // The default date is now, in the display pattern that validateField and both requests
            // parse.
            editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        } catch (Exception e) {
            // Any failure is only logged.
            print.v(e.toString(), "");
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so files picked through the upload view reach it.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * Public
     * OnBackPreddsed Pressed..
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The order matters: the action bar and views must exist before getExtras writes to them,
        // and extras are read before setValue builds rows for TYPE.
        setUpActionBar();
        init();
        setAction();
        getExtras();
        setValue();
        // Depends on HAS_ATTACHMENT, which is known only after getExtras.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set Button Action
     * Public
     */
    public void setAction() {
        editTextDate.getLayClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(mActivity, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String getValue, String getDateTime) {
                        // The picker's value uses "dd-MM-yyyy HH:mm", the same pattern the future
                        // check uses; the field shows it as "dd/MMM/yyyy hh:mm a".
                        editTextDate.setText(Utils.formatDate(getDateTime, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // A future date is still shown, only flagged. validateField rejects it on
                        // Save.
                        if (Utils.checkIsFutureDate(getDateTime, "dd-MM-yyyy HH:mm"))
                            editTextDate.setError(getString(R.string.error_text_future_date));

                    }
                });
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    /**
     * Back Button Pressed.. option
     * Public
     */
    public void setBackButtonOption(){
        // Closes the screen, and the result set just before is delivered to the caller.
        finish();
    }

    /**
     * Public
     * Set Edit Text value..
     */
    public void setEditValue(){
        try {
            // The saved entry JSON holds data.fields, each with a label and a value.
            String trakerItem = individualTrackerLogModel.getEntrieItemResponse();

            JSONObject editSendValue = new JSONObject(trakerItem);

            JSONArray trackable = editSendValue.getJSONObject("data").getJSONArray("fields");
            for (int m = 0; m < trackable.length(); m++) {
                JSONObject jsonObject = trackable.getJSONObject(m);
                String keyValue = jsonObject.getString("label");
                // getString throws when a key is missing, and the empty catch then stops the loop,
                // so later rows stay blank.
                String objectValue = jsonObject.getString("value");
                if(keyValue.equals("TrackedDuring")){
                    strLocation=objectValue;
                    // TrackedDuring is stored as a 1-based id, so "2" selects radio index 1.
                    int selectItem = Integer.parseInt(objectValue) -1;
                    addRadioButton(selectItem);
                }else if(keyValue.equals("BaseMetabolicRate")){
                    // Uses the same row positions as dataSend.
                    arryEditTextFieldOne.get(0).setText(objectValue);
                }else if(keyValue.equals("RestingMetabolicRate")){
                    arryEditTextFieldOne.get(1).setText(objectValue);
                } else if(keyValue.equals("MetabolicActivity")){
                    arryEditTextFieldOne.get(0).setText(objectValue);
                }else if(keyValue.equals("ThermicEffect")){
                    arryEditTextFieldOne.get(1).setText(objectValue);
                }else if(keyValue.equals("TotalDailyMetabolic")){
                    arryEditTextFieldOne.get(2).setText(objectValue);
                }
            }


        } catch (Exception e) {

        }
    }

    /**
     * Public
     * Here, Set Unit
     * OnChecking Min And Max Vallue..
     * @param unit
     */
    public void setMinMaxValidation(String unit){
        // Replaced on each call, so the limits belong to the last unit applied.
        trackableMinandMaxArrayList = new ArrayList<>();
        try {
            // The tracker template from preferences is keyed by trackerJson, like sendJson.
            trackersList = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray trackable = trackersList.optJSONObject(trackerJson).optJSONArray("fields");
            for (int i = 0; i < trackable.length(); i++) {
                JSONObject refVal = trackable.getJSONObject(i).optJSONObject("refVal");
                String label = trackable.getJSONObject(i).optString("label");

                // ThermicEffect always reads refVal "2", whatever unit is selected. The other
                // labels read the selected unit id.
                if (label.equalsIgnoreCase("ThermicEffect"))
                    zeroObject = refVal.optJSONObject("2");
                else
                    zeroObject = refVal.optJSONObject(unit);

                TrackableMinandMax value = new TrackableMinandMax();
                value.setLabel(label);
                // absMin and absMax are parsed as floats; for example,
                // {"absMin":"500","absMax":"5000"} gives the range 500 to 5000. Any exception
                // stops the loop and keeps the entries added so far.
                value.setAbsMax(Float.parseFloat(zeroObject.getString("absMax")));
                value.setAbsMin(Float.parseFloat(zeroObject.getString("absMin")));
                trackableMinandMaxArrayList.add(value);
            }


        } catch (Exception e) {
        }
    }


    /**
     * Add RadioButton
     * For the Metabolic Rate tracker..
     */
    public void setRadioButton() {
        // Only Metabolic Rate has a TrackedDuring group. For other types radioArray stays null and
        // no radio is drawn.
        switch (TYPE) {
            case "Metabolic Rate"  :
                textRadioTitle.setVisibility(View.GONE);
                radioArray = mActivity.getResources().getStringArray(R.array.menu_lactatecapillary);
                // strLocation is a 1-based id, so the initial "1" checks index 0.
                int item = Integer.parseInt(strLocation)-1;
                addRadioButton(item);
                break;

            default:
        }
    }


    /**
     * Public
     * Set UNIT
     * @param integer
     */
    public void setUnit(int integer, TextViewBase textViewUnit) {
        try {
            // TYPE "Metabolic Rate" becomes the key "metabolic_rate". Unit id 1 then reads entry
            // "1", which Utils.getTracker turns into the shown text.
            JSONObject respource = unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_").trim());
            String keyValue = respource.optString(integer+"");
            String unitString = Utils.getTracker(mActivity, keyValue);

            textViewUnit.setText(unitString);
            // Reloads the limits for the unit just shown. If anything fails, the label and limits
            // stay as they were.
            setMinMaxValidation(integer+"");
        } catch (Exception e) {

        }
    }

    /**
     * Public
     * Get Unit Array
     * @return int
     */
    public int setUnitsArray() {
        //get string array from res id
        int unti = 0;
        try {
            // Any other TYPE returns 0.
            switch (TYPE) {
                case "Metabolic Consumption":
                    unti = R.array.menu_metabolic_consumption;
                    break;

                case "Metabolic Rate":
                    unti = R.array.menu_metabolic_rate;
                    break;

            }
        } catch (Exception e) {

        }
        return unti;
    }

    /**
     * Show the Unit Selection Dialog..
     * Public
     */
    public void showUnitDialog(BaseActivity context, ArrayList<DropDownModel> dropDownModels) {
        DropDownDialog dropDownDialog = new DropDownDialog(context, dropDownModels, new DropDownDialog.OnBttonClickListener() {

            @Override
            public void positiveClicked(DropDownModel dropDownModel) {
                try {
                    // The unit id is part 1 of the chosen entry string.
                    strUnitID=((String) dropDownModel.getObject()).split(",")[1];
                    int unitKey = Integer.parseInt(((String) dropDownModel.getObject()).split(",")[1]);
                    Utils.setUnitSettingsUsingToken(unitKey, TYPE, mActivity);
                    // Every changeable unit label is updated, and each call also rebuilds the
                    // limits for the same unit.
                    for(int i=0;i<arryTextUnit.size();i++){
                        setUnit(unitKey, arryTextUnit.get(i));
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void negativeClicked() {
                //Do nothing here
            }
        });
        dropDownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dropDownDialog.show();
    }

    /**
     * Validate Field..
     * And Date...
     * Public
     * And Done Button Pressed Here..
     */
    public void validateField() {
        Utils.hideSoftKeyboard(this);
        // The date is checked first, and a date error stops validation before any row is checked.
        if (editTextDate.getText().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        }else {
            // Rows are checked in order. The first failure shows its error and returns, so later
            // rows are not checked.
            for(int i=0;i<arryEditTextFieldOne.size();i++){
                LineEditTextExtMaterial editText=  arryEditTextFieldOne.get(i);
                if (!Utils.checkEmptyOrNull(editText.getText())) {
                    editText.setError(getResources().getString(R.string.error_mandatory_field_missing));
                    return;
                } else {
                    double Temperature = 0;
                    try {
                        // The text goes through Utils.stringLocaleToDouble before parsing. A parse
                        // failure returns without showing an error.
                        Double.parseDouble(Utils.stringLocaleToDouble(this, editText.getText()));
                        Temperature = Double.parseDouble(Utils.stringLocaleToDouble(this, editText.getText()));
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    try {
                        // Limits are matched by label, ignoring case, and the bounds are
                        // inclusive. With absMin 500, a value of 450 shows the below error; with
                        // absMax 5000, a value of 5200 shows the exceeds error. If no unit was
                        // ever applied the list is null, and the catch skips range checks.
                        for (int m = 0; m < trackableMinandMaxArrayList.size(); m++) {
                            TrackableMinandMax mTrackableMinandMax = trackableMinandMaxArrayList.get(m);
                            if (editText.getLabel().equalsIgnoreCase(mTrackableMinandMax.getLabel())) {
                                if (Temperature < mTrackableMinandMax.getAbsMin()) {
                                    editText.setError(getResources().getString(R.string.error_value_below));
                                    return;
                                } else if (Temperature > mTrackableMinandMax.getAbsMax()) {
                                    editText.setError(getResources().getString(R.string.error_value_exceeds));
                                    return;
                                }
                            }
                        }

                    } catch (Exception e) {
                    }

                }
            }

            // A running upload blocks saving.
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(this, getString(R.string.err_upload_incomplete));
            } else {
                // Cleared before posting, and reset only on failure.
                canSubmit = false;
                if (isUpdateProcess)
                    updateTRackerData();
                else
                    sedData();
            }

        }
    }
}
