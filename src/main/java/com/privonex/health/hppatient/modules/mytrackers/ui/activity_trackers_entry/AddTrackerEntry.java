/*
 * Records one tracker reading, or edits an existing entry, with the form shaped by the tracker
 * type passed in the launching intent. onCreate binds views, attaches listeners, reads extras into
 * FIELD_TYPE and trackerJson, loads bounds from the stored tracker template, and then builds
 * units, the sub-type dropdown and radio rows for that type. Selections live in shared string
 * fields such as strTrackedDuring, strLocation, strDuration and strTrackedActivity, which
 * setModelData pre-fills when editing and dataSend writes into sendJson. validateField checks the
 * date, the reading and its bounds, then posts an add or update request, with canSubmit blocking
 * another save until a reply.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import util.StringBuilders;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.AddTrackerConstant;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialog;
import com.privonex.health.hppatient.customview.dropdown.kt.CalteVan;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.edittext.kt.LineEditTextExt;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class : com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddTrackerEntry
 * Description : Add "Add a Tracker Entry" screen
 */
public class AddTrackerEntry extends BaseActivity implements AddTrackerConstant {
    /**
     * Holds this activity itself, set first in onCreate; helpers and listeners use it as the
     * context and resource source.
     */
    public BaseActivity mActivity;

    private CustomActionBar actionBar;
    private View progressViewLayout;
    private RelativeLayout relDateTop;

    /**
     * The tracker type from the TYPE extra, such as Glutathione; the switches in getUnit,
     * setReadingValue, getSubDropDown and setRadioButton pick the form layout by it. TYPE receives
     * the same value in getExtras and drives the unit lookup, the radio dropdowns and the duration
     * checks.
     */
    public String FIELD_TYPE = "";
    public String TYPE = "";
    //find string ID of unit
    public int UnitStrID = 0, subStrID = 0;
    /**
     * True when the launching intent marks a missed entry; getExtras then fixes the date to the
     * given time and disables the date picker.
     */
    public boolean addMissedEntry = false;
    //passing missed id by intent for adding missed entry
    private String missedEntryId = "";
    /**
     * Cleared right before an add or update request is sent and set again on failure, so a second
     * tap on save only shows an in-progress toast while a request is pending.
     */
    private boolean canSubmit = true;

    /**
     * Sent as trackableId when a new entry is added.
     */
    private String TRACKER_ID = "";
    /**
     * Read from the intent; controls whether the attachment view is shown and is passed back in
     * the result after an update.
     */
    private boolean HAS_ATTACHMENT;
    /**
     * Set only by getUnit for types that offer a choice of units; gates the unit dialog and the
     * unit label refresh in setValue.
     */
    private boolean isUnitMulti = false;

    private LineEditTextExtMaterial editTextFieldOne, editTextDate;

    private String absMin = "0"; //Absolute Minimum Value
    private String absMax = "0"; //Absolute Maximum Value
    /**
     * Bounds for the duration box of the radio rows, filled by setMinMax only when the template's
     * second field is labelled Duration; getTackedDuration compares against them.
     */
    private String absHoursMin = "0"; //Absolute Minimum Value
    private String absHoursMax = "0"; //Absolute Maximum Value
    public boolean isUpdateProcess = false; //To check the API call CREATE TRACKER ENTRY and UPDATE TRACKER ENTRY
    /**
     * Sent as packageId in both the add and the update requests; stays empty when the intent has
     * none.
     */
    private String MONITORING_PACKAGE_ID = "";
    /**
     * The entry being edited, taken from the MODEL extra; present only in update mode and
     * refreshed from the server reply before it is returned to the caller.
     */
    private IndividualTrackerLogModel individualTrackerLogModel;

    private CentralFileUploadView fileUploadView;
    private SquareEditTextExt editTextNotes;

    //create json to send in body
    private JSONObject sendJson = null;
    //json to get units and position of units
    public JSONObject unitJson = null;

    /**
     * Sent as takenFrom with new entries; nothing in this screen changes it from 1.
     */
    public int takenFrom = 1;
    public LinearLayout layMain;
    /**
     * textViewErrorMessage is reassigned for each radio row built, so after a rebuild it points at
     * the last row's error text; per-row access goes through listRadioTextLayouts.
     */
    private TextViewBase textViewUnit, textViewErrorMessage, textRadioTitle;
    //for passing key value to json (tracker field name)
    private String trackerJson;

    private ImageViewBase imgEdit;
    private LinearLayout layTextField, mainRadio, layRadioButton, layRadioButtonWithTextBox;
    private CalteVan dropDownUnit, dropDownSubType;

    public JSONObject trackersList;         //json with tracker items
    public JSONObject zeroObject;           //item with Index 0 in fields
    /**
     * Current selections written into the request by dataSend: strTrackedDuring holds the sub-type
     * or radio id, strLocation the location id and strDuration the duration text. The defaults of
     * "1" select the first radio row, since rows are indexed by id minus one.
     */
    private String strUnit, strTrackedDuring = "1", strDuration = "", strLocation = "1";
    /**
     * Tracked-during id of the entry being edited; addRadioWithTextBox restores the saved duration
     * and activity only when the checked row's id equals it.
     */
    public String editstrTrackedDuring = "0";
    private LinearLayout layDownSubType;
    public ArrayList<DropDownModel> dropDownUnits;
    public ArrayList<DropDownModel> dropDownSub;    //list of sub dropdown content
    public ArrayList<DropDownModel> dropDownRadio;    //list of sub dropdown content for radio button with textbox
    /**
     * strTrackedActivity is the id chosen in a radio row's dropdown; editstrTrackedActivity keeps
     * the edited entry's saved id so a rebuild can put it back.
     */
    private String strTrackedActivity = "1", editstrTrackedActivity = "1";

    /**
     * Entries of the active radio string array, each split on commas: part 0 is the label, part 1
     * the id stored in the request, and addRadioWithTextBox also shows part 2 beside the row.
     */
    private String[] radioArray;


    /**
     * Both point at the views of the row being built in addRadioWithTextBox; setDownModel writes
     * the preselected text into dropRadioType while that row is current.
     */
    public CalteVan dropRadioType;
    public LineEditTextExt editRadioButton;
    //multiple view with single radio button
    private ArrayList<LineEditTextExt> listRadioLayouts;
    /**
     * Parallel to listRadioLayouts: index i holds the error text of radio row i.
     */
    private ArrayList<TextViewBase> listRadioTextLayouts;
    /**
     * False only after hideReadingField, meaning the entry has no typed reading; validation and
     * setModelData then treat strTrackedDuring as the value.
     */
    private boolean isTextBox = true;

