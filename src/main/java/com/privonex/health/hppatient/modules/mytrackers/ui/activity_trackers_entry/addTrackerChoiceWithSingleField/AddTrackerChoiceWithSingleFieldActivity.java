/*
 * Screen for adding or editing one tracker entry: a choice among up to three radio options, plus a
 * value field that appears only when the chosen option's model sets showSecondary, with date/time,
 * notes, attachments and an optional unit dropdown. onCreate wires the views, reads the intent
 * extras, creates the presenter from TYPE and TRACKER_ID, and fills the form from an existing log
 * when one was passed. The overridden view-interface methods build the radio buttons, text field
 * and unit list from field models, show validation errors and react to unit-setting results.
 * Saving packs the form into a data set for presenter.validateFields, and onAPISuccess copies the
 * server's entry back into trackerLog and returns it as the activity result.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the presenter's view and as the click listener for the date row, which is the only
 * view id its onClick handles.
 */
public class AddTrackerChoiceWithSingleFieldActivity extends BaseActivity implements AddTrackerChoiceWithSingleFieldView, View.OnClickListener {

    /**
     * Taken from the ADD_MISSED_ENTRY extra; when true the current date is not written in as a
     * default, and a supplied date locks the date row.
     */
    public boolean addMissedEntry;

    /**
     * Stays empty unless the intent carries ADD_MISSED_ENTRY_ID; it is sent with every save.
     */
    public String missedEntryId;
    /**
     * True when the intent carried a MODEL to edit; it hides the unit dropdown and is passed
     * negated to validateFields.
     */
    public boolean isUpdateProcess;
    public String MONITORING_PACKAGE_ID;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * TYPE may be rewritten in getExtras to a fixed English tracker name before the presenter and
     * TrackerUtils see it.
     */
    private String TRACKER_ID = "", TYPE;
    private CustomActionBar actionBar;
    /**
     * Vertical offset, in pixels, that slides the block below the value field up over the hidden
     * value field; measured once after layout.
     */
    private float animateDy;
    private Activity mActivity;
    /**
     * Decides whether the upload view is shown and is echoed back in the result intent.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Null for a new entry; when set, it is the entry being edited and is updated in place from
     * the server response.
     */
    private IndividualTrackerLogModel trackerLog;
    private AddTrackerChoiceWithSingleFieldPresenter presenter;
    private NumericEditText editTextDate;
    private NumericEditText txtValue;
    private RadioButtonCustom rad1, rad2, rad3;
    /**
     * The same three buttons in order, so showValueField can check one and uncheck the rest.
     */
    private RadioButtonCustom[] radioGroup;
    private TextViewBase lblTestResult;
    private TextViewBase lblUnits;
    private SquareEditTextExt editTextNotes;
    private RipplesButton saveButton;

    private CentralFileUploadView fileUploadView;
    private View relDateTop, lytBelowValue, grpValueFields, grpRadioButtons, lytBaseAttachment;
    private DropDownView ddvUnits;
    /**
     * Raw "label=number" entries of the unit array, kept so a failed unit update can restore the
     * previous label.
     */
    private String[] dropdownItems;

    /**
     * Defaults for a new entry; getExtras overwrites them when the matching extras are present.
     */
    public AddTrackerChoiceWithSingleFieldActivity() {
        super();
        isUpdateProcess = false;
        MONITORING_PACKAGE_ID = "";
        addMissedEntry = false;
        missedEntryId = "";
    }

