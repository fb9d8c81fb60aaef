package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanSubscriptionFragment;

/**
 * Hosts MonitoringPlanSubscriptionFragment (the current subscription (status, renewal, payment) and the earlier invoices) for the package given in the intent.
 */
public class MonitoringPlanSubscriptionsActivity extends MonitoringPlanHostActivity {

    @Override
    public String getActivityId() {
        return "MonitoringPlanSubscriptionsActivity";
    }

    @Override
    protected Fragment newFragment() {
        return new MonitoringPlanSubscriptionFragment();
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.monitoring_plan_subscription_title;
    }
}
