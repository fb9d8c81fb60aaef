/*
 * Form for adding a vaccination record, or editing one passed in under MODEL. onCreate builds the
 * action bar, looks up the views, wires the save and date handlers, and then fills the fields from
 * the model if there is one. Save runs validate, which checks the fields in a fixed order and
 * marks only the first failure; when every check passes it clears canSubmit and posts the form
 * plus the auth token to SAVE_VACCINATION. On a true status the screen returns RESULT_OK, with the
 * updated model attached when it was launched with extras; otherwise, server field errors are
 * shown on the matching inputs.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.vaccination;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.myphr.models.vaccination.VaccinationMainListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVaccinationActivity extends BaseActivity {
    public RipplesButton saveButton;
    public FloatingEditText editTextVaccinationTakenFor;
    public FloatingEditText editTextDateVaccinationTakenOn;
    public FloatingEditText editTextVaccinationName;
    public FloatingEditText editTextVaccinationDetail;
    public FloatingEditText editTextLotNumber;
    public SquareEditTextExt editTextAdditionalNOte; 
    public RelativeLayout relDateVaccinationTakenOnRel;
    /**
     * Stays null when adding and holds the model from the intent when editing; setDataInModel
     * writes the edited values back into it.
     */
    public VaccinationMainListModel vaccinationMainListModel=null;
    /**
     * Sent as vaccinationId in the post; it is empty for a new record and holds the model's id
     * when editing.
     */
    public String vaccinationId="";
    public CustomActionBar actionBar;
    public View progressViewLayout;
    /**
     * Cleared when a request is sent and set again on a live error, a false status or an unreadable reply, so
     * repeated taps cannot post twice. A successful save finishes the screen instead.
     */
    public boolean canSubmit=true;



    @Override
    public String getActivityId() {
        return "AddVaccinationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_vaccination_ui;
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_vaccination_title_bar_text);
        // Kept in a field and passed straight to FetchCachedResponse in callAddVaccination.
        progressViewLayout=actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchString) {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        // init must run before setAction and getExtrasData, because both use the views it looks
        // up; getExtrasData runs after setUpActionBar because it may change the title.
        init();
        setAction();
        getExtrasData();
        // Passes these key/value pairs to the base activity's entry method; editing passes a
        // second set from getExtrasData that also includes the item name.
        String [][] mixPanelExtras = {{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}
                , {"PHR Type", "Vaccination"}};
        setMixPanelEntry(mixPanelExtras);
        editTextVaccinationTakenFor.requestFocus();
    }

    /**
     * Runs only when a MODEL extra is present. It switches the title to edit mode, keeps the model
     * and its id, and copies each value into its input field.
     */
    private void getExtrasData(){
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().getSerializable("MODEL")!=null){
                actionBar.setActionBarTitle(R.string.edit_vaccination_title_bar_text);
                vaccinationMainListModel=(VaccinationMainListModel)getIntent().getExtras().getSerializable("MODEL");
                vaccinationId=vaccinationMainListModel.getId();
                editTextVaccinationTakenFor.setText(vaccinationMainListModel.getDiseaseName());
                // The date is reformatted between the "dd MMM yyyy" and "dd/MM/yyyy" patterns, and
                // only when Utils.checkEmptyOrNull returns true for it.
                if(Utils.checkEmptyOrNull(vaccinationMainListModel.getVaccinatedDate())) {
                    editTextDateVaccinationTakenOn.setText(Utils.formatDate(vaccinationMainListModel.getVaccinatedDate(),"dd MMM yyyy","dd/MM/yyyy"));
                }
                editTextVaccinationName.setText(vaccinationMainListModel.getText());
                editTextVaccinationDetail.setText(vaccinationMainListModel.getDetails());
                editTextLotNumber.setText(vaccinationMainListModel.getLot());
                editTextAdditionalNOte.setText(vaccinationMainListModel.getNotes());
                String [][] mixPanelExtras = {{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}
                        , {"PHR Type", "Vaccination"}, {"PHR Item", editTextVaccinationName.getText().toString()}};
                setMixPanelEntry(mixPanelExtras);
            }
        }
    }

    public void init(){
        saveButton= (RipplesButton) findViewById(R.id.saveButton);
        editTextVaccinationTakenFor=(FloatingEditText)findViewById(R.id.editTextVaccinationTakenFor);
        editTextDateVaccinationTakenOn=(FloatingEditText)findViewById(R.id.editTextDateVaccinationTakenOn);
        relDateVaccinationTakenOnRel=(RelativeLayout)findViewById(R.id.relDateVaccinationTakenOnRel);
        editTextVaccinationName=(FloatingEditText)findViewById(R.id.editTextVaccinationName);
        editTextVaccinationDetail=(FloatingEditText)findViewById(R.id.editTextVaccinationDetail);
        editTextLotNumber=(FloatingEditText)findViewById(R.id.editTextLotNumber);
        editTextAdditionalNOte=(SquareEditTextExt) findViewById(R.id.editTextAdditionalNOte);
    }

    private void setAction(){

        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a request is in flight, because validate clears canSubmit
                // before posting.
                if(canSubmit) {
                    validate();
                }
            }
        });

        relDateVaccinationTakenOnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

    }

    /**
     * Checks run in this order: the taken-for field is required; the date is required and must not
     * be in the future when read as "dd MMM yyyy"; the vaccination name is required and must be at
     * least 2 characters after trimming; details are optional but must also be at least 2
     * characters if given. Because of the else-if chain, only the first failing field is marked;
     * for example, the name "A" trims to length 1, shows vaccination_validation2, and nothing is
     * posted.
     */
    public void validate(){
        Utils.hideSoftKeyboard(this);
        if (editTextVaccinationTakenFor.getText().toString().trim().length()==0) {
            editTextVaccinationTakenFor.setValidateResult(false,getResources().getString(R.string.error_mandatory_field_missing));
        } else if(editTextDateVaccinationTakenOn.getText().toString().trim().length()==0) {
            editTextDateVaccinationTakenOn.setValidateResult(false,getResources().getString(R.string.error_text_date_missing));
        }else if(Utils.checkIsFutureDate(editTextDateVaccinationTakenOn.getText().toString().trim(),"dd MMM yyyy")){
            editTextDateVaccinationTakenOn.setValidateResult(false,getResources().getString(R.string.error_text_future_date));
        }else if(editTextVaccinationName.getText().toString().trim().length()==0) {
            editTextVaccinationName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        }else if(editTextVaccinationName.getText().toString().trim().length()<2) {
            editTextVaccinationName.setValidateResult(false, getResources().getString(R.string.vaccination_validation2));
        }else if(!editTextVaccinationDetail.getText().toString().trim().equals("")) {
            // Details of " x " trim to "x", which is length 1 and is rejected; an empty details
            // field skips this check and posts directly.
            if(editTextVaccinationDetail.getText().toString().trim().length()<2) {
                editTextVaccinationDetail.setValidateResult(false, getResources().getString(R.string.vaccination_validation2));
            }else{
                canSubmit=false;
                callAddVaccination();
            }
        }else {
            canSubmit=false;
            callAddVaccination();
        }
    }


    public void showDateDialog(){
        // The picker's mainDate is reformatted with Utils.formatDate before being written into the
        // date field; the dialog window gets a transparent background.
        DatePickerDialog datePickerDialog=new DatePickerDialog(AddVaccinationActivity.this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String displayDate, String mainDate) {
                editTextDateVaccinationTakenOn.setText(Utils.formatDate(mainDate,"dd MMM yyyy","dd-MM-yyyy"));
            }
        });
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }

    private void callAddVaccination(){
        print.v("VALUE", "Error 08Dec2015 callLogin");
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AddVaccinationActivity.this, ApiConstant.SAVE_VACCINATION, false,progressViewLayout);
        // Names and values are parallel arrays matched by index, so both must change together.
        // "name" carries the taken-for text, "vaccName" the vaccination name, and the date is sent
        // as the milliseconds string from getMiliSecondsFromGivenDateString read as "dd MMM yyyy".
        String[] varNames = new String[]{"vaccinationId","name", "details", "note", "vaccinationDateText", "lotNumber", "vaccName", "token"};
        String[] varValue = new String[]{vaccinationId, editTextVaccinationTakenFor.getText().toString(), editTextVaccinationDetail.getText().toString(), editTextAdditionalNOte.getText()
                , Utils.getMiliSecondsFromGivenDateString(editTextDateVaccinationTakenOn.getText().toString(), "dd MMM yyyy")
                , editTextLotNumber.getText().toString(), editTextVaccinationName.getText().toString(), AppPreference.getAuthToken(AddVaccinationActivity.this)};

        for (int i = 0; i < varNames.length; i++) {
            // the auth token is kept out of the log
            print.v("VALUE", "23Jan2015 Name " + varNames[i]+" VAlue "+("token".equals(varNames[i]) ? "***" : varValue[i]));
        }

        fetchCachedResponse.postResponse(varNames, varValue, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLiveError(String error) {
                // Re-enables saving so the user can try again after a network failure.
                canSubmit=true;
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            // A true status ends the screen with RESULT_OK. A false status, a missing status key
            // or invalid JSON each set canSubmit again so the form can be resubmitted.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            Intent goTo=new Intent();
                            // The model is attached whenever the launch intent had any extras;
                            // setDataInModel updates it only when MODEL was among them.
                            if (getIntent().getExtras() != null) {
                                setDataInModel();
                                goTo.putExtra("MODEL", vaccinationMainListModel);
                            }
                            setResult(Activity.RESULT_OK, goTo);
                            finish();
                        }else{
                            canSubmit=true;
                            // Field errors are mapped only when setAPIError returns 0 and the
                            // reply holds a msg object with an errors array.
                            Integer errorCode = Utils.setAPIError(jsonObject,AddVaccinationActivity.this);
                            if (errorCode == 0) {
                                if (jsonObject.has("msg")) {
                                    JSONObject responseObject = jsonObject.getJSONObject("msg");
                                    if (responseObject.has("errors")) {
                                        JSONArray errorArray = responseObject.getJSONArray("errors");
                                        validation(errorArray);
                                    }
                                }
                            }
                        }
                    } else {
                        canSubmit=true;
                    }
                } catch (JSONException e) {
                    canSubmit=true;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps each server error to an input. A "name" field, matched case-insensitively, marks the
     * taken-for input and a "note" field, matched exactly, marks the notes box; either one returns
     * at once, so later errors are not shown. Any other field is shown as a long toast and the
     * loop moves on, and an entry without field or message throws JSONException, which is skipped.
     */
    public void validation(JSONArray errors){
        for(int i=0; i<errors.length(); i++) {
            JSONObject value = null;
            try {
                value = errors.getJSONObject(i);
                String field = value.getString("field");
                String errorString = value.getString("message");
                if(field.equalsIgnoreCase("name")){
                    editTextVaccinationTakenFor.setValidateResult(false,errorString);
                    return;
                }
                if(field.equals("note")){
                    editTextAdditionalNOte.setError(errorString);
                    return;
                }
                Utils.showLengthyToast(AddVaccinationActivity.this,errorString);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Mirrors getExtrasData in reverse: it copies the form back into the passed model and converts
     * the date from the "dd/MM/yyyy" pattern back to "dd MMM yyyy" for the list screen.
     */
    private void setDataInModel(){
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().getSerializable("MODEL")!=null){
                vaccinationMainListModel.setText(editTextVaccinationName.getText().toString());
                vaccinationMainListModel.setVaccinatedDate(Utils.formatDate(editTextDateVaccinationTakenOn.getText().toString(),"dd/MM/yyyy","dd MMM yyyy"));
                vaccinationMainListModel.setDiseaseName(editTextVaccinationTakenFor.getText().toString());
                vaccinationMainListModel.setDetails(editTextVaccinationDetail.getText().toString());
                vaccinationMainListModel.setLot(editTextLotNumber.getText().toString());
                vaccinationMainListModel.setNotes(editTextAdditionalNOte.getText());
            }
        }
    }

}
