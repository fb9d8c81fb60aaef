package com.privonex.health.hppatient.modules.remote_monitoring.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;

import app.consultation.BackActionBarListener;

/**
 * A screen hosting one of a plan's fragments for the package given in the intent: extra "1" the
 * CCPackageModel, extra "2" its id (the model's own id wins), handed on under the same keys (the
 * fragments' MONITORING_PACKAGE and MONITORING_PACKAGE_ID).
 */
public abstract class MonitoringPlanHostActivity extends BaseActivity {
    private CCPackageModel packageModel;
    private String packageId;
    private CustomActionBar actionBar;

    /** The fragment this screen shows. */
    protected abstract Fragment newFragment();

    /** The title shown until the fragment sets its own. */
    protected abstract int getTitleResourceId();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_monitoring_plan_host;
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    private void getExtra() {
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("2") != null) {
                packageId = getIntent().getStringExtra("2");
            }
            if (getIntent().getSerializableExtra("1") instanceof CCPackageModel) {
                packageModel = (CCPackageModel) getIntent().getSerializableExtra("1");
                packageId = packageModel.getCcPackageId();
            }
        }
    }

    private void setUpActionBar() {
        actionBar = BackActionBarListener.setUp(this, getTitleResourceId());
        setProgressViewLayout(actionBar.getProgressBar());
    }

    private void init() {
        Fragment fragment = newFragment();
        Bundle args = new Bundle();
        args.putSerializable("1", packageModel);
        args.putSerializable("2", packageId);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        setUpActionBar();
        init();
    }
}
