/*
 * Runs the screen for adding or editing one food tracker entry: date, time, meal type, food item,
 * fluid intake, optional calories with a unit, a note and attachments. onCreate binds views and
 * listeners, then reads intent extras, which may prefill everything from a serialized log model
 * and switch the screen into update mode, then builds the meal type and unit lists and adds a
 * nutrition plan icon when a URL is stored. Saving runs validate, which checks fields in a fixed
 * order and then posts either the add or the update request through FetchCachedResponse. Both
 * requests fill a JSON template's fields by position. The shared canSubmit flag blocks a second
 * request while one is pending, and success finishes the activity with RESULT_OK.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.dropdown.kt.CalteVan;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.edittext.kt.LineEditTextExtMaterial;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFoodTrackerEntry extends BaseActivity {
    public CustomActionBar actionBar;
    public LineEditTextExtMaterial editTextDate;

    /**
     * TYPE keeps the tracker name from the "TYPE" extra and keys the unit, template and unit
     * setting lookups. FIELD_TYPE is forced to "Food" whenever extras exist, and keys the request
     * template object in both send methods.
     */
    public String FIELD_TYPE = "", TYPE = "", TRACKER_ID = "",
            ALL_TRACKERS = "";
    public View progressViewLayout;
    /**
     * Set only by setModelData, so it is true exactly when a MODEL extra arrived; validate then
     * calls updateTRackerData instead of sedData.
     */
    public boolean isUpdateProcess = false;
    public String MONITORING_PACKAGE_ID = "";
    /**
     * Holds the selected meal type code, which is the part after "=" in a menu_meal_type entry.
     * Both "0" and "" mean no meal chosen, and validate rejects either one.
     */
    private String strTrackedDuring = "0";

    public SquareEditTextExt editTextNote;
    public CentralFileUploadView fileUploadView;
    public IndividualTrackerLogModel individualTrackerLogModel;
    public BaseActivity mActivity;


    public LineEditTextExtMaterial editTextFoodIntake;
    public LineEditTextExtMaterial editTextFluidIntake;
    public LineEditTextExtMaterial editTime;
    private CalteVan dropDownMealType;
    /**
     * Meal type options built by setMealType, in the same order as the string array resource.
     */
    private ArrayList<DropDownModel> dropDownSub;

    private CardView kcalCard;
    /**
     * Calorie unit options built by setCaloriesUnits and shown by showUnitDialog.
     */
    private ArrayList<DropDownModel> dropDownUnits;
    private TextViewBase textViewUnit;
    /**
     * Parsed in init from JsonString.unitJson and keyed by tracker name. If parsing fails it stays
     * null, so the unitJson lookup in setUnit throws, and the catch in setCaloriesUnits or
     * showUnitDialog swallows that.
     */
    public JSONObject unitJson = null;
    /**
     * Code of the calorie unit chosen in the dialog. It stays empty until the user picks one,
     * because nothing else assigns it.
     */
    private String strUnit = "";
    /**
     * Bounds start empty and stay so until a template lookup replaces them. validate compares the
     * calories value against these strings, and skips the range check while they are not numbers.
     */
    private String absMin = "";
    private String absMax = "";
    private LineEditTextExtMaterial editTextFieldOne;
    private ImageViewBase imgEdit;
    /**
     * Read from preferences in getNutritionPlan; an empty value keeps the nutrition plan icon
     * hidden.
     */
    private String nutritionUrl = "";


    @Override
    public String getActivityId() {
        return "AddFoodTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_food_tracker_entry_ui;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setUpActionBar();
        init();
        setAction();
        getExtras();
        editTextFoodIntake.requestFocus();

        setMealType();
        setCaloriesUnits();
        getNutritionPlan();

    }

    /**
     * Copies optional extras into fields. Each string is read only when present, so a missing
     * extra keeps the field's empty default.
     */
    public void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                TYPE = FIELD_TYPE;
                // The title is set from the original TYPE value before FIELD_TYPE is overwritten
                // on the next step.
                actionBar.getActionBarTitleText().setText(Utils.getTracker(this, FIELD_TYPE));
                print.d("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);

            }
            // Any incoming TYPE is ignored when picking the request template; only TYPE keeps the
            // caller's value.
            FIELD_TYPE = "Food";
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
                individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
                setModelData(individualTrackerLogModel);
                // When the model has a creation date, this replaces the combined text setModelData
                // wrote with separate date and time values. Each is built from the recorded date
                // plus the timezone-adjusted time and reformatted from "dd MMM yyyy hh:mm a". Two
                // builders are used because appending changes a builder in place.
                if (!individualTrackerLogModel.getDateCreated().equals("")) {
                    StringBuilder builder = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, builder, " ");
                    editTextDate.setText(Utils.formatDate(builder.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy", "dd MMM yyyy hh:mm a"));
                    StringBuilder builder1 = new StringBuilder();
                    TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, builder1, " ");
                    editTime.setText(Utils.formatDate(builder1.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "hh:mm a", "dd MMM yyyy hh:mm a"));
                }
            }
            // These are read after the model, so a missed entry date and time override any model
            // date.
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (addMissedEntry) {
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                    editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy", "dd MMM yyyy hh:mm a"));
                    editTime.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "hh:mm a", "dd MMM yyyy hh:mm a"));
                }
                if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
                    missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    /**
     * Prefills the form from the entry JSON stored in the model. It matches data.fields by label,
     * case-insensitive, accepting spellings with and without a space. isUpdateProcess is set
     * first, so even an entry that fails to parse still saves through the update path.
     */
    private void setModelData(IndividualTrackerLogModel model) {
        try {
            isUpdateProcess = true;
            JSONObject object = new JSONObject(model.getEntrieItemResponse());
            object = object.optJSONObject("data");
            if (object != null) {
                // If "fields" is absent this is null, fields.length() throws, and the inner catch
                // skips all field prefill. A bad element also ends the loop early, which keeps any
                // values set before it.
                JSONArray fields = object.optJSONArray("fields");
                // Go through the fields array in response data
                try {
                    for (int i = 0; i < fields.length(); i++) {
                        JSONObject object1 = fields.getJSONObject(i);
                        if (object1.optString("label").equalsIgnoreCase("Food Item") || object1.optString("label").equalsIgnoreCase("FoodItem")) {
                            editTextFoodIntake.setText(fields.optJSONObject(i).optString("value").trim());
                        } else if (object1.optString("label").equalsIgnoreCase("Fluid Intake") || object1.optString("label").equalsIgnoreCase("FluidIntake")) {
                            editTextFluidIntake.setText(fields.optJSONObject(i).optString("value").trim());
                        } else if (object1.optString("label").equalsIgnoreCase("MealType")) {
                            // The raw meal code is stored here; setMealType later shows the
                            // matching label for it.
                            strTrackedDuring = fields.optJSONObject(i).optString("value");
                        } else if (object1.optString("label").equalsIgnoreCase("CaloriesConsumed")) {
                            // A stored calories value of "0.0" leaves the field blank instead of
                            // showing zero.
                            if (!object1.optString("value").trim().equalsIgnoreCase("0.0"))
                                editTextFieldOne.setText(fields.optJSONObject(i).optString("value"));
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes date and time together into the date field. getExtras overwrites this when the
        // model's creation date is non-empty.
        editTextDate.setText(Utils.getDateFromMilliSeconds(model.getRecordedDate(), "dd/MMM/yyyy") + " " + Utils.getDateFromMilliSeconds(model.getRecordedTime(), "hh:mm a"));
        editTextNote.setText(model.getDataNoteCommentFromDr());
        ArrayList<AttachImageModel> attachImageModelArrayList = new ArrayList<>();
        // Each existing attachment becomes a non-temporary image with its download URL and the
        // tracker id as question id, so the upload view shows it as already uploaded.
        for (Attachments attachments : model.getAttachments()) {
            AttachImageModel attachedImage = new AttachImageModel();
            attachedImage.setAttachmentId(attachments.getId());
            attachedImage.setImageFilePath(attachments.getTitle());
            attachedImage.setTYPE("ON_ATTACHMENTS");
            attachedImage.setQuestionContentId(model.getTrackerId());
            attachedImage.setDownloadURL(attachments.getUrl());
            attachedImage.setIsTempImage(false);
            attachedImage.setDefaultErrorIcon(R.drawable.no_image_error);
            attachImageModelArrayList.add(attachedImage);
        }

        fileUploadView.setAttachments(attachImageModelArrayList);
    }


    /**
     * Starts with back and save icons only; getNutritionPlan may add the third icon later. The
     * action bar's progress bar becomes the progress view that both requests pass to
     * FetchCachedResponse.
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
                // Opens the nutrition plan PDF. This icon is only shown when nutritionUrl is
                // non-empty.
                Utils.startPdfViewerWithHeader(nutritionUrl, mActivity, mActivity.getResources().getString(R.string.label_nutrition_plan));
            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onSearchButtonClick(String query) {

            }
        });
    }

    /**
     * Shared by the toolbar back button and the system back key. While an upload is running, the
     * user must confirm before leaving; negative keeps the screen open.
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

    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    /**
     * canSubmit is false while a request is pending, so a tap only shows a toast and no second
     * request is sent.
     */
    private void onClickingSaveButton() {
        if (canSubmit) {
            validate();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * Date and time default to now, and getExtras may overwrite them. Both use the formats that
     * validate and the send methods parse: "dd/MMM/yyyy" and "hh:mm a".
     */
    public void init() {
        fileUploadView = findViewById(R.id.fileUploadView);
        editTextDate = findViewById(R.id.editTextDate);
        editTextNote = findViewById(R.id.editTextNotes);
        editTextFoodIntake = findViewById(R.id.editTextFoodIntake);
        editTextFluidIntake = findViewById(R.id.editTextFluidIntake);
        editTime = findViewById(R.id.editTime);
        dropDownMealType = findViewById(R.id.dropDownMealType);
        textViewUnit = findViewById(R.id.textViewUnit);
        editTextFieldOne = (LineEditTextExtMaterial) findViewById(R.id.editTextFieldOne);
        imgEdit = (ImageViewBase) findViewById(R.id.imgEdit);
        kcalCard = findViewById(R.id.kcalCard);
        editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy"));

        editTime.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "hh:mm a"));


        try {
            unitJson = new JSONObject(JsonString.unitJson);
        } catch (Exception e) {
        }


    }

    /**
     * Any exception, for example from a null preference value on equals, leaves the icons
     * unchanged.
     */
    public void getNutritionPlan() {
        try {
            nutritionUrl = AppPreference.getNutritionUrl(mActivity);
            print.v(nutritionUrl, "nutritionUrl");
            if (!nutritionUrl.equals("")) {
                actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.attachement_np, R.drawable.notifications_save_icon);
            }
        } catch (Exception e) {
        }
    }

    public void setAction() {
        editTextDate.getLayClick().setOnClickListener(v -> {
            // Mode 1 picks a date, and the callback's changed value arrives as "dd-MM-yyyy HH:mm".
            // A future date only shows an error here and does not block anything; validate checks
            // it again on save.
            DateAndTimePickerDialog datePickerDialog = new DateAndTimePickerDialog(mActivity, false, 1, (String displayed, String changed) -> {
                editTextDate.setText(Utils.formatDate(changed, "dd/MMM/yyyy", "dd-MM-yyyy HH:mm"));
                if (Utils.checkIsFutureDate(changed, "dd-MM-yyyy")) {
                    editTextDate.setError(getString(R.string.error_text_future_date));
                }
            });
            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            datePickerDialog.show();
        });
        editTime.getLayClick().setOnClickListener(v -> {
            DateAndTimePickerDialog datePickerDialog = new DateAndTimePickerDialog(mActivity, false, 2, (String displayed, String changed) -> {
                editTime.setText(Utils.formatDate(changed, "hh:mm a", "dd-MM-yyyy HH:mm"));
                // The future check combines the date field's current text with the new time, so a
                // past time on today's date passes and a time on a future date fails.
                if (Utils.checkIsFutureDate(editTextDate.getText() + " " + editTime.getText(), "dd/MMM/yyyy hh:mm a")) {
                    editTime.setError(getString(R.string.label_future_time));
                }
            });
            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            datePickerDialog.show();
        });

        // The unit label and the edit icon both open the same unit dialog over dropDownUnits.
        textViewUnit.setOnClickListener(view -> showUnitDialog(mActivity, dropDownUnits));

        editTextFieldOne.getAppCompatEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        imgEdit.setOnClickListener(view -> showUnitDialog(mActivity, dropDownUnits));

        // The calories field's end icon shows the kcal card, and tapping the card hides it again.
        editTextFieldOne.getTextInputLayout().setEndIconOnClickListener(v -> {
            kcalCardVisible(true);
        });
        kcalCard.setOnClickListener(v -> {
            kcalCardVisible(false);
        });
    }

    private void kcalCardVisible(Boolean visible) {
        if (visible) {
            kcalCard.setVisibility(View.VISIBLE);
        } else {
            kcalCard.setVisibility(View.GONE);
        }
    }

    /**
     * Each menu_meal_type entry has the form label=code. setDownModel builds the options and sets
     * the dropdown text when a code equals strTrackedDuring, so a meal loaded from a model appears
     * preselected.
     */
    public void setMealType() {
        dropDownSub = new ArrayList<>();
        final String[] bpMeasurearray = this.getResources().getStringArray(R.array.menu_meal_type);
        for (String meal_type : bpMeasurearray) {
            setDownModel(meal_type, dropDownSub, dropDownMealType);
        }
        // "0" is normalized to empty, so no loaded meal and the zero code both count as
        // unselected.
        if (strTrackedDuring.equals("") || strTrackedDuring.equals("0")) {
            strTrackedDuring = "";
        }

        dropDownMealType.dropItemClickListener(dropDownSub, new CalteVan.DropClickListener() {
            @Override
            public void DropItemSelected(@Nullable DropDownModel model) {
                // Expects the model's object to be the label,code string passed to
                // createDropDownModel. For an entry A=3, index 1 gives "3"; a code of "0" clears
                // the selection instead.
                if (((String) model.getObject()).split(",")[1].equals("0")) {
                    strTrackedDuring = "";
                } else {
                    strTrackedDuring = ((String) model.getObject()).split(",")[1];
                }

            }
        });

    }

    /**
     * strUnit is still empty when onCreate calls this, so the first unit's label is shown first.
     * Then the unit stored for TYPE is applied through setUnit, which replaces that label and
     * loads that unit's bounds.
     */
    public void setCaloriesUnits() {
        dropDownUnits = new ArrayList<>();
        final String[] units = this.getResources().getStringArray(R.array.calories_consumed_unit);
        for (String meal_type : units) {
            setDownModel(meal_type, dropDownUnits, null);
        }
        if (strUnit.equals("")) {
            strUnit = "";
            textViewUnit.setText(dropDownUnits.get(0).getText());
        }

        // If settings already contain data then selected specific unit
        try {
            int unit = Utils.setUnit(mActivity, TYPE);
            setUnit(unit);
        } catch (Exception e) {
        }
    }


    public void setDownModel(String meal_type, ArrayList<DropDownModel> dropDownArray, CalteVan
            dropDown) {

        // The entry must contain "=" or "," followed by text, otherwise index 1 throws. For A=3
        // the label is "A" and the code is "3".
        String unitCode = meal_type.replace("=", ",").split(",")[1];
        DropDownModel model = LogBuilderHelper.createDropDownModel(meal_type.replace("=", ","));
        model.setText(meal_type.replace("=", ",").split(",")[0]);
        // A null dropDown marks the unit list, which is matched against strUnit and shown in
        // textViewUnit. Otherwise the entry is a meal option, matched against strTrackedDuring and
        // shown in the given dropdown.
        if (dropDown == null) {
            if (strUnit.equals(unitCode)) {
                strUnit = unitCode;
                textViewUnit.setText(model.getText());
            }
        } else {
            if (strTrackedDuring.equals(unitCode)) {
                strTrackedDuring = unitCode;
                dropDown.setText(model.getText());
            }
        }
        dropDownArray.add(model);
    }

    /**
     * Reads the calories bounds from the stored tracker template keyed by TYPE with spaces
     * removed. It uses only field index 2, and only when that field's label is CaloriesConsumed.
     * Any failure leaves absMin and absMax as they were.
     */
    public void setMinMax() {
        JSONObject dataObject;
        JSONArray fieldsObject;
        try {
            trackersList = new JSONObject(AppPreference.getTrackerTemplate(this));
            userSettings = new JSONObject(AppPreference.getUserUnitSettings(mActivity));

            dataObject = trackersList.optJSONObject(TYPE.replace(" ", ""));
            fieldsObject = dataObject.optJSONArray("fields");
            if (fieldsObject.length() != 0) {
                zeroObject = fieldsObject.optJSONObject(2);
                if (zeroObject.optString("label").equalsIgnoreCase("CaloriesConsumed")) {
                    absMax = zeroObject.optString("absMax");
                    absMin = zeroObject.optString("absMin");
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Loads the calories bounds for one unit code from field index 2's refVal object, keyed by the
     * code as a string. For unit 2 it reads refVal["2"].absMin and absMax. TYPE is used as the key
     * unchanged here. A missing key or a fields array shorter than three throws and is caught, so
     * the bounds stay as they were.
     */
    public void setMinMaxValidation(String value) {
        JSONArray fieldsObject;
        JSONObject dataObject;
        JSONObject refValObject;
        try {
            trackersList = new JSONObject(AppPreference.getTrackerTemplate(this));
            dataObject = trackersList.optJSONObject(TYPE);
            fieldsObject = dataObject.optJSONArray("fields");
            refValObject = fieldsObject.getJSONObject(2).optJSONObject("refVal");

            if (fieldsObject.length() != 0) {
                zeroObject = refValObject.optJSONObject(value);
                absMax = zeroObject.optString("absMax");
                absMin = zeroObject.optString("absMin");
            }

        } catch (Exception e) {

        }
    }

    /**
     * The unit table key is TYPE lowercased with spaces turned into underscores, so "Food Tracker"
     * becomes "food_tracker". Inside that object the unit code looks up the unit name, which is
     * shown through Utils.getTracker. The local strUnit shadows the field, so the field keeps its
     * value.
     */
    public void setUnit(int unit) {
        JSONObject objUnit = unitJson.optJSONObject(TYPE.toLowerCase().replaceAll(" ", "_").trim());

        String strUnit = objUnit.optString("" + unit);
        textViewUnit.setText(Utils.getTracker(mActivity, strUnit));

        setMinMaxValidation("" + unit);

    }

    /**
     * On confirm, stores the chosen code, saves it to the user's unit settings, and reapplies the
     * label and bounds. A non-numeric code throws after strUnit is updated but before anything is
     * saved, and the catch hides this.
     */
    public void showUnitDialog(BaseActivity activity, ArrayList<DropDownModel> dropDownArrayUnits) {
        Dialog dlg = new DropDownDialog(activity, dropDownArrayUnits, new DropDownDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(DropDownModel model) {
                try {
                    strUnit = ((String) model.getObject()).split(",")[1];
                    Utils.setUnitSettingsUsingToken(Integer.parseInt(((String) model.getObject()).split(",")[1]), TYPE, mActivity);
                    setUnit(Integer.parseInt(((String) model.getObject()).split(",")[1]));
                } catch (Exception e) {

                }
            }

            @Override
            public void negativeClicked() {

            }
        });
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dlg.show();
    }


    /**
     * Checks run in order and stop at the first failure, so only one field shows an error per tap.
     * Date and time must be non-empty and not in the future, a meal code must be set, and food and
     * fluid must be non-empty. Calories are checked last and only when Utils.checkEmptyOrNull
     * accepts the text.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
        } else if (editTime.getText().toString().length() == 0) {
            editTime.setError(getResources().getString(R.string.label_time_missing));
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString() + " " + editTime.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTime.setError(getResources().getString(R.string.label_future_time));
        } else if (strTrackedDuring.equals("0") || strTrackedDuring.equals("")) {
            dropDownMealType.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextFoodIntake.getText().length() == 0) {
            editTextFoodIntake.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextFluidIntake.getText().length() == 0) {
            editTextFluidIntake.setError(getResources().getString(R.string.error_mandatory_field_missing));
        } else {

            try {
                if (Utils.checkEmptyOrNull(editTextFieldOne.getText())) {
                    // The text is first converted from the device's number format. If the result
                    // still isn't a number, the outer catch returns silently with no error and no
                    // request.
                    float val = Float.parseFloat(Utils.stringLocaleToDouble(this, editTextFieldOne.getText().toString()));
                    try {
                        // With absMin "0" and absMax "5000", an input of 6000 passes the first
                        // test and fails the second. Both tests share one try, so an absMin that
                        // isn't a number also skips the absMax test.
                        if (val < Float.parseFloat(absMin)) {
                            editTextFieldOne.setError(getResources().getString(R.string.error_value_below));
                            return;
                        }
                        if (val > Float.parseFloat(absMax)) {
                            editTextFieldOne.setError(getResources().getString(R.string.error_value_exceeds));
                            return;
                        }
                    } catch (Exception e) {

                    }
                }
            } catch (NumberFormatException e) {
                return;
            }

            // A save is refused while an attachment is still uploading; canSubmit stays true so
            // the user can retry.
            if (fileUploadView.isImageUploading()) {
                Utils.showToast(this, getString(R.string.err_upload_incomplete));
            } else {
                // Cleared before the request so that repeated save taps only show the in-progress
                // toast. It is set true again only on a live error or on a response whose status
                // is false or that does not parse.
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
     * Sent as missedEntryId in the add request; it stays empty unless a missed entry extra
     * supplied it.
     */
    public String missedEntryId = "";
    public boolean addMissedEntry = false;
    public boolean canSubmit = true;

    /**
     * Working objects for the template lookups. trackersList is parsed again from preferences on
     * each bounds lookup.
     */
    private JSONObject zeroObject;
    private JSONObject trackersList;
    private JSONObject userSettings;

    /**
     * Builds and posts a new entry. The two text fields are joined and converted to milliseconds
     * with the pattern "dd/MMM/yyyy hh:mm a", which depends on the formats init and the pickers
     * write.
     */
    public void sedData() {

        String date = editTextDate.getText() + " " + editTime.getText();
        String date2 = Utils.getMiliSecondsFromGivenDateString(date, "dd/MMM/yyyy hh:mm a");
        String attachmentId = "";
        // Ids are joined with a trailing comma that is then cut off, so ids 4 and 7 give "4,7,",
        // then "4,7". An empty list stays "".
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            print.v("VALUE", "28Jan2016 In loop");
            attachmentId = attachmentId + model.getAttachmentId() + ",";
        }
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }
        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);

        JSONObject jsonObjectData = null;
        try {
            // The template's fields are filled by position: 0 food item, 1 fluid intake, 2 meal
            // code, 3 calories. These positions must match the template's order.
            jsonObjectData = new JSONObject(JsonString.sendJson);

            // Food
            String foodIntake = editTextFoodIntake.getText();
            JSONObject fieldsJsonArray = (jsonObjectData.optJSONObject(FIELD_TYPE).optJSONArray("fields")).getJSONObject(0);
            fieldsJsonArray.put("value", foodIntake);

            foodIntake = editTextFluidIntake.getText();
            fieldsJsonArray = (jsonObjectData.optJSONObject(FIELD_TYPE).optJSONArray("fields")).getJSONObject(1);
            fieldsJsonArray.put("value", foodIntake);

            foodIntake = strTrackedDuring;
            fieldsJsonArray = (jsonObjectData.optJSONObject(FIELD_TYPE).optJSONArray("fields")).getJSONObject(2);
            fieldsJsonArray.put("value", foodIntake);

            foodIntake = editTextFieldOne.getText().trim();
            fieldsJsonArray = (jsonObjectData.optJSONObject(FIELD_TYPE).optJSONArray("fields")).getJSONObject(3);
            fieldsJsonArray.put("value", foodIntake);

            jsonObjectData.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchLoginResponse = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] params_name_array = new String[]{
                "trackerId",
                "trackableId",
                "data",
                "attachmentId",
                "date",
                "token",
                "timezoneOffset",
                "tz",
                "missedEntryId",
                "packageId"
        };
        // Pairs by index with params_name_array, so a new parameter must go at the same position
        // in both arrays. trackerId "-1" is sent with the tracker's id as trackableId.
        String[] params_array = new String[]{
                "-1",
                TRACKER_ID,
                jsonObjectData.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                date2,
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                missedEntryId,
                MONITORING_PACKAGE_ID
        };

        for (int i = 0; i < params_name_array.length; i++) {
            print.d("VALUE", "02Nov2015 Name " + params_name_array[i] + " VAlue " + " " + params_array[i]);
        }

        fetchLoginResponse.postResponse(params_name_array, params_array, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.d("VALUE", "02Nov2015 successResponse " + " " + response);
            }

            @Override
            public void responseFromLive(String jsonString) {
                print.d("VALUE", "02Nov2015 successResponse " + " " + jsonString);
                parseApiResponse(jsonString);
            }

            @Override
            public void responseFromLiveError(String jsonString) {
                canSubmit = true;
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);

                    // A response without "status" leaves canSubmit false; one that fails to parse
                    // re-enables saving.
                    if (object.has("status")) {
                        // On success the screen shows the notification, returns RESULT_OK with an
                        // empty intent, and closes.
                        if (object.optBoolean("status")) {
// show success view
                            TrackerUtils.showPositiveSuccessNotification(response, AddFoodTrackerEntry.this);
                            Intent intent = new Intent();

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
        });
    }

    /**
     * Taken from the extras and only echoed back in the update result.
     */
    private boolean HAS_ATTACHMENT;

    //Single Tracker: Edit
    public void updateTRackerData() {
        String date = editTextDate.getText() + " " + editTime.getText();
        String date2 = Utils.getMiliSecondsFromGivenDateString(date, "dd/MMM/yyyy hh:mm a");

        String attachmentId = "";
        for (AttachImageModel existingImageModel : fileUploadView.getAttachImages()) {
            // A comma is added only once the string is non-empty, so ids 4 then 7 give "4", then
            // "4,7", with no trailing comma.
            attachmentId = attachmentId + ((attachmentId.trim().isEmpty()) ? "" : ",") + existingImageModel.getAttachmentId();
        }
        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);
        JSONObject jsonObjectData = null;
        try {
            jsonObjectData = new JSONObject(JsonString.sendJson);

            // Food
            String foodIntake = editTextFoodIntake.getText();
            JSONObject fieldsJsonArray = (jsonObjectData.optJSONObject(FIELD_TYPE).optJSONArray("fields")).getJSONObject(0);
            fieldsJsonArray.put("value", foodIntake);

            foodIntake = editTextFluidIntake.getText();
            fieldsJsonArray = (jsonObjectData.optJSONObject(FIELD_TYPE).optJSONArray("fields")).getJSONObject(1);
            fieldsJsonArray.put("value", foodIntake);

            foodIntake = strTrackedDuring;
            fieldsJsonArray = (jsonObjectData.optJSONObject(FIELD_TYPE).optJSONArray("fields")).getJSONObject(2);
            fieldsJsonArray.put("value", foodIntake);

            foodIntake = editTextFieldOne.getText().trim();
            fieldsJsonArray = (jsonObjectData.optJSONObject(FIELD_TYPE).optJSONArray("fields")).getJSONObject(3);
            fieldsJsonArray.put("value", foodIntake);

            jsonObjectData.optJSONObject(FIELD_TYPE).put("note", editTextNote.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        FetchCachedResponse fetchLoginResponse = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        String[] params_name_array = new String[]{
                "trackerEntryId",
                "trackableId",
                "data",
                "updateAttachmentid",
                "date",
                "token",
                "timezoneOffset",
                "tz",
                "packageId"
        };
        String[] params_array = new String[]{
                individualTrackerLogModel.getId(),
                TRACKER_ID,
                jsonObjectData.optJSONObject(FIELD_TYPE).toString(),
                attachmentId,
                date2,
                AppPreference.getAuthToken(this),
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                MONITORING_PACKAGE_ID
        };
        for (int i = 0; i < params_name_array.length; i++) {
            print.d("VALUE", "02Nov2015 Name " + params_name_array[i] + " VAlue " + " " + params_array[i]);
        }

        fetchLoginResponse.postResponse(params_name_array, params_array, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.d("VALUE", "02Nov2015 successResponse " + " " + response);
            }

            @Override
            public void responseFromLive(String jsonString) {
                print.d("VALUE", "02Nov2015 successResponse " + " " + jsonString);
                parseApiResponse(jsonString);
            }

            @Override
            public void responseFromLiveError(String jsonString) {
                canSubmit = true;
            }

            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }
        });
    }

    /**
     * On success, copies the server's returned entry into the model so that the caller gets the
     * updated entry back without fetching it again. A response without "status" does nothing and
     * leaves canSubmit false.
     */
    private void setUpdatedResponseInModel(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.has("status")) {
                if (object.optBoolean("status")) {
                    TrackerUtils.showPositiveSuccessNotification(response, AddFoodTrackerEntry.this);
                    JSONObject objectEntry = null;
                    JSONObject objectData = null;

                    if (Utils.checkHasOrNull(object, "entry")) {
                        objectEntry = object.optJSONObject("entry");
                        if (Utils.checkHasOrNull(objectEntry, "recordedDate"))
                            individualTrackerLogModel.setRecordedDate(objectEntry.optString("recordedDate"));
                        if (Utils.checkHasOrNull(objectEntry, "recordedTime"))
                            individualTrackerLogModel.setRecordedTime(objectEntry.optString("recordedTime"));
                        if (Utils.checkHasOrNull(objectEntry, "isValueBreached"))
                            individualTrackerLogModel.setValueBreached(objectEntry.optBoolean("isValueBreached", false));
                        if (Utils.checkHasOrNull(objectEntry, "data")) {
                            objectData = objectEntry.optJSONObject("data");
                            if (Utils.checkHasOrNull(objectData, "note"))
                                individualTrackerLogModel.setDataNoteCommentFromDr(objectData.optString("note"));

                            if (Utils.checkHasOrNull(objectData, "fields")) {
                                JSONArray fieldsArray = objectData.optJSONArray("fields");
                                for (int i = 0; i < fieldsArray.length(); i++) {
                                    // The combined data text is set only when fields has exactly
                                    // two entries, as "v0/v1"; for any other length the model's
                                    // data is left unchanged.
                                    if (i == 0 && fieldsArray.length() == 2) {
                                        JSONObject zeroObject = fieldsArray.getJSONObject(0);
                                        JSONObject oneObject = fieldsArray.getJSONObject(1);
                                        individualTrackerLogModel.setData(zeroObject.optString("value") + "/" + oneObject.optString("value"));
                                    }
                                }
                            }
                            // The entry JSON is stored so that a later edit's setModelData can
                            // read its data.fields again.
                            individualTrackerLogModel.setEntrieItemResponse(objectEntry.toString());
                        }

                        ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();

                        // The model's attachment list is always replaced: when "attachments" is
                        // absent, it becomes empty. Each URL is built by Utils.attachmentLink from
                        // trackerLink, the entry id and the attachment id.
                        JSONArray attachmentsArray = objectEntry.optJSONArray("attachments");
                        if (attachmentsArray != null) {
                            for (int i = 0; i < attachmentsArray.length(); i++) {
                                JSONObject attachmentObject = attachmentsArray.getJSONObject(i);
                                Attachments attachments = new Attachments();
                                attachments.setId(attachmentObject.optString("id"));
                                attachments.setTitle(attachmentObject.optString("title"));
                                String url = attachmentObject.optString("trackerLink");
                                attachments.setUrl(Utils.attachmentLink(AddFoodTrackerEntry.this, url, individualTrackerLogModel.getId(), attachmentObject.optString("id"), "TRACKER"));
                                attachmentsArrayList.add(attachments);
                            }
                        }
                        individualTrackerLogModel.setAttachments(attachmentsArrayList);
                    }

                    // The result carries the updated model and the incoming HAS_ATTACHMENT flag
                    // for the caller.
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
}
