/*
 * Shows a form for adding a new allergy record or editing an existing one, then posts it to the
 * save endpoint. onCreate builds the action bar and views, wires the save button and the date row,
 * loads the medication list for the dropdown, and, when the intent carries a serializable "MODEL"
 * extra, fills the form and the selected-medication list from it. Medications picked in the
 * dropdown gather in selectedMedications, the same list the adapter draws, and are sent as one
 * comma-joined id string. The canSubmit flag blocks repeat saves while a request is pending; a
 * successful save returns RESULT_OK and closes the screen.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.allergies;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.adapters.PHRAddMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.allergies.AllergiesMainListModel;

import dialogs.TextLengthHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the allergy form; its views are looked up in init from the layout id returned by
 * getLayoutResourceId.
 */
public class AddAllergyActivity extends BaseActivity {

    public CustomActionBar actionBar;
    public ScrollView scrolViewBase;
    public FloatingEditText editTextNameOfAllergy;
    public FloatingEditText editTextTriggeredBy;
    public FloatingEditText editTextReaction;
    public FloatingEditText editTextHOwOftenDoesItOccure;
    public FloatingEditText editTextFirstDiagnosedOn;
    public SquareEditTextExt editTextAdditionalNOte;
    public RipplesButton saveButton;
    /**
     * Stays empty for a new record; getExtrasData replaces it with the model's id, and
     * callAddAllergy sends it as "allergyId" in both cases.
     */
    public String allergyId = "";
    /**
     * Null unless the screen was opened with a "MODEL" extra; setDataInModel updates it after a
     * successful save, and it is put into the result intent.
     */
    public AllergiesMainListModel allergiesMainListModel = null;
    public DropDownView medicationTaken;
    public View progressViewLayout;
    public RelativeLayout relDateTop, relativeLayout2614;

    public View noteBase;
    public PHRNotesController noteController;
    public ListView listViewMedicationSelect;
    public PHRAddMedicationAdapter phrAddMedicationAdapter;
    /**
     * Text of the toast shown when a medication already in the list is picked again; loaded in
     * init.
     */
    private String INFO_MEDICATION_DUPLICATION;
    public double SINGLE_CELL_HEIGHT = 0.07;
    /**
     * Created empty in init and passed by reference to the adapter, so adding to it and calling
     * refreshAdapter updates the list on screen. getExtrasData and the dropdown listener add to
     * it, and callAddAllergy reads it.
     */
    private List<DropDownModel> selectedMedications;
    /**
     * True while no save request is pending. validate clears it just before posting, and it is set
     * again on a live error or a response whose status is false.
     */
    public boolean canSubmit = true;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_allergie;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: init must run before setAction, getMedication and getExtrasData,
        // which use the views, the notes controller and the adapter it creates.
        setUpActionBar();
        init();
        setAction();
        // The medication parse step renames entries already in selectedMedications. A response
        // handled after getExtrasData has filled that list can give those entries their server
        // names, while one handled earlier finds the list empty.
        getMedication();
        editTextNameOfAllergy.requestFocus();
        getExtrasData();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getActivityId() {
        return "AddAllergyActivity";
    }

