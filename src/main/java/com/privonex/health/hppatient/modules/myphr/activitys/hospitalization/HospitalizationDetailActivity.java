/*
 * Shows one hospitalization record: getExtra takes an id string and/or a full HospitalizationModel
 * from the intent, init hands both to a HospitalizationDetailFragment, and setUpActionBar adds
 * back, edit and delete actions. Edit calls into the fragment, while delete opens a confirmation
 * through DialogActions.setDelete with the stored id. The model's canDelete flag decides whether
 * the edit and delete icons are given to the action bar. getCustomActionBar exposes the bar to
 * other code once onCreate has built it.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.hospitalization;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.appointments.doaction.DialogActions;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.HospitalizationDetailFragment;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;

public class HospitalizationDetailActivity extends BaseActivity {

    private CustomActionBar actionBar;
    private HospitalizationDetailFragment fragment;

    private Activity activity;
    private String hospitalizationId;
    private HospitalizationModel hospitalizationModel;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_hospitalization_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous action bar listener can pass the activity, since this inside the
        // listener refers to the listener.
        activity = this;
        getExtra();
        init();
        setUpActionBar();
    }

    private void getExtra() {
        if(getIntent()!=null){
            // Presence is checked with getSerializableExtra but the value is read with
            // getStringExtra, so a non-String extra under this key leaves hospitalizationId null.
            if(getIntent().getSerializableExtra("HOSPITALIZATION_ID")!=null){
                hospitalizationId =  getIntent().getStringExtra("HOSPITALIZATION_ID");
            }
            if(getIntent().getSerializableExtra("HOSPITALIZATION_MODEL")!=null){
                // When a model is present, its id replaces any HOSPITALIZATION_ID extra, so the
                // model wins if both are sent.
                if(getIntent().getSerializableExtra("HOSPITALIZATION_MODEL") instanceof  HospitalizationModel) {
                    hospitalizationModel = (HospitalizationModel) getIntent().getSerializableExtra("HOSPITALIZATION_MODEL");
                    hospitalizationId = hospitalizationModel.getHospitalizationId();
                }
            }

        }
    }

    @Override
    public String getActivityId() {
        return HospitalizationDetailActivity.class.getSimpleName();
    }

    private void init() {
        fragment = new HospitalizationDetailFragment();
        /* Add your params into fragment. */
        Bundle bundle = new Bundle();
        bundle.putString("HOSPITALIZATION_ID",hospitalizationId);
        bundle.putSerializable("HOSPITALIZATION_MODEL",hospitalizationModel);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns true when there is no model or its flag is null; only an explicit false turns the
     * actions off. Example: opened with just an id, both the edit and the delete icons are passed
     * to the action bar.
     */
    private boolean getCanDelete(){
        if(hospitalizationModel != null && hospitalizationModel.getCanDelete() != null){
            return hospitalizationModel.getCanDelete();
        }
        return true;
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);

        // One flag gates both the edit and the delete icon; 0 is passed for those slots when
        // deletion is not allowed.
        actionBar.setIcons(
                R.drawable.logo_back,
                0,
                getCanDelete() ? R.drawable.phr_my_profile_edit : 0,
                getCanDelete() ? R.drawable.journal_delete_icon_disabled_white : 0
        );
        actionBar.setActionBarTitle(R.string.hospitalization_list_title);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                HospitalizationDetailActivity.this.finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                fragment.editHospitalization();

            }

            @Override
            public void onMenuMainButtonClick() {

                // The id comes from either extra and is null if neither was supplied.
                DialogActions.setDelete(activity,
                        activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_hospilization),
                        hospitalizationId
                );
            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
    }

    public CustomActionBar getCustomActionBar(){
        return actionBar;
    }
}
