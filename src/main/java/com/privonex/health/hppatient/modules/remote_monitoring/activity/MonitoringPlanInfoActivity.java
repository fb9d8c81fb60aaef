package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanInfoFragment;

/**
 * Hosts MonitoringPlanInfoFragment (the plan's description, monitoring team, instructions and FAQ) for the package given in the intent.
 */
public class MonitoringPlanInfoActivity extends MonitoringPlanHostActivity {

    @Override
    public String getActivityId() {
        return "MonitoringPlanInfoActivity";
    }

    @Override
    protected Fragment newFragment() {
        return new MonitoringPlanInfoFragment();
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.monitoring_plan_info_title;
    }
}
