/*
 * Displays one allergy that arrives as a serialized AllergiesMainListModel under "MODEL". It fills
 * the text fields, notes and a medication list from that model, then loads the item's history from
 * the PHR history endpoint. The edit icon opens AddAllergyActivity with the same model, and the
 * returned model refills the screen through the same setExtrasData path. The delete icon passes
 * the id to DialogActions. Leaving through either back path returns RESULT_OK with the current
 * model so the list screen can replace its row. onCreate binds views before setExtrasData writes
 * to them, and builds the action bar after the model is read so the icons reflect canDelete.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.allergies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.adapters.allergies.PatientAllergyMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.allergies.AllergiesMainListModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationForHealthConditionModel;

import logging.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AllergyDetailViewActivity extends BaseActivity {

    public CustomActionBar actionBar;
    public View progressViewLayout;
    /**
     * Request code for the edit screen; onActivityResult acts only on this code with RESULT_OK.
     */
    public int ACTIVITY_RESULT_CODE = 1990;

    public MediumTextViewSecondary textViewTriggeredBy, textViewNameOfAllergy, textViewReaction, textViewHowOften,
            textViewFirstDiagnosedOn;

    public AllergiesMainListModel allergiesMainListModel;

    public View historyBase, noteBase;
    public PHRNotesController noteController;
    public PHRHistoryController historyController;
    public RelativeLayout lytHistoryBase;
    public List<MedicationForHealthConditionModel> medications;
    public ListView listViewMedicationList;
    public PatientAllergyMedicationAdapter patientHealthConditionMedicationAdapter;
    public String allergyId = "";
    /**
     * Fraction of the display height given to each medication row. For example, 3 medications on a
     * 1920 px tall display give 1920 × 0.05 × 3 = 288 px.
     */
    public double SINGLE_CELL_HEIGHT = 0.05;
    private final String TAG = getClass().getSimpleName();
    public Activity activity;

    private void getHistoryList() {
        // itemType is fixed at 3 here. allergyId stays empty until setExtrasData reads it from the
        // model.
        String url = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=3&token=" + AppPreference.getAuthToken(AllergyDetailViewActivity.this) + "&itemId=" + allergyId;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AllergyDetailViewActivity.this, url, false, getProgressViewLayout());
        print.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=3&itemId=" + allergyId);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                // The cached history is only logged; the history section is filled from the live
                // response alone.
                DebugLogger.log("ResponseFromCache ", response, TAG);

            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("ResponseFromLive ", response, TAG);
                int historySize = historyController.parseResponseForGetHistoryForPHRItem(response);
                // The history block is shown only when the parser reports at least one entry.
                lytHistoryBase.setVisibility(historySize > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void responseFromLiveError(String error) {

            }
        });
    }

    /**
     * With no model, edit and delete are offered by default.
     */
    private boolean getCanDelete() {
        if (allergiesMainListModel != null) {
            return allergiesMainListModel.isCanDelete();
        }
        return true;
    }

    private void setAction() {

    }

    private void setExtrasData(Intent data) {
        // When the intent has no extras or no "MODEL", nothing on screen changes. An edit result
        // without a model therefore keeps the current values.
        if (data.getExtras() != null && data.getExtras().getSerializable("MODEL") != null) {
            allergiesMainListModel = (AllergiesMainListModel) data.getExtras().getSerializable("MODEL");
            // Kept for the history request URL.
            allergyId = allergiesMainListModel.getId();
            textViewNameOfAllergy.setText(allergiesMainListModel.getText());
            textViewTriggeredBy.setText(allergiesMainListModel.getTriggeredBy());
            textViewReaction.setText(allergiesMainListModel.getReaction());
            textViewHowOften.setText(allergiesMainListModel.getHowOftenItOccur());
            textViewFirstDiagnosedOn.setText(allergiesMainListModel.getDiagnosedDate() + " " + allergiesMainListModel.getDiagnosedMonth() + " " + allergiesMainListModel.getDiagnosedYear());
            noteController.parseNotesJson(allergiesMainListModel.getNotes());
            // A fresh list on each call means an edit result replaces the old medications instead
            // of adding to them.
            medications = new ArrayList<>();
            try {
                // getMedication holds the raw medications array text saved by the list screen. If
                // parsing fails, the list keeps the entries added before the failure, which may be
                // none.
                JSONArray jsonArrayForConditionMedication = new JSONArray(allergiesMainListModel.getMedication());
                for (int i = 0; i < jsonArrayForConditionMedication.length(); i++) {
                    medications.add(new MedicationForHealthConditionModel(jsonArrayForConditionMedication.optJSONObject(i)));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            patientHealthConditionMedicationAdapter = new PatientAllergyMedicationAdapter(this, medications, listViewMedicationList, SINGLE_CELL_HEIGHT);
            // The list view gets a fixed height derived from the item count, so every row shows
            // without the list scrolling on its own.
            setListHeight(medications);
            listViewMedicationList.setAdapter(patientHealthConditionMedicationAdapter);
            // History stays hidden until a live response shows entries.
            lytHistoryBase.setVisibility(View.GONE);
            // During onCreate this method runs before setUpActionBar, so actionBar is still null
            // and no request goes out. This fetch happens only on later calls, such as after an
            // edit, and onCreate makes the first fetch itself.
            if (actionBar != null) {
                getHistoryList();
            }

        }
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The edit and delete icons appear only when getCanDelete is true. The third icon triggers
        // onMenuItemButtnCalick (edit) and the fourth triggers onMenuMainButtonClick (delete).
        actionBar.setIcons(R.drawable.logo_back, 0, getCanDelete() ? R.drawable.phr_my_profile_edit : 0, getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.my_allergies_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchQuery) {

            }

            @Override
            public void onBackButtonCLick() {
                // Returns the current model with RESULT_OK even when nothing was edited. The list
                // screen then overwrites its row with it.
                Intent intent = new Intent();
                intent.putExtra("MODEL", allergiesMainListModel);
                setResult(RESULT_OK, intent);
                AllergyDetailViewActivity.this.finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // Uses the activity field assigned in onCreate, together with the id from the
                // model shown here.
                DialogActions.setDelete(activity, activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_allergies), allergiesMainListModel.getId());
            }

            @Override
            public void onMenuItemButtnCalick() {
                Intent intent = new Intent(AllergyDetailViewActivity.this, AddAllergyActivity.class);
                intent.putExtra("MODEL", allergiesMainListModel);
                // The edited model comes back through onActivityResult and refills this screen.
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);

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

    @Override
    public String getActivityId() {
        return "AllergyDetailViewActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_allergy_detail_view;
    }

    public void init() {
        textViewTriggeredBy = (MediumTextViewSecondary) findViewById(R.id.textViewTriggeredBy);
        textViewNameOfAllergy = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfAllergy);
        textViewReaction = (MediumTextViewSecondary) findViewById(R.id.textViewReaction);
        textViewHowOften = (MediumTextViewSecondary) findViewById(R.id.textViewHowOften);
        textViewFirstDiagnosedOn = (MediumTextViewSecondary) findViewById(R.id.textViewFirstDiagnosedOn);
        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        noteBase = findViewById(R.id.noteBase);
        historyController = new PHRHistoryController(historyBase);
        noteController = new PHRNotesController(noteBase);
        lytHistoryBase.setVisibility(View.GONE);
        listViewMedicationList = (ListView) findViewById(R.id.listViewMedicationList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == RESULT_OK) {
            // The returned intent is read just like the launching intent, so the same checks
            // apply: no "MODEL" extra means no change.
            setExtrasData(data);
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MODEL", allergiesMainListModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        init();
        setAction();
        setExtrasData(getIntent());
        // Built after setExtrasData so getCanDelete sees the model passed in.
        setUpActionBar();
        // The first history fetch happens here because setExtrasData skipped it while actionBar
        // was null.
        if (allergiesMainListModel != null) {
            getHistoryList();
        }
    }

    /**
     * Only the size of the list is used. The height is the display height × SINGLE_CELL_HEIGHT ×
     * item count, truncated to int, so an empty list gives a height of 0.
     */
    public void setListHeight(List allFamilyHistory) {
        DisplayManager displayManager;
        displayManager = new DisplayManager(AllergyDetailViewActivity.this);
        listViewMedicationList.getLayoutParams().height = (int) ((displayManager.getDisplayHeight()) * SINGLE_CELL_HEIGHT * (allFamilyHistory.size()));
    }
}
