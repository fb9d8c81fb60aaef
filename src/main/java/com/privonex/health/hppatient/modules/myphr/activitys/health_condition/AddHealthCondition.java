/*
 * Adds a health condition to the personal record, or edits one passed in as a serialized "MODEL"
 * extra, and posts the form to the SAVE_ILLNESS endpoint. onCreate first wires the views, then
 * starts the medication list load, the debounced name search and the status dropdown, and only
 * then applies the extra, so edit values replace the defaults. Each change to the name field waits
 * one second before it queries the GET_HEALTH_CONDITION_ICD11 endpoint, and the returned names
 * fill the field's suggestion list. The chosen medications live in selectedMedications, a list
 * shared with the adapter that draws them, and are sent as a comma-joined id string. A successful
 * save returns RESULT_OK; when the intent had extras, it also returns the model, updated from the
 * form and the response.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_condition;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.edittext.autocompleteedittext.AutoCompleteEditText;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationSingleNew;
import com.privonex.health.hppatient.modules.myphr.adapters.PHRAddMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.GetAllHealthCondition;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthCondition;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthConditionMainListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in add mode unless the starting intent carries a non-null serializable "MODEL". In that
 * case getExtrasData switches the title, locks the name field and fills the form from that record.
 */
public class AddHealthCondition extends BaseActivity {
    // this class has to mantain edit and add
    private List<DropDownModel> selectedMedications;
    /**
     * Toast text shown when the user picks a medication that is already in selectedMedications;
     * init loads it from resources.
     */
    private String INFO_MEDICATION_DUPLICATION;
    /**
     * Empty in add mode and the record's id in edit mode. It is sent as the first request field,
     * and a non-empty value also makes getExtrasData move focus and set click.
     */
    public String illnessId = "";
    @Override
    public String getActivityId() {
        return "AddHealthCondition";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_health_condition;
    }

    /**
     * Builds the custom action bar with only a back icon; back closes the screen without saving.
     * Its progress view goes into progressViewLayout, which the requests below are given, so this
     * runs before any network call and before getExtrasData changes the title.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.add_health_condition_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        // Only the back callback acts; the other callbacks here and in the search listener exist
        // to satisfy the interfaces.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }


            @Override
            public void onSearchButtonClick(String searchText) {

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

    public CustomActionBar actionBar;
    public View progressViewLayout, noteBase;
    public ScrollView scrolViewBase;
    public AutoCompleteTextView editTextNameHealthCondition;
    public AutoCompleteEditText editTextNameHealthConditionauto;
    public FloatingEditText editTextDateFirstDiagnosedOn;
    public DropDownView satusOfHealthCondition;
    public FloatingEditText editTextTreatedBy;
    public DropDownView medicationTaken;
    public  SquareEditTextExt editTextAdditionalNOte;
    public RelativeLayout editTextNameHealthConditionTopRel, relativeLayout263, relativeLayoutAddButton;
    public PHRNotesController noteController;
    public ListView listViewMedicationSelect;
    public PHRAddMedicationAdapter phrAddMedicationAdapter;
    public double SINGLE_CELL_HEIGHT = 0.07;
    /**
     * Binds every view the other methods use and builds the notes controller and the medication
     * adapter. setAction, getMedication and getExtrasData all dereference these fields, so init
     * must run before them. editTextNameHealthConditionauto is disabled here, yet validate still
     * uses it to mark a missing name.
     */
    public void init() {
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNameHealthCondition = (AutoCompleteTextView) findViewById(R.id.editTextNameHealthCondition);
        editTextNameHealthConditionauto = (AutoCompleteEditText) findViewById(R.id.editTextNameHealthConditionauto);
        editTextNameHealthConditionauto.setEnabled(false);

        editTextDateFirstDiagnosedOn = (FloatingEditText) findViewById(R.id.editTextDateFirstDiagnosedOn);
        relDateFirstDiagnosedOnRel = (RelativeLayout) findViewById(R.id.relDateFirstDiagnosedOnRel);
        satusOfHealthCondition = (DropDownView) findViewById(R.id.satusOfHealthCondition);
        editTextTreatedBy = (FloatingEditText) findViewById(R.id.editTextTreatedBy);
        medicationTaken = (DropDownView) findViewById(R.id.medicationTaken);
        editTextAdditionalNOte = (SquareEditTextExt) findViewById(R.id.editTextAdditionalNOte);
        editTextNameHealthConditionTopRel = (RelativeLayout) findViewById(R.id.editTextNameHealthConditionTopRel);
        relativeLayout263 = (RelativeLayout) findViewById(R.id.relativeLayout263);
        relativeLayoutAddButton = (RelativeLayout) findViewById(R.id.relativeLayoutAddButton);
        scrolViewBase = (ScrollView)findViewById(R.id.scrolViewBase);
        noteBase = findViewById(R.id.noteBase);
        // In edit mode this controller shows the record's earlier notes from JSON; new note text
        // goes separately through editTextAdditionalNOte.
        noteController = new PHRNotesController(noteBase);
        selectedMedications = new ArrayList<>();
        INFO_MEDICATION_DUPLICATION = getString(R.string.info_medication_duplication);
        listViewMedicationSelect =(ListView) findViewById(R.id.listViewMedicationSelect);
        // The adapter and selectedMedications share one list, which is why later code edits the
        // list and then calls refreshAdapter.
        phrAddMedicationAdapter = new PHRAddMedicationAdapter(this, selectedMedications, listViewMedicationSelect, SINGLE_CELL_HEIGHT);
        listViewMedicationSelect.setAdapter(phrAddMedicationAdapter);
    }

