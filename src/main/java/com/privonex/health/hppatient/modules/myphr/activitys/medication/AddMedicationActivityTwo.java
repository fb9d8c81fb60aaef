/*
 * Runs the second step of adding a medication: the user builds a list of dosage entries (quantity,
 * unit, frequency, timing), and the list is passed on as JSON to AddMedicationActivityThree.
 * onCreate sets up the action bar, views and dropdowns, wires the click handlers, and then reads
 * the extras from the previous screen. An existing MedicationMainListModel in those extras seeds
 * the list with one row. The list, its adapter and the fixed-height container are shared state:
 * every add or delete notifies the adapter and resizes the container. When the next screen returns
 * RESULT_OK, that result is passed back and this screen finishes.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.MedicationDosageAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationDosageModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import dialogs.TextLengthHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMedicationActivityTwo extends BaseActivity {


    public ListView listViewDosage;
    public RelativeLayout relativeLayoutListBase;
    public MedicationDosageAdapter medicationDosageAdapter;
    public ArrayList<MedicationDosageModel> medicationDosageModels;
    public DisplayManager displayManager;
    /**
     * Holds the code half of the selected unit entry, not its label; insertModel stores it on each
     * new dosage row.
     */
    public String dosageQuantity = "";
    public String when = "";
    public String dosageFrequency = "";
    public View progressViewLayout;
    public CustomActionBar actionBar;
    /**
     * Strength and dosageStrength are both read from the same DOSAGE_STRENGTH extra, and both are
     * forwarded under different keys.
     */
    public String Strength = "";
    public String NameOfMedication = "";
    public String formOfMedicineCode = "";
    public String dosageStrength = "";
    public String dosageTakenType = "";
    public RipplesButton nextButton;
    public MedicationMainListModel medicationMainListModel;
    public RelativeLayout relativeLayoutDosageQuantityDrop;
    /**
     * Template that setDosageStrengthString parses on every call; it is never modified, so each
     * call starts from an empty array.
     */
    public String dosageStrengthString = "{\"medicineDosage\":[]}";
    /**
     * Request code used to start AddMedicationActivityThree and matched again in onActivityResult.
     */
    public int ACTIVITY_RESULT_CODE = 1990;
    public RipplesButton imageViewAddDosage;
    public MediumTextView textViewAddDossage;
    public FloatingEditText editTextQuantity;
    public DropDownView dosageQuantityDrop;
    public DropDownView dropFrequencyOfIntake;
    public DropDownView dropWhen;

    /**
     * This method is used to Validate the data enter by user
     */

    public void validate() {

        // An empty quantity shows the mandatory-field error and adds nothing; otherwise a row is
        // added and the field is cleared for the next entry.
        if (TextLengthHelper.getTextLength(editTextQuantity) == 0) {

            editTextQuantity.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));

        } else {
            insertModel();
            editTextQuantity.setText("");
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setUpActionBar();

        // init must run before getExtrasData, which uses the dosage list and the quantity-dropdown
        // layout that init creates.
        init();

        setAction();

        getExtrasData();
    }

    private void getExtrasData() {

        // With no extras, the dropdown layout keeps its layout-file visibility and the list starts
        // empty.
        if (getIntent().getExtras() != null) {
            Strength = getIntent().getExtras().getString("DOSAGE_STRENGTH");
            NameOfMedication = getIntent().getExtras().getString("NAME_OF_MEDICATION");
            formOfMedicineCode = getIntent().getExtras().getString("FORM_OF_MEDICINE_CODE");
            dosageStrength = getIntent().getExtras().getString("DOSAGE_STRENGTH");
            dosageTakenType = getIntent().getExtras().getString("DOSAGE_TAKEN_TYPE");



            // Integer.parseInt throws NumberFormatException if the extra is missing or not
            // numeric. Examples: code 3 hides the unit dropdown, code 4 shows it despite being
            // below 8, and code 9 shows it.
            if (Integer.parseInt(formOfMedicineCode) < 8) {
                relativeLayoutDosageQuantityDrop.setVisibility(View.GONE);

                if (Integer.parseInt(formOfMedicineCode) == 4) {

                    relativeLayoutDosageQuantityDrop.setVisibility(View.VISIBLE);
                }

            } else {

                relativeLayoutDosageQuantityDrop.setVisibility(View.VISIBLE);
            }

            // Editing an existing medication: its fields become the first dosage row. The unit is
            // stored from the form name, whereas rows added by hand store the unit code.
            if (getIntent().getExtras().getSerializable("MODEL") != null) {

                medicationMainListModel = (MedicationMainListModel) getIntent().getExtras().getSerializable("MODEL");

                MedicationDosageModel model = new MedicationDosageModel();

                model.setDosageQuantityFrequency(medicationMainListModel.getFrequency());
                model.setDosageQuantityTaken(medicationMainListModel.getDosageWhenTaken());
                model.setDosageQuantityInput(medicationMainListModel.getDosageQuantity());
                model.setDosageQuantitySelect(medicationMainListModel.getDosageFormName());

                medicationDosageModels.add(model);

                // The row was added directly to the list, so the adapter still has to be notified
                // and the container resized; this happens 200 ms later.
                refreshListWithDelay();
            }
        }
    }

    /**
     * This method is used to set the height for the listBase
     */

    private void refreshListBase() {
        // Each row gets 10% of the display height. For example, a 1920 px display with 3 rows
        // gives 1920 * .1 * 3 = 576 px, and the cast truncates any fraction. With zero rows the
        // height becomes 0.
        relativeLayoutListBase.getLayoutParams().height = (int) (displayManager.getDisplayHeight() * .1 * medicationDosageModels.size());
        relativeLayoutListBase.requestLayout();
    }

    private void setAction() {

        nextButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one dosage row is required before moving on; otherwise only a toast is
                // shown.
                if (medicationDosageModels.size() > 0) {
                    createIntent();
                } else {
                    Utils.showToast(AddMedicationActivityTwo.this, "Add minimum one dosage");

                }
            }
        });

        imageViewAddDosage.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        textViewAddDossage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validate();
            }
        });


    }

    /**
     * This Method is used to build the JSON string of the dosages entered by the User
     */

    private String setDosageStrengthString() {

        try {
            // Parsing the unchanged template each time keeps repeated calls from piling up old
            // entries. Two rows give {"medicineDosage":[{...},{...}]}, one object per row in list
            // order.
            JSONObject jsonObject = new JSONObject(dosageStrengthString);

            // Entries are appended only when this check on the key passes; otherwise the template
            // is returned as parsed.
            if (Utils.checkHasOrNull(jsonObject, "medicineDosage")) {

                JSONArray jsonArray = jsonObject.optJSONArray("medicineDosage");

                for (MedicationDosageModel model : medicationDosageModels) {

                    JSONObject jsonObject1 = new JSONObject();

                    jsonObject1.put("dosageQuantityInput", model.getDosageQuantityInput());
                    jsonObject1.put("dosageQuantitySelect", model.getDosageQuantitySelect());
                    jsonObject1.put("dosageQuantityFrequency", model.getDosageQuantityFrequency());
                    jsonObject1.put("dosageQuantityTaken", model.getDosageQuantityTaken());
                    jsonArray.put(jsonObject1);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so the next screen then receives an empty string.
        return "";
    }


    /**
     * This Method is used to initiate the ActionBar
     */

    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                // Back from the action bar reports RESULT_CANCELED to the caller with an empty
                // intent.
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.activiyt_right_out, R.anim.activity_left_in);
            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        });
    }

    /**
     * This Method is used to redirect to AddMedicationActivityThree
     */
    public void createIntent() {
        // Forwards the extras received in getExtrasData, plus the dosage JSON built at the moment
        // of the click.
        Intent intent = new Intent(AddMedicationActivityTwo.this, AddMedicationActivityThree.class);
        intent.putExtra("FORM_OF_MEDICINE_CODE", formOfMedicineCode);
        intent.putExtra("DOSAGE_STRENGTH", dosageStrength);
        intent.putExtra("DOSAGE_TAKEN_TYPE", dosageTakenType);
        intent.putExtra("STRENGTH", Strength);
        intent.putExtra("NAME_OF_MEDICATION", NameOfMedication);
        intent.putExtra("DOSAGE_STRENGTH_STRING", setDosageStrengthString());
        // The model is forwarded only when this screen was opened to edit an existing medication.
        if (medicationMainListModel != null) {
            intent.putExtra("MODEL", medicationMainListModel);

        }
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        overridePendingTransition(R.anim.activiyt_right_in, R.anim.activity_left_out);
    }

    /**
     * This method is used to delete the dosage from the list
     *
     * @param position index of the dosage which to delete in List
     */

    public void deleteDosage(int position) {
        // position must be a valid index into medicationDosageModels, or remove throws
        // IndexOutOfBoundsException; the container then shrinks by one row height.
        medicationDosageModels.remove(position);
        medicationDosageAdapter.notifyDataSetChanged();
        refreshListBase();
    }

    @Override
    public String getActivityId() {
        return "AddMedicationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_medication_two;
    }

    public void init() {
        displayManager = new DisplayManager(this);
        textViewAddDossage = (MediumTextView) findViewById(R.id.textViewAddDossage);
        imageViewAddDosage = (RipplesButton) findViewById(R.id.imageViewAddDosage);
        relativeLayoutListBase = (RelativeLayout) findViewById(R.id.relativeLayoutListBase);
        listViewDosage = (ListView) findViewById(R.id.listViewDosage);
        relativeLayoutDosageQuantityDrop = (RelativeLayout) findViewById(R.id.relativeLayoutDosageQuantityDrop);
        nextButton = (RipplesButton) findViewById(R.id.nextButton);
        editTextQuantity = (FloatingEditText) findViewById(R.id.editTextQuantity);
        dosageQuantityDrop = (DropDownView) findViewById(R.id.dosageQuantityDrop);
        dropFrequencyOfIntake = (DropDownView) findViewById(R.id.dropFrequencyOfIntake);
        dropWhen = (DropDownView) findViewById(R.id.dropWhen);
        // Sets the initial selections by matching these labels, ignoring case, against the first
        // part of each resource entry.
        setDosageQuantityDropdown(dosageQuantityDrop, "ml");
        setDosageFrequencyDropdown(dropFrequencyOfIntake, "daily");
        setWhenDropdown(dropWhen, "Before Meals");
        medicationDosageModels = new ArrayList<MedicationDosageModel>();
        // The adapter keeps this same list instance, so later adds and removes show up once
        // notifyDataSetChanged is called.
        medicationDosageAdapter = new MedicationDosageAdapter(this, medicationDosageModels, listViewDosage, false);
        listViewDosage.setAdapter(medicationDosageAdapter);
    }

    /**
     * This method is used to Set the data to the DosageModel
     */

    public void insertModel() {

        MedicationDosageModel model = new MedicationDosageModel();
        // Frequency and timing are stored as the dropdowns' displayed text, while the unit comes
        // from the code kept in dosageQuantity.
        model.setDosageQuantityFrequency(dropFrequencyOfIntake.getText());
        model.setDosageQuantityTaken(dropWhen.getText());
        model.setDosageQuantityInput(editTextQuantity.getText().toString());
        model.setDosageQuantitySelect(dosageQuantity);

        medicationDosageModels.add(model);

        medicationDosageAdapter.notifyDataSetChanged();

        refreshListBase();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes are ignored here apart from the super call.
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {

                // RESULT_OK from the next step is passed up and this screen closes, so the whole
                // flow unwinds.
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the result is set, but this screen stays open so the user can change
                // the dosages.
                setResult(RESULT_CANCELED, new Intent());

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Behaves the same as the action-bar back button: cancelled result, finish, reverse slide
        // animation.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.activiyt_right_out, R.anim.activity_left_in);

    }

    public void refreshListWithDelay() {
        // The Handler is created on the main thread during onCreate, so the Runnable runs on the
        // UI thread 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                medicationDosageAdapter.notifyDataSetChanged();
                refreshListBase();

            }
        }, 200);
    }

    /**
     * Each entry of the resource array is split on a comma: the first part is the label shown and
     * the second is the code stored as the model object. An entry without a comma throws
     * ArrayIndexOutOfBoundsException. If several labels match preSelect, the last match wins. A
     * null or empty preSelect selects the first entry and attaches no selection listener.
     */
    public void setDosageFrequencyDropdown(final DropDownView dropDownView, String preSelect) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        String[] dosageQuantity = getResources().getStringArray(R.array.dosage_Frequency);
        if (preSelect != null && preSelect.length() != 0) {
            for (int i = 0; i < dosageQuantity.length; i++) {
                DropDownModel model = new DropDownModel();
                // The entry is split again for each use; a label that itself contains a comma
                // would be cut short here.
                model.setObject(dosageQuantity[i].split(",")[1]);
                model.setText(dosageQuantity[i].split(",")[0]);
                if (preSelect.equalsIgnoreCase(dosageQuantity[i].split(",")[0])) {
                    dosageFrequency = dosageQuantity[i].split(",")[1];
                    dropDownView.setText(dosageQuantity[i].split(",")[0]);
                }
                dropDownModels.add(model);
            }
            dropDownView.setOnItemSelectedListener(this, dropDownModels,
                    new DropDownView.OnItemSelectedListener() {
                        @Override
                        public void OnItemSelected(DropDownModel model) {
                            dropDownView.setText(model.getText());
                            // A user pick replaces the code set by the preselection.
                            dosageFrequency = (String) model.getObject();


                        }
                    });

        } else {
            // This branch assumes the array has at least one entry; an empty array throws here.
            dosageFrequency = dosageQuantity[0].split(",")[1];
            dropDownView.setText(dosageQuantity[0].split(",")[0]);

        }

    }

    /**
     * Works like setDosageFrequencyDropdown, but over the quantity-unit array, and writes the code
     * into the dosageQuantity field that insertModel reads.
     */
    public void setDosageQuantityDropdown(final DropDownView dropDownView, String preSelect) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        String[] dosageQuantity = getResources().getStringArray(R.array.dosage_Quantity);
        if (preSelect != null && preSelect.length() != 0) {
            for (int i = 0; i < dosageQuantity.length; i++) {
                DropDownModel model = new DropDownModel();
                model.setObject(dosageQuantity[i].split(",")[1]);
                model.setText(dosageQuantity[i].split(",")[0]);
                if (preSelect.equalsIgnoreCase(dosageQuantity[i].split(",")[0])) {

                    // The qualified name is needed because the local array named dosageQuantity
                    // hides the field of the same name.
                    AddMedicationActivityTwo.this.dosageQuantity = dosageQuantity[i].split(",")[1];
                    dropDownView.setText(dosageQuantity[i].split(",")[0]);
                }
                dropDownModels.add(model);
            }
            dropDownView.setOnItemSelectedListener(this, dropDownModels,
                    new DropDownView.OnItemSelectedListener() {
                        @Override
                        public void OnItemSelected(DropDownModel model) {
                            dropDownView.setText(model.getText());
                            // Later picks update the field, so the next row added through
                            // insertModel uses the new unit code.
                            AddMedicationActivityTwo.this.dosageQuantity = (String) model.getObject();

                        }
                    });

        } else {

            // Without a preselection the first unit entry becomes the stored code and the shown
            // label.
            AddMedicationActivityTwo.this.dosageQuantity = dosageQuantity[0].split(",")[1];
            dropDownView.setText(dosageQuantity[0].split(",")[0]);
        }

    }


    /**
     * Same pattern over the medicine_when array, storing the chosen code in the when field.
     */
    public void setWhenDropdown(final DropDownView dropDownView, String preSelect) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<>();
        String[] dosageQuantity = getResources().getStringArray(R.array.medicine_when);
        if (preSelect != null && preSelect.length() != 0) {
            for (int i = 0; i < dosageQuantity.length; i++) {
                DropDownModel model = new DropDownModel();
                model.setObject(dosageQuantity[i].split(",")[1]);
                model.setText(dosageQuantity[i].split(",")[0]);
                if (preSelect.equalsIgnoreCase(dosageQuantity[i].split(",")[0])) {
                    when = dosageQuantity[i].split(",")[1];
                    dropDownView.setText(dosageQuantity[i].split(",")[0]);
                }
                dropDownModels.add(model);
            }
            dropDownView.setOnItemSelectedListener(this, dropDownModels,
                    new DropDownView.OnItemSelectedListener() {
                        @Override
                        public void OnItemSelected(DropDownModel model) {
                            dropDownView.setText(model.getText());
                            // Only the code is stored here; the visible text set just above is
                            // what insertModel reads.
                            when = (String) model.getObject();

                        }
                    });

        } else {
            // Without a preselection the first timing entry supplies both the code and the label.
            when = dosageQuantity[0].split(",")[1];
            dropDownView.setText(dosageQuantity[0].split(",")[0]);
        }
    }
}
