/*
 * Lets the user create or edit one surgery or procedure record and saves it to the server.
 * onCreate builds the action bar, binds the views and wires the listeners. When a serialized
 * "MODEL" extra is present, it prefills the form and takes the model's id for editing; otherwise
 * procedureId stays empty. Save runs validate, which on success clears canSubmit and calls
 * callAddSurgeriesProcedure to post the form. The live response goes to parseApiResponse, which
 * either returns RESULT_OK and finishes, or re-enables canSubmit and shows the server's field
 * errors.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures;

import android.content.Intent;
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
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSurgeriesProcedures extends BaseActivity {
    public FloatingEditText editTextNameOfSurgeryProcedure, editTextImplantsSupportDevice, editTextDateConductedOn, editTextOperatedBy;
    public CustomActionBar actionBar;
    public View noteBase, progressViewLayout;
    public RipplesButton saveButton;
    public PHRNotesController noteController;
    public SquareEditTextExt editTextAdditionalNOte;
    /**
     * Sent as procedureId in every save; it stays empty for a new record and holds the model's id
     * in edit mode.
     */
    public String procedureId = "";
    public SurgeriesProceduresMainListModel surgeriesProceduresMainListModel;
    public RelativeLayout relDateConductedOnRel;
    /**
     * Guards against double submits: validate clears it just before the request, and it is set
     * back to true only by a request error or a response whose status is false.
     */
    public boolean canSubmit = true;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_surgeries_procedures;
    }

    @Override
    public String getActivityId() {
        return "AddSurgeriesProcedures";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getExtrasData(getIntent());
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}, {"PHR Type", "SurgeriesProcedures"}});
        editTextNameOfSurgeryProcedure.requestFocus();
    }

    public void init() {
        saveButton = (RipplesButton) findViewById(R.id.saveButton);
        editTextNameOfSurgeryProcedure = (FloatingEditText) findViewById(R.id.editTextNameOfSurgeryProcedure);
        editTextDateConductedOn = (FloatingEditText) findViewById(R.id.editTextDateConductedOn);
        editTextOperatedBy = (FloatingEditText) findViewById(R.id.editTextOperatedBy);
        editTextImplantsSupportDevice = (FloatingEditText) findViewById(R.id.editTextImplantsSupportDevice);
        relDateConductedOnRel = (RelativeLayout) findViewById(R.id.relDateFirstDiagnosedOn);
        editTextAdditionalNOte = (SquareEditTextExt) findViewById(R.id.editTextAdditionalNOte);
        noteBase = findViewById(R.id.noteBase);
        // noteController renders the record's existing notes inside noteBase; the edit box only
        // carries new note text.
        noteController = new PHRNotesController(noteBase);
    }

    private void setAction() {
        // Taps while canSubmit is false are dropped, so a save already in flight is not posted
        // twice.
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSubmit) {
                    validate();
                }
            }
        });

        // Tapping the date row opens the picker in showDateDialog, which fills the date field.
        relDateConductedOnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDateDialog();

            }
        });
    }

    /**
     * Checks stop at the first failure and leave canSubmit untouched, so the user can correct the
     * field and tap again. A name of only spaces trims to length 0 and is rejected. An empty date
     * is allowed, while a non-empty one is parsed as "dd MMM yyyy" and rejected if it lies in the
     * future.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);

        if (editTextNameOfSurgeryProcedure.getText().toString().trim().length() == 0) {
            editTextNameOfSurgeryProcedure.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
            return;
        }

        if (editTextDateConductedOn.getText().toString().trim().length() != 0 && Utils.checkIsFutureDate(editTextDateConductedOn.getText().toString(), "dd MMM yyyy")) {
            editTextDateConductedOn.setValidateResult(false, getResources().getString(R.string.error_text_future_date));
            return;
        }

        canSubmit = false;

        callAddSurgeriesProcedure();
    }
    /**
     * Runs only for the edit case: without a "MODEL" extra the form stays blank and procedureId
     * stays empty.
     */
    private void getExtrasData(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().getSerializable("MODEL") != null) {
                surgeriesProceduresMainListModel = (SurgeriesProceduresMainListModel) intent.getExtras().getSerializable("MODEL");
                procedureId = surgeriesProceduresMainListModel.getId();
                editTextNameOfSurgeryProcedure.setText(surgeriesProceduresMainListModel.getText());

                // The date text is rebuilt only when Utils.checkEmptyOrNull passes for all three
                // parts. For a model filled by setDataInModel, parts "05", "Mar" and "2015" join
                // to "05 Mar 2015", the layout that validate and the save request parse.
                if (Utils.checkEmptyOrNull(surgeriesProceduresMainListModel.getProceduresDate()) && Utils.checkEmptyOrNull(surgeriesProceduresMainListModel.getProceduresMonth()) && Utils.checkEmptyOrNull(surgeriesProceduresMainListModel.getProceduresYear())) {
                    editTextDateConductedOn.setText(surgeriesProceduresMainListModel.getProceduresDate() + " " + surgeriesProceduresMainListModel.getProceduresMonth() + " " + surgeriesProceduresMainListModel.getProceduresYear());
                }

                editTextOperatedBy.setText(surgeriesProceduresMainListModel.getDoneBy());
                editTextImplantsSupportDevice.setText(surgeriesProceduresMainListModel.getImplants());
                // The note box starts empty in edit mode; stored notes are shown through
                // noteController instead of being copied into it.
                editTextAdditionalNOte.setText("");

                noteController.parseNotesJson(surgeriesProceduresMainListModel.getNotes());
                setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_on_a_PHR_item_to_add_new_item)}, {"PHR Type", "SurgeriesProcedures"}, {"PHR Item", editTextDateConductedOn.getText().toString()}});
            }
        }
    }

    /**
     * Only the back icon is set, and back closes the screen without setting a result; the other
     * action bar and search callbacks do nothing here.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.surgeries_proced_title_bar_text);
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

    /**
     * Posts the form as parallel keys and values arrays, so entry i of one must stay paired with
     * entry i of the other. The date text is split three ways with Utils.formatDate: "05 Mar 2015"
     * gives day "05", numeric month "03" and year "2015".
     */
    private void callAddSurgeriesProcedure() {

        print.v("VALUE", "Error 08Dec2015 callLogin");
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.SAVE_PROCEDURE, false, progressViewLayout);

        String keys[] = {"procedureId", "name", "implants", "doneBy", "proceduresDate", "proceduresMonth", "proceduresYear", "notes", "token"};
        String values[] = {procedureId, editTextNameOfSurgeryProcedure.getText().toString(), editTextImplantsSupportDevice.getText().toString(), editTextOperatedBy.getText().toString(), Utils.formatDate(editTextDateConductedOn.getText().toString(), "dd", "dd MMM yyyy"), Utils.formatDate(editTextDateConductedOn.getText().toString(), "MM", "dd MMM yyyy"), Utils.formatDate(editTextDateConductedOn.getText().toString(), "yyyy", "dd MMM yyyy"), editTextAdditionalNOte.getText(), AppPreference.getAuthToken(this)};
        for (int i = 0; i < keys.length; i++) {
            // the auth token is not written to the log
            print.v("VALUE", "23Jan2015 Name " + keys[i] + " VAlue " + ("token".equals(keys[i]) ? "***" : values[i]));
        }
        // Only the live response is parsed; a cached one is just logged, and a request error
        // re-enables canSubmit so the user can retry.
        fetchCachedResponse.postResponse(keys, values, 1, new FetchCachedResponse.FindCachedResponse() {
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
        });
    }

    /**
     * On a true status the screen returns RESULT_OK and closes. When it was opened with extras,
     * setDataInModel first copies the form into the model, which is sent back under "MODEL". On a
     * false status canSubmit is reset, and the entries of msg.errors are passed to validation only
     * when Utils.setAPIError returns 0. When Utils.checkHasOrNull fails for "status", or the text
     * fails to parse as JSON, nothing further happens.
     */
    private void parseApiResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                if (jsonObject.optBoolean("status")) {

                    if(getIntent().getExtras() != null){
                        setDataInModel(jsonObject);
                        Intent intent = new Intent();
                        intent.putExtra("MODEL", surgeriesProceduresMainListModel);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } else {
                    canSubmit = true;
                    if (Utils.setAPIError(jsonObject, AddSurgeriesProcedures.this) == 0) {
                        if (jsonObject.has("msg")) {
                            JSONObject invalidObject = jsonObject.getJSONObject("msg");
                            if (invalidObject.has("errors")) {
                                JSONArray invalidArray = invalidObject.getJSONArray("errors");
                                validation(invalidArray);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the form into the model passed in so the caller can show the edit without reloading.
     * The month is stored as text ("MMM", for example "Mar") rather than the numeric value sent to
     * the server, matching how the parts are joined for display. Notes come from the response's
     * "procedures" object and become empty when it is missing.
     */
    private void setDataInModel(JSONObject jsonObject) {

        if(getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("MODEL") != null) {
                surgeriesProceduresMainListModel.setText(editTextNameOfSurgeryProcedure.getText().toString());
                surgeriesProceduresMainListModel.setProceduresDate(Utils.formatDate(editTextDateConductedOn.getText().toString(), "dd", "dd MMM yyyy"));
                surgeriesProceduresMainListModel.setProceduresMonth(Utils.formatDate(editTextDateConductedOn.getText().toString(), "MMM", "dd MMM yyyy"));
                surgeriesProceduresMainListModel.setProceduresYear(Utils.formatDate(editTextDateConductedOn.getText().toString(), "yyyy", "dd MMM yyyy"));
                surgeriesProceduresMainListModel.setDoneBy(editTextOperatedBy.getText().toString());
                surgeriesProceduresMainListModel.setImplants(editTextImplantsSupportDevice.getText().toString());
                JSONObject jsonObejeb = jsonObject.optJSONObject("procedures");
                String notes = "";
                if (jsonObejeb != null) {
                    notes = jsonObejeb.optString("notes");
                }
                surgeriesProceduresMainListModel.setNotes(notes);
            }
        }
    }

    /**
     * Shows each server error in turn. A "name" field (any case) marks the name field and a "note"
     * field (exact case) sets an error on the note box, and either one ends the loop. Any other
     * field is toasted as "field message" and the loop goes on. For example, errors for "implants"
     * then "name" toast once and then mark the name. Entries without field or message are skipped.
     */
    public void validation(JSONArray invalidArray) {
        for (int i = 0; i < invalidArray.length(); i++) {
            try {
                JSONObject jsonObject = invalidArray.getJSONObject(i);
                String field = jsonObject.getString("field");
                String message = jsonObject.getString("message");
                if (field.equalsIgnoreCase("name")) {
                    editTextNameOfSurgeryProcedure.setValidateResult(false, message);
                    break;
                } else if (field.equals("note")) {
                    editTextAdditionalNOte.setError(message);
                    break;
                } else {
                    Utils.showLengthyToast(this, field + " " + message);
                }
            } catch (JSONException e) {
                continue;
            }
        }

    }

    /**
     * The picker reports its date as "dd-MM-yyyy", which is rewritten as "dd MMM yyyy" so validate
     * and the save request can parse it. For example, "05-03-2015" becomes "05 Mar 2015".
     */
    public void showDateDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddSurgeriesProcedures.this, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String weekDay, String date) {
                editTextDateConductedOn.setText(Utils.formatDate(date, "dd MMM yyyy", "dd-MM-yyyy"));
            }
        });
        // A transparent window background leaves only the dialog's own layout visible.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        datePickerDialog.show();
    }


}
