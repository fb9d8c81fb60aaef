/*
 * Shows one health condition received as a serializable "MODEL" extra. It fills the name,
 * diagnosis date, status and treated-by fields, turns the model's medications JSON text into rows
 * sized to their count, passes the notes to a notes controller and loads the condition's history.
 * The action bar offers edit, which reopens this same fill path with the edited model, and delete,
 * which opens a confirmation dialog; both appear only when the model allows deleting. Leaving by
 * the back icon or the back key returns the current model as RESULT_OK so the list screen can
 * replace its row. onCreate must find the views before filling them, and must load the model
 * before building the action bar.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_condition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.adapters.health_condition.PatientHealthConditionMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthConditionMainListModel;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationForHealthConditionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HealthConditionDetailViewActivity extends BaseActivity {

    public MediumTextViewSecondary textViewNameOfHealthCondition;
    public ListView listViewMedicationList;
    public MediumTextViewSecondary textViewFirstDiagnosedOn,textViewOngoing,textViewTreatedBy;
    public HealthConditionMainListModel healthConditionMainListModel;
    public PatientHealthConditionMedicationAdapter patientHealthConditionMedicationAdapter;
    public CustomActionBar actionBar;
    public View progressViewLayout;
    private List<MedicationForHealthConditionModel> medications;
    public View historyBase,noteBase;
    public PHRHistoryController historyController;
    public PHRNotesController noteController;
    public RelativeLayout lytHistoryBase;
    /**
     * Request code for the edit screen; onActivityResult reacts only to results carrying this
     * code.
     */
    public int ACTIVITY_RESULT_CODE = 1990;
    /**
     * Fraction of the display height given to one medication row, used by both the adapter and
     * setListHeight.
     */
    public double SINGLE_CELL_HEIGHT = 0.07;
    private final String TAG = getClass().getSimpleName();


    /**
     * Read only by setUpActionBar, which onCreate calls after getExtrasData, so the model is
     * already loaded when this is asked.
     */
    private boolean getCanDelete() {

        // The model's own flag decides; without a model, deleting is allowed
        if(healthConditionMainListModel != null) {

            return healthConditionMainListModel.isCanDelete();
        }else {

            return true;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_condition_detail_view;
    }

    @Override
    public String getActivityId() {
        return "HealthConditionDetailViewActivity";
    }

    /**
     * Finds the views and wraps the history and notes bases in their controllers; getExtrasData
     * writes into all of these, so this must run first.
     */
    public void init()
    {
        textViewNameOfHealthCondition = (MediumTextViewSecondary)findViewById(R.id.textViewNameOfHealthCondition);
        listViewMedicationList =  (ListView)findViewById(R.id.listViewMedicationList);
        textViewFirstDiagnosedOn = (MediumTextViewSecondary)findViewById(R.id.textViewFirstDiagnosedOn);
        textViewOngoing = (MediumTextViewSecondary)findViewById(R.id.textViewOngoing);
        textViewTreatedBy = (MediumTextViewSecondary)findViewById(R.id.textViewTreatedBy);
        lytHistoryBase = (RelativeLayout)findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        noteBase = findViewById(R.id.noteBase);
        historyController = new PHRHistoryController(historyBase);
        noteController = new PHRNotesController(noteBase);
        lytHistoryBase.setVisibility(View.GONE);
    }

    private void setAction()
    {

    }

    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);
        // Both the edit icon and the delete icon depend on getCanDelete; a condition that may not
        // be deleted gets 0 for both slots.
        actionBar.setIcons(R.drawable.logo_back, 0,getCanDelete() ? R.drawable.phr_my_profile_edit : 0, getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.my_health_condition_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {
                // Without a model there is no id to delete, so the tap does nothing; otherwise the
                // dialog receives the condition's id.
                if(healthConditionMainListModel != null) {
                    DialogActions.setDelete(HealthConditionDetailViewActivity.this, getResources().getString(R.string.are_you_sure_you_want_to_delete_the_health_condtions), healthConditionMainListModel.getId());
                }
            }

            @Override
            public void onMenuItemButtnCalick() {

                // Sends the current model to the edit screen; the edited model comes back through
                // onActivityResult under ACTIVITY_RESULT_CODE.
                Intent intent = new Intent(HealthConditionDetailViewActivity.this, AddHealthCondition.class);
                intent.putExtra("MODEL", healthConditionMainListModel);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
            }

            @Override
            public void onBackButtonCLick() {

                // Matches onBackPressed, so both ways out hand the same model back to the caller.
                Intent intent = new Intent();
                intent.putExtra("MODEL", healthConditionMainListModel);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSearchButtonClick(String string) {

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
        // init must come before getExtrasData, which sets text on the views that init finds.
        init();
        setAction();

        getExtrasData(getIntent());
        // Built last because the icon choice reads the model loaded by getExtrasData.
        setUpActionBar();
    }

    /**
     * Used both at start-up and for the intent returned by the edit screen; with no "MODEL" extra
     * nothing changes. Each call rebuilds the medication list and adapter from scratch, so an
     * edited model fully replaces the old rows.
     */
    private void getExtrasData(Intent intent)
    {
        if(intent.getExtras()!=null && intent.getExtras().getSerializable("MODEL")!=null)
        {
            healthConditionMainListModel = (HealthConditionMainListModel)intent.getExtras().getSerializable("MODEL");
            textViewNameOfHealthCondition.setText(healthConditionMainListModel.getText());
            // Day, month and year are joined with single spaces in that order.
            textViewFirstDiagnosedOn.setText(healthConditionMainListModel.getDiagnosedDate() + " " + healthConditionMainListModel.getDiagnosedMonth() + " " + healthConditionMainListModel.getDiagnosedYear());
            textViewOngoing.setText(Utils.getStatus(this, healthConditionMainListModel.getIllnessStatus()));
            textViewTreatedBy.setText(healthConditionMainListModel.getTreatedBy());
            medications = new ArrayList<>();

            try {
                // If the text is not a JSON array, the constructor throws before any row is added,
                // so the list stays empty and setListHeight gives a height of 0.
                JSONArray array = new JSONArray(healthConditionMainListModel.getMedications());
                for(int i = 0;i<array.length();i++)
                {
                    // optJSONObject yields null for an entry that is not an object, and that value
                    // goes to the model constructor as it is.
                    medications.add(new MedicationForHealthConditionModel(array.optJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            patientHealthConditionMedicationAdapter = new PatientHealthConditionMedicationAdapter(this, medications, listViewMedicationList, SINGLE_CELL_HEIGHT);
            // The list is given a fixed height covering every row before the adapter is attached.
            setListHeight(medications);
            listViewMedicationList.setAdapter(patientHealthConditionMedicationAdapter);
            noteController.parseNotesJson(healthConditionMainListModel.getNotes());
            // The history section stays hidden until a live response reports at least one entry.
            lytHistoryBase.setVisibility(View.GONE);
            getHistoryList();
        }
    }


    // Each row takes a fixed fraction of the display height
    public void setListHeight(List list) {
        DisplayManager ds = new DisplayManager(this);
        // Height is display height × fraction × row count, truncated; for example, with a 1920 px
        // display and 3 rows, 1920 × 0.07 × 3 = 403.2, which becomes 403.
        int height = (int) (ds.getDisplayHeight() * SINGLE_CELL_HEIGHT * list.size());
        listViewMedicationList.getLayoutParams().height = height;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and results other than RESULT_OK, leave the screen as
        // it was.
        if(requestCode == ACTIVITY_RESULT_CODE)
        {
            if(resultCode == Activity.RESULT_OK)
            {
              getExtrasData(data);
            }
        }
    }

    /**
     * Returns the possibly edited model so the list screen can put it back at the row it opened.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MODEL", healthConditionMainListModel);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void getHistoryList()
    {
        // Asks for the history of this one item, identified by the fixed itemType and the
        // condition's id, together with the user's auth token.
        String url = ApiConstant.GET_PHR_HISTORY_LIST+"itemType=9&token="+ AppPreference.getAuthToken(this)+"&itemId="+healthConditionMainListModel.getId();

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,url, false, getProgressViewLayout());
        // The logged URL leaves out the token.
        print.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=9&itemId=" + healthConditionMainListModel.getId());

        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                // A cached response is only logged; the history section is updated only from a
                // live response.
                DebugLogger.log("ResponseFromCache ", response, TAG);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("ResponseFromLive ", response, TAG);
                // The controller fills the history view and returns how many entries it found, and
                // that count alone decides visibility.
                int count = historyController.parseResponseForGetHistoryForPHRItem(response);
                lytHistoryBase.setVisibility(count>0?View.VISIBLE:View.GONE);
            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });
    }

}
