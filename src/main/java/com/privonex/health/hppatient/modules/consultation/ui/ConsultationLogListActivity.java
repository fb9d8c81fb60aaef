/*
 * Sets up a back action bar titled with the log title, makes its progress bar the activity's
 * progress view, and on first creation places a ConsultationFragmentLog in the container.
 */
package com.privonex.health.hppatient.modules.consultation.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

import app.consultation.BackActionBarListener;

/**
 * Screen of my consultation notes (health record "consultation-note"): hosts
 * ConsultationFragmentLog.
 */
public class ConsultationLogListActivity extends BaseActivity {

    @Override
    public String getActivityId() {
        return "ConsultationLogListActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_consultation_log_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar customActionBar = BackActionBarListener.setUp(this, R.string.consultation_log_list_title);
        View progressViewLayout = customActionBar.getProgressBar();
        // LogService passes getProgressViewLayout() to its request when showProgress is set, so
        // this view is the one that shows loading.
        setProgressViewLayout(progressViewLayout);
        // Only on first creation: after a recreation the fragment manager restores the earlier
        // fragment, and replacing it would drop that fragment and its state for a fresh one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.consultationLogContainer, new ConsultationFragmentLog()).commit();
    }
}
