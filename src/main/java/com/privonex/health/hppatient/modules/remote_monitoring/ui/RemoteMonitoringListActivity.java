/*
 * Hosts the remote-monitoring list fragment inside a back action bar. onCreate sets up the bar,
 * creates a new fragment, passes it the bar's progress view and places it in the container.
 * getFragment lets other code reach the current fragment.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;

import app.consultation.BackActionBarListener;

/**
 * The remote-monitoring plans of the user (home screen menu): hosts RemoteMonitoringListFragment,
 * which shows its progress in this screen's action bar.
 */
public class RemoteMonitoringListActivity extends BaseActivity {
    /**
     * Replaced with a new instance on every onCreate, including after the activity is recreated.
     */
    private RemoteMonitoringListFragment fragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_monitoring_plan_host;
    }

    @Override
    public String getActivityId() {
        return "RemoteMonitoringListActivity";
    }

    public RemoteMonitoringListFragment getFragment() {
        return fragment;
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.remote_monitoring_title_bar_text_2).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        fragment = RemoteMonitoringListFragment.newInstance();
        // Assigned before the transaction is committed, so the progress view is already in place
        // when the fragment starts loading.
        fragment.progressViewLayout = getProgressViewLayout();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        // Commits even after the state has been saved; such a transaction may be lost on restore
        // instead of throwing.
        transaction.commitAllowingStateLoss();
    }
}