    /**
     * Requests the user's medication list, with the auth token in the query string, to fill the
     * dropdown. Cached and live responses both go through parseResponse, so the dropdown can be
     * set up twice; live errors are ignored.
     */
    public void getMedication() {
        String url = ApiConstant.GET_MEDICATION + "&token=" + AppPreference.getAuthToken(this);
        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        // the auth token is not written to the log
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

            @Override
            public void responseFromLiveError(String response) {

            }

            // Acts only when "status" is present and true. It builds the dropdown entries from
            // "medication", using medicationId as the object and name as the text. For example,
            // one item with id "7" and name "A" gives a placeholder entry and then entry "7"/"A".
            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            ArrayList<DropDownModel> model = new ArrayList<>();
                            DropDownModel object = new DropDownModel();
                            JSONArray jsonArray = jsonObject.optJSONArray("medication");
                            // The placeholder, whose object is "", is added only when the server
                            // list has items, so an empty list yields an empty model and setValue
                            // then hides the medication row.
                            if (jsonArray.length() > 0) {
                                object.setObject("");
                                object.setText(AddAllergyActivity.this.getString(R.string.add_allergy_Select_Medication));
                                model.add(object);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonMedicationObject = jsonArray.getJSONObject(i);
                                DropDownModel object1 = new DropDownModel();
                                object1.setObject(jsonMedicationObject.optString("medicationId"));
                                object1.setText(jsonMedicationObject.optString("name"));
                                model.add(object1);
                                // give an already selected medication the name from the server list
                                if (selectedMedications != null && !selectedMedications.isEmpty()) {
                                    for (DropDownModel model1 : selectedMedications) {
                                        // Ids are compared as strings, ignoring case, against the
                                        // "id" values that getExtrasData loaded from the saved
                                        // record.
                                        if (((String) object1.getObject()).equalsIgnoreCase((String) model1.getObject())) {
                                            model1.setText(object1.getText());
                                            break;
                                        }
                                    }
                                }
                            }
                            // Redraws the selected list so that any names changed above appear.
                            phrAddMedicationAdapter.refreshAdapter();
                            setValue(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Hands the entries and a selection listener to the dropdown. The placeholder's empty
            // object fails the trim check, so choosing it adds nothing.
            public void setValue(ArrayList<DropDownModel> models) {
                medicationTaken.setOnItemSelectedListener(AddAllergyActivity.this, models, new DropDownView.OnItemSelectedListener() {
                    @Override
                    public void OnItemSelected(DropDownModel dropDownModel) {
                        if (!((String) dropDownModel.getObject()).trim().isEmpty()) {
                            // List.contains relies on DropDownModel.equals, so whether a picked
                            // item counts as a duplicate of one loaded from the saved record
                            // depends on that method.
                            if (selectedMedications.contains(dropDownModel)) {
                                Utils.showToast(AddAllergyActivity.this, INFO_MEDICATION_DUPLICATION);
                            } else {
                                selectedMedications.add(dropDownModel);
                                phrAddMedicationAdapter.refreshAdapter();
                            }
                        }
                    }
                });
                // The first entry, the placeholder when any medications exist, becomes the initial
                // dropdown text; with none, the whole medication row is hidden.
                if (!models.isEmpty())
                    medicationTaken.setText(models.get(0).getText());
                else relativeLayout2614.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Runs only in edit mode, meaning the extras hold a "MODEL". It copies the saved record into
     * the form, the notes controller and the selected-medication list.
     */
    private void getExtrasData() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                allergiesMainListModel = (AllergiesMainListModel) getIntent().getExtras().getSerializable("MODEL");
                allergyId = allergiesMainListModel.getId();
                editTextNameOfAllergy.setText(allergiesMainListModel.getText());
                editTextTriggeredBy.setText(allergiesMainListModel.getTriggeredBy());
                editTextReaction.setText(allergiesMainListModel.getReaction());
                editTextHOwOftenDoesItOccure.setText(allergiesMainListModel.getHowOftenItOccur());
                // The date is shown only when Utils.checkEmptyOrNull returns true for all three
                // parts. The parts are joined by single spaces into day, abbreviated month and
                // year, the "dd MMM yyyy" shape that validate and callAddAllergy parse.
                if (Utils.checkEmptyOrNull(allergiesMainListModel.getDiagnosedDate()) &&
                        Utils.checkEmptyOrNull(allergiesMainListModel.getDiagnosedMonth()) && Utils.checkEmptyOrNull(allergiesMainListModel.getDiagnosedYear())) {
                    editTextFirstDiagnosedOn.setText(allergiesMainListModel.getDiagnosedDate() + " " +
                            allergiesMainListModel.getDiagnosedMonth() + " " +
                            allergiesMainListModel.getDiagnosedYear()
                    );
                }
                // The note box starts blank; the saved notes go to noteController instead.
                editTextAdditionalNOte.setText("");
                noteController.parseNotesJson(allergiesMainListModel.getNotes());
                // Records an analytics entry as key/value pairs: the type, "PHR Type" set to
                // Allergies, and the allergy name just placed in the field.
                setMixPanelEntry(new String[][]{new String[]{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_for_edit)},
                        new String[]{"PHR Type", "Allergies"}, new String[]{"PHR Item", editTextNameOfAllergy.getText().toString()}});

                // init has already created the list, so this normally keeps the same instance;
                // that matters because the adapter holds that exact list.
                selectedMedications = selectedMedications == null ? new ArrayList<DropDownModel>() : selectedMedications;
                try {
                    // The stored medication string is parsed as a JSON array of objects with "id"
                    // and "name"; entries that are not objects are skipped. On malformed JSON,
                    // items added so far are kept, and finally still refreshes the adapter.
                    JSONArray selectedMedicationArray = new JSONArray(allergiesMainListModel.getMedication());
                    for (int i = 0; i < selectedMedicationArray.length(); i++) {
                        JSONObject jsonmedicationObject = selectedMedicationArray.optJSONObject(i);
                        if (jsonmedicationObject != null) {
                            DropDownModel object1 = new DropDownModel();
                            object1.setObject(jsonmedicationObject.optString("id"));
                            object1.setText(jsonmedicationObject.optString("name"));
                            selectedMedications.add(object1);
                        }
                    }
                } catch (JSONException ignored) {
                } finally {
                    phrAddMedicationAdapter.refreshAdapter();
                }
            }
        }
    }

    /**
     * Save runs validate only while no request is pending; tapping the date row opens the picker.
     */
    private void setAction() {
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit) {
                    validate();
                }
            }
        });

        relDateTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
    }

    /**
     * The picker hands back a value in the second argument in "dd-MM-yyyy" form. It is rewritten
     * as "dd MMM yyyy", the form that validate and the save request parse; the first argument is
     * not used.
     */
    public void showDateDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String day, String year) {
                editTextFirstDiagnosedOn.setText(Utils.formatDate(year, "dd MMM yyyy", "dd-MM-yyyy"));
            }
        });

        // A transparent window background, so only the dialog's own layout is drawn.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }

    /**
     * Checks run in order and stop at the first failure. Name and triggered-by are required, and
     * each scrolls to the top. A future "dd MMM yyyy" date is rejected. Only when all pass is
     * canSubmit cleared and the request sent, so further taps do nothing until it is set again.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);
        if (TextLengthHelper.getTextLength(editTextNameOfAllergy) == 0) {
            editTextNameOfAllergy.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }
        if (TextLengthHelper.getTextLength(editTextTriggeredBy) == 0) {
            editTextTriggeredBy.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
            return;
        }
        if (Utils.checkIsFutureDate(editTextFirstDiagnosedOn.getText().toString(), "dd MMM yyyy")) {
            editTextFirstDiagnosedOn.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        }
        canSubmit = false;
        callAddAllergy();
    }

    private void callAddAllergy() {
        print.v("VALUE", "Error 08Dec2015 callLogin");

        // Each id is trimmed and followed by a comma, so ids "3" and "9" give "3,9," and an empty
        // list gives "".
        String medicationId = "";
        for (DropDownModel model : selectedMedications) {
            medicationId += ((String) model.getObject()).trim() + ",";
        }
        final FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SAVE_ALLERGY, false, progressViewLayout);
        // name and value are parallel arrays matched by index; a new field must go at the same
        // position in both.
        String[] name = new String[]{"allergyId", "medicationId", "name", "triggeredBy", "reaction", "howOftenItOccur", "diagnosedDate", "diagnosedMonth", "diagnosedYear", "notes", "token"};
        String[] value = new String[]{allergyId, medicationId, editTextNameOfAllergy.getText().toString(), editTextTriggeredBy.getText().toString(),
                editTextReaction.getText().toString(), editTextHOwOftenDoesItOccure.getText().toString(),
                Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(), "dd", "dd MMM yyyy"),
                Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(), "MM", "dd MMM yyyy"),
                Utils.formatDate(editTextFirstDiagnosedOn.getText().toString(), "yyyy", "dd MMM yyyy"),
                editTextAdditionalNOte.getText(), AppPreference.getAuthToken(this)};
        for (int i = 0; i < name.length; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "23Jan2015 Name " + name[i] + " VAlue " + ("token".equals(name[i]) ? "" : value[i]));
        }

        // Only live responses are parsed; a cached response is only logged.
        fetchCachedResponse.postResponse(name, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);

            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                canSubmit = true;
            }

            // On status true, it sets RESULT_OK and finishes. If the intent had extras, it also
            // updates the model and returns it as "MODEL". On status false it re-enables saving,
            // and, only when Utils.setAPIError returns 0, passes any "msg.errors" array to
            // validation.
            private void parseApiResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            Intent returnIntent;
                            if (getIntent().getExtras() != null) {
                                setDataInModel(jsonObject);
                                returnIntent = new Intent();
                                returnIntent.putExtra("MODEL", allergiesMainListModel);
                                setResult(RESULT_OK, returnIntent);
                            } else {
                                returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                            }
                            finish();
                        } else {
                            canSubmit = true;
                            if (Utils.setAPIError(jsonObject, AddAllergyActivity.this) == 0) {
                                if (jsonObject.has("msg")) {
                                    JSONObject msgObject = jsonObject.getJSONObject("msg");
                                    if (msgObject.has("errors")) {
                                        JSONArray array = msgObject.getJSONArray("errors");
                                        validation(array);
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
     * Each entry carries "field" and "message". "name", matched ignoring case, marks the name
     * field and stops; "note", matched exactly, sets an error on the note box and stops. Any other
     * field shows a toast of field and message and moves on. For example, entries reaction then
     * name give a "reaction …" toast, then the name error.
     */
    public void validation(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                String field = jsonObject.getString("field");
                String right = jsonObject.getString("message");
                if (field.equalsIgnoreCase("name")) {
                    editTextNameOfAllergy.setValidateResult(false, right);
                    scrolViewBase.fullScroll(ScrollView.FOCUS_UP);
                    return;
                } else if (field.equals("note")) {
                    editTextAdditionalNOte.setError(right);
                    return;
                } else {
                    Utils.showLengthyToast(AddAllergyActivity.this, field + " " + right);
                }

            } catch (JSONException e) {
            }
        }
    }

    /**
     * Runs after a successful save and changes the model only when a "MODEL" extra exists. It
     * copies the form values into the model so the caller gets the edited record.
     */
    private void setDataInModel(JSONObject jsonObject) {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("MODEL") != null) {

                // The medication name is left empty while the dropdown still shows the text
                // "Select Medication".
                allergiesMainListModel.setMedicationName(medicationTaken.getText().equalsIgnoreCase("Select Medication") ?
                        "" : medicationTaken.getText());
                allergiesMainListModel.setText(editTextNameOfAllergy.getText().toString());
                allergiesMainListModel.setTriggeredBy(editTextTriggeredBy.getText().toString());
                allergiesMainListModel.setReaction(editTextReaction.getText().toString());
                allergiesMainListModel.setHowOftenItOccur(editTextHOwOftenDoesItOccure.getText().toString());
                allergiesMainListModel.setDiagnosedDate(Utils.formatDate(
                        editTextFirstDiagnosedOn.getText().toString(), "dd", "dd MMM yyyy"));
                // The month is stored as an abbreviated name ("MMM"), matching how getExtrasData
                // rebuilds the date text, whereas the request sent a numeric month.
                allergiesMainListModel.setDiagnosedMonth(Utils.formatDate(
                        editTextFirstDiagnosedOn.getText().toString(), "MMM", "dd MMM yyyy"));
                allergiesMainListModel.setDiagnosedYear(Utils.formatDate(
                        editTextFirstDiagnosedOn.getText().toString(), "yyyy", "dd MMM yyyy"));
                String notes = "", medicationList = "";
                // Notes and medications come from the response's "allergies" object as raw
                // strings; if that object is absent, both are set to "".
                JSONObject allergiesObject = jsonObject.optJSONObject("allergies");
                if (allergiesObject != null) {
                    notes = allergiesObject.optString("notes");
                    medicationList = allergiesObject.optString("medications");
                }
                allergiesMainListModel.setNotes(notes);
                allergiesMainListModel.setMedication(medicationList);
            }
        }
    }

    /**
     * Looks up the views and sets up the notes controller and the medication list.
     */
    public void init() {
        scrolViewBase = (ScrollView) findViewById(R.id.scrolViewBase);
        editTextNameOfAllergy = (FloatingEditText) findViewById(R.id.editTextNameOfAllergy);
        editTextTriggeredBy = (FloatingEditText) findViewById(R.id.editTextTriggeredBy);
        editTextReaction = (FloatingEditText) findViewById(R.id.editTextReaction);
        editTextHOwOftenDoesItOccure = (FloatingEditText) findViewById(R.id.editTextHOwOftenDoesItOccure);
        editTextFirstDiagnosedOn = (FloatingEditText) findViewById(R.id.editTextFirstDiagnosedOn);
        editTextAdditionalNOte = (SquareEditTextExt) findViewById(R.id.editTextAdditionalNOte);
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        medicationTaken = (DropDownView) findViewById(R.id.medicationTaken);
        relDateTop = (RelativeLayout) findViewById(R.id.relDateTop);
        relativeLayout2614 = (RelativeLayout) findViewById(R.id.relativeLayout2614);
        noteBase = findViewById(R.id.noteBase);

        noteController = new PHRNotesController(noteBase);

        // Must be created before the adapter below, which receives this same list instance.
        selectedMedications = new ArrayList<>();
        INFO_MEDICATION_DUPLICATION = getString(R.string.info_medication_duplication);
        listViewMedicationSelect = (ListView) findViewById(R.id.listViewMedicationSelect);
        phrAddMedicationAdapter = new PHRAddMedicationAdapter(this, selectedMedications, listViewMedicationSelect, SINGLE_CELL_HEIGHT);
        listViewMedicationSelect.setAdapter(phrAddMedicationAdapter);

    }

    /**
     * Back finishes the screen without setting a result; the other action bar and search callbacks
     * do nothing.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_allergies_title_bar_text);
        // The save request uses this progress view, so setUpActionBar has to run before any save;
        // onCreate calls it first.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String s) {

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
}