    private String prefValue = "";


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_tracker_field_ui;
    }

    /**
     * Builds the bar with a back icon and a save icon; back goes through processOnBackground so a
     * running upload asks before leaving, and save goes through onClickingSaveButton so canSubmit
     * is honoured. The bar's progress view is handed to the base activity and reused for both
     * requests.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(AddTrackerEntry.this);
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
            public void onSearchButtonClick(String search) {

            }

            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    /**
     * The call order matters: init must bind views before setAction attaches listeners, setAction
     * must precede getExtras so a missed entry can remove the date click listener, and getExtras
     * must fill FIELD_TYPE and trackerJson before setMinMax and setValue read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setUpActionBar();
        init();
        setAction();
        getExtras();
        setMinMax();
        setValue();

        editTextFieldOne.requestFocus();

        // Attachments stay hidden unless the intent sets HAS_ATTACHMENT, which defaults to false.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);
    }


    public void init() {
        // A failure anywhere in this block is only logged, and the views after the failing step
        // stay unbound.
        try {
            //put required keys value to sendJson
            sendJson = new JSONObject(JsonString.sendJson);
            // unitJson maps a tracker key to unit labels by unit id; setUnit reads it.
            unitJson = new JSONObject(JsonString.unitJson);


            editTextFieldOne = (LineEditTextExtMaterial) findViewById(R.id.editTextFieldOne);
            textViewUnit = (TextViewBase) findViewById(R.id.textViewUnit);
            dropDownUnit = (CalteVan) findViewById(R.id.dropDownUnit);
            editTextDate = (LineEditTextExtMaterial) findViewById(R.id.editTextDate);
            relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
            fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);
            editTextNotes = (SquareEditTextExt) findViewById(R.id.editTextNotes);
            layRadioButton = (LinearLayout) findViewById(R.id.layRadioButton);

            dropDownSubType = (CalteVan) findViewById(R.id.dropDownSubType);

            mainRadio = (LinearLayout) findViewById(R.id.mainRadio);
            textRadioTitle = (TextViewBase) findViewById(R.id.textRadioTitle);
            layTextField = (LinearLayout) findViewById(R.id.layTextField);
            imgEdit = (ImageViewBase) findViewById(R.id.imgEdit);
            layMain = (LinearLayout) findViewById(R.id.layMain);
            layDownSubType = (LinearLayout) findViewById(R.id.layDownSubType);
            layRadioButtonWithTextBox = (LinearLayout) findViewById(R.id.layRadioButtonWithTextBox);


            // Defaults the date to now in the dd/MMM/yyyy hh:mm a form that validateField and both
            // requests parse back; getExtras or setValue may overwrite it.
            editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        } catch (Exception e) {
            print.v(e.toString(), "");
        }
    }


    //from APIs to update/get values as per DEPENDENCY of VALUE set to create editable field
    public void setValue() {
        // Must run before setModelData so isTextBox is already false for Activity Level, which
        // changes how saved fields are read back.
        setReadingValue();
        // A MODEL extra means edit mode: setModelData fills the form and switches submission to
        // the update request.
        if (getIntent().getExtras().getSerializable("MODEL") != null) {
            individualTrackerLogModel = (IndividualTrackerLogModel) getIntent().getExtras().getSerializable("MODEL");
            setModelData(individualTrackerLogModel);
            // When dateCreated is set, the date is rebuilt from the recorded date plus its
            // timezone text and converted from dd MMM yyyy hh:mm a into the display form,
            // replacing the one set by setModelData.
            if (!individualTrackerLogModel.getDateCreated().equals("")) {
                StringBuilder recordedDate = new StringBuilder();
                com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, recordedDate, " ");
                editTextDate.setText(Utils.formatDate(
                        recordedDate.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString(), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a")
                );
            }
        }

        // These run after setModelData so the restored ids in strTrackedDuring, strLocation and
        // strTrackedActivity preselect the right dropdown items and radio rows.
        setDropDown();
        setRadioButton();
        setSubDropDown();

        // isUnitMulti was set by getUnit inside setDropDown; the saved unit id for this TYPE then
        // picks the label and the per-unit bounds.
        if (isUnitMulti) {
            textViewUnit.setVisibility(View.VISIBLE);

            try {
                //get unit for url and show at UI
                int UNIT = Utils.setUnit(AddTrackerEntry.this.mActivity, TYPE);
                setUnit(UNIT);
            } catch (Exception e) {
            }
        }
    }

    //get array of dropdown
    public int getUnit() {
        // Returns the string array of unit choices for types with selectable units and marks
        // isUnitMulti; any other type, or an empty FIELD_TYPE, returns 0, which setDropDown takes
        // as no unit dropdown.
        int drop = 0;


        try {
            if (Utils.checkEmptyOrNull(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Chest Circumference":
                    case "Hip Circumference": {
                        isUnitMulti = true;
                        drop = R.array.menu_measurement;
                    }
                    break;
                    case "Glutathione":
                    case "Lactate Capillary": {
                        isUnitMulti = true;
                        drop = R.array.dropDownBloodSugarUnit;
                    }
                    break;

                    case "Metabolic Consumption":
                    case "Metabolic Rate": {
                        isUnitMulti = true;
                        drop = R.array.menu_metabolic_units;
                    }
                    break;
                }

            }

        } catch (Exception e) {
        }
        return drop;
    }

    public void hideReadingField() {
        // Clearing isTextBox makes validateField require strTrackedDuring instead of a typed
        // reading, and makes dataSend fall back to strTrackedDuring for the main field.
        isTextBox = false;
        editTextFieldOne.setVisibility(View.GONE);
        layTextField.setVisibility(View.GONE);
    }

    //hide textbox according to activity
    public void setReadingValue() {
        // Only Activity Level has no typed reading; every other type keeps the text field.
        if (Utils.checkEmptyOrNull(FIELD_TYPE)) {
            switch (FIELD_TYPE) {
                case "Activity Level": {
                    hideReadingField();
                }
                break;
            }

        }
    }


    //set value with textbox for Respiratory Quotient  && Lactate Capillary
    public void addRadioWithTextBox(int pos) {
        // Rebuilds every row from radioArray on each call, so the lists and views are recreated
        // and index i of each list matches row i. pos is the checked row, e.g. strTrackedDuring
        // "2" arrives as pos 1.
        listRadioLayouts = new ArrayList<>();
        listRadioTextLayouts = new ArrayList<>();
        layRadioButtonWithTextBox.removeAllViews();
        layRadioButtonWithTextBox.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < radioArray.length; i++) {

            View myView = getLayoutInflater().inflate(R.layout.activity_radiobutton_radio_testbox, null);
            final RadioButtonCustom radioButton = (RadioButtonCustom) myView.findViewById(R.id.radio_button);
            // Part 0 of the comma-separated entry is the row label.
            radioButton.getTextView().setText(radioArray[i].split(",")[0].toString());
            TextView textViewValue = (TextViewBase) myView.findViewById(R.id.textViewValue);
            editRadioButton = (LineEditTextExt) myView.findViewById(R.id.editRadioButton);
            dropRadioType = (CalteVan) myView.findViewById(R.id.dropRadioType);
            textViewErrorMessage = (TextViewBase) myView.findViewById(R.id.textViewErrorMessage);

            textViewValue.setText(radioArray[i].split(",")[2]);
            radioButton.setValue(i);
            String drawSubList = "";
            // Only the checked row gets an enabled box and a dropdown listener; the other rows
            // have their boxes disabled.
            if (pos == i) {
                isClick = true;
                radioButton.setChecked(true);
                //for edit value
                if (radioArray[i].split(",")[1].equalsIgnoreCase(editstrTrackedDuring)) {
                    editRadioButton.setText(strDuration);
                    strTrackedActivity = editstrTrackedActivity;
                    drawSubList = "SELECT_RADIO_LIST";
                } else {
                    drawSubList = "";
                    strTrackedActivity = "1";
                }
            } else {
                isClick = false;
                editRadioButton.getAppCompatEditText().setEnabled(false);
            }
            listRadioLayouts.add(editRadioButton);
            listRadioTextLayouts.add(textViewErrorMessage);

            dropDownRadio = new ArrayList<>();

            // The row's dropdown items come from the English form of its label, so a translated
            // label still maps to the Fasting or Postprandial array.
            int getArr = getRadioDropDown(Utils.getTrackerEnglish(mActivity, radioArray[i].split(",")[0]));
            String[] arrayValue = getResources().getStringArray(getArr);
            for (String item : arrayValue) {
                setDownModel(item, dropDownRadio, drawSubList, dropRadioType);
            }

            // If no item matched the stored activity, the dropdown shows the text before the first
            // comma of the first item.
            if (dropRadioType.getText().equalsIgnoreCase("")) {
                dropRadioType.setText(dropDownRadio.get(0).getObject().toString().split(",")[0]);
            }
            // An item whose id is "0" clears strTrackedActivity; any other id is stored as the
            // chosen activity.
            if (isClick)
                dropRadioType.dropItemClickListener(dropDownRadio, new CalteVan.DropClickListener() {
                    @Override
                    public void DropItemSelected(@Nullable DropDownModel model) {
                        if (((String) model.getObject()).split(",")[1].equals("0"))
                            strTrackedActivity = "";
                        else
                            strTrackedActivity = ((String) model.getObject()).split(",")[1];

                    }
                });
            // Checking a row stores its id in strTrackedDuring and rebuilds the whole group with
            // that row checked, which replaces the old lists.
            radioButton.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    int pos = radioButton.getValue();
                    strTrackedDuring = radioArray[pos].split(",")[1].toString();
                    addRadioWithTextBox(pos);
                }
            });
            layRadioButtonWithTextBox.addView(myView, params);

        }
        // Watchers are attached after the loop because the lists were just replaced.
        textListener();

    }

    public LineEditTextExt getMultiLineTextBot() {
        // Maps the 1-based id in strTrackedDuring to that row's box, e.g. "1" gives index 0; a
        // non-numeric id throws NumberFormatException and an id past the row count throws
        // IndexOutOfBoundsException.
        int pos = Integer.parseInt(strTrackedDuring) - 1;
        LineEditTextExt editTextNumeric;
        editTextNumeric = listRadioLayouts.get(pos);
        return editTextNumeric;
    }

    public boolean getTackedDuration() {
        // Checks the duration box of the checked radio row for Lactate Capillary and Respiratory
        // Quotient only; other types pass. An empty box or a value outside absHoursMin to
        // absHoursMax shows that row's error text and returns false. Any exception is swallowed
        // and the method returns true.
        try {
            if (Utils.checkEmptyOrNull(TYPE)) {
                switch (TYPE) {
                    case "Lactate Capillary":
                    case "Respiratory Quotient":
                        int pos = Integer.parseInt(strTrackedDuring) - 1;


                        strDuration = getMultiLineTextBot().getText().toString();

                        if (strDuration.equalsIgnoreCase("")) {
                            listRadioLayouts.get(pos).setError(getResources().getString(R.string.Required_field));
                            listRadioTextLayouts.get(pos).setVisibility(View.VISIBLE);
                            return false;
                        }
                        float actualValue = Float.parseFloat(Utils.stringLocaleToDouble(this, getMultiLineTextBot().getText().toString()));
                        if (actualValue < Float.parseFloat(absHoursMin)) {
                            listRadioTextLayouts.get(pos).setVisibility(View.VISIBLE);
                            listRadioTextLayouts.get(pos).setText(getResources().getString(R.string.error_value_below));
                            return false;
                        }
                        if (actualValue > Float.parseFloat(absHoursMax)) {
                            listRadioTextLayouts.get(pos).setVisibility(View.VISIBLE);
                            listRadioTextLayouts.get(pos).setText(getResources().getString(R.string.error_value_exceeds));
                            return false;
                        }
                        break;
                }
            }
        } catch (Exception e) {
        }

        return true;
    }


    public boolean isClick = false;

    public void addRadioButton(int pos) {

        // Rebuilds the location rows from radioArray with row pos checked; checking a row stores
        // its id (part 1) in strLocation and rebuilds again. Unlike addRadioWithTextBox, no text
        // boxes or dropdowns are added.
        layRadioButton.removeAllViews();
        mainRadio.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < radioArray.length; i++) {

            View myView = getLayoutInflater().inflate(R.layout.activity_radio_multi, null);
            final RadioButtonCustom radioButton = (RadioButtonCustom) myView.findViewById(R.id.radio_button);
            radioButton.getTextView().setText(radioArray[i].split(",")[0].toString());
            radioButton.setValue(i);
            if (pos == i) {
                radioButton.setChecked(true);
            }
            radioButton.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    int pos = radioButton.getValue();
                    strLocation = radioArray[pos].split(",")[1].toString();
                    addRadioButton(pos);
                }
            });
            layRadioButton.addView(myView, params);

        }


    }

    private void setSubDropDown() {
        // Returns with the sub-type layout untouched for types without a sub-type array. Otherwise
        // items are added in array order, and the one whose id equals strTrackedDuring is
        // preselected by setDownModel.
        subStrID = getSubDropDown();

        if (subStrID != 0)
            layDownSubType.setVisibility(View.VISIBLE);
        else
            return;
        dropDownSub = new ArrayList<>();
        String[] arrayValue = getResources().getStringArray(subStrID);
        for (String item : arrayValue) {
            setDownModel(item, dropDownSub, "SELECT_SUB_LIST", dropDownSubType);
        }
        // With no stored id the first item's text is shown but strTrackedDuring stays empty, so a
        // type without a reading box still fails validateField until the user picks an item.
        if (strTrackedDuring.equals("")) {
            strTrackedDuring = "";
            dropDownSubType.setText(dropDownSub.get(0).getText());
        }

        // An id of "0" is stored as empty, which validateField treats as missing for types without
        // a reading box.
        dropDownSubType.dropItemClickListener(dropDownSub, new CalteVan.DropClickListener() {
            @Override
            public void DropItemSelected(@Nullable DropDownModel model) {
                if (((String) model.getObject()).split(",")[1].equals("0"))
                    strTrackedDuring = "";
                else
                    strTrackedDuring = ((String) model.getObject()).split(",")[1];

            }
        });
    }

    public void setUnit(int UNIT) {
        // Turns TYPE into the unitJson key, e.g. "Hip Circumference" becomes "hip_circumference",
        // then shows the label stored under the unit id, e.g. key "2" for UNIT 2, and reloads the
        // bounds for that unit. A missing key makes optJSONObject return null and the next call
        // throws, which setValue and the dropdown listener catch.
        String ids = TYPE.toLowerCase();
        ids = ids.replaceAll(" ", "_");
        ids = ids.trim();
        String valueUrl = unitJson.optJSONObject(ids).optString(UNIT + "");
        valueUrl = Utils.getTracker(mActivity, valueUrl);
        textViewUnit.setText(valueUrl);
        setMinMaxValidation(UNIT + "");
    }

    public int getRadioDropDown(String englishVal) {
        // Respiratory Quotient uses the fasting list whatever the label; otherwise the English
        // label picks the list, and an unknown label gives 0.
        int drop = 0;

        try {
            if (TYPE.equals("Respiratory Quotient"))
                return R.array.menu_fasting;

            if (Utils.checkEmptyOrNull(englishVal)) {

                switch (englishVal) {
                    case "Fasting": {
                        drop = R.array.menu_fasting;
                    }
                    break;
                    case "Postprandial": {
                        drop = R.array.menu_postprandial;
                    }
                    break;
                }

            }

        } catch (Exception e) {
        }


        return drop;
    }

    //get array of sub dropdown according to activity
    public int getSubDropDown() {
        // Picks the sub-type array for the three types that have one. For Activity Level a stored
        // id of "0" is changed to "1" so an item with id "1" gets preselected.
        int drop = 0;

        try {
            if (Utils.checkEmptyOrNull(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Glutathione": {
                        drop = R.array.menu_glutathione_trackedduring;

                    }
                    break;
                    case "Activity Level": {
                        if (strTrackedDuring.equals("0"))
                            strTrackedDuring = "1";

                        drop = R.array.menu_activity_level;

                    }
                    break;
                    case "Metabolic Consumption": {
                        drop = R.array.menu_metabolic_consumption;

                    }
                    break;
                }
            }
        } catch (Exception e) {
        }


        return drop;
    }

    public void setDownModel(String val, ArrayList<DropDownModel> dropDownModelArrayList, String type, CalteVan line) {
        // Accepts items written as label=id or label,id by turning '=' into ','; part 0 becomes
        // the shown text and part 1 the id compared with the current selection, e.g. an item
        // "Low=2" gives text "Low" and id "2". An item without a separator throws
        // ArrayIndexOutOfBoundsException.
        String val1 = val.replace("=", ",").split(",")[1];
        DropDownModel dropDownModel = com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper.createDropDownModel(val.replace("=", ","));
        dropDownModel.setText(val.replace("=", ",").split(",")[0]);

        // type chooses which selection to match and which view shows the match; any other type,
        // such as the empty string used for unselected radio rows, only adds the item.
        switch (type) {
            case "SELECT_UNIT": {
                if (strUnit.equals(val1) || strUnit.equals(val1)) {
                    strUnit = val1;
                    line.setText(dropDownModel.getText());
                }
            }
            break;
            case "SELECT_SUB_LIST": {
                if (strTrackedDuring.equals(val1)) {
                    strTrackedDuring = val1;
                    dropDownSubType.setText(dropDownModel.getText());
                    // The matching sub-type text is also shown in the unit label.
                    textViewUnit.setText(dropDownModel.getText());
                }
            }
            break;
            case "SELECT_RADIO_LIST": {
                if (strTrackedActivity.equals(val1)) {
                    strTrackedActivity = val1;
                    dropRadioType.setText(dropDownModel.getText());
                }
            }
            break;
        }

        // Every item is appended whether or not it matched, so the list keeps the array order.
        dropDownModelArrayList.add(dropDownModel);
    }


    public void setRadioButton() {
        // Picks the radio layout by type: Glutathione gets location rows with a visible title,
        // Lactate Capillary and Respiratory Quotient get rows with a duration box and a hidden
        // title. The checked row is the stored id minus one; a non-numeric id throws inside the
        // try and no rows are built.
        try {
            if (Utils.checkEmptyOrNull(FIELD_TYPE)) {
                switch (FIELD_TYPE) {
                    case "Glutathione": {
                        textRadioTitle.setText(R.string.location);
                        textRadioTitle.setVisibility(View.VISIBLE);
                        radioArray = mActivity.getResources().getStringArray(R.array.menu_glutathione_Location);
                        addRadioButton(Integer.parseInt(strLocation) - 1);

                    }
                    break;
                    case "Respiratory Quotient":
                    case "Lactate Capillary": {
                        textRadioTitle.setText(R.string.label_tracked);
                        textRadioTitle.setVisibility(View.GONE);
                        radioArray = mActivity.getResources().getStringArray(R.array.menu_lactatecapillary);

                        addRadioWithTextBox(Integer.parseInt(strTrackedDuring) - 1);
                    }
                    break;
                }

            }
        } catch (Exception e) {
        }
    }

    //UPDATE TRACKER ENTRY
    public void updateTRackerData() {
        // Joins the attachment ids with commas, adding a separator only once the string is
        // non-empty, so the first id has no leading comma.
        String attachmentId = "";
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            attachmentId = com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.addHospitalization.AttachmentStringsKt.appendAttachmentId(
                    StringBuilders.startingWith(attachmentId),
                    attachmentId.trim().isEmpty() ? "" : ",",
                    model
            );
        }

        print.d("VALUE", "02Nov2015 Attachment Id = " + attachmentId);
        // dataSend must run first so sendJson holds the current form values before its tracker
        // object is serialised into data.
        dataSend();
        FetchCachedResponse response = new FetchCachedResponse(this, ApiConstant.UPDATE_TRACKER_ENTRY, false, progressViewLayout);
        // name and value are parallel arrays of nine entries posted in order, so an added
        // parameter needs an entry at the same index in both.
        String[] name = {"trackerEntryId", "trackableId", "data", "updateAttachmentid", "date", "token", "timezoneOffset", "tz", "packageId"};
        String[] value = {individualTrackerLogModel.getId(), individualTrackerLogModel.getTrackableId(), sendJson.optJSONObject(trackerJson).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), MONITORING_PACKAGE_ID};
        //log every parameter name with its value
        for (int i = 0; i < name.length; i = com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("22Mar2016 Name ").append(name[i]).append(" VAlue "), value[i], "VALUE", i, 1)) {
        }
        // Only a live reply is parsed and applied; a cached reply is just logged, and a live error
        // re-enables save.
        response.postResponse(name, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("22Mar2016 successResponse ", response, "VALUE");
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("22Mar2016 successResponse ", response, "VALUE");
            }

            private void parseApiResponse(String response) {
                setUpdatedResponseInModel(response);
            }

            @Override
            public void responseFromLiveError(String responseError) {
                canSubmit = true;
            }
        });
    }


    //if edit model then populate data
    private void setModelData(IndividualTrackerLogModel individualTrackerLogModel) {

        // Marks the screen as an edit so validateField sends the update request.
        isUpdateProcess = true;
        // The recorded date and time are formatted separately and joined into the display form
        // dd/MMM/yyyy hh:mm a.
        String dateStamp = Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedDate(), "dd/MMM/yyyy");
        String time = Utils.getDateFromMilliSeconds(individualTrackerLogModel.getRecordedTime(), "hh:mm a");
        editTextDate.setText(dateStamp + " " + time);
        editTextNotes.setText(individualTrackerLogModel.getDataNoteCommentFromDr());
        // Existing attachments are shown as non-temporary items carrying their server id and
        // download link.
        ArrayList<AttachImageModel> files = new ArrayList<>();
        for (Attachments attachments : individualTrackerLogModel.getAttachments()) {
            AttachImageModel attachImageModel = new AttachImageModel();
            attachImageModel.setAttachmentId(attachments.getId());
            attachImageModel.setImageFilePath(attachments.getTitle());
            attachImageModel.setTYPE("ON_ATTACHMENTS");
            attachImageModel.setQuestionContentId(individualTrackerLogModel.getTrackerId());
            attachImageModel.setDownloadURL(attachments.getUrl());
            attachImageModel.setIsTempImage(false);
            attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
            files.add(attachImageModel);
        }
        fileUploadView.setAttachments(files);

        try {
            String responseBody = individualTrackerLogModel.getEntrieItemResponse();
            JSONObject jsonObject = new JSONObject(responseBody);
            // Saved field values are read from data.fields of the stored entry response; a parse
            // failure is swallowed and the defaults stay.
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("fields");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Without a reading box every field's value lands in strTrackedDuring, so the last
                // field wins; otherwise fields are routed by label, and any label not listed is
                // taken as the main reading and put in the text field.
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                //set according to tags
                if (!isTextBox)
                    strTrackedDuring = jsonObject1.optString("value");
                else if (jsonObject1.optString("label").equals("TrackedDuring")) {
                    strTrackedDuring = jsonObject1.optString("value");
                    editstrTrackedDuring = jsonObject1.optString("value");
                } else if (jsonObject1.optString("label").equals("Location")) {
                    strLocation = jsonObject1.optString("value");
                } else if (jsonObject1.optString("label").equals("Duration")) {
                    strDuration = jsonObject1.optString("value");
                } else if (jsonObject1.optString("label").equals("TrackedActivity")) {
                    strTrackedActivity = jsonObject1.optString("value");
                    editstrTrackedActivity = jsonObject1.optString("value");
                } else
                    editTextFieldOne.setText(jsonObject1.optString("value"));
            }

        } catch (Exception e) {
        }

    }


    //action set such as date picker , dropdown
    public void setAction() {
        // The picker returns dd-MM-yyyy HH:mm; it is converted into the display form, and a future
        // time sets an error but is still shown, leaving validateField to block saving.
        editTextDate.getLayClick().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateAndTimePickerDialog dlg = new DateAndTimePickerDialog(mActivity, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String date, String formattedDate) {
                        editTextDate.setText(Utils.formatDate(formattedDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(formattedDate, "dd-MM-yyyy HH:mm")) {
                            editTextDate.setError(getString(R.string.error_text_future_date));
                        }
                    }
                });
                app.ui.helpers.UiHelper.showColoredDialog(Color.TRANSPARENT, dlg.getWindow(), dlg);

            }
        });

        //check multi unit
        textViewUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The unit label and edit icon open the unit dialog only for types with selectable
                // units.
                if (isUnitMulti)
                    showUnitDialog(mActivity, dropDownUnits);
            }
        });

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUnitMulti)
                    showUnitDialog(mActivity, dropDownUnits);
            }
        });

        //keep the reading within the allowed decimal format
        editTextFieldOne.getAppCompatEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns early so clearing the field is allowed. Otherwise the text
                // goes through Utils.PerfectDecimal with limits 6 and 3; when the result differs
                // it replaces the text and moves the cursor to the end. That setText calls this
                // watcher again, which stops once the text equals its formatted form.
                String target = s.toString();
                if (target.isEmpty()) return;

                String formated = Utils.PerfectDecimal(target, 6, 3);

                if (!formated.equals(target)) {
                    editTextFieldOne.getAppCompatEditText().setText(formated);
                    editTextFieldOne.getAppCompatEditText().setSelection(formated.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    //show dialog for unit title
    public void showUnitDialog(BaseActivity mContext, ArrayList<DropDownModel> dropDownModelArrayList) {
        // The chosen item's id becomes strUnit, is saved as this TYPE's unit setting, and setUnit
        // refreshes the label and bounds; a non-numeric id throws and is swallowed after strUnit
        // has already changed.
        final Dialog back_dialog = new DropDownDialog(mContext, dropDownModelArrayList, new DropDownDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(DropDownModel model) {
                try {
                    strUnit = ((String) model.getObject()).split(",")[1];
                    int VALUE = Integer.parseInt(((String) model.getObject()).split(",")[1]);
                    Utils.setUnitSettingsUsingToken(VALUE, TYPE, AddTrackerEntry.this.mActivity);
                    setUnit(VALUE);

                } catch (Exception e) {

                }
            }

            @Override
            public void negativeClicked() {
            }
        });

        back_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        back_dialog.show();
    }

    public void setBackButtonOption() {
        finish();
    }

    //receive data from extras while user click on item
    public void getExtras() {
        // Nothing is read when the intent carries no extras, leaving every default in place.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                // FIELD_TYPE and TYPE both take the TYPE extra, and the title shows its translated
                // form.
                FIELD_TYPE = getIntent().getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(AddTrackerEntry.this, FIELD_TYPE));
                TYPE = FIELD_TYPE;
            }
            // trackerJson is the type with spaces removed, e.g. "Hip Circumference" becomes
            // "HipCircumference"; it keys sendJson and the stored template and is also the label
            // of the main reading field.
            trackerJson = FIELD_TYPE.replace(" ", "");


            HAS_ATTACHMENT = getIntent().getExtras().getBoolean("HAS_ATTACHMENT", false);
            if (getIntent().getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = getIntent().getExtras().getString("TRACKER_ID");
            }
            addMissedEntry = getIntent().getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            // A missed entry gets the given time, converted into the display form, and the date
            // click listener is removed so the time cannot be changed.
            if (addMissedEntry && getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME") != null) {
                editTextDate.setText(Utils.formatDate(getIntent().getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                editTextDate.getLayClick().setOnClickListener(null);
            }
            if (getIntent().getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = getIntent().getExtras().getString("MONITORING_PACKAGE_ID");

            }
        }
    }

    public void textListener() {
        // Gives each duration box a watcher that hides its row's error text on any edit and keeps
        // the input within Utils.PerfectDecimal limits 4 and 2, rewriting text and cursor the same
        // way as the main field. pos is captured per row because the watchers outlive the loop.
        for (int i = 0; i < listRadioLayouts.size(); i++) {
            final int pos = i;

            listRadioLayouts.get(pos).getAppCompatEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    listRadioTextLayouts.get(pos).setVisibility(View.GONE);

                    String target = s.toString();
                    if (target.isEmpty()) return;

                    String formated = Utils.PerfectDecimal(target, 4, 2);

                    if (!formated.equals(target)) {
                        listRadioLayouts.get(pos).setText(formated);
                        listRadioLayouts.get(pos).getAppCompatEditText().setSelection(formated.length());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    public void validateField() {
        // Checks run in order and stop at the first failure: date present, date not in the future,
        // then either the typed reading or the sub-type id, then the upload state. The date is
        // parsed in the same dd/MMM/yyyy hh:mm a form that init and the other setters write.
        if (editTextDate.getText().toString().length() == 0) {
            editTextDate.setError(getResources().getString(R.string.error_text_date_missing));
            return;
        } else if (Utils.checkIsFutureDate(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a")) {
            editTextDate.setError(getResources().getString(R.string.error_text_future_date));
            return;
        }



        if (isTextBox) {
            Utils.hideSoftKeyboard(this);

            if (editTextFieldOne.getText().toString().length() == 0) {
                editTextFieldOne.setError(getResources().getString(R.string.error_mandatory_field_missing));

                return;
            }

            try {
                // A reading that does not parse returns without any message.
                float actualValue = Float.parseFloat(Utils.stringLocaleToDouble(this, editTextFieldOne.getText().toString()));

                // If absMin or absMax is empty or not numeric, parsing throws here and the range
                // check is skipped; e.g. absMin "10" and absMax "300" reject 9.5 and 301 but
                // accept 10.
                try {
                    if (actualValue < Float.parseFloat(absMin)) {
                        editTextFieldOne.setError(getResources().getString(R.string.error_value_below));
                        return;
                    }
                    if (actualValue > Float.parseFloat(absMax)) {
                        editTextFieldOne.setError(getResources().getString(R.string.error_value_exceeds));
                        return;
                    }
                } catch (Exception e) {

                }

            } catch (NumberFormatException s) {
                return;
            }
            // Duration is checked only after the main reading passes.
            if (!getTackedDuration())
                return;
        } else {
            // Without a reading box the entry is just the chosen id, so an empty id blocks saving.
            if (strTrackedDuring.equals("")) {
                Utils.showToast(this, getString(R.string.error_text_mandatory_field));
                return;
            }
        }


        // Saving waits for uploads so the attachment ids sent are complete.
        if (fileUploadView.isImageUploading()) {
            Utils.showToast(this, getString(R.string.err_upload_incomplete));
            return;
        }

        // canSubmit is cleared before the request so repeated taps cannot send twice.
        canSubmit = false;
        if (isUpdateProcess)
            updateTRackerData();
        else sedData();
    }

    //set maximum and minimum from the tracker template
    public void setMinMax() {
        // Reads the template saved in preferences under the trackerJson key; field 0 gives absMin
        // and absMax. Field 1 is used only as a Duration field; if fields has a single entry,
        // reading field 1 throws after the main bounds are stored and the catch keeps them.
        // Missing keys give empty strings through optString.
        try {
            trackersList = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray jsonArray = trackersList.optJSONObject(trackerJson).optJSONArray("fields");
            if (jsonArray.length() != 0) {
                zeroObject = jsonArray.optJSONObject(0);

                absMax = zeroObject.optString("absMax");
                absMin = zeroObject.optString("absMin");

                String value = jsonArray.optJSONObject(1).optString("label");
                if (value.equalsIgnoreCase("Duration")) {
                    JSONObject object = jsonArray.optJSONObject(1);
                    absHoursMin = object.optString("absMin");
                    absHoursMax = object.optString("absMax");
                }

            }
        } catch (Exception e) {

        }

    }

    //for validation of minimum and maximum after unit changing
    public void setMinMaxValidation(String unit) {
        // Replaces the main bounds with those under fields[0].refVal for the chosen unit id, e.g.
        // unit "2" reads refVal."2"; if refVal or that unit is missing the call throws and the
        // earlier bounds remain.
        try {
            trackersList = new JSONObject(AppPreference.getTrackerTemplate(this));
            JSONArray jsonArray = trackersList.optJSONObject(trackerJson).optJSONArray("fields");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JSONObject refvalsJson = jsonObject.optJSONObject("refVal");
            if (jsonArray.length() != 0) {
                zeroObject = refvalsJson.optJSONObject(unit);

                absMax = zeroObject.optString("absMax");
                absMin = zeroObject.optString("absMin");
            }
        } catch (Exception e) {

        }

    }


    //if model && SUCCESS =true then call to set the value for edit process
    private void setUpdatedResponseInModel(String response) {
        try {
            // Only a reply with status true is applied; a false status or an unparsable reply
            // re-enables save, and a reply without status is ignored.
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.has("status"))
                return;
            if (jsonObject.optBoolean("status")) {
                TrackerUtils.showPositiveSuccessNotification(response, AddTrackerEntry.this.mActivity);
                editTextFieldOne.setText("");

                // Copies the returned entry's date, time, breach flag, note and first field value
                // into the edited model so the caller gets the new values back.
                if (Utils.checkHasOrNull(jsonObject, "entry")) {
                    JSONObject entryJson = jsonObject.optJSONObject("entry");
                    if (Utils.checkHasOrNull(entryJson, "recordedDate")) {
                        individualTrackerLogModel.setRecordedDate(entryJson.optString("recordedDate"));
                    }
                    if (Utils.checkHasOrNull(entryJson, "recordedTime")) {
                        individualTrackerLogModel.setRecordedTime(entryJson.optString("recordedTime"));
                    }
                    if (Utils.checkHasOrNull(entryJson, "isValueBreached")) {
                        individualTrackerLogModel.setValueBreached(entryJson.optBoolean("isValueBreached", false));
                    }
                    if (Utils.checkHasOrNull(entryJson, "data")) {
                        JSONObject dataJson = entryJson.optJSONObject("data");
                        if (Utils.checkHasOrNull(dataJson, "note")) {
                            individualTrackerLogModel.setDataNoteCommentFromDr(dataJson.optString("note"));
                        }
                        if (Utils.checkHasOrNull(dataJson, "fields")) {
                            JSONArray jsonArray = dataJson.optJSONArray("fields");
                            if (jsonArray.length() != 0) {
                                JSONObject fieldsItem = jsonArray.getJSONObject(0);
                                if (Utils.checkHasOrNull(fieldsItem, "value")) {
                                    individualTrackerLogModel.setData(fieldsItem.optString("value"));
                                }
                            }
                        }
                    }

                    // Attachments are rebuilt from the reply, replacing the model's list; an
                    // absent array leaves it empty.
                    ArrayList<Attachments> attachmentsArrayList = new ArrayList<>();
                    JSONArray jsonArray = entryJson.optJSONArray("attachments");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Attachments attachments = new Attachments();
                            attachments.setId(jsonObject1.optString("id"));
                            attachments.setTitle(jsonObject1.optString("title"));
                            attachments.setUrl(Utils.attachmentLink(this, jsonObject1.optString("trackerLink"), individualTrackerLogModel.getId(), jsonObject1.optString("id"), "TRACKER"));
                            attachmentsArrayList.add(attachments);
                        }
                    }
                    individualTrackerLogModel.setAttachments(attachmentsArrayList);
                }


                // The updated model and HAS_ATTACHMENT go back as the result before the screen
                // closes.
                Intent intent = new Intent();
                intent.putExtra("HAS_ATTACHMENT", HAS_ATTACHMENT);
                intent.putExtra("MODEL", individualTrackerLogModel);

                setResult(RESULT_OK, intent);
                setBackButtonOption();
            } else {
                canSubmit = true;
            }

        } catch (Exception e) {
            canSubmit = true;
        }


    }

    //SEND DATA FROM PATIENT APP
    public void sedData() {
        // A missed entry is linked by the id from the intent; otherwise missedEntryId stays empty.
        if (getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID") != null) {
            missedEntryId = getIntent().getExtras().getString("ADD_MISSED_ENTRY_ID");
        }

        String attachmentId = "";
        for (AttachImageModel model : fileUploadView.getAttachImages()) {
            attachmentId = com.privonex.health.hppatient.modules.askquestions.ui.AttachmentIdJoiner.joinAttachmentId(model,
                    com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.LogStringHelper.logAndAppend("VALUE", "28Jan2016 In loop", attachmentId), ",");
        }
        // The join leaves a trailing comma, which is cut here, e.g. "a,b," becomes "a,b".
        if (attachmentId.length() != 0) {
            print.v("VALUE", "28Jan2016 In if");
            attachmentId = attachmentId.substring(0, attachmentId.length() - 1);
        }

        print.v("VALUE", "28Jan2016 attachmentId " + attachmentId);

        // sendJson is filled from the form before the request is built.
        dataSend();

        FetchCachedResponse response = new FetchCachedResponse(this, ApiConstant.ADD_TRACKER_ENTRY, false, progressViewLayout);
        String[] name = {"trackerId", "trackableId", "data", "attachmentId", "date", "token", "timezoneOffset", "tz", "takenFrom", "missedEntryId", "packageId"};
        // trackerId is always "-1" here and the tracker is named through trackableId; the arrays
        // are parallel, with eleven entries each.
        String[] value = {"-1", TRACKER_ID, sendJson.optJSONObject(trackerJson).toString(), attachmentId, Utils.getMiliSecondsFromGivenDateString(editTextDate.getText().toString(), "dd/MMM/yyyy hh:mm a"), AppPreference.getAuthToken(AddTrackerEntry.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName(), takenFrom + "", missedEntryId, MONITORING_PACKAGE_ID};

        //log every parameter name with its value
        for (int i = 0; i < name.length; i = com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("02Nov2015 Name ").append(name[i]).append(" VAlue "), value[i], "VALUE", i, 1)) {
        }

        // Success closes with RESULT_OK and an empty intent; a false status, an unparsable reply
        // or a live error re-enables save, while a cached reply is only logged.
        response.postResponse(name, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("23Jan2015 successResponse ", response, "VALUE");
            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.has("status"))
                        return;
                    if (jsonObject.optBoolean("status")) {
                        TrackerUtils.showPositiveSuccessNotification(response, AddTrackerEntry.this.mActivity);
                        editTextFieldOne.setText("");

                        setResult(RESULT_OK, new Intent());
                        setBackButtonOption();
                    } else {
                        canSubmit = true;
                    }
                } catch (Exception e) {
                    canSubmit = true;
                }

            }

            @Override
            public void responseFromLiveError(String responseError) {
                canSubmit = true;
            }
        });
    }

    //data send to server per value
    public void dataSend() {
        // Fills the value of each template field in sendJson by label from the current selections;
        // labels not listed keep their template value. The main reading field, whose label equals
        // trackerJson, takes the typed number or, when empty, strTrackedDuring, which covers
        // Activity Level. Duration reads the checked row's box, so it needs the rows built by
        // addRadioWithTextBox.
        try {

            JSONArray jsonArray = sendJson.optJSONObject(trackerJson).getJSONArray("fields");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String name = jsonObj.getString("label");
                //add other json by their name
                if (name.equals(trackerJson)) {
                    if (Utils.checkEmptyOrNull(editTextFieldOne.getText().toString().trim())) {
                        String fieldTypeStrogeValue = Utils.stringLocaleToDouble(this, editTextFieldOne.getText().toString());
                        sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", fieldTypeStrogeValue);
                    } else {
                        sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strTrackedDuring);
                    }
                } else if (name.equals("TrackedDuring"))
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strTrackedDuring);
                else if (name.equals("Location"))
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strLocation);
                else if (name.equals("Duration")) {
                    strDuration = getMultiLineTextBot().getText().toString();
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strDuration);
                } else if (name.equals("TrackedActivity"))
                    sendJson.optJSONObject(trackerJson).optJSONArray("fields").getJSONObject(i).put("value", strTrackedActivity);


            }

            // The note is taken from the notes box on every send.
            sendJson.optJSONObject(trackerJson).put("note", editTextNotes.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityId() {
        return "AddTrackerEntry";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the upload view after the base activity has seen it.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same path as the bar's back icon.
        processOnBackground();
    }

    private void onClickingSaveButton() {

        // Validation and sending run only when no request is pending.
        if (canSubmit) {
            validateField();
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }

    }

    private void processOnBackground() {
        // While an upload is running the user must confirm before leaving; otherwise the screen
        // closes at once without setting a result.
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

    private void setDropDown() {
        // Finds the main reading field in sendJson and uses the translated type as its hint; when
        // isUnitMulti is false it shows the template's unit, hides the edit icon and keeps the
        // unit in strUnit.
        try {
            JSONArray jsonArray = sendJson.optJSONObject(trackerJson).getJSONArray("fields");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String name = jsonObj.getString("label");
                if (name.equals(trackerJson)) {
                    editTextFieldOne.getTextInputLayout().setHint(Utils.getTracker(AddTrackerEntry.this, FIELD_TYPE));
                    if (isUnitMulti) {
                        textViewUnit.setVisibility(View.VISIBLE);
                    } else {
                        textViewUnit.setVisibility(View.VISIBLE);
                        imgEdit.setVisibility(View.GONE);
                        if (Utils.checkHasOrNull(jsonArray.getJSONObject(i), "unit")) {
                            textViewUnit.setTextColor(AddTrackerEntry.this.mActivity.getResources().getColor(R.color.app_black));
                            textViewUnit.setText(jsonArray.getJSONObject(i).getString("unit"));
                            strUnit = jsonArray.getJSONObject(i).getString("unit");
                        }
                    }

                }
            }
        } catch (Exception e) {
        }

        // Types with a unit array get the edit icon, the saved unit id for TYPE as strUnit and a
        // dropdown with that unit preselected; an empty or "0" id falls back to the first item's
        // text.
        UnitStrID = getUnit();
        if (this.UnitStrID != 0) {
            imgEdit.setVisibility(View.VISIBLE);
            strUnit = "" + Utils.setUnit(AddTrackerEntry.this.mActivity, TYPE);
            dropDownUnits = new ArrayList<>();
            String[] arrayValue = getResources().getStringArray(this.UnitStrID);
            for (String item : arrayValue) {
                setDownModel(item, dropDownUnits, "SELECT_UNIT", dropDownUnit);
            }
            if (strUnit.equals("") || strUnit.equals("0")) {
                strUnit = dropDownUnits.get(0).getText();
                textViewUnit.setText(dropDownUnits.get(0).getText());
                dropDownUnit.setText(dropDownUnits.get(0).getText());
            }

            dropDownUnit.dropItemClickListener(dropDownUnits, new CalteVan.DropClickListener() {
                @Override
                public void DropItemSelected(@Nullable DropDownModel model) {
                    // Choosing a unit disables the dropdown, stores and saves the id, and
                    // refreshes the label and bounds through setUnit.
                    dropDownUnit.setEnabled(false);
                    strUnit = ((String) model.getObject()).split(",")[1];
                    int VALUE = Integer.parseInt(((String) model.getObject()).split(",")[1]);
                    Utils.setUnitSettingsUsingToken(VALUE, TYPE, AddTrackerEntry.this.mActivity);
                    try {
                        setUnit(VALUE);
                    } catch (Exception e) {
                    }
                }
            });
        }

    }
}
