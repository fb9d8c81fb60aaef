/*
 * Shows one vaccination record passed in under the "MODEL" extra, fills six text views from it,
 * and loads that record's history from the server into a panel that stays hidden unless at least
 * one history entry comes back. The action bar offers back, edit and delete. Edit opens
 * AddVaccinationActivity, and the model it returns goes back through the same extras path that
 * first filled the screen, so the fields and history refresh. Leaving by either back route hands
 * the current model to the caller with RESULT_OK so the list can update its row.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.vaccination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.models.vaccination.VaccinationMainListModel;

import logging.DebugLogger;

public class VaccinationDetailViewActivity extends BaseActivity {
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    public MediumTextViewSecondary textViewVaccinationTakenFor, textViewTakenOn, textViewVaccineName, textViewVaccineDetail, textViewFirstLotNumber, textViewAdditionalNotes;
    public CustomActionBar actionBar;
    public VaccinationMainListModel vaccinationMainListModel;
    public View progressViewLayout, historyBase;
    public Activity activity;
    public RelativeLayout lytHistoryBase;
    public PHRHistoryController historyController;
    /**
     * Request code for the edit screen; onActivityResult only reloads the record when the result
     * carries this code.
     */
    public int ACTIVITY_RESULT_CODE = 1990;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The order matters: init must find the views before getExtras writes to them, and
        // getExtras must load the model before setUpActionBar, because getCanDelete returns false
        // while the model is still null.
        init();
        setAction();
        getExtras(getIntent());
        setUpActionBar();
    }

    private void setAction() {

    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // The third and fourth icon slots are filled only when the record allows deletion;
        // otherwise 0 leaves them empty, so edit and delete are offered together or not at all.
        actionBar.setIcons(R.drawable.logo_back,0,getCanDelete() ? R.drawable.phr_my_profile_edit : 0,  getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.vaccnination_proced_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Hands back whatever model is current, including edits made on the edit screen,
                // so the caller can replace its copy; if no model was ever passed in, the extra is
                // null.
                Intent intent = new Intent();
                intent.putExtra("MODEL", vaccinationMainListModel);
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onMenuItemButtnCalick() {
                Intent intent = new Intent(VaccinationDetailViewActivity.this, AddVaccinationActivity.class);
                intent.putExtra("MODEL", vaccinationMainListModel);
                // The edit screen gets the current model and reports back through onActivityResult
                // with ACTIVITY_RESULT_CODE.
                startActivityForResult(intent,ACTIVITY_RESULT_CODE);
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {
                // Deletion goes through a confirmation dialog keyed by the record id, with the
                // activity as context.
                DialogActions.setDelete(activity, activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_vaccinations), vaccinationMainListModel.getId());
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
    public int getLayoutResourceId() {
        return R.layout.activity_vaccination_detail_view;
    }

    @Override
    public String getActivityId() {
        return "VaccinationDetailViewActivity";
    }

    public void init() {
        textViewVaccinationTakenFor = (MediumTextViewSecondary) findViewById(R.id.textViewVaccinationTakenFor);
        textViewTakenOn = (MediumTextViewSecondary) findViewById(R.id.textViewTakenOn);
        textViewVaccineName = (MediumTextViewSecondary) findViewById(R.id.textViewVaccineName);
        textViewVaccineDetail = (MediumTextViewSecondary) findViewById(R.id.textViewVaccineDetail);
        textViewFirstLotNumber = (MediumTextViewSecondary) findViewById(R.id.textViewFirstLotNumber);
        textViewAdditionalNotes = (MediumTextViewSecondary) findViewById(R.id.textViewAdditionalNotes);
        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        // The history controller is built on the history view and later parses the server response
        // into it.
        historyController = new PHRHistoryController(historyBase);
        // The history panel starts hidden and is shown only after a live response reports entries.
        lytHistoryBase.setVisibility(View.GONE);

    }

    private void getExtras(Intent intentFrom) {
        // Without extras, or without a "MODEL" entry, the screen keeps its empty views and no
        // history request is made.
        if(intentFrom.getExtras() != null) {
            if (intentFrom.getExtras().getSerializable("MODEL") != null) {
                vaccinationMainListModel = (VaccinationMainListModel)  intentFrom.getExtras().getSerializable("MODEL");
                textViewVaccinationTakenFor.setText(vaccinationMainListModel.getDiseaseName());
                // The stored date is converted with Utils.formatDate between the "dd MMM yyyy" and
                // "dd/MM/yyyy" patterns before display.
                textViewTakenOn.setText(Utils.formatDate(vaccinationMainListModel.getVaccinatedDate(), "dd MMM yyyy", "dd/MM/yyyy"));
                textViewVaccineName.setText(vaccinationMainListModel.getText());
                textViewVaccineDetail.setText(vaccinationMainListModel.getDetails());
                textViewFirstLotNumber.setText(vaccinationMainListModel.getLot());
                textViewAdditionalNotes.setText(vaccinationMainListModel.getNotes());
                // The panel is hidden again on every reload, so history from an earlier version of
                // the record is not shown while the new request runs.
                lytHistoryBase.setVisibility(View.GONE);
                getHistoryList();
            }
        }
    }

    private void getHistoryList() {
        // The query names item type 10 and the record id, so the server returns history for this
        // record only.
        String url = ApiConstant.GET_PHR_HISTORY_LIST + "itemType=10&token=" + AppPreference.getAuthToken(VaccinationDetailViewActivity.this) + "&itemId=" + vaccinationMainListModel.getId();
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(VaccinationDetailViewActivity.this, url, false, getProgressViewLayout());
        // the auth token is left out of the log
        print.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=10&itemId=" + vaccinationMainListModel.getId());
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                DebugLogger.log("ResponseFromCache ", cachedResponse, TAG);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                DebugLogger.log("ResponseFromLive ", liveResponse, TAG);
                // The controller fills the history view and returns the entry count, which decides
                // whether the panel is shown.
                int historyCount = historyController.parseResponseForGetHistoryForPHRItem(liveResponse);
                lytHistoryBase.setVisibility(historyCount > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void responseFromLiveError(String liveError) {

            }
        });
    }

    private boolean getCanDelete() {
        // Returns true only for a loaded model whose canDelete flag is set.
        if (vaccinationMainListModel != null && vaccinationMainListModel.isCanDelete()) {
            return vaccinationMainListModel.isCanDelete();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // The result intent from the edit screen carries the updated model under "MODEL",
                // so reusing getExtras refreshes the fields and fetches history again.
                getExtras(data);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same result as the action-bar back button, so the hardware back key also returns the
        // possibly edited model.
        Intent intent = new Intent();
        intent.putExtra("MODEL", vaccinationMainListModel);
        setResult(RESULT_OK, intent);
        finish();
    }
}