    /**
     * Fills the form for edit mode. It runs last in onCreate for two reasons: the status it picks
     * overrides the first entry set as default by statusOfHealthCondition, and the medications it
     * adds land in the list the adapter already holds.
     */
    private void getExtrasData() {
        if(getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("MODEL")!=null){
            actionBar.setActionBarTitle(R.string.edit_health_condition_title_bar_text);
            // get the model
            healthConditionMainListModel = (HealthConditionMainListModel) getIntent().getExtras().getSerializable("MODEL");
            // set the ids
            illnessId = healthConditionMainListModel.getId();
            // Passing false stops the suggestion list from filtering and opening, but the
            // TextWatcher from getICD11COde still fires and queues a search.
            editTextNameHealthCondition.setText(healthConditionMainListModel.getText(), false);
            editTextNameHealthCondition.setClickable(false);
            editTextNameHealthCondition.setEnabled(false);
            // The date field is filled only when all three stored parts pass
            // Utils.checkEmptyOrNull; they are joined with spaces as day, month and year, the dd
            // MMM yyyy form the rest of the screen parses.
            if(Utils.checkEmptyOrNull(healthConditionMainListModel.getDiagnosedDate()) && Utils.checkEmptyOrNull(healthConditionMainListModel.getDiagnosedMonth()) && Utils.checkEmptyOrNull(healthConditionMainListModel.getDiagnosedYear())) {
                String diagnosedDate = healthConditionMainListModel.getDiagnosedDate() + " " + healthConditionMainListModel.getDiagnosedMonth() + " " + healthConditionMainListModel.getDiagnosedYear();
                editTextDateFirstDiagnosedOn.setText(diagnosedDate);
            }
            // The record names its status (e.g. "Resolved"): that entry is shown, and its code is
            // what illnessStatus sends on save.
            for (String status : getResources().getStringArray(R.array.health_condition_code)) {
                // Each resource entry has the form "label,code", and the stored status is compared
                // with the label, ignoring case. When no entry matches, the default from
                // statusOfHealthCondition stays in place.
                if (status.split(",")[0].equalsIgnoreCase(healthConditionMainListModel.getIllnessStatus())) {
                    satusOfHealthCondition.setText(Utils.getStatus(this, healthConditionMainListModel.getIllnessStatus()));
                    illnessStatus = status.split(",")[1];
                }
            }
            editTextTreatedBy.setText(healthConditionMainListModel.getTreatedBy());
            // set notes
            editTextAdditionalNOte.setText("");
            noteController.parseNotesJson(healthConditionMainListModel.getNotes());
                // manage medication within
                selectedMedications = (selectedMedications == null) ? new ArrayList<DropDownModel>() : selectedMedications;
                // medication
                try {
                    // Medications are stored as a JSON array of objects with "id" and "name", and
                    // entries that are not objects are skipped. A string that is not a JSON array
                    // leaves the list unchanged, and finally refreshes the adapter either way.
                    JSONArray jsonArray = new JSONArray(healthConditionMainListModel.getMedications());
                    for(int index=0; index<jsonArray.length(); index++){
                        JSONObject jsonObject = jsonArray.optJSONObject(index);
                        if(jsonObject!=null) {
                            DropDownModel dropDownModel = new DropDownModel();
                            dropDownModel.setObject(jsonObject.optString("id"));
                            dropDownModel.setText(jsonObject.optString("name"));
                            selectedMedications.add(dropDownModel);
                        }
                    }
                }
                catch (JSONException ignore){}
                finally { phrAddMedicationAdapter.refreshAdapter();}
            // set mixpanel
            String[][] value = {{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}, {"PHR Type", "HealthCondition"}, {"PHR Item", editTextNameHealthCondition.getText().toString()}};
            // Records the opened item and its name through setMixPanelEntry; onCreate records the
            // same entry without the name.
            this.setMixPanelEntry(value);
            // focus on treated by
            if(illnessId.trim().length()!=0) {
                editTextTreatedBy.requestFocus();
                click=true;
            }
        }
    }

