package com.privonex.health.hppatient.modules.remote_monitoring.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

/**
 * The remote-monitoring plans of the user (home screen menu): hosts RemoteMonitoringListFragment,
 * which shows its progress in this screen's action bar.
 */
public class RemoteMonitoringListActivity extends BaseActivity {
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
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.remote_monitoring_title_bar_text_2);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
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
        setUpActionBar();
        fragment = RemoteMonitoringListFragment.newInstance();
        fragment.progressViewLayout = getProgressViewLayout();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commitAllowingStateLoss();
    }
}
