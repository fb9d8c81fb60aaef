/*
 * Runs the screen for adding a new medication or editing one passed in through the intent, and
 * saves it to the server. onCreate finds the views, wires the listeners and then, if a "MODEL"
 * extra is present, fills the form and the dosage rows from it. The selected medicine form drives
 * which strength and quantity units resetDropdown offers. Dosage rows live in
 * medicationDosageModels and are shown through MedicationDosageAdapter; the adapter calls back
 * into editDosage and deleteDosage. On save, validateSec checks the inputs, callMedication posts
 * every field plus the rows as JSON, and a successful reply finishes the activity with RESULT_OK
 * and, in edit mode, the updated model.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.json_string.MedicationForms;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.MedicationDosageAdapter;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.form_of_medicine_list.FormOfMedicineAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medication.FormOfMedicationModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationDosageModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicationSingleNew extends BaseActivity{
    public Activity activity;
    public DisplayManager displayManager;

    //ACTION BAR
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public ScrollView scrolViewBase;

    //include changes
    public SquareEditTextExt editTextNotes;
    public HorizontalListView horizontalListView;
    public FormOfMedicineAdapter formOfMedicineAdapter;
    public ArrayList<FormOfMedicationModel> formOfMedicationModels;
    public MedicationDosageAdapter medicationDosageAdapter;
    public ArrayList<MedicationDosageModel> medicationDosageModels;
    public ListView listViewDosage;
    public RelativeLayout relativeLayoutDosageQuantityDrop;
    public NumericEditText editTextQuantity;
    public DropDownView dosageQuantityDrop;
    public DropDownView dropFrequencyOfIntake;
    public DropDownView dropWhen;
    public FloatingEditText editTextStrength;
    public DropDownView dropDos;
    public MediumTextView textViewAddDossage;
    public MediumTextView textViewEditCancel;
    public RipplesButton imageViewAddDosage;
    public RelativeLayout relativeLayoutListBase;

    public RelativeLayout relDateTopFROM,relDateTopTO;
    public FloatingEditText editTextDateTO,editTextDateFROM,editTextNameOfMedication,editTextMedicineTakenFor,
            editTextPrescribedBy, editTextKnownSideEffects;
    public CompoundCheckBox checkBoxSms;
    public DropDownView dropMethodOfIntake;

    /**
     * Id of the selected medicine form; "1" is used whenever no form is known, as in a new entry
     * or an edit whose stored form is empty.
     */
    public String formOfMedicineCode="1";
    /**
     * dosageStrength and dosageQuantity hold the unit ids chosen in the strength and quantity
     * dropdowns, not the numbers typed by the user; dosageFrequency and when hold the codes picked
     * in their dropdowns.
     */
    public String dosageStrength="", dosageQuantity="", when ="", dosageFrequency="";
    /**
     * Mirrors the long-term checkbox; validateSec skips the date-order check while it is true.
     */
    public boolean longTerm = false;
    /**
     * Index of the dosage row being edited; editSaveMedicationDosageModel writes back to this
     * index.
     */
    public int editMedicationDosageModelPosition = 0;
    public boolean editstatus=false;
    /**
     * Last chosen or default end date, kept as dd/MM/yyyy; it restores the To field when long-term
     * is unchecked and is sent when the To field holds no date.
     */
    public String endDate = "";
    /**
     * Sent to the server as medicationId; it stays "0" for a new entry and takes the model's id in
     * edit mode.
     */
    public String medicationId="0";

    /**
     * Icon given to new dosage rows; it starts as the tablet icon and follows the form the user
     * taps.
     */
    public int formOfMedicineResID = R.drawable.tablet_medication_inactive;

    //LABEL
    public MediumTextView nameOfMedicationLabel, formOfMedicationLabel, dosageLabel, durationLabel, aditionalDetailLabel;
    /**
     * Cleared when a save request is sent and set again on a network error or a failed status, so
     * repeated taps on the save icon cannot post twice.
     */
    public boolean canSubmit = true;

    /**
     * The order matters: views must be found in init before setAction attaches listeners to them,
     * and getExtrasData fills adapters and lists that init creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity=this;

        setUpActionBar();
        init();
        setAction();
        setDosageTakenType(dropMethodOfIntake, getString(R.string.add_med_Select_one));

        getExtrasData(getIntent());

        scrolViewToUP();

        // Records an analytics event marking the screen as opened for a medication item.
        setMixPanelEntry(new String[][]{{"type",getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)},{"PHR Type","Medication"}});

    }
    /**
     * Fills the form from the "MODEL" extra when one is present; with no extras at all it only
     * builds the form list with form "1" selected.
     */
    private void getExtrasData(final Intent data) {

        if(data.getExtras()!=null) {
            if(data.getExtras().getSerializable("MODEL") != null){
                MedicationMainListModel medicationMainListModel = (MedicationMainListModel) data.getExtras().getSerializable("MODEL");
                medicationId = medicationMainListModel.getId();
                formOfMedicineCode = medicationMainListModel.getDosageForm();
                print.v("VALUE", "15MAr2015 formOfMedicineCode 1 " + formOfMedicineCode);
                // An empty stored form falls back to "1" so setFormOfMedicineList still finds a
                // form to select.
                if(formOfMedicineCode.length()==0){
                    formOfMedicineCode = "1";
                }
                print.v("VALUE", "15MAr2015 formOfMedicineCode 2 " + formOfMedicineCode);
                String resourcId = formOfMedicineCode;
                // Builds the form list with the stored form selected and returns that form's
                // inactive icon, which the restored dosage rows use.
                int prefferenceIcon = setFormOfMedicineList(resourcId);

                try {
                    // The stored dosage list is a JSON text of the form {"medicineDosage":[...]};
                    // a parse failure skips all rows but the rest of the form is still filled.
                    JSONObject medFormObject = new JSONObject(medicationMainListModel.getDosageStrengthString());
                    JSONArray tempArray = medFormObject.optJSONArray("medicineDosage");
                    int len = tempArray != null ? tempArray.length() : 0;

                    for(int i = 0; i < len; i++) {
                        JSONObject medicationDosageObject = tempArray.optJSONObject(i);
                        MedicationDosageModel medicationDosageModel = new MedicationDosageModel();
                        // A row is restored only when its quantity is non-blank, so an array of
                        // three entries with one blank quantity gives two rows.
                        if (medicationDosageObject.optString("dosageQuantityInput") != null && !medicationDosageObject.optString("dosageQuantityInput").trim().isEmpty()) {
                            medicationDosageModel.setDosageQuantityFrequency(medicationDosageObject.optString("dosageQuantityFrequency"));
                            medicationDosageModel.setDosageQuantityTaken(medicationDosageObject.optString("dosageQuantityTaken"));
                            medicationDosageModel.setDosageQuantityInput(medicationDosageObject.optString("dosageQuantityInput"));
                            String dosageQuantitySelect = medicationDosageObject.optString("dosageQuantitySelect");
                            // A blank unit code is stored as "0", the same code used when a form
                            // has no quantity units.
                            if(dosageQuantitySelect.trim().isEmpty()){
                                dosageQuantitySelect = "0";
                            }
                            medicationDosageModel.setDosageQuantitySelect(dosageQuantitySelect);
                            medicationDosageModel.setDosageQuantityDrop(getdosageQuantitySelectStringFromCode(medicationDosageObject.optString("dosageQuantitySelect")));
                            medicationDosageModel.setImageResId(prefferenceIcon);

                            medicationDosageModels.add(medicationDosageModel);
                            medicationDosageAdapter.notifyDataSetChanged();
                            // Resizes the list container after each row so it grows to fit the
                            // restored rows.
                            refreshListBase();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                editTextNameOfMedication.setText(medicationMainListModel.getName());
                editTextNotes.setText(medicationMainListModel.getHowTaken());

                if(medicationMainListModel.getDosageStrength() != null && medicationMainListModel.getDosageStrength().length() != 0) {

                    // The stored strength is "value,unitId"; only a value with exactly two parts
                    // is applied, so "500,7" puts 500 in the field and 7 in dosageStrength.
                    String[] dosageStrengthArray = medicationMainListModel.getDosageStrength().split(",");

                    String[] dosage_StrengthArray = getResources().getStringArray(R.array.dosage_Strength);
                    String dosageStrenghtLabel = "";

                    if(dosageStrengthArray.length == 2) {

                        dosageStrength = dosageStrengthArray[1];

                        // Each dosage_Strength entry is "label,id"; the loop has no break, so if
                        // two entries share an id the last one's label is shown.
                        for(int i = 0; i < dosage_StrengthArray.length; i++) {
                            if(dosage_StrengthArray[i].split(",")[1].equalsIgnoreCase(dosageStrengthArray[1])){
                                dosageStrenghtLabel = dosage_StrengthArray[i].split(",")[0];
                            }
                        }

                        String mDosageStrength = dosageStrengthArray[0];
                        editTextStrength.setText(dosageStrengthArray[0]);
                        dropDos.setText(dosageStrenghtLabel);
                    }


                }

                if(medicationMainListModel.getDosageTaken() != null && medicationMainListModel.getDosageTaken().length() != 0) {

                    // A stored value equal to the "select one" prompt shows as an empty field.
                    dropMethodOfIntake.setText(medicationMainListModel.getDosageTaken().equalsIgnoreCase(getString(R.string.add_med_Select_one)) ? "" : Utils.getTracker(AddMedicationSingleNew.this,medicationMainListModel.getDosageTaken()));
                }

                // The To field shows the long-term label here; the end-date block below sets it
                // again and keeps that label whenever the model is long-term.
                if(medicationMainListModel.isLongTerm()) {
                    editTextDateTO.setText(getString(R.string.add_medication_long_term));
                    longTerm = true;
                } else {
                    longTerm = false;
                }
                if(medicationMainListModel.getEndDate() != null && medicationMainListModel.getEndDate().length() > 0) {

                    endDate = medicationMainListModel.getEndDate();
                    editTextDateTO.setText(medicationMainListModel.isLongTerm()? getString(R.string.add_medication_long_term) : Utils.formatDate(medicationMainListModel.getEndDate(), "dd MMM yyyy", "dd/MM/yyyy"));
                }

                if(medicationMainListModel.getStartDate() != null && medicationMainListModel.getStartDate().length() > 0) {

                    editTextDateFROM.setText(Utils.formatDate(medicationMainListModel.getStartDate(),"dd MMM yyyy","dd/MM/yyyy"));
                }

                // The checkbox takes the long-term flag, so the To picker stays locked for
                // long-term entries.
                checkBoxSms.setChecked(medicationMainListModel.isLongTerm());
                editTextMedicineTakenFor.setText(medicationMainListModel.getPrescribedFor());
                editTextPrescribedBy.setText(medicationMainListModel.getPrescribedBy());
                editTextKnownSideEffects.setText(medicationMainListModel.getExpectedSideEffects());

                setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}, {"PHR Type", "Medication"}, {"PHR Item", editTextNameOfMedication.getText().toString()}});

            }
        } else {
            formOfMedicineCode = "1";
            setFormOfMedicineList(formOfMedicineCode);
        }
    }

    /**
     * Copies the form's current values into the model from the "MODEL" extra and returns it, or
     * returns null when there is no such extra; dates are stored as dd/MM/yyyy.
     */
    private MedicationMainListModel setModelExtrasData(final Intent data, String apiResponse) {

        if(data.getExtras()!=null) {
            if(data.getExtras().getSerializable("MODEL") != null){
                MedicationMainListModel medicationMainListModel = (MedicationMainListModel) data.getExtras().getSerializable("MODEL");

                medicationMainListModel.setDosageStrengthString(setDosageStrengthString());
                print.v("VALUE", "08Jan2015 " + medicationMainListModel.getDosageStrengthString());
                medicationMainListModel.setName(editTextNameOfMedication.getText().toString());
                medicationMainListModel.setHowTaken(editTextNotes.getText());
                // Strength is stored as "number,unitId", with the number passed through
                // stringLocaleToDouble.
                medicationMainListModel.setDosageStrength(Utils.stringLocaleToDouble(activity, editTextStrength.getText().toString()) + "," + dosageStrength);
                medicationMainListModel.setDosageTaken(dropMethodOfIntake.getText().equalsIgnoreCase(getString(R.string.add_med_Select_one)) ? "" : dropMethodOfIntake.getText());
                medicationMainListModel.setDosageFormName(getFormOfMedicine(formOfMedicineCode));
                medicationMainListModel.setDosageForm(formOfMedicineCode);

                String mEndDate = "";
                // true once the server response has been parsed; its end date (if any) is then kept
                boolean endDateFromResponse = false;
                // A real date in the To field wins; with the long-term label or an empty field the
                // end date comes from the server response or, if that cannot be parsed, from
                // today.
                if(!editTextDateTO.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_long_term)) && !TextUtils.isEmpty(editTextDateTO.getText().toString())){
                    mEndDate = Utils.formatDate(editTextDateTO.getText().toString(), "dd/MM/yyyy", "dd MMM yyyy");
                } else {

                    // Once the response parses, the model keeps its own end date, replaced only
                    // when the response has medication.endDate; the flag is set even if those keys
                    // are absent.
                    if(apiResponse != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse);
                            if(jsonObject.has("medication")) {
                                JSONObject childObject = jsonObject.getJSONObject("medication");
                                if(childObject.has("endDate")) {
                                    medicationMainListModel.setEndDate(childObject.optString("endDate"));
                                }
                            }
                            endDateFromResponse = true;
                        } catch(Exception e) {
                        }
                    }
                    if(!endDateFromResponse) {
                        // Fallback: today's date in dd/MM/yyyy, used when there is no response or
                        // it does not parse as JSON.
                        mEndDate = Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MM/yyyy");
                    }
                }

                if(!endDateFromResponse) {
                    medicationMainListModel.setEndDate(mEndDate);
                }

                if(editTextDateFROM.getText().toString().trim().length() > 0) {
                    medicationMainListModel.setStartDate(Utils.formatDate(editTextDateFROM.getText().toString(),"dd/MM/yyyy","dd MMM yyyy"));
                }

                medicationMainListModel.setIsLongTerm(checkBoxSms.isChecked());
                medicationMainListModel.setPrescribedFor(editTextMedicineTakenFor.getText().toString());
                medicationMainListModel.setPrescribedBy(editTextPrescribedBy.getText().toString());
                medicationMainListModel.setExpectedSideEffects(editTextKnownSideEffects.getText().toString());

                return medicationMainListModel;
            }
        }

        return null;
    }

    /**
     * Finds the views, builds both adapters and sets defaults: units for the first form in
     * dosage_for_type, unselected frequency and timing dropdowns, and today in both date fields.
     */
    public void init() {
        scrolViewBase=(ScrollView) findViewById(R.id.scrolViewBase);
        editTextNotes=(SquareEditTextExt) findViewById(R.id.editTextNotes);
        // Limits the notes field to 750 characters.
        editTextNotes.maxLength(750);

        horizontalListView=(HorizontalListView) findViewById(R.id.horizontalListView);
        formOfMedicationModels=new ArrayList<>();
        formOfMedicineAdapter = new FormOfMedicineAdapter(activity,horizontalListView,formOfMedicationModels);
        horizontalListView.setAdapter(formOfMedicineAdapter);
        nameOfMedicationLabel=(MediumTextView) findViewById(R.id.nameOfMedicationLabel);
        formOfMedicationLabel=(MediumTextView) findViewById(R.id.formOfMedicationLabel);
        dosageLabel=(MediumTextView) findViewById(R.id.dosageLabel);
        durationLabel=(MediumTextView) findViewById(R.id.durationLabel);
        aditionalDetailLabel=(MediumTextView) findViewById(R.id.aditionalDetailLabel);
        aditionalDetailLabel.setTypeface(Typeface.DEFAULT_BOLD);
        durationLabel.setTypeface(Typeface.DEFAULT_BOLD);
        dosageLabel.setTypeface(Typeface.DEFAULT_BOLD);
        nameOfMedicationLabel.setTypeface(Typeface.DEFAULT_BOLD);
        formOfMedicationLabel.setTypeface(Typeface.DEFAULT_BOLD);

        //include changes
        editTextStrength=(FloatingEditText) findViewById(R.id.editTextStrength);
        dropDos=(DropDownView) findViewById(R.id.dropDos);
        dropMethodOfIntake=(DropDownView) findViewById(R.id.dropMethodOfIntake);

        editTextNameOfMedication=(FloatingEditText) findViewById(R.id.editTextNameOfMedication);
        displayManager=new DisplayManager(activity);

        textViewAddDossage=(MediumTextView) findViewById(R.id.textViewAddDossage);
        textViewEditCancel=(MediumTextView) findViewById(R.id.textViewEditCancel);
        textViewEditCancel.setVisibility(View.INVISIBLE);
        imageViewAddDosage=(RipplesButton) findViewById(R.id.imageViewAddDosage);
        relativeLayoutListBase=(RelativeLayout) findViewById(R.id.relativeLayoutListBase);
        listViewDosage=(ListView) findViewById(R.id.listViewDosage);

        relativeLayoutDosageQuantityDrop=(RelativeLayout) findViewById(R.id.relativeLayoutDosageQuantityDrop);
        editTextQuantity=(NumericEditText) findViewById(R.id.editTextQuantity);
        dosageQuantityDrop=(DropDownView) findViewById(R.id.dosageQuantityDrop);
        dropFrequencyOfIntake=(DropDownView) findViewById(R.id.dropFrequencyOfIntake);
        dropWhen =(DropDownView) findViewById(R.id.dropWhen);

        String[] dosage_Quantity = getResources().getStringArray(R.array.dosage_Quantity_2);
        String[] dosageForms = getResources().getStringArray(R.array.dosage_for_type);
        // Each dosage_for_type entry is comma-separated with the form id at index 1; the units of
        // the first entry are loaded before any form is chosen.
        resetDropdown(dosageForms[0].split(",")[1]);
        // An empty selected text means no frequency or timing entry is preselected unless an entry
        // label is itself empty.
        setDosageFrequencyDropdown(dropFrequencyOfIntake,"");
        setWhenDropdown(dropWhen,"");

        medicationDosageModels=new ArrayList<>();
        medicationDosageAdapter = new MedicationDosageAdapter(activity,medicationDosageModels,listViewDosage,false);
        listViewDosage.setAdapter(medicationDosageAdapter);


        relDateTopFROM=(RelativeLayout) findViewById(R.id.relDateTopFROM);
        relDateTopTO=(RelativeLayout) findViewById(R.id.relDateTopTO);
        editTextDateTO =(FloatingEditText) findViewById(R.id.editTextDateTO);
        editTextDateFROM=(FloatingEditText) findViewById(R.id.editTextDateFROM);
        checkBoxSms=(CompoundCheckBox) findViewById(R.id.checkBoxSms);
        editTextMedicineTakenFor=(FloatingEditText) findViewById(R.id.editTextMedicineTakenFor);
        editTextPrescribedBy=(FloatingEditText) findViewById(R.id.editTextPrescribedBy);
        editTextKnownSideEffects=(FloatingEditText) findViewById(R.id.editTextKnownSideEffects);

        // Both date fields show today as dd MMM yyyy; endDate takes the same day as dd/MM/yyyy. In
        // every formatDate call here the target pattern is passed second and the source pattern
        // third.
        editTextDateFROM.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd MMM yyyy"));
        editTextDateTO.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd MMM yyyy"));

        endDate = Utils.formatDate(editTextDateTO.getText().toString(), "dd/MM/yyyy", "dd MMM yyyy");
    }

    /**
     * Appends one model per dosage_for_type entry ("label,id,activeImage,inactiveImage"), marks
     * the entry whose id matches getFormId as selected, and returns that entry's inactive icon, or
     * 0 when no id matches.
     */
    private int setFormOfMedicineList(String getFormId) {
        String[] dosageForms = getResources().getStringArray(R.array.dosage_for_type);
        int imageResourceId = 0;
        for(int i = 0; i < dosageForms.length; i++) {
            String[] singleDosageForm = dosageForms[i].split(",");
            FormOfMedicationModel formOfMedicationModel = new FormOfMedicationModel();
            if(getFormId.equalsIgnoreCase(singleDosageForm[1])) {
                imageResourceId = Utils.getImageResorcId(singleDosageForm[3], this);
                formOfMedicationModel.setIsSelected(true);
                // Tells the adapter which item is highlighted and loads that form's strength and
                // quantity units.
                formOfMedicineAdapter.setClickPosition(i);
                resetDropdown(singleDosageForm[1]);
            } else {
                formOfMedicationModel.setIsSelected(false);
            }

            formOfMedicationModel.setLabel(singleDosageForm[0]);
            formOfMedicationModel.setId(singleDosageForm[1]);
            formOfMedicationModel.setImageResIdAct(Utils.getImageResorcId(singleDosageForm[2], this));
            formOfMedicationModel.setImageResIdInAct(Utils.getImageResorcId(singleDosageForm[3], this));

            formOfMedicationModels.add(formOfMedicationModel);
        }

        // Redraws the horizontal list once, after all models have been added.
        formOfMedicineAdapter.refreshList();

        return imageResourceId;
    }

    @Override
    public String getActivityId() {
        return "AddMedicationSingleNew";
    }

    /**
     * Back leaves without saving and reports RESULT_CANCELED to the caller.
     */
    @Override
    public void onBackPressed() {

        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Sets the back and save icons and the title; the progress view taken from the action bar is
     * handed to the save request.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(activity);
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.notifications_save_icon, 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);

        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

                // Ignored while a save request is in flight; canSubmit is set again only on
                // failure.
                if(canSubmit){
                    validateSec();
                }

            }

            @Override
            public void onBackButtonCLick() {
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {
            }

            @Override
            public void searchBackClicked() {
            }
        });
    }

    /**
     * Attaches the listeners for form selection, the Add/Save and Cancel controls of the dosage
     * editor, the long-term checkbox and the two date pickers.
     */
    private void setAction() {

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                formOfMedicineAdapter.updateListViewOnTouch(i);
                // Picking a form changes its code, the icon for new rows and the unit lists; the
                // strength and quantity inputs are cleared because their units no longer match.
                formOfMedicineCode=formOfMedicationModels.get(i).getId();
                formOfMedicineResID=formOfMedicationModels.get(i).getImageResIdInAct();
                resetDropdown(formOfMedicationModels.get(i).getId());
                editTextStrength.setText("");
                editTextQuantity.setText("");
            }
        });

        textViewEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels an edit in progress: the inputs are cleared and the editor returns to
                // Add mode without changing the row.
                editstatus=false;
                textViewEditCancel.setVisibility(View.INVISIBLE);
                editTextQuantity.setText("");
                textViewAddDossage.setText(getString(R.string.add_medication_ADD));
                imageViewAddDosage.setRippleImage(R.drawable.add_dosage_entry);
                imageViewAddDosage.setVisibility(View.VISIBLE);
            }
        });

        imageViewAddDosage.setOnClickListener(new RipplesButton.OnClickListener() {

            @Override
            public void onClick(View view) {
                editstatus=false;
                // The label is mapped back to English before comparing, so the Add/Save choice
                // works in any app language; it reads "Save" only while a row is being edited.
                if(Utils.getEnglish(activity,textViewAddDossage.getText().toString()).equalsIgnoreCase("Add")) {
                    validate();
                } else if(Utils.getEnglish(activity,textViewAddDossage.getText().toString()).equalsIgnoreCase("Save")) {
                    editSaveMedicationDosageModel(editMedicationDosageModelPosition);
                }
            }
        });

        // Same dispatch as the icon, so tapping the label behaves like tapping the button.
        textViewAddDossage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editstatus=false;
                if(Utils.getEnglish(activity,textViewAddDossage.getText().toString()).equalsIgnoreCase("Add")) {
                    validate();
                } else if(Utils.getEnglish(activity,textViewAddDossage.getText().toString()).equalsIgnoreCase("Save")) {
                    editSaveMedicationDosageModel(editMedicationDosageModelPosition);
                }
            }
        });

        checkBoxSms.setOnClickListener(new CompoundCheckBox.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking shows the long-term label in To; unchecking restores endDate only if To
                // is empty or still shows that label, so a typed date is kept.
                if(((CompoundCheckBox)view).isChecked()) {
                    editTextDateTO.setText(getString(R.string.add_medication_long_term));
                    longTerm = true;
                } else {
                    if(TextUtils.isEmpty(editTextDateTO.getText().toString()) || editTextDateTO.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_long_term))) {
                        editTextDateTO.setText(Utils.formatDate(endDate,"dd MMM yyyy","dd/MM/yyyy"));
                    }
                    longTerm = false;
                }
            }
        });

        relDateTopFROM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDateDialog(editTextDateFROM);

            }
        });

        relDateTopTO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While long-term is checked the To date cannot be picked.
                if(!checkBoxSms.isChecked()) {
                    showDateDialog(editTextDateTO);
                }
            }
        });
    }

    /**
     * Runs 500 ms later on the main thread, after onCreate has filled the fields, then scrolls to
     * the top and focuses the medication name.
     */
    public void scrolViewToUP() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                scrolViewBase.fullScroll(View.FOCUS_UP);
                findViewById(R.id.editTextNameOfMedication).requestFocus();
            }
        }, 500);
    }

    /**
     * Opens the date picker for the given field; text2 arrives as dd-MM-yyyy, is kept in endDate
     * as dd/MM/yyyy and shown as dd MMM yyyy. It runs for both the From and the To field.
     */
    public void showDateDialog(final FloatingEditText textView) {

        final Dialog datePickerDialog = new DatePickerDialog(activity, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String text, String text2) {

                endDate = Utils.formatDate(text2,"dd/MM/yyyy","dd-MM-yyyy");
                textView.setText(Utils.formatDate(text2,"dd MMM yyyy","dd-MM-yyyy"));
            }

        });

        // A transparent window background lets the dialog's own layout show without the default
        // frame.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }
    /**
     * Returns the label (index 0) of the first dosage_for_type entry whose id (index 1) matches,
     * ignoring case, or an empty string if none does.
     */
    public String getFormOfMedicine(String id) {
        String formOfMedictaion = "";

        String[] dosageForms = getResources().getStringArray(R.array.dosage_for_type);
        for (int i = 0; i < dosageForms.length; i++) {
            String[] singleDosageForm = dosageForms[i].split(",");
            if (id.equalsIgnoreCase(singleDosageForm[1])) {
                formOfMedictaion = singleDosageForm[0];
                break;
            }
        }
        return formOfMedictaion;
    }

    /**
     * Checks run in order and the first failure stops the save: name required, From not after To,
     * and a quantity required once frequency or timing is chosen.
     */
    public void validateSec() {

        Utils.hideSoftKeyboard(activity);

        if(editTextNameOfMedication.getText().toString().trim().length() == 0) {
            editTextNameOfMedication.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
            return;
        }

        // Dates are compared only when both are filled and the entry is not long-term; for example
        // 10 Mar after 05 Mar fails with a toast.
        if((editTextDateFROM.getText().toString().trim().length()!=0)&&(editTextDateTO.getText().toString().trim().length()!=0)&&(!editTextDateTO.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_long_term)))&&(!longTerm)){

            if (Utils.getMiliFromDate(editTextDateFROM.getText().toString(), "dd MMM yyyy") > Utils.getMiliFromDate(editTextDateTO.getText().toString(), "dd MMM yyyy")) {
                Utils.showToast(activity, getResources().getString(R.string.error_text_end_date_start_date_error));
                return;
            }
        }

        // A frequency or timing left in the editor counts as an unsaved row: it needs a quantity
        // and is added as a new row unless a row is being edited.
        if(!dropFrequencyOfIntake.getText().toString().equals("") || !dropWhen.getText().toString().equals("")) {
            if(editTextQuantity.getText().toString().trim().isEmpty()) {
                editTextQuantity.setValidateResult(false,getResources().getString(R.string.error_text_mandatory_field));
                scrolViewBase.fullScroll(View.FOCUS_UP);
                return;
            }

            if(!editstatus) {
                insertModel();
            }
        }

        // Blocks further saves until the request fails or the activity finishes.
        canSubmit = false;
        callMedication();
    }

    /**
     * Builds and posts the save request; the first dosage row also fills the top-level quantity,
     * frequency and timing fields, while every row goes in dosageStrengthString.
     */
    private void callMedication() {

        print.v("VALUE", "Error 22Dec2015 callAddAllergy");
        final FetchCachedResponse fetchResponse=new FetchCachedResponse(activity, ApiConstant.SAVE_PRESCRIPTION,false,progressViewLayout);


        String quantity = "";
        String frequency = "";
        String howTaken = "";
        String mDosageQuantitySelect = "0";
        JSONObject  jsonObject = null;
        try {
            jsonObject = new JSONObject(setDosageStrengthString());
            JSONArray medicineDosageArray = jsonObject.optJSONArray("medicineDosage");
            // With no rows, quantity, frequency and timing are sent empty and the quantity unit as
            // "0".
            if(medicineDosageArray.length() > 0) {
                JSONObject childObject = medicineDosageArray.optJSONObject(0);
                quantity = Utils.stringLocaleToDouble(activity, childObject.optString("dosageQuantityInput"));

                mDosageQuantitySelect = medicineDosageArray.optJSONObject(0).optString("dosageQuantitySelect");
                frequency = medicineDosageArray.optJSONObject(0).optString("dosageQuantityFrequency");
                howTaken = medicineDosageArray.optJSONObject(0).optString("dosageQuantityTaken");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server gets dates as dd-MM-yyyy; the From field is converted from its shown dd MMM
        // yyyy form.
        String apiStartDate = Utils.formatDate(editTextDateFROM.getText().toString(), "dd-MM-yyyy", "dd MMM yyyy");
        String apiEndDate = "";
        // For long-term or an empty To field, the stored endDate (dd/MM/yyyy) is sent instead of
        // the field text.
        if(editTextDateTO.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_long_term)) || TextUtils.isEmpty(editTextDateTO.getText().toString())) {
            apiEndDate = Utils.formatDate(endDate, "dd-MM-yyyy","dd/MM/yyyy");
        } else {
            apiEndDate = Utils.formatDate(editTextDateTO.getText().toString(), "dd-MM-yyyy", "dd MMM yyyy");
        }

        // The two arrays are paired by index, so the keys and values must stay in the same order;
        // organizationId, patientId and patientUserId are sent as "0" and the token comes from
        // AppPreference.
        fetchResponse.postResponse(new String[]{"dosageForm","dosageQuantity","dosageStrength","dosageWhenTaken","dosageTaken","expectedSideEffects","frequency","howTaken","longTerm","medicationId","name","organizationId","patientId","patientUserId","prescribedBy","prescribedFor","startDateTxt","endDateTxt","dosageStrengthString","token"},
                new String[]{formOfMedicineCode,Utils.stringLocaleToDouble(activity, quantity.trim())+","+mDosageQuantitySelect.trim(),Utils.stringLocaleToDouble(activity, editTextStrength.getText().toString().trim())+","+dosageStrength,howTaken,dropMethodOfIntake.getText().equalsIgnoreCase(getString(R.string.add_med_Select_one)) ? "" : dropMethodOfIntake.getText(),editTextKnownSideEffects.getText().toString(),frequency,editTextNotes.getText(),""+longTerm,medicationId,editTextNameOfMedication.getText().toString(),"0","0","0",editTextPrescribedBy.getText().toString(),editTextMedicineTakenFor.getText().toString(), apiStartDate,apiEndDate,setDosageStrengthString(), AppPreference.getAuthToken(activity)}
                ,1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "22Dec2015 successResponse " + response);
            }

            @Override
            public void responseFromLive(String response) {

                print.v("VALUE", "22Dec2015 successResponse " + response);
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                // A network error lets the user tap save again.
                canSubmit = true;
            }

            // A true status ends the screen with RESULT_OK; a false status re-enables saving, lets
            // Utils.setAPIError handle the error, and when it returns 0 shows the field errors
            // from msg.errors.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if(Utils.checkHasOrNull(jsonObject, "status")){
                        boolean statusBoolean=jsonObject.optBoolean("status");

                        if(statusBoolean){
                            if(getIntent().getExtras()!=null) {
                                Intent returnIntent = new Intent();
                                if(getIntent().getExtras()!= null){
                                    // setModelExtrasData returns null when the extras hold no
                                    // "MODEL", so the caller can get a null model here.
                                    returnIntent.putExtra("MODEL",setModelExtrasData(getIntent(), response));
                                }
                                setResult(RESULT_OK, returnIntent);
                            } else{
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                            }
                            finish();
                        } else{
                            canSubmit = true;
                            int code=Utils.setAPIError(jsonObject, AddMedicationSingleNew.this);
                            if(code==0) {
                                if (jsonObject.has("msg")) {
                                    JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
                                    if(jsonObjectMsg.has("errors")){
                                        JSONArray jsonArrayError = jsonObjectMsg.getJSONArray("errors");
                                        validation(jsonArrayError);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Adds a dosage row from the editor when a quantity is typed, then clears quantity, frequency
     * and timing; the quantity unit stays as chosen.
     */
    public void validate(){

        if(editTextQuantity.getText().toString().trim().length()==0) {
            editTextQuantity.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
            return;
        }

        insertModel();

        editTextQuantity.setText("");
        dropFrequencyOfIntake.setText("");
        dropWhen.setText("");

    }

    /**
     * Appends a row built from the current inputs, using the unit code from the quantity dropdown
     * and the current form icon, then resizes the list.
     */
    public void insertModel(){
        editstatus=false;
        MedicationDosageModel medicationDosageModel=new MedicationDosageModel();

        medicationDosageModel.setDosageQuantityFrequency(dropFrequencyOfIntake.getText());
        medicationDosageModel.setDosageQuantityTaken(dropWhen.getText());
        medicationDosageModel.setDosageQuantityInput(editTextQuantity.getText().toString());
        medicationDosageModel.setDosageQuantitySelect(dosageQuantity);
        medicationDosageModel.setDosageQuantityDrop(dosageQuantityDrop.getText());
        medicationDosageModel.setImageResId(formOfMedicineResID);

        medicationDosageModels.add(medicationDosageModel);
        medicationDosageAdapter.notifyDataSetChanged();

        refreshListBase();
    }

    /**
     * Serializes all rows as {"medicineDosage":[{...},...]}, one object per row with the quantity
     * turned into a number string; with no rows it returns an empty array, and on a JSON error an
     * empty string.
     */
    private String setDosageStrengthString() {
        JSONArray medicineArray;
        JSONObject mainObject = null, childObject = null;
        String medicineDosageString = "{\"medicineDosage\":[]}";
        try {
            mainObject = new JSONObject(medicineDosageString);
            if(Utils.checkHasOrNull(mainObject, "medicineDosage")) {
                medicineArray = mainObject.optJSONArray("medicineDosage");
                for(int i = 0; i < medicationDosageModels.size(); i++) {
                    childObject = new JSONObject();
                    childObject.put("dosageQuantityInput", Utils.stringLocaleToDouble(activity, medicationDosageModels.get(i).getDosageQuantityInput()));
                    childObject.put("dosageQuantitySelect", medicationDosageModels.get(i).getDosageQuantitySelect());
                    childObject.put("dosageQuantityFrequency", medicationDosageModels.get(i).getDosageQuantityFrequency());
                    childObject.put("dosageQuantityTaken", medicationDosageModels.get(i).getDosageQuantityTaken());
                    medicineArray.put(i, childObject);
                }
            }
            return mainObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Deletion is refused while a row is being edited, because removing a row would shift the
     * index that editSaveMedicationDosageModel writes back to.
     */
    public void deleteDosage(int position){
        editstatus=false;
        if(textViewAddDossage.getText().toString().equalsIgnoreCase(getString(R.string.add_medication_SAVE))){
            Utils.showToast(activity, getString(R.string.please_save_dosage));
        }
        else {
            medicationDosageModels.remove(position);
            medicationDosageAdapter.notifyDataSetChanged();
            refreshListBase();
        }
    }
    /**
     * Sets the list height to one tenth of the display height per row, so 3 rows on a 1920 px tall
     * display give 576 px and no rows give 0.
     */
    private void refreshListBase(){
        int height=(int) (displayManager.getDisplayHeight()*0.1 * medicationDosageModels.size());
        ViewGroup.LayoutParams layoutParams=relativeLayoutListBase.getLayoutParams();
        layoutParams.height=height;
        relativeLayoutListBase.requestLayout();
    }

    /**
     * Loads a row into the editor and switches it to Save mode; the unit code comes from the row
     * only when the quantity dropdown is visible, otherwise it is "0".
     */
    public void editDosage(int position){
        editstatus=true;

        editMedicationDosageModelPosition=position;
        dropFrequencyOfIntake.setText(Utils.medicationLocale(activity,medicationDosageModels.get(position).getDosageQuantityFrequency()));
        dropWhen.setText(Utils.medicationwhenLocale(activity,medicationDosageModels.get(position).getDosageQuantityTaken()));
        editTextQuantity.setText(Utils.stringFromLocale(activity,medicationDosageModels.get(position).getDosageQuantityInput()));
        dosageQuantityDrop.setText(dosageQuantityDrop.getVisibility() == View.VISIBLE ? medicationDosageModels.get(position).getDosageQuantityDrop() : "");
        dosageQuantity = dosageQuantityDrop.getVisibility() == View.VISIBLE ? medicationDosageModels.get(position).getDosageQuantitySelect() : "0";
        textViewEditCancel.setVisibility(View.VISIBLE);
        textViewAddDossage.setText(getString(R.string.add_medication_SAVE));
        imageViewAddDosage.setVisibility(View.GONE);
    }

    /**
     * Writes the editor back into the row at position, derives the unit code from the shown unit
     * label, then clears the editor and returns it to Add mode; the list height is unchanged
     * because the row count is the same.
     */
    private void editSaveMedicationDosageModel(int position) {
        medicationDosageModels.get(position).setDosageQuantityFrequency(dropFrequencyOfIntake.getText());
        medicationDosageModels.get(position).setDosageQuantityTaken(dropWhen.getText());
        medicationDosageModels.get(position).setDosageQuantityInput(editTextQuantity.getText().toString());
        medicationDosageModels.get(position).setDosageQuantitySelect(getdosageQuantitySelectCodeFromString(dosageQuantityDrop.getText()));
        medicationDosageModels.get(position).setDosageQuantityDrop(dosageQuantityDrop.getText());

        editTextQuantity.setText("");
        dropFrequencyOfIntake.setText("");
        dropWhen.setText("");
        textViewEditCancel.setVisibility(View.INVISIBLE);
        textViewAddDossage.setText(getString(R.string.add_medication_ADD));
        imageViewAddDosage.setRippleImage(R.drawable.add_dosage_entry);
        imageViewAddDosage.setVisibility(View.VISIBLE);
        medicationDosageAdapter.notifyDataSetChanged();
    }


    /**
     * Maps a unit label to its code using dosage_Quantity entries of the form "label,code"
     * (case-insensitive, first match); an empty or unknown label gives "0".
     */
    private String getdosageQuantitySelectCodeFromString(String dosageQuantityDrop) {

        if(dosageQuantityDrop != null && dosageQuantityDrop.length() != 0) {
            String[] dosageQuantityTypeArray = getResources().getStringArray(R.array.dosage_Quantity);

            for (int i = 0; i < dosageQuantityTypeArray.length; i++) {
                if(dosageQuantityTypeArray[i].split(",")[0].equalsIgnoreCase(dosageQuantityDrop)) {
                    return dosageQuantityTypeArray[i].split(",")[1];
                }
            }
        }

        return "0";
    }
    /**
     * Reverse of the lookup above: a code gives its label, and an empty or unknown code gives an
     * empty string.
     */
    private String getdosageQuantitySelectStringFromCode(String dosageQuantitySelect) {

        if(dosageQuantitySelect != null && dosageQuantitySelect.length() != 0) {
            String[] dosageQuantityTypeArray = getResources().getStringArray(R.array.dosage_Quantity);

            for (int i = 0; i < dosageQuantityTypeArray.length; i++) {
                if(dosageQuantityTypeArray[i].split(",")[1].equalsIgnoreCase(dosageQuantitySelect)) {
                    return dosageQuantityTypeArray[i].split(",")[0];
                }
            }
        }

        return "";
    }

    /**
     * Shows server field errors: a "name" error marks the name field and stops the loop, any other
     * error shows a toast with its field and message, and a malformed entry is skipped.
     */
    public void validation(JSONArray jsonArrayError){

        for (int i = 0; i < jsonArrayError.length(); i++) {
            String field = null;
            try {
                JSONObject jsonObjectError = jsonArrayError.getJSONObject(i);
                field = jsonObjectError.getString("field");
                String key = jsonObjectError.getString("message");

                if(field.equalsIgnoreCase("name")) {
                    editTextNameOfMedication.setValidateResult(false, key);
                    break;
                } else {
                    Utils.showLengthyToast(this, field +" "+ key);
                }


            } catch (JSONException e) {
            }
        }
    }
/**
 * Loads the strength and quantity units for form id from the built-in MedicationForms JSON,
 * preselects the first strength, and hides the quantity dropdown when the form has no quantity
 * units.
 */
public void resetDropdown(String id){
    try {

        print.v("VALUE","15Oct2016 " + id);

        JSONObject jsonObject = new JSONObject(MedicationForms.medicationForms);
        JSONObject jsonObjectArray = jsonObject.optJSONObject("medicationForms");

        // Forms are keyed by their id under "medicationForms", each holding "strengthUnit" and
        // "quantityUnit" arrays of objects with "nameId" and "name".
        JSONObject selectedForm = jsonObjectArray.optJSONObject(id);

        JSONArray dosage_StrengthArray = selectedForm.optJSONArray("strengthUnit");
        JSONArray dosage_QuantityArray = selectedForm.optJSONArray("quantityUnit");
        ArrayList<DropDownModel> dosageStrengthList=new ArrayList<>();

        for (int i = 0; i < dosage_StrengthArray.length(); i++) {
            JSONObject strengthUnit = dosage_StrengthArray.optJSONObject(i);
            DropDownModel modelInner=new DropDownModel();
            // The dropdown shows the translated name and keeps the unit id as the item object,
            // which the selection listener copies into dosageStrength.
            modelInner.setObject(strengthUnit.optString("nameId"));
            modelInner.setText(Utils.getMedication(this, strengthUnit.optString("name")));
            dosageStrengthList.add(modelInner);
        }

        // The first strength unit is always preselected, so dosageStrength holds a unit id as soon
        // as a form is chosen.
        dropDos.setText(dosageStrengthList.get(0).getText());
        dosageStrength = (String) dosageStrengthList.get(0).getObject();
        dropDos.setOnItemSelectedListener(activity, dosageStrengthList, new DropDownView.OnItemSelectedListener() {

            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                dropDos.setText(dropDownModel.getText());
                dosageStrength = (String) dropDownModel.getObject();
            }
        });

        ArrayList<DropDownModel> dosageQuantityList=new ArrayList<>();
        for (int i = 0; i < dosage_QuantityArray.length(); i++) {

            JSONObject quantiyUnit = dosage_QuantityArray.optJSONObject(i);
            DropDownModel modelInner=new DropDownModel();
            modelInner.setObject(quantiyUnit.optString("nameId"));
            modelInner.setText(Utils.getMedication(this, quantiyUnit.optString("name")));
            dosageQuantityList.add(modelInner);
        }

        // isNull(0) is also true when the array is empty, so a form with no quantity units hides
        // the dropdown and uses code "0".
        if(dosage_QuantityArray.isNull(0)){
            dosageQuantityDrop.setVisibility(View.GONE);
            dosageQuantityDrop.setText("");
            dosageQuantity = "0";
            dosageQuantityDrop.setOnItemSelectedListener(activity, dosageQuantityList, null);
        } else {
            dosageQuantityDrop.setVisibility(View.VISIBLE);
            dosageQuantityDrop.setText(dosageQuantityList.get(0).getText());
            dosageQuantity = (String) dosageQuantityList.get(0).getObject();
            dosageQuantityDrop.setOnItemSelectedListener(activity, dosageQuantityList, new DropDownView.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(DropDownModel dropDownModel) {
                    dosageQuantityDrop.setText(dropDownModel.getText());
                    dosageQuantity = (String) dropDownModel.getObject();
                }
            });

        }

    } catch (JSONException e) {
        e.printStackTrace();
    }

}
    /**
     * Fills a dropdown from dosage_Frequency entries ("label,code"); the entry whose label matches
     * selectedText is shown and its code kept in dosageFrequency, and a later pick updates both.
     */
    public void setDosageFrequencyDropdown(final DropDownView drop,String selectedText) {

        ArrayList<DropDownModel> list=new ArrayList<>();

        String[] med_Frequreancy = getResources().getStringArray(R.array.dosage_Frequency);
        for (int i = 0; i < med_Frequreancy.length; i++) {
            DropDownModel modelInner=new DropDownModel();
            modelInner.setObject(med_Frequreancy[i].split(",")[1]);
            modelInner.setText(med_Frequreancy[i].split(",")[0]);
            if(selectedText.equalsIgnoreCase(med_Frequreancy[i].split(",")[0])) {
                dosageFrequency = med_Frequreancy[i].split(",")[1];
                drop.setText(med_Frequreancy[i].split(",")[0]);
            }
            list.add(modelInner);
        }

        drop.setOnItemSelectedListener(activity, list, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                drop.setText(dropDownModel.getText());
                dosageFrequency = (String) dropDownModel.getObject();
            }
        });
    }

    /**
     * Same as the frequency dropdown, but reads medicine_when and keeps the code in when.
     */
    public void setWhenDropdown(final DropDownView drop,String selectedText){
        ArrayList<DropDownModel> list=new ArrayList<>();

        String[] med_When = getResources().getStringArray(R.array.medicine_when);
        for (int i = 0; i < med_When.length; i++) {
            DropDownModel modelInner=new DropDownModel();
            modelInner.setObject(med_When[i].split(",")[1]);
            modelInner.setText(med_When[i].split(",")[0]);

            if(selectedText.equalsIgnoreCase(med_When[i].split(",")[0])) {
                when = med_When[i].split(",")[1];
                drop.setText(med_When[i].split(",")[0]);
            }
            list.add(modelInner);
        }

        drop.setOnItemSelectedListener(activity, list, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                drop.setText(dropDownModel.getText());
                when = (String) dropDownModel.getObject();
            }
        });
    }
    /**
     * Fills the method-of-intake dropdown from dosage_Taken_Type; only the shown label is kept,
     * because the saved value is the dropdown text.
     */
    public void setDosageTakenType(final DropDownView drop,String selectedText){
        ArrayList<DropDownModel> list=new ArrayList<>();

        String[] med_When = getResources().getStringArray(R.array.dosage_Taken_Type);

        for (int i = 0; i < med_When.length; i++) {
            DropDownModel modelInner=new DropDownModel();
            modelInner.setObject(med_When[i].split(",")[1]);
            modelInner.setText(med_When[i].split(",")[0]);

            if(selectedText.equalsIgnoreCase(med_When[i].split(",")[0])) {
                drop.setText(med_When[i].split(",")[0]);
            }
            list.add(modelInner);
        }

        drop.setOnItemSelectedListener(activity, list, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                drop.setText(dropDownModel.getText());
            }
        });
    }

    /**
     * Layout that the base activity loads for this screen.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_medication_single_new;
    }
}
