package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanDetailFragment;

/**
 * Hosts MonitoringPlanDetailFragment (the plan; the fragment sets the title to the plan's name
 * through getCustomActionBar()) for the package given in the intent.
 */
public class MonitoringPlanDetailActivity extends MonitoringPlanHostActivity {

    @Override
    public String getActivityId() {
        return "MonitoringPlanDetailActivity";
    }

    @Override
    protected Fragment newFragment() {
        return new MonitoringPlanDetailFragment();
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.monitoring_plan_detail_title;
    }
}
