/*
 * Records one thyroid lab entry of eight numeric readings, a date, a note and file attachments,
 * and either creates it on the server or edits an existing one. onCreate finds and wires the
 * views, then reads the launch extras. A serialized model among the extras switches the screen
 * into edit mode and prefills the form. Both save controls go through onClickingSaveButton,
 * validate and valueValidation, which then call sedData for a new entry or updateTRackerData for
 * an edit. canSubmit is cleared before a request and set back on failure, so a second save is
 * refused while one is pending. A successful reply sets RESULT_OK and closes the screen.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.NumericEditTextChecker;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every launch extra is optional. getExtras reads TYPE, ALL_TRACKERS, TRACKER_ID,
 * MONITORING_PACKAGE_ID, MODEL, HAS_ATTACHMENT, ADD_MISSED_ENTRY, ADD_MISSED_ENTRY_DATE_TIME and
 * ADD_MISSED_ENTRY_ID.
 */
public class AddThyroidTrackerAdd extends BaseActivity {
    /**
     * FIELD_TYPE is the key into both the JsonString.sendJson template and the per-field bounds
     * lookup. getExtras forces it to Thyroid whenever the intent has extras, so TYPE affects only
     * the title. TRACKER_ID is posted as trackableId by both requests.
     */
    public String FIELD_TYPE = "", TRACKER_ID = "", ALL_TRACKERS = "";
    /**
     * Set to true only by setModelData, that is when a MODEL extra arrived. valueValidation then
     * sends through updateTRackerData instead of sedData.
     */
    public boolean isUpdateProcess = false;
    /**
     * Taken from the HAS_ATTACHMENT extra, and false when it is absent. It decides whether the
     * upload view is shown and is echoed back in the result intent after an edit.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * The entry being edited. getId supplies trackerEntryId, and setUpdatedResponseInModel writes
     * the server reply into this same instance before returning it to the caller.
     */
    public IndividualTrackerLogModel individualTrackerLogModel;

    public CustomActionBar actionBar;

    /**
     * Holds the attachment list. Its attachment ids are joined into each request, and its
     * isImageUploading flag blocks saving and asks before leaving.
     */
    public CentralFileUploadView fileUploadView;
    public ScrollView scrolViewBase;
    /**
     * Holds the entry date as text in the dd/MMM/yyyy hh:mm a pattern. validate and both senders
     * parse it with that same pattern, so any text written here must follow it.
     */
    public NumericEditText editTextDate;
    public RelativeLayout relDateTop;
    public SquareEditTextExt editTextNote;
    public RipplesButton saveButton;
    public ImageView imageViewArrow;
    /**
     * Tap target whose click toggles the three collapsible rows through hideAndShowOptionalFields.
     */
    public RelativeLayout relativeLayout271;
    public NumericEditText editTextTSH;
    public NumericEditText editTextTotalT4;
    public NumericEditText editTextFieldFreeT4;
    /**
     * setModelData treats the values of the last three of these readings as the ones that decide
     * whether the collapsible rows get expanded.
     */
    public NumericEditText editTextTotalT3, editTextFreeT3, editTextThyroglobulin, editTextAntiThyroglobulinAntibody, editTextTPOAb_Anti_TPO_Antibody;
    /**
     * The three collapsible rows that hideAndShowOptionalFields hides or shows together.
     */
    public LinearLayout relativeLayout266;
    public LinearLayout relativeLayout267;
    public LinearLayout relativeLayout268;

    /**
     * Sent as packageId by both the add and the update request. It stays empty when the extra is
     * absent.
     */
    public String MONITORING_PACKAGE_ID = "";

    /**
     * Missed-entry mode. When ADD_MISSED_ENTRY is true the date comes from the intent and is
     * locked, and missedEntryId is posted with a new entry. Otherwise missedEntryId stays empty.
     */
    public boolean addMissedEntry = false;
    public String missedEntryId = "";

    @Override
    public String getActivityId() {
        return "AddThyroidTrackerAdd";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_thyroid_tracker_entry_ui;
    }

    /**
     * Progress indicator taken from the action bar. It is handed to the base activity and to each
     * FetchCachedResponse request.
     */
    public View progressViewLayout;

    /**
     * Submission gate. valueValidation clears it just before a request is sent, and only the
     * failure paths of the reply handlers set it back. While it is false, a tap shows the
     * in-progress toast instead of posting again.
     */
    public boolean canSubmit = true;