    /**
     * Save calls validate only while canSubmit is true, so a second tap during a pending request
     * does nothing. The date row opens the date picker, and the add row opens
     * AddMedicationSingleNew for a result under ACTIVITY_RESULT_CODE.
     */
    private void setAction(){
        editTextNameHealthConditionTopRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit == true)
                    validate();
            }
        });
        relDateFirstDiagnosedOnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        relativeLayoutAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddHealthCondition.this, AddMedicationSingleNew.class);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
            }
        });
    }

    public HealthConditionMainListModel healthConditionMainListModel;
    /**
     * Copies the form back into the edit-mode model before it is returned to the caller, and does
     * nothing in add mode. Date parts are split again from the dd MMM yyyy text, and the month
     * stays a short month name so getExtrasData can join the parts back the same way. The status
     * stored is the shown label, not the code.
     */
    private void setDataInModel(String originalResonse){
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("MODEL") != null) {
            healthConditionMainListModel.setText(editTextNameHealthCondition.getText().toString());
            String diagnosedDateDate = Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "dd", "dd MMM yyyy");
            String diagnosedMonthDate = Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString().trim(), "MMM", "dd MMM yyyy");
            String diagnosedYearDate = Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "yyyy", "dd MMM yyyy");
            healthConditionMainListModel.setDiagnosedDate(diagnosedDateDate);
            healthConditionMainListModel.setDiagnosedMonth(diagnosedMonthDate);
            healthConditionMainListModel.setDiagnosedYear(diagnosedYearDate);
            healthConditionMainListModel.setIllnessStatus(satusOfHealthCondition.getText());
            healthConditionMainListModel.setTreatedBy(editTextTreatedBy.getText().toString());

            // set notes and medications
            String notes="", medications="";
            // Notes and medications come from the "illness" object in the save response, not from
            // the form, so the returned model holds the server's values. If the response does not
            // parse or lacks that object, both are set to empty strings.
            try {
                JSONObject jsonObject = new JSONObject(originalResonse);
                JSONObject result = jsonObject.optJSONObject("illness");
                notes = (result!=null) ? result.optString("notes") : "";
                medications = (result!=null) ? result.optString("medications") : "";
            } catch (Exception ignore){}
            healthConditionMainListModel.setNotes(notes);
            healthConditionMainListModel.setMedications(medications);
        }
    }

    /**
     * Posts the form to SAVE_ILLNESS as ten parallel key and value entries, so both arrays must
     * keep the same order and length. An empty illnessId creates a record; a non-empty one updates
     * that record.
     */
    private void callAddHealthCondition() {
        // select medication
        print.v("VALUE", "Error 08Dec2015 callLogin");
        String medications = "";
        // Medication ids are joined with a trailing comma: ids 12 and 7 give "12,7,", and an empty
        // selection gives an empty string.
        for (DropDownModel dropDownModel : selectedMedications) {
            medications += ((String) dropDownModel.getObject()).trim() + ",";
        }
        FetchCachedResponse api = new FetchCachedResponse(this, ApiConstant.SAVE_ILLNESS, false, progressViewLayout);

        String[] key = {"illnessId", "name", "diagnosedDate", "diagnosedMonth", "diagnosedYear", "illnessStatus", "treatedBy", "medicationId", "notes", "token"};
        // The date text arrives in dd MMM yyyy form, from the picker or from getExtrasData. It is
        // split into day, two-digit month and year, so a date in March sends "03" as
        // diagnosedMonth.
        String diagnosedDateDate = Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "dd", "dd MMM yyyy");
        String diagnosedMonthDate = Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "MM", "dd MMM yyyy");
        String diagnosedYearDate = Utils.formatDate(editTextDateFirstDiagnosedOn.getText().toString(), "yyyy", "dd MMM yyyy");
        // illnessStatus holds the code of the chosen status, not its label, and notes carries only
        // the new text typed in editTextAdditionalNOte.
        String[] value = {illnessId, editTextNameHealthCondition.getText().toString(),diagnosedDateDate, diagnosedMonthDate,diagnosedYearDate,illnessStatus,editTextTreatedBy.getText().toString(), medications, editTextAdditionalNOte.getText(), AppPreference.getAuthToken(this)};
        for(int index =0; index< key.length; index++){
            // the auth token is kept out of the log
            print.v("VALUE", "23Jan2015 Name "+key[index]+" VAlue "+("token".equals(key[index]) ? "***" : value[index]));
        }
        // Only a live response is parsed; a cached one is just logged, so the outcome and
        // canSubmit depend on the live reply.
        api.postResponse(key, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String result) {
                print.v("VALUE", "23Jan2015 successResponse " + result);
            }

            @Override
            public void responseFromLive(String result) {
                print.v("VALUE", "23Jan2015 successResponse " + result);
                parseApiResponse(result);
            }
            private void parseApiResponse(String result){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        // On success the screen closes with RESULT_OK. When the intent had extras,
                        // the updated model goes back under "MODEL".
                        if (jsonObject.optBoolean("status") == true) {
                            Intent intent;
                            if(getIntent().getExtras()!=null) {
                                setDataInModel(result);
                                intent = new Intent();
                                intent.putExtra("MODEL", healthConditionMainListModel);
                                AddHealthCondition.this.setResult(RESULT_OK, intent);
                            } else {
                                intent = new Intent();
                                AddHealthCondition.this.setResult(RESULT_OK, intent);
                            }
                            finish();
                        } else {
                            // Any failure status turns the save button back on before the errors
                            // are shown.
                            canSubmit = true;
                            // show some error
                            if (Utils.setAPIError(jsonObject, AddHealthCondition.this) == 0) {
                                if (jsonObject.has("msg")) {
                                    JSONObject jsonObjectSub = jsonObject.getJSONObject("msg");
                                    if (jsonObjectSub.has("errors")) {
                                        JSONArray jsonArrayError = jsonObjectSub.getJSONArray("errors");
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
            @Override
            public void responseFromLiveError(String error) {
                // A failed live request turns the save button back on so the user can try again.
                canSubmit = true;
            }
        });
    }

    /**
     * Opens the date picker. The picked value arrives in dd-MM-yyyy form and is shown as dd MMM
     * yyyy, the form that validate and callAddHealthCondition parse. The window background is made
     * transparent before show.
     */
    public void showDateDialog() {
        DatePickerDialog dialog = new DatePickerDialog(this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String displayDate, String otherFormatDate) {
                editTextDateFirstDiagnosedOn.setText(Utils.formatDate(otherFormatDate, "dd MMM yyyy", "dd-MM-yyyy"));
            }
        });


        //  set background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Code part of the chosen status entry. The dropdown default, the dropdown listener and
     * getExtrasData each set it, and the save request sends it.
     */
    public String illnessStatus;

    /**
     * Turns each "label,code" resource entry into a dropdown item with the code as object and the
     * label as text. Every entry must contain a comma, or the [1] index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void statusOfHealthCondition() {
        String[] statusTypeConceptID = getResources().getStringArray(R.array.health_condition_code);
        ArrayList<DropDownModel> list = new ArrayList<>();
        for (int index = 0; index < statusTypeConceptID.length; index++) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setObject((statusTypeConceptID[index].split(","))[1]);
            dropDownModel.setText(statusTypeConceptID[index].split(",")[0]);
            list.add(dropDownModel);
        }
        setStatusOfHealthCondition(list);
    }

    /**
     * Installs the status dropdown and picks the first item as default, so the list must not be
     * empty. Choosing an item stores its code in illnessStatus and shows its label.
     */
    public void setStatusOfHealthCondition(final ArrayList<DropDownModel> dropDownModels) {
        satusOfHealthCondition.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {
                illnessStatus = (String) item.getObject();
                satusOfHealthCondition.setText(item.getText());
            }
        });
        satusOfHealthCondition.setText(dropDownModels.get(0).getText());
        illnessStatus = (String) dropDownModels.get(0).getObject();
    }

    public RipplesButton saveButton;
    public RelativeLayout relDateFirstDiagnosedOnRel;
    /**
     * Blocks a second submission: it is cleared when a save starts and set again only on a failure
     * status or a failed live request.
     */
    public boolean canSubmit = true;
    /**
     * Checks the form in order and stops at the first problem: a missing name, then a diagnosed
     * date in the future. The date is optional, so an empty field passes. Only when both checks
     * pass is canSubmit cleared and the request sent.
     */
    public void validate() {

        Utils.hideSoftKeyboard(AddHealthCondition.this);

        if (editTextNameHealthCondition.getText().length() == 0) {
            // The error marker goes on editTextNameHealthConditionauto, and a toast names the
            // missing field as well.
            editTextNameHealthConditionauto.setValidateResult(false,
                    getString(R.string.error_mandatory_field_missing));

            Utils.showToast(this, getString(R.string.add_Health_Condition_Name_of_Health_Condition) + " " + getString(R.string.error_mandatory_field_missing));
            return;
        }
        else if (!editTextDateFirstDiagnosedOn.getText().toString().trim().isEmpty()&&Utils.checkIsFutureDate(editTextDateFirstDiagnosedOn.getText().toString(), "dd MMM yyyy")) {
            editTextDateFirstDiagnosedOn.setValidateResult(false,
                    getString(R.string.error_text_future_date));
            return;
        } else{
            canSubmit = false;
            callAddHealthCondition();
        }
    }
    /**
     * Request code for AddMedicationSingleNew, checked again in onActivityResult.
     */
    public int ACTIVITY_RESULT_CODE = 1990;
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When AddMedicationSingleNew returns RESULT_OK, the medication list is fetched again so
        // the dropdown shows any change; medications already selected stay in selectedMedications.
        if(requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK){
         getMedication();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getMedication();
        getICD11COde();
        statusOfHealthCondition();

        String[][] value = {{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}, {"PHR Type", "HealthCondition"}};
        this.setMixPanelEntry(value);
        findViewById(R.id.editTextNameHealthCondition).requestFocus();
        getExtrasData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Latest text of the name field. The delayed search reads this field when it runs, so it
     * searches the newest text, not the text at the time the run was posted.
     */
    public String searchText = "";
    /**
     * Set when code puts text in the name field, by picking a suggestion or loading a record. The
     * next delayed search is then skipped and the dropdown is not forced open; the skipped run
     * clears the flag.
     */
    public boolean click = false;

    /**
     * Each change to the name field cancels the pending run and schedules a new one 1000 ms later,
     * so quick typing sends one request a second after the last key. The request is sent only for
     * three or more characters with click clear; otherwise the run just clears click.
     */
    public void getICD11COde() {
       Handler mHandler = new Handler();
        editTextNameHealthCondition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = s.toString();
                // Passing null clears every callback and message queued on this handler, and the
                // handler only ever holds the search runnable.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: "as" sends nothing, while "ast" runs the lookup. If a setText
                        // from code has set click, the run instead resets click and sends nothing.
                        if(searchText.length()>2&& !click){
                        getGET_HEALTH_CONDITION_ICD11(searchText);
                        } else{
                            click = false;
                        }
                    }
                }, 1000);

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Looks up conditions matching the typed text. The text is URL-encoded before it is appended
     * to the endpoint, so spaces and symbols pass through the query intact.
     */
    public void getGET_HEALTH_CONDITION_ICD11(String text){
        String urlUpadtedWithTest = ApiConstant.GET_HEALTH_CONDITION_ICD11 + Uri.encode(text);

        APIInternetService apiInternetService = new APIInternetService(urlUpadtedWithTest, false, progressViewLayout);
        apiInternetService.CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Unlike the other endpoints here, this one reports success with the string
                    // "success", compared ignoring case, rather than a boolean.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optString("status").equalsIgnoreCase("success")) {
                        GetAllHealthCondition baseModel = new GetAllHealthCondition();
                        baseModel.setStatus(jsonObject.getString("status"));
                        JSONArray jsonArrayNames = jsonObject.getJSONArray("result");
                        ArrayList<HealthCondition> list = new ArrayList<>();
                        for (int position = 0; position<jsonArrayNames.length(); position++){
                            JSONObject jsonObject1 = jsonArrayNames.getJSONObject(position);
                            HealthCondition healthCondition = new HealthCondition();
                            // The condition code becomes the id and the name becomes the label.
                            // setHealthConditions is called inside the loop, so the model gets its
                            // list only when at least one result arrives.
                            healthCondition.setId(jsonObject1.optString("code"));
                            healthCondition.setName(jsonObject1.optString("name"));
                            list.add(healthCondition);
                            baseModel.setHealthConditions(list);
                        }

                        setHealthConditionInUi(baseModel);
                    }
                } catch (Exception ignore) {ignore.printStackTrace();}
            }
            @Override
            public void responseFailure(VolleyError error) {
                // Network errors are reported through Utils.setErrorMessage, and the suggestion
                // list keeps its previous entries.
                Utils.setErrorMessage(error, AddHealthCondition.this);
            }
        });
    }

    /**
     * Loads every condition name into the name field's suggestions, with a threshold of one
     * character; cached and live responses are parsed the same way. The row above the name field
     * is shown only when a "MODEL" extra exists.
     */
    public void getHealthCondition(){
        String url = ApiConstant.GETALLHEALTHCONDITION + "&"+"token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, this.getProgressViewLayout());
        // the url carries the auth token, so only the endpoint is logged
        print.v("VALUE", "08Dec2015  url "+ApiConstant.GETALLHEALTHCONDITION);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "21Oct2015 responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "29Jun2015 responseFromLive " + response);
                parseResponse(response);

            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            JSONArray jsonHealthCondition = jsonObject.optJSONArray("healthConditions");
                            // When status is true the response must hold a "healthConditions"
                            // array. Each entry's name becomes one suggestion, in the order the
                            // server sends them.
                            String[] listDiseases = new String[jsonHealthCondition.length()];
                            for (int countIndex = 0; countIndex < jsonHealthCondition.length(); countIndex++) {
                                JSONObject jsonObjectIterator = jsonHealthCondition.getJSONObject(countIndex);
                                listDiseases[countIndex] = jsonObjectIterator.optString("name");
                            }
                            // set the value
                            ArrayAdapter adapter = new ArrayAdapter(AddHealthCondition.this, R.layout.adapter_helath_condition_auto_complete_custom, R.id.textViewAutoText, listDiseases);
                            editTextNameHealthCondition.setThreshold(1);
                            editTextNameHealthCondition.setAdapter(adapter);
                            if (getIntent().getExtras() != null)
                                if (getIntent().getExtras().getSerializable("MODEL") != null&&getIntent().getExtras() != null) {
                                    editTextNameHealthConditionTopRel.setVisibility(View.VISIBLE);
                                } else
                                    editTextNameHealthConditionTopRel.setVisibility(View.INVISIBLE);
                            else
                                editTextNameHealthConditionTopRel.setVisibility(View.INVISIBLE);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });

    }
    /**
     * Replaces the suggestion list with the lookup results and sets the threshold to three
     * characters, the same minimum the debounce uses. The dropdown opens unless a change made by
     * code has set click. The row above the field is removed from the layout.
     */
    private void setHealthConditionInUi (GetAllHealthCondition baseModel) {
        editTextNameHealthConditionTopRel.setVisibility(View.GONE);
            // get condition
            String[] symptomList = new String[baseModel.getHealthConditions().size()];
            for (int readIndex = 0; readIndex < baseModel.getHealthConditions().size(); readIndex++) {
                symptomList[readIndex] = baseModel.getHealthConditions().get(readIndex).getName();
            }
        ArrayAdapter adapter = new ArrayAdapter(AddHealthCondition.this, R.layout.adapter_helath_condition_auto_complete_custom, R.id.textViewAutoText, symptomList);
        editTextNameHealthCondition.setThreshold(3);
        editTextNameHealthCondition.setAdapter(adapter);
        if(!click)
        editTextNameHealthCondition.showDropDown();
        // Picking a suggestion sets click first, so the text change it causes does not start
        // another lookup. The picked name is then matched to the first result with that name, and
        // the text is written only when that result has a non-empty code.
        editTextNameHealthCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                click = true;
                Utils.hideSoftKeyboard(AddHealthCondition.this);
                String selectedName = String.valueOf(parent.getItemAtPosition(position));
                for (int readIndex = 0; readIndex < baseModel.getHealthConditions().size(); readIndex++) {
                    HealthCondition healthCondition = baseModel.getHealthConditions().get(readIndex);
                    if (healthCondition.getName().equals(selectedName)) {
                        if(!healthCondition.getId().equalsIgnoreCase("")){
                            editTextNameHealthCondition.setText(healthCondition.getName());
                        }
                        break;
                    }
                }

            }
        });
    }
    /**
     * Fetches the user's medications for the medication dropdown, and cached and live responses
     * share one parser. It runs from onCreate and again after AddMedicationSingleNew returns
     * RESULT_OK.
     */
    public void getMedication() {
        String url = ApiConstant.GET_MEDICATION + "&"+"token=" + AppPreference.getAuthToken(this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, this.getProgressViewLayout());
        // the url carries the auth token, so only the endpoint is logged
        print.v("VALUE", "08Dec2015  url " + ApiConstant.GET_MEDICATION);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "21Oct2015 responseFromCache " + response);
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "29Jun2015 responseFromLive " + response);
                parseResponse(response);

            }

            private void parseResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                                // A placeholder with an empty id leads the list whenever there is
                                // at least one medication, so the dropdown starts on it. An empty
                                // response gives an empty list, and setValue then shows the add
                                // row instead.
                                ArrayList<DropDownModel> dropDownModels = new ArrayList<DropDownModel>();
                                    DropDownModel dropDownModel1 = new DropDownModel();
                                    // When status is true the response must contain a "medication"
                                    // array.
                                    JSONArray jsonMedication = jsonObject.optJSONArray("medication");
                                    if (jsonMedication.length() > 0) {
                                        dropDownModel1.setObject("");
                                        dropDownModel1.setText(getString(R.string.selectmedication));
                                        dropDownModels.add(dropDownModel1);
                                    }
                                     loop:    for (int countIndex = 0; countIndex < jsonMedication.length(); countIndex++) {
                                        JSONObject jsonObjectIterator = jsonMedication.getJSONObject(countIndex);
                                        DropDownModel dropDownModel = new DropDownModel();
                                        dropDownModel.setObject(jsonObjectIterator.optString("medicationId"));
                                        dropDownModel.setText(jsonObjectIterator.optString("name"));
                                        dropDownModels.add(dropDownModel);
                                         // Selected medications whose id matches this one,
                                         // ignoring case, take its current name, which fills in
                                         // names for entries loaded from a record. Only the first
                                         // match is renamed, because continue loop moves straight
                                         // to the next medication.
                                         if(selectedMedications!=null&&!selectedMedications.isEmpty()){
                                             for(DropDownModel dropDownModelREAD : selectedMedications){
                                                 if(((String)dropDownModel.getObject()).equalsIgnoreCase((String) dropDownModelREAD.getObject())){
                                                     dropDownModelREAD.setText(dropDownModel.getText());
                                                     continue loop;
                                                 }
                                             }
                                         }
                                    }
                                    // The refresh after the renaming redraws the selected list
                                    // with the updated names.
                                    phrAddMedicationAdapter.refreshAdapter();
                                    setValue(dropDownModels);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void responseFromLiveError(String response) {

            }
            // Installs the medication dropdown. Choosing the placeholder does nothing. Choosing a
            // real medication adds it to selectedMedications unless List.contains, which uses
            // DropDownModel's equals, already finds it; in that case a toast reports the
            // duplicate.
            public void setValue(final ArrayList<DropDownModel> dropDownModels) {
                medicationTaken.setOnItemSelectedListener(AddHealthCondition.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel item) {
                        // the placeholder entry has an empty id and is not added
                        if(!((String)item.getObject()).trim().isEmpty()) {
                            if(!selectedMedications.contains(item)){
                                selectedMedications.add(item);
                                phrAddMedicationAdapter.refreshAdapter();
                            } else
                            Utils.showToast(AddHealthCondition.this, INFO_MEDICATION_DUPLICATION);
                        }
                    }
                });
                // With at least one medication the dropdown row shows and the add row hides; with
                // none, only the add row shows so the user can create a medication.
                if(!dropDownModels.isEmpty()) {
                    medicationTaken.setText(dropDownModels.get(0).getText());
                    relativeLayoutAddButton.setVisibility(View.GONE);
                    relativeLayout263.setVisibility(View.VISIBLE);
                } else {
                    relativeLayoutAddButton.setVisibility(View.VISIBLE);
                    relativeLayout263.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Shows the server's field errors in order. An error on "name" (any case) or exactly "note" is
     * shown and ends the loop, so later errors are not shown. Any other field is toasted as "field
     * message" and the loop goes on, while entries lacking field or message are skipped.
     */
    public void validation(JSONArray jsonArrayError) {

        for (int index = 0; index < jsonArrayError.length(); index++) {
            try {
                JSONObject jsonObject = jsonArrayError.getJSONObject(index);
                String field = jsonObject.getString("field");
                String message = jsonObject.getString("message");
                if (field.equalsIgnoreCase("name")) {
                    Utils.showLengthyToast(this, getString(R.string.add_Health_Condition_Name_of_Health_Condition) + " : " + message);
                    return;
                } else if (field.equals("note")) {
                    editTextAdditionalNOte.setError(message);
                    return;
                } else {
                    Utils.showLengthyToast(this, field
                            + " " + message);
                }
            } catch (JSONException ignore) {
            }

        }

    }

}
