/*
 * Shows the care-plan subscription list by giving the screen a back action bar and placing a new
 * MonitoringPlanListFragment in the layout's fragment container.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanListFragment;

import app.consultation.BackActionBarListener;

/**
 * The user's care-plan subscriptions (opened from the health profile dashboard): hosts
 * MonitoringPlanListFragment.
 */
public class MonitoringListActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_monitoring_plan_host;
    }

    @Override
    public String getActivityId() {
        return "MonitoringListActivity";
    }

    private void setUpActionBar() {
        // The action bar's progress bar becomes this screen's progress view.
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.monitoring_plan_list_title).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        // replace puts a fresh fragment in the container each time onCreate runs, and
        // commitAllowingStateLoss commits even after the state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, new MonitoringPlanListFragment());
        transaction.commitAllowingStateLoss();
    }
}