    /**
     * The order of calls matters. init must find the views before getExtras writes into them, and
     * the upload view's visibility is set only after getExtras has read HAS_ATTACHMENT.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtras();
        editTextTSH.requestFocus();
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets up the back and save icons, the title and the progress view. The save icon runs the
     * same path as the on-screen save button. The back icon runs the same upload check as the
     * system back key. The search and menu-item callbacks do nothing.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String edit_text_val) {
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }
        });
    }



    /**
     * Reads the launch extras in a fixed order. When the intent has no extras nothing happens:
     * FIELD_TYPE stays empty and the screen stays in add mode with the current time set by init.
     */
    public void getExtras() {
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().getString("TYPE") != null) {
                this.FIELD_TYPE = this.getIntent().getExtras().getString("TYPE");
                // The title comes from the TYPE value through Utils.getTracker. This happens
                // before FIELD_TYPE is overwritten below.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(AddThyroidTrackerAdd.this, AddThyroidTrackerAdd.this.FIELD_TYPE));
                print.v("VALUE", "29Oct2015  FIELD_TYPE " + this.FIELD_TYPE);
            }
            // Overwrites whatever TYPE supplied, so once extras exist the template and bounds
            // lookups always use the Thyroid key.
            this.FIELD_TYPE = "Thyroid";

