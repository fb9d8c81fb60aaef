package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.slidingfragment;

/**
 * The tabs of the older monitoring dashboard (RemoteMonitoringOnDashboard): the same log,
 * questions and plan pages as NewMonitoringSlidingTabFragment.
 */
public class MonitoringSlidingTabFragment extends NewMonitoringSlidingTabFragment {
}
