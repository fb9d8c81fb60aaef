/*
 * Shows MonitoringPlanHealthTrackersFragment for one monitoring plan under the action bar's back
 * button and title. onCreate first reads the plan id and the optional plan model from the intent,
 * then sets up the action bar, then builds the fragment. getExtra must run before init, because
 * init copies both fields into the fragment's arguments under the same keys, "1" for the model and
 * "2" for the id. The fragment replaces whatever is in the fragment container.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanHealthTrackersFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;

public class MonitoringPlanHealthTrackersActivity extends BaseActivity {
    private CCPackageModel packageModel;
    private MonitoringPlanHealthTrackersFragment fragment;
    private String packageId;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_monitoring_plan_tracker_list;
    }

    @Override
    public String getActivityId() {
        return "MonitoringPlanHealthTrackersActivity";
    }

    /**
     * Key "2" holds the plan id and key "1" the plan model; when the model is there its id wins,
     * so extras "2"="A" with a model whose id is "B" give packageId "B". With neither extra, both
     * fields stay null and are passed on as null.
     */
    private void getExtra(){
        if(getIntent()!=null){
            if(getIntent().getSerializableExtra("2")!=null){
                packageId = getIntent().getStringExtra("2");
            }
            if(getIntent().getSerializableExtra("1")!=null){
                if (getIntent().getSerializableExtra("1") instanceof CCPackageModel) {
                    packageModel = (CCPackageModel) getIntent().getSerializableExtra("1");
                    packageId = packageModel.getCcPackageId();
                }
            }
        }
    }

    private void init(){
        fragment = new MonitoringPlanHealthTrackersFragment();
        Bundle args = new Bundle();
        args.putSerializable("1",packageModel);
        args.putSerializable("2",packageId);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        // Commits even if the activity's state has already been saved, so the transaction may not
        // be restored if the activity is later recreated.
        transaction.commitAllowingStateLoss();
    }

    private void setUpActionBar() {


        CustomActionBar lobjCustomActionBar = new CustomActionBar(this);
        lobjCustomActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        lobjCustomActionBar.setActionBarTitle(R.string.monitoring_plan_monitored_health_trackers_title);
        setProgressViewLayout(lobjCustomActionBar.getProgressBar());
        lobjCustomActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String strSearchKey) {

            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        setUpActionBar();
        init();

    }
}