            if (this.getIntent().getExtras().getString("ALL_TRACKERS") != null) {
                this.ALL_TRACKERS = this.getIntent().getExtras().getString("ALL_TRACKERS");
            }
            if (this.getIntent().getExtras().getString("TRACKER_ID") != null) {
                this.TRACKER_ID = this.getIntent().getExtras().getString("TRACKER_ID");
            }
            if (this.getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                this.MONITORING_PACKAGE_ID = this.getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // A MODEL extra switches the screen to edit mode. setModelData fills the fields and
            // sets its own date. Then, when getDateCreated is non-empty, that date is replaced by
            // the timezone-adjusted recorded date and time, reformatted into the display pattern.
            if (this.getIntent().getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) this.getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(individualTrackerLogModel.getRecordedDateTimezone() + " " + individualTrackerLogModel.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            HAS_ATTACHMENT = this.getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            addMissedEntry = (this.getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false));

            // In missed-entry mode the supplied date replaces the default, and the date row's
            // click listener is removed so no other date can be picked. If no date string was
            // supplied, the picker stays active.
            if (addMissedEntry) {
                if (this.getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(this.getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (this.getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = this.getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    /**
     * Finds every view and sets the date field to the current time in the display pattern.
     * hideAndShowOptionalFields runs while optionalFielaIsShow is still true, so the collapsible
     * rows start hidden. The call must come after the three layouts and the arrow are found,
     * because those are the only views it touches.
     */
    public void init() {
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNote = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        relativeLayout266 = (LinearLayout) findViewById(R.id.relativeLayout266);
        relativeLayout267 = (LinearLayout) findViewById(R.id.relativeLayout267);
        relativeLayout268 = (LinearLayout) findViewById(R.id.relativeLayout268);
        relativeLayout271 = (RelativeLayout) findViewById(R.id.relativeLayout271);
        imageViewArrow = (ImageView) findViewById(R.id.imageViewArrow);
        hideAndShowOptionalFields();
        editTextTSH = (NumericEditText) findViewById(R.id.editTextTSH);
        editTextTotalT4 = (NumericEditText) findViewById(R.id.editTextTotalT4);
        editTextFieldFreeT4 = (NumericEditText) findViewById(R.id.editTextFieldFreeT4);
        editTextTotalT3 = (NumericEditText) findViewById(R.id.editTextFieldTotalT3);
        editTextFreeT3 = (NumericEditText) findViewById(R.id.editTextFreeT3);
        editTextThyroglobulin = (NumericEditText) findViewById(R.id.editTextThyroglobulin);
        editTextAntiThyroglobulinAntibody = (NumericEditText) findViewById(R.id.editTextAntiThyroglobulinAntibody);
        editTextTPOAb_Anti_TPO_Antibody = (NumericEditText) findViewById(R.id.editTextTPOAb_Anti_TPO_Antibody);
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(),"dd/MMM/yyyy hh:mm a"));
    }

    /**
     * Toggles the three collapsible rows and the arrow icon. When the flag is true it hides the
     * rows, shows the up arrow and sets the flag false; when false it shows them with the down
     * arrow and sets it true. Example: from the start value true, the call in init hides the rows
     * and leaves the flag false, so the next toggle shows them.
     */
    public void hideAndShowOptionalFields() {
        if (this.optionalFielaIsShow) {
            imageViewArrow.setImageResource(R.drawable.up_arrow);
            this.optionalFielaIsShow = !this.optionalFielaIsShow;
            relativeLayout266.setVisibility(View.GONE);
            relativeLayout267.setVisibility(View.GONE);
            relativeLayout268.setVisibility(View.GONE);
        } else {
            imageViewArrow.setImageResource(R.drawable.down_arrow2);
            this.optionalFielaIsShow = !this.optionalFielaIsShow;
            relativeLayout266.setVisibility(View.VISIBLE);
            relativeLayout267.setVisibility(View.VISIBLE);
            relativeLayout268.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts true so that the call in init collapses the rows. It is declared below the methods,
     * but as an instance field it is initialised before onCreate runs.
     */
    public boolean optionalFielaIsShow = true;

    /**
     * Wires three taps: the date row opens the date-and-time picker, the save button starts
     * saving, and the row header toggles the collapsible rows.
     */
    public void setAction() {
        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(AddThyroidTrackerAdd.this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String displayDate, String savedDate) {
                        // savedDate arrives in the dd-MM-yyyy HH:mm pattern and is rewritten into
                        // the display pattern that validate and the senders parse.
                        editTextDate.setText(Utils.formatDate(savedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        // A future date is still written into the field and flagged at once.
                        // validate repeats the check on save, so the flag by itself does not stop
                        // a later save attempt from being checked again.
                        if (Utils.checkIsFutureDate(savedDate, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
                        }
                    }
                });
                // Clears the default window background so only the dialog's own layout is drawn.
                dateAndTimePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dateAndTimePickerDialog.show();
            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });
        relativeLayout271.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAndShowOptionalFields();
            }
        });
    }

    /**
     * Every activity result goes to the base class first and is then forwarded to the upload view,
     * so files chosen through it reach it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * The system back key goes through the same upload check as the action bar back icon.
     */
    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * Posts a new entry to ADD_TRACKER_ENTRY. The JSON template is parsed fresh on each call, so
     * values from an earlier attempt are not carried over. The eight readings go into fields 0 to
     * 7 in the order setModelData reads them back.
     */
    public void sedData() {

        String attachmentId = "";
        // Each attachment id is appended with a trailing comma, and the last comma is cut off
        // below. Example: ids 11 and 12 give "11,12," and then "11,12". With no attachments the
        // string stays empty and the substring is skipped.
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId = attachmentId + attachImageModel.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);


        JSONObject jsonObject = null;
        try {
            // Slots by index: 0 TSH, 1 TotalT4, 2 FreeT4, 3 TotalT3, 4 FreeT3, 5 Thyroglobulin, 6
            // anti-thyroglobulin antibody, 7 TPO antibody. Each value is the field text passed
            // through Utils.stringLocaleToDouble.
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextTSH.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextTotalT4.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextFieldFreeT4.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextTotalT3.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextFreeT3.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextThyroglobulin.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextAntiThyroglobulinAntibody.getText().toString()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextTPOAb_Anti_TPO_Antibody.getText().toString()));
            // The note is stored under note in the same tracker object, beside the fields array.
            jsonObject.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchCachedResponse getFitceCachedResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        // Names and values are parallel arrays: entry i of one pairs with entry i of the other, so
        // both must change together. trackerId is fixed at -1 for a new entry. The date is sent as
        // milliseconds parsed from the date field's display pattern.
        String postParamName[] = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "missedEntryId", "packageId"};
        String postParamValues[] = {"-1", TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId,DateToMillisHelper.getMilisecondsFromEditText(editTextDate,"dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), missedEntryId, MONITORING_PACKAGE_ID};
        // Logs each name and value pair. The existing check masks the token value.
        for (int i = 0; i < postParamName.length; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + postParamName[i] + " VAlue " + ("token".equals(postParamName[i]) ? "***" : postParamValues[i]));
        }
        getFitceCachedResponse.postResponse(postParamName, postParamValues, 1, new FetchCachedResponse.FindCachedResponse() {
            // A cached reply is only logged and changes no state.
            @Override
            public void responseFromCache( String successResponse) {
                print.v("VALUE", "02Nov2015 successResponse " + successResponse);
            }

            // A live reply with status true shows the success notification, sets RESULT_OK with an
            // empty intent and finishes. Status false or an unparseable body sets canSubmit back
            // to true. A body without a status key leaves canSubmit as it is.
            @Override
            public void responseFromLive( String successResponse) {
                print.v("VALUE", "02Nov2015 successResponse " + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            TrackerUtils.showPositiveSuccessNotification(successResponse,AddThyroidTrackerAdd.this);
                            Intent i = new Intent();
                            AddThyroidTrackerAdd.this.setResult(RESULT_OK, i);
                            finish();
                        }else {
                            canSubmit = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    canSubmit = true;
                }
            }

            // A network error sets canSubmit back to true so the user can save again.
            @Override
            public void responseFromLiveError( String error) {
                canSubmit = true;
            }
        });
    }

    /**
     * Posts an edit to UPDATE_TRACKER_ENTRY. It differs from sedData in four ways: each reading is
     * trimmed, the model's id is sent as trackerEntryId, the attachment list is named
     * updateAttachmentid, and no missedEntryId is sent. Success handling happens in
     * setUpdatedResponseInModel.
     */
    public void updateTRackerData() {
        String attachmentId = "";
        for (AttachImageModel attachImageModel : fileUploadView.getAttachImages()) {
            // A comma is added before every id except the first. Example: ids 11 and 12 give "11"
            // and then "11,12", so no trailing comma needs removing.
            attachmentId = attachmentId + (attachmentId.trim().isEmpty() ? "" : ",") + attachImageModel.getAttachmentId();
        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonString.sendJson);
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(0).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextTSH.getText().toString().trim()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(1).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextTotalT4.getText().toString().trim()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(2).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextFieldFreeT4.getText().toString().trim()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(3).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextTotalT3.getText().toString().trim()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(4).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextFreeT3.getText().toString().trim()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(5).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextThyroglobulin.getText().toString().trim()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(6).put("value", Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextAntiThyroglobulinAntibody.getText().toString().trim()));
            jsonObject.optJSONObject(FIELD_TYPE).optJSONArray("fields").getJSONObject(7).put("value",
                    Utils.stringLocaleToDouble(AddThyroidTrackerAdd.this, editTextTPOAb_Anti_TPO_Antibody.getText().toString().trim()));
            jsonObject.optJSONObject(FIELD_TYPE).put("note", this.editTextNote.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse getFitceCachedResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // Nine parallel name and value entries. Keep both arrays in the same order when adding or
        // removing a parameter.
        String postParamName[] = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String postParamValues[] = {individualTrackerLogModel.getId(), TRACKER_ID, jsonObject.optJSONObject(FIELD_TYPE).toString(), attachmentId, DateToMillisHelper.getMilisecondsFromEditText(editTextDate, "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        for (int i = 0; i < postParamName.length; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "02Nov2015 Name " + postParamName[i] + " VAlue " + ("token".equals(postParamName[i]) ? "***" : postParamValues[i]));
        }
        getFitceCachedResponse.postResponse(postParamName, postParamValues, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache( String successResponse) {
                print.v("VALUE", "02Nov2015 successResponse " + successResponse);
            }

            // The live reply is handed to setUpdatedResponseInModel, which finishes on success or
            // resets canSubmit on failure.
            @Override
            public void responseFromLive( String successResponse) {
                print.v("VALUE", "02Nov2015 successResponse " + successResponse);
                setUpdatedResponseInModel(successResponse);
            }

            @Override
            public void responseFromLiveError( String error) {
                canSubmit = true;
            }
        });
    }
 /**
  * Runs the cheap checks first and stops at the first failure: an empty date, a future date, then
  * all eight readings blank, which shows a toast asking for at least one. Only when all of these
  * pass does valueValidation parse and range-check the readings.
  */
 public void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().trim().length() == 0) {
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_date_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(),"dd/MMM/yyyy hh:mm a")){
            editTextDate.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);

        } else if (NumericEditTextChecker.isEditTextBlank(editTextTSH) &&
                NumericEditTextChecker.isEditTextBlank(editTextTotalT4) &&
                NumericEditTextChecker.isEditTextBlank(editTextFieldFreeT4) &&
                NumericEditTextChecker.isEditTextBlank(editTextTotalT3) &&
                NumericEditTextChecker.isEditTextBlank(editTextFreeT3) &&
                NumericEditTextChecker.isEditTextBlank(editTextThyroglobulin) &&
                NumericEditTextChecker.isEditTextBlank(editTextAntiThyroglobulinAntibody) &&
                NumericEditTextChecker.isEditTextBlank(editTextTPOAb_Anti_TPO_Antibody)) {
            Utils.showToast(this, getString(R.string.err_thyroid_tracker_enter_atleast_one_field));
        } else {
            valueValidation();
        }
    }

    /**
     * Loads absolute bounds for each reading through Utils.getItemForTrackerWithName with
     * FIELD_TYPE, a label and absMax or absMin. These labels are the same strings setModelData
     * checks in the fields array. It then parses each filled reading and range-checks them in
     * field order. If everything passes and no upload is running, it clears canSubmit and sends.
     */
    public void valueValidation() {

        double max_TSH = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "TSH", "absMax"));
        double min_TSH = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "TSH", "absMin"));
        double max_TotalT4 = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "TotalT4", "absMax"));
        double min_TotalT4 = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "TotalT4", "absMin"));
        double max_FreeT4 = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "FreeT4", "absMax"));
        double min_FreeT4 = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "FreeT4", "absMin"));
        double max_TotalT3 = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "TotalT3", "absMax"));
        double min_TotalT3 = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "TotalT3", "absMin"));
        double max_FreeT3 = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "FreeT3", "absMax"));
        double min_FreeT3 = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "FreeT3", "absMin"));
        double max_Thyroglobulin = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "Thyroglobulin", "absMax"));
        double min_Thyroglobulin = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "Thyroglobulin", "absMin"));
        double max_AntiThyroglobulinAntibody = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "AntiThyroglobulinantibody", "absMax"));
        double min_AntiThyroglobulinAntibody = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "AntiThyroglobulinantibody", "absMin"));
        double max_TPO = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "ThyroidPeroxidaseAntibodies", "absMax"));
        double min_TPO = Double.parseDouble(Utils.getItemForTrackerWithName(FIELD_TYPE, "ThyroidPeroxidaseAntibodies", "absMin"));

        double value_TSH;
        double value_TotalT4;
        double value_FreeT4;
        double value_TotalT3;
        double value_FreeT3;
        double value_Thyroglobulin;
        double value_AntiThyroglobulinAntibody;
        double value_TPO;

        // a blank field takes its minimum, so only filled fields are range-checked
        if (NumericEditTextChecker.isEditTextBlank(editTextTSH)) {
            value_TSH = min_TSH;
        } else {
            // The locale-converted text goes through parseTextToDouble. Text that cannot be parsed
            // marks this field invalid and returns at once, so later fields are neither parsed nor
            // range-checked.
            try {
                value_TSH = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextTSH.getText().toString()));
            } catch (NumberFormatException e) {
                editTextTSH.setValidateResult(false, this.getString(R.string.err_invalid_reading));
                return;
            }
        }
        if (NumericEditTextChecker.isEditTextBlank(editTextTotalT4)) {
            value_TotalT4 = min_TotalT4;
        } else {
            try {
                value_TotalT4 = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextTotalT4.getText().toString()));
            } catch (NumberFormatException e) {
                editTextTotalT4.setValidateResult(false, this.getString(R.string.err_invalid_reading));
                return;
            }

        }
        if (NumericEditTextChecker.isEditTextBlank(editTextFieldFreeT4)) {
            value_FreeT4 = min_FreeT4;
        } else {
            try {
                value_FreeT4 = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextFieldFreeT4.getText().toString()));
            } catch (NumberFormatException e) {
                editTextFieldFreeT4.setValidateResult(false, this.getString(R.string.err_invalid_reading));
                return;
            }

        }
        if (NumericEditTextChecker.isEditTextBlank(editTextTotalT3)) {
            value_TotalT3 = min_TotalT3;
        } else {
            try {
                value_TotalT3 = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextTotalT3.getText().toString()));
            } catch (NumberFormatException e) {
                editTextTotalT3.setValidateResult(false, this.getString(R.string.err_invalid_reading));
                return;
            }

        }
        if (NumericEditTextChecker.isEditTextBlank(editTextFreeT3)) {
            value_FreeT3 = min_FreeT3;
        } else {
            try {
                value_FreeT3 = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextFreeT3.getText().toString()));
            } catch (NumberFormatException e) {
                editTextFreeT3.setValidateResult(false, this.getString(R.string.err_invalid_reading));
                return;
            }

        }
        if (NumericEditTextChecker.isEditTextBlank(editTextThyroglobulin)) {
            value_Thyroglobulin = min_Thyroglobulin;
        } else {
            try {
                value_Thyroglobulin = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextThyroglobulin.getText().toString()));
            } catch (NumberFormatException e) {
                editTextThyroglobulin.setValidateResult(false, this.getString(R.string.err_invalid_reading));
                return;
            }

        }
        if (NumericEditTextChecker.isEditTextBlank(editTextAntiThyroglobulinAntibody)) {
            value_AntiThyroglobulinAntibody = min_AntiThyroglobulinAntibody;
        } else {
            try {
                value_AntiThyroglobulinAntibody = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextAntiThyroglobulinAntibody.getText().toString()));
            } catch (NumberFormatException e) {
                editTextAntiThyroglobulinAntibody.setValidateResult(false, this.getString(R.string.err_invalid_reading));
                return;
            }

        }
        if (NumericEditTextChecker.isEditTextBlank(editTextTPOAb_Anti_TPO_Antibody)) {
            value_TPO = min_TPO;
        } else {
            try {
                value_TPO = parseTextToDouble(Utils.stringLocaleToDouble(this, editTextTPOAb_Anti_TPO_Antibody.getText().toString()));
            } catch (NumberFormatException e) {
                editTextTPOAb_Anti_TPO_Antibody.setValidateResult(false, this.getString(R.string.err_invalid_reading));
                return;
            }

        }

        // Each branch ends the chain, so at most one field is flagged per save. Example: with
        // bounds 0 to 100, a TSH of 150 hits error_value_greater and nothing after it is checked.
        // A value equal to a bound passes, because both comparisons are strict. Only the first
        // four readings also scroll the form to the top.
        if (value_TSH > max_TSH) {
            editTextTSH.setValidateResult(false, getResources().getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (value_TSH < min_TSH) {
            editTextTSH.setValidateResult(false, getResources().getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (value_TotalT4 > max_TotalT4) {
            editTextTotalT4.setValidateResult(false, getResources().getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (value_TotalT4 < min_TotalT4) {
            editTextTotalT4.setValidateResult(false, getResources().getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (value_FreeT4 > max_FreeT4) {
            editTextFieldFreeT4.setValidateResult(false, getResources().getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (value_FreeT4 < min_FreeT4) {
            editTextFieldFreeT4.setValidateResult(false, getResources().getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (value_TotalT3 > max_TotalT3) {
            editTextTotalT3.setValidateResult(false, getResources().getString(R.string.error_value_greater));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (value_TotalT3 < min_TotalT3) {
            editTextTotalT3.setValidateResult(false, getResources().getString(R.string.error_value_less));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
        } else if (value_FreeT3 > max_FreeT3) {
            editTextFreeT3.setValidateResult(false, getResources().getString(R.string.error_value_greater));
        } else if (value_FreeT3 < min_FreeT3) {
            editTextFreeT3.setValidateResult(false, getResources().getString(R.string.error_value_less));
        } else if (value_Thyroglobulin > max_Thyroglobulin) {
            editTextThyroglobulin.setValidateResult(false, getResources().getString(R.string.error_value_greater));
        } else if (value_Thyroglobulin < min_Thyroglobulin) {
            editTextThyroglobulin.setValidateResult(false, getResources().getString(R.string.error_value_less));
        } else if (value_AntiThyroglobulinAntibody > max_AntiThyroglobulinAntibody) {
            editTextAntiThyroglobulinAntibody.setValidateResult(false, getResources().getString(R.string.error_value_greater));
        } else if (value_AntiThyroglobulinAntibody < min_AntiThyroglobulinAntibody) {
            editTextAntiThyroglobulinAntibody.setValidateResult(false, getResources().getString(R.string.error_value_less));
        } else if (value_TPO > max_TPO) {
            editTextTPOAb_Anti_TPO_Antibody.setValidateResult(false, getResources().getString(R.string.error_value_greater));
        } else if (value_TPO < min_TPO) {
            editTextTPOAb_Anti_TPO_Antibody.setValidateResult(false, getResources().getString(R.string.error_value_less));
        } else {
            // An upload still running stops the send with a toast. canSubmit stays true, so saving
            // can be retried once the upload finishes.
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(AddThyroidTrackerAdd.this, getString(R.string.err_upload_incomplete));
                return;
            } else {

                // Cleared before the request so taps during the call are refused by
                // onClickingSaveButton. The reply handlers restore it on failure.
                canSubmit = false;

                if (isUpdateProcess) {
                    updateTRackerData();
                } else {
                    sedData();
                }
            }
        }
    }



    /**
     * Shared entry point for the action bar save icon and the save button. While canSubmit is
     * false it only shows the in-progress toast.
     */
    private  void  onClickingSaveButton(){
        if(canSubmit) {
            validate();
        }else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }



    /**
     *
     * @param text blank text is considered as 0
     */
    private double parseTextToDouble(String text){
        // Null or blank text returns 0. Other text is trimmed before parsing, so " 4.2 " yields
        // 4.2. Text that Double.parseDouble rejects, such as 4,2, throws NumberFormatException,
        // which valueValidation catches.
        if (text==null || text.trim().isEmpty()){
            return 0;
        } else {
            return Double.parseDouble(text.trim());
        }
    }


    /**
     * Leaves the screen, but while an upload is running it asks first through the upload view's
     * dialog. The positive choice finishes; the negative choice keeps the screen open. No result
     * is set here, so the caller gets the default cancelled result.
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
     * Prefills the form from an existing entry and sets isUpdateProcess. Each fields slot is
     * copied only when its index exists and its label matches case-insensitively, so a reordered
     * or shorter array leaves the affected inputs empty. Any parse failure is caught inside the
     * try, and the date, note and attachments below still load.
     */
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {
        try {
            isUpdateProcess = true;
            JSONObject jsonObject = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).optJSONObject("data");
            boolean showOptionalField = false;
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray("fields");
                if (jsonArray.length() > 0 && jsonArray.optJSONObject(0).optString("label").equalsIgnoreCase("TSH")) {
                    editTextTSH.setText(Utils.stringFromLocale(this, jsonArray.optJSONObject(0).optString("value")));
                }
                if (jsonArray.length() > 1 && jsonArray.optJSONObject(1).optString("label").equalsIgnoreCase("TotalT4")) {
                    editTextTotalT4.setText(Utils.stringFromLocale(this,jsonArray.optJSONObject(1).optString("value")));
                }
                if (jsonArray.length() > 2 && jsonArray.optJSONObject(2).optString("label").equalsIgnoreCase("FreeT4")) {
                    editTextFieldFreeT4.setText(Utils.stringFromLocale(this,jsonArray.optJSONObject(2).optString("value")));
                }
                if (jsonArray.length() > 3 && jsonArray.optJSONObject(3).optString("label").equalsIgnoreCase("TotalT3")) {
                    editTextTotalT3.setText(Utils.stringFromLocale(this,jsonArray.optJSONObject(3).optString("value")));
                }
                if (jsonArray.length() > 4 && jsonArray.optJSONObject(4).optString("label").equalsIgnoreCase("FreeT3")) {
                    editTextFreeT3.setText(Utils.stringFromLocale(this,jsonArray.optJSONObject(4).optString("value")));
                }
                if (jsonArray.length() > 5 && jsonArray.optJSONObject(5).optString("label").equalsIgnoreCase("Thyroglobulin")) {
                    editTextThyroglobulin.setText(Utils.stringFromLocale(this,jsonArray.optJSONObject(5).optString("value")));
                    // Only the last three readings decide whether to expand the collapsible rows.
                    // The || keeps an earlier true, so one non-empty value among them is enough.
                    showOptionalField = jsonArray.optJSONObject(5).optString("value").length() > 0 || showOptionalField;
                }
                if (jsonArray.length() > 6 && jsonArray.optJSONObject(6).optString("label").equalsIgnoreCase("AntiThyroglobulinantibody")) {
                    editTextAntiThyroglobulinAntibody.setText(Utils.stringFromLocale(this,jsonArray.optJSONObject(6).optString("value")));
                    showOptionalField = jsonArray.optJSONObject(6).optString("value").length() > 0 || showOptionalField;
                }
                if (jsonArray.length() > 7 && jsonArray.optJSONObject(7).optString("label").equalsIgnoreCase("ThyroidPeroxidaseAntibodies")) {
                    editTextTPOAb_Anti_TPO_Antibody.setText(Utils.stringFromLocale(this,jsonArray.optJSONObject(7).optString("value")));
                    showOptionalField = jsonArray.optJSONObject(7).optString("value").length() > 0 || showOptionalField;
                }
                // init already collapsed the rows, so this single toggle shows them.
                if (showOptionalField) {
                    hideAndShowOptionalFields();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The date comes from the recorded date and time in milliseconds, joined with a space to
        // match the display pattern. getExtras may then overwrite it with the timezone-adjusted
        // text.
        editTextDate.setText(Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(individualTrackerLogModel.getDataNoteCommentFromDr());

        // Each stored attachment becomes a non-temporary AttachImageModel of type ON_ATTACHMENTS.
        // Its title is used as the file path, its URL as the download link and the tracker id as
        // the question content id. The upload view's list is replaced with the result.
        ArrayList<AttachImageModel> attachImageModels = new ArrayList<>();
        for (Attachments attachments: individualTrackerLogModel.getAttachments()) {
            AttachImageModel model = new AttachImageModel();
            model.setAttachmentId(attachments.getId());
            model.setImageFilePath(attachments.getTitle());
            model.setTYPE("ON_ATTACHMENTS");
            model.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            model.setDownloadURL(attachments.getUrl());
            model.setIsTempImage(false);
            model.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModels.add(model);
        }
        fileUploadView.setAttachments(attachImageModels);
    }

    /**
     * Handles the update reply. On status true it shows the success notification, copies the
     * returned entry into individualTrackerLogModel and returns that model with RESULT_OK. Status
     * false or any exception, including a bad attachment item, sets canSubmit back to true. A
     * reply without a status key changes nothing.
     */
    private void setUpdatedResponseInModel(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                if (jsonObject.optBoolean("status")) {

                    TrackerUtils.showPositiveSuccessNotification(json, AddThyroidTrackerAdd.this);
                    // Without an entry object the model is left as it was, but it is still
                    // returned with RESULT_OK below.
                    if (Utils.checkHasOrNull(jsonObject, "entry")) {
                        JSONObject jo = jsonObject.optJSONObject("entry");
                        if (Utils.checkHasOrNull(jo, "recordedDate")) {
                            individualTrackerLogModel.setRecordedDate(jo.optString("recordedDate"));
                        }
                        if (Utils.checkHasOrNull(jo, "recordedTime")) {
                            individualTrackerLogModel.setRecordedTime(jo.optString("recordedTime"));
                        }
                        if (Utils.checkHasOrNull(jo, "isValueBreached")) {
                            individualTrackerLogModel.setValueBreached(jo.optBoolean("isValueBreached", false));
                        }

                        if (Utils.checkHasOrNull(jo, "data")) {
                            JSONObject dataJSONObject = jo.optJSONObject("data");
                            if (Utils.checkHasOrNull(dataJSONObject, "note")) {
                                individualTrackerLogModel.setDataNoteCommentFromDr(dataJSONObject.optString("note"));
                            }
                            if (Utils.checkHasOrNull(dataJSONObject, "fields")) {
                                JSONArray fields = dataJSONObject.optJSONArray("fields");
                                // The display strings are rebuilt only when exactly eight fields
                                // come back. Each non-blank value gets its unit appended, so a TSH
                                // of 2.5 becomes "2.5 mlU/L", and a blank or whitespace value
                                // becomes an empty string. The units by slot are mlU/L, ug/dL,
                                // ng/dL three times, ng/ml, then IU/ml twice.
                                if (fields.length() == 8) {
                                    individualTrackerLogModel.setData(fields.optJSONObject(0).optString("value").trim().length() == 0 ? "" : fields.optJSONObject(0).optString("value") + " mlU/L");
                                    individualTrackerLogModel.setDataTwo(fields.optJSONObject(1).optString("value").trim().length() == 0 ? "" : fields.optJSONObject(1).optString("value") + " ug/dL");
                                    individualTrackerLogModel.setDataThree(fields.optJSONObject(2).optString("value").trim().length() == 0 ? "" : fields.optJSONObject(2).optString("value") + " ng/dL");
                                    individualTrackerLogModel.setDataFour(fields.optJSONObject(3).optString("value").trim().length() == 0 ? "" : fields.optJSONObject(3).optString("value") + " ng/dL");
                                    individualTrackerLogModel.setDataFive(fields.optJSONObject(4).optString("value").trim().length() == 0 ? "" : fields.optJSONObject(4).optString("value") + " ng/dL");
                                    individualTrackerLogModel.setDataSix(fields.optJSONObject(5).optString("value").trim().length() == 0 ? "" : fields.optJSONObject(5).optString("value") + " ng/ml");
                                    individualTrackerLogModel.setDataSeven(fields.optJSONObject(6).optString("value").trim().length() == 0 ? "" : fields.optJSONObject(6).optString("value") + " IU/ml");
                                    individualTrackerLogModel.setDataEight(fields.optJSONObject(7).optString("value").trim().length() == 0 ? "" : fields.optJSONObject(7).optString("value") + " IU/ml");
                                }
                            }
                            // Stores the whole entry object, which holds data.fields. setModelData
                            // can then parse it the same way if the returned model is opened for
                            // editing again.
                            individualTrackerLogModel.setEntrieItemResponse(jo.toString());
                        }


                        // The attachment list is replaced every time, and becomes empty when the
                        // reply has no attachments array. Each URL is built by
                        // Utils.attachmentLink from trackerLink, the entry id and the attachment
                        // id.
                        ArrayList<Attachments> attachments = new ArrayList<>();
                        JSONArray attchments = jo.optJSONArray("attachments");
                        if (attchments != null) {
                            for (int i = 0; i < attchments.length(); i++) {

                                JSONObject attachmentsobj = attchments.getJSONObject(i);
                                Attachments attachments1 = new Attachments();

                                attachments1.setId(attachmentsobj.optString("id"));
                                attachments1.setTitle(attachmentsobj.optString("title"));
                                attachments1.setUrl(Utils.attachmentLink(this, attachmentsobj.optString("trackerLink"), individualTrackerLogModel.getId(), attachmentsobj.optString("id"), "TRACKER"));
                                attachments.add(attachments1);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachments);
                    }
                    // The result carries HAS_ATTACHMENT and the updated model back to the screen
                    // that launched this one.
                    Intent i = new Intent();
                    i.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                    i.putExtra("MODEL", individualTrackerLogModel);
                    AddThyroidTrackerAdd.this.setResult(RESULT_OK, i);
                    finish();

                }else {
                    canSubmit = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            canSubmit = true;
        }


    }

}
