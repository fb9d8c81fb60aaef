/*
 * Shows one surgery or procedure record read-only, taken from the "MODEL" extra, with its notes
 * and its change history. onCreate binds the views, fills them in getExtras, builds the action bar
 * and then loads the history. The history section stays hidden unless the server returns entries.
 * The edit icon opens AddSurgeriesProcedures for a result, and a returned model is rendered again
 * through getExtras; the delete icon hands the id to DialogActions. Both back paths return the
 * current model with RESULT_OK so the caller can pick up edits.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures;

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
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.controller.PHRHistoryController;
import com.privonex.health.hppatient.modules.myphr.controller.PHRNotesController;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

public class SurgeriesProceduresDetailViewActivity extends BaseActivity {

    public MediumTextViewSecondary textViewNameOfSurgeryProcedure, textViewConductedOn, textViewOperatedBy, textViewSupportDevices;
    public CustomActionBar actionBar;
    public View progressViewLayout, historyBase, noteBase;
    public SurgeriesProceduresMainListModel surgeriesProceduresMainListModel;
    private Activity activity;
    /**
     * Request code for the edit screen; onActivityResult reacts only to this code.
     */
    public int ACTIVITY_RESULT_CODE = 1990;
    public RelativeLayout lytHistoryBase;
    public PHRHistoryController historyController;
    public PHRNotesController noteController;
    private final String TAG = getClass().getSimpleName();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_surgeries_procedures_detail_view;
    }

    @Override
    public String getActivityId() {
        return "SurgeriesProceduresDetailViewActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        init();
        setAction();

        // getExtras runs before setUpActionBar so getCanDelete sees the model's flag when the
        // icons are chosen. Because actionBar is still null here, getExtras skips the history
        // call, and it runs below instead.
        getExtras(getIntent());
        setUpActionBar();
        // The history request needs the progress view that setUpActionBar provides.
        if (surgeriesProceduresMainListModel != null) {
            getHistoryList();
        }
    }

    public void init() {
        textViewNameOfSurgeryProcedure = (MediumTextViewSecondary) findViewById(R.id.textViewNameOfSurgeryProcedure);
        textViewConductedOn = (MediumTextViewSecondary) findViewById(R.id.textViewConductedOn);
        textViewOperatedBy = (MediumTextViewSecondary) findViewById(R.id.textViewOperatedBy);
        textViewSupportDevices = (MediumTextViewSecondary) findViewById(R.id.textViewSupportDevices);
        lytHistoryBase = (RelativeLayout) findViewById(R.id.lytHistoryBase);
        historyBase = findViewById(R.id.historyBase);
        noteBase = findViewById(R.id.noteBase);

        historyController = new PHRHistoryController(historyBase);
        noteController = new PHRNotesController(noteBase);
        // History stays hidden until a live response reports at least one entry.
        lytHistoryBase.setVisibility(View.GONE);
    }

    private void setAction() {
    }

    /**
     * Used both for the launch intent and for the intent returned by the edit screen, so it
     * re-renders every field from whatever model it receives.
     */
    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().getSerializable("MODEL") != null) {
                surgeriesProceduresMainListModel = (SurgeriesProceduresMainListModel) intent.getExtras().getSerializable("MODEL");

                textViewNameOfSurgeryProcedure.setText(surgeriesProceduresMainListModel.getText());
                textViewConductedOn.setText(surgeriesProceduresMainListModel.getProceduresDate() + " " + surgeriesProceduresMainListModel.getProceduresMonth() + " " + surgeriesProceduresMainListModel.getProceduresYear());
                textViewOperatedBy.setText(surgeriesProceduresMainListModel.getDoneBy());
                textViewSupportDevices.setText(surgeriesProceduresMainListModel.getImplants());
                noteController.parseNotesJson(surgeriesProceduresMainListModel.getNotes());
                lytHistoryBase.setVisibility(View.GONE);
                // On the first call from onCreate actionBar is still null; after an edit it is
                // set, so the history is reloaded for the changed item.
                if (actionBar != null) {
                    getHistoryList();
                }
            }
        }
    }

    /**
     * With no model this returns true, so the icons are still shown.
     */
    private boolean getCanDelete() {
        if (surgeriesProceduresMainListModel != null) {
            return surgeriesProceduresMainListModel.isCanDelete();
        }
        return true;
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        // Edit and delete icons share the same flag, so a record that cannot be deleted also shows
        // no edit icon.
        actionBar.setIcons(R.drawable.logo_back, 0, getCanDelete() ? R.drawable.phr_my_profile_edit : 0, getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0);
        actionBar.setActionBarTitle(R.string.surgeries_proced_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        // Registers the progress view so getProgressViewLayout can hand it to the history request.
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                Intent intent = new Intent();
                intent.putExtra("MODEL", surgeriesProceduresMainListModel);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                // Passes the confirmation text and the record id to DialogActions, which handles
                // what follows.
                DialogActions.setDelete(activity, activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_surgery), surgeriesProceduresMainListModel.getId());

            }

            @Override
            public void onMenuItemButtnCalick() {
                Intent intent = new Intent(SurgeriesProceduresDetailViewActivity.this, AddSurgeriesProcedures.class);
                intent.putExtra("MODEL", surgeriesProceduresMainListModel);
                // Passes the current model so the form opens prefilled in edit mode.
                startActivityForResult(intent, ACTIVITY_RESULT_CODE);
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

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MODEL", surgeriesProceduresMainListModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                getExtras(data);
            }
        }
    }

    /**
     * Builds the query by appending "itemType=8&token=<token>&itemId=<id>" to
     * GET_PHR_HISTORY_LIST. It needs a non-null model, since it reads the id.
     */
    private void getHistoryList() {

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiConstant.GET_PHR_HISTORY_LIST);
        urlBuilder.append("itemType=8");
        urlBuilder.append("&token=" + AppPreference.getAuthToken(this));


        urlBuilder.append("&itemId=" + surgeriesProceduresMainListModel.getId());


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, urlBuilder.toString(), false, getProgressViewLayout());
        // the auth token is left out of the logged URL
        print.v(TAG, "URL " + ApiConstant.GET_PHR_HISTORY_LIST + "itemType=8&token=***&itemId=" + surgeriesProceduresMainListModel.getId());
        // Only the live response updates the screen: the count returned by the history controller
        // decides visibility, so 0 entries keep the section hidden. Cached and failed responses
        // leave it as it was.
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v(TAG, "ResponseFromCache " + response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v(TAG, "ResponseFromLive " + response);
                int count = historyController.parseResponseForGetHistoryForPHRItem(response);
                lytHistoryBase.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void responseFromLiveError(String response) {
            }
        });
    }
}