    @Override
    public String getActivityId() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_tracker_choice_with_single_field;
    }

    /**
     * Reports false while any image is still uploading.
     */
    @Override
    public boolean isAttachmentComplete() {
        return !fileUploadView.isImageUploading();
    }

    @Override
    public void onAPIFailure() {

    }

    /**
     * Builds the result intent and finishes. For a new entry (trackerLog null) only HAS_ATTACHMENT
     * is returned; for an edit the response's entry is copied into trackerLog first.
     */
    @Override
    public void onAPISuccess(String result) {
        Intent intent = new Intent();

        if (trackerLog != null) {
            try {
                JSONObject resultJson = new JSONObject(result);

                // Each key is copied only when Utils.checkHasOrNull accepts it, so missing parts
                // of the response leave the old values in trackerLog.
                if (Utils.checkHasOrNull(resultJson, "entry")) {
                    JSONObject jsonObjectEntry = resultJson.optJSONObject("entry");

                    if (Utils.checkHasOrNull(jsonObjectEntry, "recordedDate")) {
                        trackerLog.setRecordedDate(jsonObjectEntry.optString("recordedDate"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectEntry, "recordedTime")) {
                        trackerLog.setRecordedTime(jsonObjectEntry.optString("recordedTime"));
                    }

                    if (Utils.checkHasOrNull(jsonObjectEntry, "data")) {
                        JSONObject jsonObjectData = jsonObjectEntry.optJSONObject("data");

                        if (Utils.checkHasOrNull(jsonObjectData, "note")) {
                            trackerLog.setDataNoteCommentFromDr(jsonObjectData.optString("note"));
                        }

                        if (Utils.checkHasOrNull(jsonObjectData, "fields")) {
                            JSONArray fields = jsonObjectData.optJSONArray("fields");

                            // The names of the radio field and of the text field for this tracker;
                            // response fields are matched against them without regard to case.
                            String labelForRadioButton = TrackerUtils.getFieldForRadioButton(TRACKER_ID);
                            String labelForTextField = TrackerUtils.getFieldForTextField(TRACKER_ID);

                            // Only for trackers 51 and 53 is the unit taken from the dropdown's
                            // current text; other trackers keep the unit already in the log.
                            if ("51".equalsIgnoreCase(TRACKER_ID) ||
                                    "53".equalsIgnoreCase(TRACKER_ID)) {
                                trackerLog.setDataUnit(ddvUnits.getText());
                            }

                            // getData is the one-line display text; dataTwo holds the chosen
                            // option value and dataThree the typed value.
                            String getData = "", dataTwo = "", dataThree = "";

                            if (fields != null) {
                                for (int i = 0; i < fields.length(); i++) {
                                    JSONObject field = fields.optJSONObject(i);

                                    // A field name matching neither label is ignored; if a name
                                    // repeats, the last match wins.
                                    if (field != null && labelForRadioButton.equalsIgnoreCase(field.optString("name"))) {
                                        dataTwo = field.optString("value").trim();
                                    } else if (field != null && labelForTextField.equalsIgnoreCase(field.optString("name"))) {
                                        dataThree = field.optString("value").trim();
                                    }
                                }
                            }

                            // Looks up the option model for the returned radio value, so the
                            // display text can tell whether that option carries a secondary value.
                            List<TrackableFieldModel> listFields = TrackerUtils.getTrackableModel(TYPE).getFields();
                            TrackableFieldOptionModel findOption = null;

                            if (listFields != null) {
                                for (TrackableFieldModel fieldModel : listFields) {
                                    if (labelForRadioButton.equalsIgnoreCase(fieldModel.getName())) {
                                        List<TrackableFieldOptionModel> options = fieldModel.getOptions();

                                        for (TrackableFieldOptionModel option : options) {
                                            if (dataTwo.equalsIgnoreCase(option.getValue())) {
                                                findOption = option;

                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Trackers 54 and 55 show only the typed value with its unit, e.g.
                            // "12" and unit "ml" give "12 ml"; a blank value gives "".
                            if ("54".equalsIgnoreCase(TRACKER_ID)) {
                                getData = dataThree.trim().isEmpty() ? "" : (dataThree + " " + trackerLog.getDataUnit());
                            } else if ("55".equalsIgnoreCase(TRACKER_ID)) {
                                getData = dataThree.trim().isEmpty() ? "" : (dataThree + " " + trackerLog.getDataUnit());
                            } else {
                                // Other trackers show the option value, then " - value unit" when
                                // the option has showSecondary and a value exists, e.g.
                                // "Positive", "12", "mg" give "Positive - 12 mg"; otherwise just
                                // "Positive".
                                getData += dataTwo;
                                getData += ((findOption != null && findOption.getShowSecondary()) &&
                                        (dataThree != null && !dataThree.trim().isEmpty())) ?
                                        (" - " + dataThree + " " + trackerLog.getDataUnit()) : "";
                            }

                            trackerLog.setData(getData);
                            trackerLog.setDataTwo(dataTwo);
                            trackerLog.setDataThree(dataThree);
                            // Defaults to false when the response has no isValueBreached flag.
                            trackerLog.setValueBreached(jsonObjectEntry.optBoolean("isValueBreached", false));
                        }
                    }

                    // The attachment list is always replaced, so an entry without "attachments"
                    // ends up with an empty list.
                    ArrayList<Attachments> listAttachment = new ArrayList<>();
                    JSONArray attachments = jsonObjectEntry.optJSONArray("attachments");

                    if (attachments != null) {
                        for (int i = 0; i < attachments.length(); i++) {
                            JSONObject jsonData = attachments.getJSONObject(i);

                            Attachments attachment = new Attachments();
                            attachment.setId(jsonData.optString("id"));
                            attachment.setTitle(jsonData.optString("title"));
                            // The URL is built from the tracker link, this log's id and the
                            // attachment id, with the "TRACKER" kind.
                            attachment.setUrl(Utils.attachmentLink(this, jsonData.optString("trackerLink"), trackerLog.getId(), jsonData.optString("id"), "TRACKER"));

                            listAttachment.add(attachment);
                        }
                    }

                    trackerLog.setAttachments(listAttachment);
                }

                // Any exception while parsing is printed and swallowed; the intent then lacks
                // MODEL but the activity still ends with RESULT_OK.
                intent.putExtra("MODEL", trackerLog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload view gets the result first so picked or captured files reach it before the
        // base class handles the request.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the action bar's back icon go through preBackPressed.
        preBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: init finds the views that setAction and getExtras write to, getExtras
        // must set TYPE and TRACKER_ID before setDefaultValues builds the presenter, and
        // setModelData runs last to fill the form from trackerLog.
        super.onCreate(savedInstanceState);

        mActivity = this;

        setUpActionBar();
        init();
        setAction();
        getExtras(getIntent());
        setDefaultValues();
        setModelData(trackerLog);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.relDateTop) {
            // The picker hands back the chosen time in "dd-MM-yyyy HH:mm", which is reformatted
            // for display; a future time is flagged, but the text is still put in the field.
            DateAndTimePickerDialog dateAndTimePickerDialog = new DateAndTimePickerDialog(this, false, new DateAndTimePickerDialog.OnSaveListener() {
                @Override
                public void saveClicked(String str, String str1) {
                    editTextDate.setText(Utils.formatDate(str1, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));

                    if (Utils.checkIsFutureDate(str1, "dd-MM-yyyy HH:mm")) {
                        showValidationErrorForReadingTaken();
                    }
                }
            });
            // The dialog is shown through app.ui.helpers.UiHelper with a transparent window
            // colour.
            app.ui.helpers.UiHelper.showColoredDialog(Color.TRANSPARENT, dateAndTimePickerDialog.getWindow(), dateAndTimePickerDialog);
        }
    }

    @Override
    public void onUpdatingUnitFailure(int previousUnitValue) {
        // Re-enables the controls disabled when the unit was changed, and puts back the label of
        // the unit that was active before.
        saveButton.setEnabled(true);
        ddvUnits.setEnabled(true);
        ddvUnits.setText(getDropDownTextFor(previousUnitValue, dropdownItems));
    }

    @Override
    public void onUpdatingUnitSuccess(int previousUnitValue) {
        // Re-enables the controls disabled when the unit was changed; the new label was already
        // set by the dropdown listener.
        saveButton.setEnabled(true);
        ddvUnits.setEnabled(true);
        Utils.showToast(this, getString(R.string.settings_unit_settings_saved));
    }

    @Override
    public void setUpRadioButtons(TrackableFieldModel model) {
        // A null model leaves the radio group as it was and hidden from this call.
        if (model == null) {
            return;
        }

        lblTestResult.setText(Utils.getStatus(this, model.getLabel()));
        // At most three options are shown; options past the third are ignored, and each button
        // without an option is hidden. A null options list hides none of them.
        if (model.getOptions() != null) {
            if (model.getOptions().size() > 0) {
                setUpRadioButton(rad1, model.getOptions(), 0);
            } else {
                rad1.setVisibility(View.GONE);
            }

            if (model.getOptions().size() > 1) {
                setUpRadioButton(rad2, model.getOptions(), 1);
            } else {
                rad2.setVisibility(View.GONE);
            }

            if (model.getOptions().size() > 2) {
                setUpRadioButton(rad3, model.getOptions(), 2);
            } else {
                rad3.setVisibility(View.GONE);
            }
        }

        // Preselects the model's default value; with no matching option nothing is checked and the
        // value field is left as it was.
        setValueForRadioButtons(model.getDefaultValue());
        grpRadioButtons.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUpTextField(TrackableFieldModel model) {
        // The model is kept as the field's tag; input stays as set in the layout for "Decimal"
        // fields and becomes plain text for any other type.
        if (model == null) {
            return;
        }

        txtValue.setHint(Utils.getStatus(this, model.getLabel()));
        txtValue.setTag(model);

        if (!"Decimal".equalsIgnoreCase(model.getType())) {
            txtValue.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        lblUnits.setText(model.getUnit());
    }

    @Override
    public void showAttachmentNotCompleteError() {
        Utils.showToast(this, getString(R.string.err_upload_incomplete));
    }

    @Override
    public void showEmptyValidationErrorForForm() {
        // The message is filled with the value field's hint and the radio group's label.
        Utils.showToast(this, getString(R.string.err_empty_form_message, txtValue.getHint().toString(), lblTestResult.getText()));
    }

    @Override
    public void showEmptyValidationErrorForRadioButtons() {
        Utils.showToast(this, getString(R.string.err_empty_radio_buttons_message, lblTestResult.getText()));
    }

    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        editTextDate.setValidateResult(false, getString(R.string.error_text_date_missing));
    }

    @Override
    public void showEmptyValidationErrorForValue() {
        txtValue.setValidateResult(false, getString(R.string.error_mandatory_field_missing));
    }

    @Override
    public void showInvalidReadingErrorForValue() {
        txtValue.setValidateResult(false, getString(R.string.err_invalid_reading));
    }

    @Override
    public void showMaxRangeValidationErrorForValue() {
        txtValue.setValidateResult(false, getString(R.string.error_value_greater));
    }

    @Override
    public void showMinRangeValidationErrorForValue() {
        txtValue.setValidateResult(false, getString(R.string.error_value_less));
    }

    @Override
    public void showValidationErrorForReadingTaken() {
        editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }

    /**
     * Checks the given button and unchecks the others after 100 ms, then shows or hides the value
     * field according to that button's option. A null button does nothing, so an unmatched value
     * leaves the form as it was.
     */
    @Override
    public void showValueField(final RadioButtonCustom radButton, boolean animate) {
        if (radButton == null) {
            return;
        }

        for (final RadioButtonCustom radButtonCustom : radioGroup) {
            radButtonCustom.postDelayed(radButtonCustom == radButton ? new Runnable() {
                @Override
                public void run() {
                    radButtonCustom.setChecked(true);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    radButtonCustom.setChecked(false);
                }
            }, 100);
        }

        // Assumes the button's tag was set by setUpRadioButton; the tag is read as a
        // TrackableFieldOptionModel.
        final boolean show = ((TrackableFieldOptionModel) radButton.getTag()).getShowSecondary();
        if (animate) {
            showValueFieldWithAnimation(show);
        } else {
            // Without animation the alpha is set at once, and the translation is posted on
            // lytBelowValue after the runnable queued in init, so animateDy has been measured when
            // it is applied.
            grpValueFields.setAlpha(show ? 1 : 0);
            lytBelowValue.post(new Runnable() {
                @Override
                public void run() {
                    lytBelowValue.setTranslationY(show ? 0 : animateDy);
                }
            });
        }

        //Hide the keyboard when the value field is hidden
        if (!show) {
            Utils.hideSoftKeyboard(this);

            // Focus is moved to the notes, posted so it happens after the current event, so the
            // hidden field does not keep focus.
            if (txtValue.hasFocus()) {
                txtValue.post(new Runnable() {
                    @Override
                    public void run() {
                        editTextNotes.requestFocus();
                    }
                });
            }
        }
    }

    @Override
    public void setUpUnitField(int defaultUnit, int labelResId) {
        if (labelResId != 0) {

            ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
            dropdownItems = getResources().getStringArray(labelResId);
            final String[] items = dropdownItems;

            for (String item : items) {
                DropDownModel dropDownModel = LogBuilderHelper.createDropDownModel(item);
                dropDownModel.setText(item.split("=")[0]);

                dropDownModels.add(dropDownModel);

                String defUnit = item.split("=")[1];
                // The entry whose number equals defaultUnit sets the text of both the dropdown and
                // the fixed label.
                if (defaultUnit == Integer.parseInt(defUnit)) {
                    String defText = item.split("=")[0];

                    ddvUnits.setText(defText);
                    lblUnits.setText(defText);
                }
            }

            ddvUnits.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel item) {
                    // newValue stays 0 when the number cannot be parsed, and 0 skips the update
                    // just as choosing the current unit does.
                    int newValue = 0;
                    try {
                        String temp = (String) item.getObject();
                        newValue = Integer.parseInt(temp.split("=")[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // While the unit update runs, the dropdown and save button stay disabled until
                    // onUpdatingUnitSuccess or onUpdatingUnitFailure, and any value error is
                    // cleared since its range may change with the unit.
                    if (newValue != 0 && newValue != presenter.getCurrentUnit()) {
                        ddvUnits.setEnabled(false);
                        saveButton.setEnabled(false);
                        txtValue.setValidateResult(true, "");
                        presenter.updateUnitSettings(newValue);
                        ddvUnits.setText(((String) item.getObject()).split("=")[0]);
                    }
                }
            });

            // The isViewActive tag tells showValueFieldWithAnimation whether the dropdown may be
            // shown again; in edit mode it stays hidden and the fixed label shows instead.
            ddvUnits.setTag(R.id.isViewActive, !isUpdateProcess); //Hide when editing record
            ddvUnits.setVisibility(isUpdateProcess ? View.GONE : View.VISIBLE);
            lblUnits.setVisibility(isUpdateProcess ? View.VISIBLE : View.GONE);
        } else {
            ddvUnits.setVisibility(View.GONE);
            ddvUnits.setTag(R.id.isViewActive, Boolean.valueOf(false));
            lblUnits.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits each entry on "=" and compares every part, label as well as number, with defaultUnit
     * as text; the first matching entry's label is returned, e.g. unit 2 with ["A=1", "B=2"] gives
     * "B". With no match it returns "".
     */
    private String getDropDownTextFor(int defaultUnit, String[] items) {
        String cText = "";

        for (String item : items) {
            String def[] = item.split("=");

            for (String s : def) {
                if (s.equalsIgnoreCase(defaultUnit + "")) {
                    cText = item.split("=")[0];
                    return cText;
                }
            }
        }

        return cText;
    }

    private void getExtras(Intent intent) {
        // With no extras nothing is set, TYPE stays null and isUpdateProcess stays false.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            trackerLog = (IndividualTrackerLogModel) bundle.getSerializable("MODEL");

            // The edited entry's own date is shown only when its creation date is non-empty; any
            // exception here, including a null trackerLog, is ignored.
            try {
                if (!trackerLog.getDateCreated().equals("")) {
                    editTextDate.setText(Utils.formatDate(trackerLog.getRecordedDateTimezone() + " " + trackerLog.getRecordedTimeTimezone(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            } catch (Exception ignored) {
            }

            TYPE = bundle.getString("TYPE");
            TRACKER_ID = bundle.getString("TRACKER_ID");
            HAS_ATTACHMENT = bundle.getBoolean("HAS_ATTACHMENT", false);

            addMissedEntry = bundle.getBoolean("ADD_MISSED_ENTRY", false);
            // For a missed entry the given date is shown and the date row's listener is removed,
            // so the picker can't change it.
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }

            // The title shows TYPE as received, before it is mapped to an English name below.
            if (TYPE != null && !TYPE.trim().isEmpty()) {
                actionBar.getActionBarTitleText().setText(TYPE);
            }

            // When TYPE equals what Utils.getTracker returns for one of these three names, it is
            // replaced by the plain name, so the presenter and TrackerUtils lookups receive that
            // name.
            if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Total Protein"))) {
                TYPE = "Total Protein";
            }

            if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Urine Glucose"))) {
                TYPE = "Urine Glucose";
            }

            if (TYPE.equalsIgnoreCase(Utils.getTracker(mActivity, "Blood Ketone"))) {
                TYPE = "Blood Ketone";
            }

            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");
            }

            // Set last, from whether a MODEL was passed, so edit mode depends only on that extra.
            isUpdateProcess = trackerLog != null;
        }
    }

    private void getMinYForBelowValues() {
        // 15 dp of padding is converted to pixels for this screen's density.
        float topPadding = Utils.dpToPx(15.0F, getResources());
        // Example: grpValueFields at y 400, 15 dp as 45 px, lytBelowValue at y 600 give -155,
        // moving the lower block up to 45 px below the top of the value group.
        animateDy = ((grpValueFields.getY() + topPadding) - lytBelowValue.getY());
    }

    private void init() {
        editTextDate = (NumericEditText) findViewById(R.id.editTextDate);
        txtValue = (NumericEditText) findViewById(R.id.txtValue);
        rad1 = (RadioButtonCustom) findViewById(R.id.rad1);
        rad2 = (RadioButtonCustom) findViewById(R.id.rad2);
        rad3 = (RadioButtonCustom) findViewById(R.id.rad3);
        ddvUnits = (DropDownView) findViewById(R.id.ddvUnits);

        lblTestResult = (TextViewBase) findViewById(R.id.lblTestResult);
        lblUnits = (TextViewBase) findViewById(R.id.lblUnits);
        editTextNotes = (SquareEditTextExt) findViewById(R.id.editTextNotes);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);

        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);

        relDateTop = findViewById(R.id.relDateTop);
        lytBelowValue = findViewById(R.id.lytBelowValue);
        grpValueFields = findViewById(R.id.grpValueFields);
        grpRadioButtons = findViewById(R.id.grpRadioButtons);
        lytBaseAttachment = findViewById(R.id.lytBaseAttachment);

        // Posted so the positions are read after the first layout; read earlier, both would still
        // be zero.
        lytBelowValue.post(new Runnable() {
            @Override
            public void run() {
                getMinYForBelowValues();
            }
        });

        // Built after the lookups so it holds the real buttons; setAction and showValueField loop
        // over it.
        radioGroup = new RadioButtonCustom[]{rad1, rad2, rad3};
    }

    private void onClickingSaveButton() {
        // While a call is running, taps only show a notice, so the same entry is not sent twice.
        if (!presenter.isAPICallInProgress()) {
            TrackableFieldOptionModel model = null;

            // The first checked button in rad1, rad2, rad3 order gives the option; with none
            // checked the test result is null and validation decides.
            if (rad1.getChecked()) {
                model = (TrackableFieldOptionModel) rad1.getTag();
            } else if (rad2.getChecked()) {
                model = (TrackableFieldOptionModel) rad2.getTag();
            } else if (rad3.getChecked()) {
                model = (TrackableFieldOptionModel) rad3.getTag();
            }

            // A new entry is sent with id "-1"; the value is parsed with the device locale, and
            // the second argument is true for a new entry.
            presenter.validateFields(new AddTrackerChoiceWithSingleFieldDataSet()
                            .setTrackerEntryId(trackerLog == null ? "-1" : trackerLog.getId())
                            .setTakenOn(editTextDate.getText().toString())
                            .setTestResult(model)
                            .setValue(Utils.stringLocaleToDouble(this, txtValue.getText().toString()))
                            .setNote(editTextNotes.getText())
                            .setAttachmentIds(fileUploadView.getAttachImages())
                            .setType(TYPE)
                            .setTrackableId(TRACKER_ID)
                            .setMissedEntryId(missedEntryId)
                            .setPackageId(MONITORING_PACKAGE_ID)
                    , !isUpdateProcess);
        }
        else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    private void preBackPressed() {
        // A unit change made here is reported as RESULT_OK without data, even when the user leaves
        // without saving.
        if (presenter.getOriginalUnit() != presenter.getCurrentUnit()) {
            setResult(RESULT_OK);
        }

        // While an image is uploading, leaving needs confirming; the negative choice keeps the
        // screen open.
        if (fileUploadView.isImageUploading()) {
            fileUploadView.showDialog(this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void negativeClicked() {

                }

                @Override
                public void positiveClicked() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    private void setAction() {
        // Needs init to have run, since radioGroup and the views are created there.
        relDateTop.setOnClickListener(this);
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingSaveButton();
            }
        });

        for (RadioButtonCustom rad : radioGroup) {
            setActionsForRadioButton(rad);
        }
    }

    private void setActionsForRadioButton(final RadioButtonCustom rad) {
        rad.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean state) {
                showValueField(rad, true);
            }
        });
    }

    private void setDefaultValues() {
        // The presenter needs TYPE and TRACKER_ID, so this must follow getExtras.
        presenter = new AddTrackerChoiceWithSingleFieldPresenterImpl(this, TYPE, TRACKER_ID);

        // Writes the current time unless this is a missed entry, whose date came from the extras.
        if (!addMissedEntry) {
            editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        }

        txtValue.requestFocus();
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
        // Tracker 54 gets its own notes hint; every other tracker gets the general one.
        editTextNotes.getTextViewInfoText().setText("54".equalsIgnoreCase(TRACKER_ID) ? R.string.add_tracker_note_hint_urine_output : R.string.add_tracker_note_hint);
    }

    private void setModelData(IndividualTrackerLogModel trackerLog) {
        // Only an edit has a log to copy from; a new entry keeps the defaults.
        if (trackerLog == null) {
            return;
        }

        // Matches only buttons that already carry an option tag; with none matching, no button is
        // checked.
        setValueForRadioButtons(trackerLog.getDataTwo());
        txtValue.setText(Utils.getStatus(this, trackerLog.getDataThree()));
        editTextNotes.setText(trackerLog.getDataNoteCommentFromDr());

        ArrayList<AttachImageModel> images = new ArrayList<>();

        // Saved attachments become non-temporary images with their download URL, so the upload
        // view shows them as already uploaded.
        for (Attachments att : trackerLog.getAttachments()) {
            AttachImageModel model = new AttachImageModel();
            model.setAttachmentId(att.getId());
            model.setImageFilePath(att.getTitle());
            model.setTYPE("ON_ATTACHMENTS");
            model.setQuestionContentId(trackerLog.getTrackerId());
            model.setDownloadURL(att.getUrl());
            model.setIsTempImage(false);
            model.setDefaultErrorIcon(R.drawable.no_image_error);
            images.add(model);
        }

        fileUploadView.setAttachments(images);
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Back icon on the left and a save icon as the main action; the empty callbacks leave menu
        // and search with no effect.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // progressViewLayout is a field from the base activity and is pointed at the action bar's
        // progress bar.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                preBackPressed();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onSearchButtonClick(String searchQuery) {

            }
        });
    }

    private void setUpRadioButton(RadioButtonCustom rad, List<TrackableFieldOptionModel> options, int index) {
        // An index past the list or a null option leaves the button untagged and with its layout
        // text.
        if (options.size() > index) {
            final TrackableFieldOptionModel model = options.get(index);
            if (model != null) {
                rad.getTextView().setText(Utils.getStatus(this, model.getLabel()));
                rad.setTag(model);
            }
        }
    }

    private void setValueForRadioButtons(String value) {
        RadioButtonCustom selectedRad = null;

        // Matching is trimmed and case-insensitive; null is treated as "", which matches only an
        // option whose value is empty.
        value = value == null ? "" : value.trim();
        if (rad1.getTag() != null && ((TrackableFieldOptionModel) rad1.getTag()).getValue().equalsIgnoreCase(value)) {
            selectedRad = rad1;
        } else if (rad2.getTag() != null && ((TrackableFieldOptionModel) rad2.getTag()).getValue().equalsIgnoreCase(value)) {
            selectedRad = rad2;
        } else if (rad3.getTag() != null && ((TrackableFieldOptionModel) rad3.getTag()).getValue().equalsIgnoreCase(value)) {
            selectedRad = rad3;
        }

        showValueField(selectedRad, false);
    }

    private void showValueFieldWithAnimation(final boolean show) {
        // Any running animation is cleared before starting a new one. The value field is made
        // visible when the fade starts and hidden only after the 750 ms fade-out ends, while the
        // lower block slides over the same time. The hidden fields keep their room (INVISIBLE):
        // animateDy was measured with them in place, so the slid block lands on that room and not
        // on the radio buttons above.
        grpValueFields.clearAnimation();
        lytBelowValue.clearAnimation();

        // The fade's listener drives both views: the start sets up the slide, and the end hides
        // the fields only after a fade-out.
        grpValueFields.animate().alpha(show ? 1 : 0).setDuration(750).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    txtValue.setVisibility(View.INVISIBLE);
                    // The dropdown is hidden only if it was showing, so a dropdown already GONE
                    // stays GONE.
                    if (ddvUnits.getVisibility() == View.VISIBLE) ddvUnits.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The lower block slides back to 0 when showing, or by animateDy when hiding, over
                // the same 750 ms as the fade.
                lytBelowValue.animate().setDuration(750).translationY(show ? 0 : animateDy).start();

                if (show) {
                    txtValue.setVisibility(View.VISIBLE);
                    // The dropdown is shown again only when its isViewActive tag is true, which
                    // setUpUnitField sets for a new entry with a unit list.
                    if (ddvUnits.getTag(R.id.isViewActive) != null && (ddvUnits.getTag(R.id.isViewActive) instanceof Boolean) && (Boolean) (ddvUnits.getTag(R.id.isViewActive))) {
                        ddvUnits.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).start();
    }
}
