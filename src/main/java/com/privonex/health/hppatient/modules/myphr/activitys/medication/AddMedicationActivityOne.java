/*
 * First step of adding or editing a medication: it collects the name, the strength, a strength
 * unit, a form of medicine and a method of intake, then passes them to AddMedicationActivityTwo.
 * Each dropdown is built from a string array whose items are "label,code" pairs; the label is
 * shown and the code is stored in a field that createIntent sends on. When the intent carries a
 * MedicationMainListModel under "MODEL", the screen is prefilled from it and forwards it. An OK
 * result from step two is passed back and this screen closes; a canceled one is recorded while the
 * screen stays open.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import dialogs.TextLengthHelper;

import java.util.ArrayList;

public class AddMedicationActivityOne extends BaseActivity {

    public RipplesButton nextButton;

    public DropDownView dropFormOfMedicine,dropDos,dropMethodOfIntake;
    public FloatingEditText editTextNameOfMedication,editTextStrength;
    public CustomActionBar actionBar;
    /**
     * Codes chosen in the three dropdowns: defaults are set in onCreate, they are replaced by item
     * selection or by getExtrasData, and createIntent reads them.
     */
    public String formOfMedicineCode="";
    public String dosageStrength="";
    public String dosageTakenType="";
    /**
     * Non-null only in edit mode, when the intent carried "MODEL"; createIntent forwards it to
     * step two.
     */
    public MedicationMainListModel medicationMainListModel=null;
    public View progressViewLayout;
    @Override
    public String getActivityId() {
        return "AddMedicationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_medication_one;
    }

    private void setAction()
    {
        // Step two is opened only if validate passes.
        nextButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override public void onClick(View v) {
                validate();
            }
        });
    }

    private void setUpActionBar()
    {
        // The progress bar is kept in progressViewLayout, and only the back button acts, closing
        // the screen without setting a result.
        actionBar=new CustomActionBar(AddMedicationActivityOne.this);
        actionBar.setIcons(R.drawable.logo_back,0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
        progressViewLayout=actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override public void onSearchButtonClick(String text) {

            }

            @Override public void onMenuItemButtnCalick() {

            }

            @Override public void onMenuMainButtonClick() {

            }

            @Override public void onBackButtonCLick() {
                finish();
            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override public void searchInitialClicked() {

            }

            @Override public void searchBackClicked() {

            }
        });
    }

    public void init()
    {
        nextButton=(RipplesButton)findViewById(R.id.nextButton);

        editTextNameOfMedication=(FloatingEditText)findViewById(R.id.editTextNameOfMedication);
        dropFormOfMedicine=(DropDownView)findViewById(R.id.dropFormOfMedicine);
        editTextStrength=(FloatingEditText)findViewById(R.id.editTextStrength);
        dropDos=(DropDownView)findViewById(R.id.dropDos);
        dropMethodOfIntake=(DropDownView)findViewById(R.id.dropMethodOfIntake);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        // getExtrasData runs after these three calls. When editing, it reselects the form and
        // intake dropdowns from the saved values; the unit code keeps the value chosen here until
        // the user picks another item.
        setDosageForTypeDropdown(dropFormOfMedicine, getString(R.string.add_Medication_Tablet));
        setDosDropdown(dropDos,getString(R.string.add_Medication_mg));
        setDosageTakenType(dropMethodOfIntake, getString(R.string.add_med_Select_one));
        getExtrasData();

    }

    /**
     * Edit mode starts only when the extras hold a non-null "MODEL". Name and strength are copied
     * as text. Form and intake are passed to their setters, which accept either a label or a saved
     * code.
     */
    private void getExtrasData()
    {
        if(getIntent().getExtras()!=null) {
            if(getIntent().getExtras().getSerializable("MODEL") !=null)
            {
                medicationMainListModel= (MedicationMainListModel) getIntent().getExtras().getSerializable("MODEL");
                editTextNameOfMedication.setText(medicationMainListModel.getName());
                editTextStrength.setText(medicationMainListModel.getDosageStrength());
                setDosageForTypeDropdown(dropFormOfMedicine, medicationMainListModel.getDosageForm());
                // Only the unit label shows the saved strength here; setDosDropdown is not called
                // again, so no code lookup is done for it.
                dropDos.setText(medicationMainListModel.getDosageStrength());
                setDosageTakenType(dropMethodOfIntake, medicationMainListModel.getDosageTaken());

            }
        }
    }


    /**
     * The name is checked before the strength, so one tap marks only the first empty field; the
     * dropdown codes are not checked here.
     */
    public void validate(){
        if(TextLengthHelper.getTextLength(editTextNameOfMedication)==0){
            editTextNameOfMedication.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
        }else
        if(TextLengthHelper.getTextLength(editTextStrength)==0){
            editTextStrength.setValidateResult(false, getResources().getString(R.string.error_text_mandatory_field));
        }else
        {
            createIntent();
        }
    }

    /**
     * Each array item is split at the comma: part 0 is the label and part 1 is the code, for
     * example "Label,7" shows Label and stores 7, so every item must contain a comma or
     * split(...)[1] throws. With empty or null text, the first item is chosen and no item list or
     * listener is attached.
     */
    public void setDosDropdown(final DropDownView dropDownView,String text)
    {
        ArrayList<DropDownModel> arrayList=new ArrayList<DropDownModel>();
        String defalutValues[]=getResources().getStringArray(R.array.dosage_Strength);
        if(text!=null && text.length()!=0)
        {
            for(int i=0;i<defalutValues.length;i++){
                DropDownModel dropDownModel=new DropDownModel();
                dropDownModel.setObject(defalutValues[i].split(",")[1]);
                dropDownModel.setText(defalutValues[i].split(",")[0]);
                // Labels match case-insensitively. If several items match, the last one wins; if
                // none match, dosageStrength and the shown text keep their earlier values.
                if(text.equalsIgnoreCase(defalutValues[i].split(",")[0]))
                {
                    dosageStrength= defalutValues[i].split(",")[1];
                    dropDownView.setText(defalutValues[i].split(",")[0]);
                }
                arrayList.add(dropDownModel);
            }
            dropDownView.setOnItemSelectedListener(AddMedicationActivityOne.this, arrayList, new DropDownView.OnItemSelectedListener() {
                @Override public void OnItemSelected(DropDownModel obj) {
                    dropDownView.setText(obj.getText());
                    dosageStrength = (String) obj.getObject();
                }
            });
        }else
        {

            dosageStrength= defalutValues[0].split(",")[1];
            dropDownView.setText(defalutValues[0].split(",")[0]);
        }


    }

    /**
     * Same scheme as setDosDropdown, using R.array.dosage_for_type and filling formOfMedicineCode.
     * text may also be a saved code, which selects the entry with that code.
     */
    public void setDosageForTypeDropdown(final DropDownView dropDownView,String text)
    {
        ArrayList<DropDownModel> arrayList=new ArrayList<DropDownModel>();
        String defalutValues[]=getResources().getStringArray(R.array.dosage_for_type);
        if(text!=null && text.length()!=0)
        {
            for(int i=0;i<defalutValues.length;i++){
                DropDownModel dropDownModel=new DropDownModel();
                dropDownModel.setObject(defalutValues[i].split(",")[1]);
                dropDownModel.setText(defalutValues[i].split(",")[0]);
                // Unlike setDosDropdown, a saved code must match exactly, while a label matches
                // ignoring case; this lets getExtrasData pass the model's stored value in either
                // form.
                if(text.equalsIgnoreCase(defalutValues[i].split(",")[0]) || text.equals(defalutValues[i].split(",")[1]))
                {
                    formOfMedicineCode= defalutValues[i].split(",")[1];
                    dropDownView.setText(defalutValues[i].split(",")[0]);
                }
                arrayList.add(dropDownModel);
            }
            dropDownView.setOnItemSelectedListener(AddMedicationActivityOne.this, arrayList, new DropDownView.OnItemSelectedListener() {
                @Override public void OnItemSelected(DropDownModel obj) {
                    dropDownView.setText(obj.getText());
                    formOfMedicineCode = (String) obj.getObject();
                }
            });
        }else
        {

            formOfMedicineCode= defalutValues[0].split(",")[1];
            dropDownView.setText(defalutValues[0].split(",")[0]);
        }


    }

    /**
     * Same scheme as setDosDropdown, using R.array.dosage_Taken_Type and filling dosageTakenType.
     * text may also be a saved code, which selects the entry with that code.
     */
    public void setDosageTakenType(final DropDownView dropDownView,String text)
    {
        ArrayList<DropDownModel> arrayList=new ArrayList<DropDownModel>();
        String defalutValues[]=getResources().getStringArray(R.array.dosage_Taken_Type);
        if(text!=null && text.length()!=0)
        {
            for(int i=0;i<defalutValues.length;i++){
                DropDownModel dropDownModel=new DropDownModel();
                dropDownModel.setObject(defalutValues[i].split(",")[1]);
                dropDownModel.setText(defalutValues[i].split(",")[0]);
                // Same rule as in setDosageForTypeDropdown: exact match on the code or
                // case-insensitive match on the label, with the last matching item winning.
                if(text.equalsIgnoreCase(defalutValues[i].split(",")[0]) || text.equals(defalutValues[i].split(",")[1]))
                {
                    dosageTakenType= defalutValues[i].split(",")[1];
                    dropDownView.setText(defalutValues[i].split(",")[0]);
                }
                arrayList.add(dropDownModel);
            }
            dropDownView.setOnItemSelectedListener(AddMedicationActivityOne.this, arrayList, new DropDownView.OnItemSelectedListener() {
                @Override public void OnItemSelected(DropDownModel obj) {
                    dropDownView.setText(obj.getText());
                    dosageTakenType = (String) obj.getObject();
                }
            });
        }else
        {
            // Reached only with empty or null text; the first array item becomes the default and
            // no selection listener is attached.
            dosageTakenType= defalutValues[0].split(",")[1];
            dropDownView.setText(defalutValues[0].split(",")[0]);
        }


    }

    /**
     * The strength and name are sent as typed, while form, unit and intake travel as the codes
     * chosen in the dropdowns. "MODEL" is added only in edit mode.
     */
    public void createIntent()
    {
        Intent allActivity=new Intent(AddMedicationActivityOne.this,AddMedicationActivityTwo.class);
        allActivity.putExtra("FORM_OF_MEDICINE_CODE", formOfMedicineCode);
        allActivity.putExtra("DOSAGE_STRENGTH",dosageStrength);
        allActivity.putExtra("DOSAGE_TAKEN_TYPE",dosageTakenType);
        allActivity.putExtra("STRENGTH", editTextStrength.getText().toString());
        allActivity.putExtra("NAME_OF_MEDICATION", editTextNameOfMedication.getText().toString());
        if(medicationMainListModel!=null)
        {
            allActivity.putExtra("MODEL", medicationMainListModel);
        }
        startActivityForResult(allActivity, ACTIVITY_RESULT_CODE);
        overridePendingTransition(R.anim.activiyt_right_in, R.anim.activity_left_out);
    }
    /**
     * Request code for step two, checked in onActivityResult.
     */
    public int ACTIVITY_RESULT_CODE=1990;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode==ACTIVITY_RESULT_CODE)
        { if(resultCode== Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else
        if(resultCode== Activity.RESULT_CANCELED)
        {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        }

    }

}
