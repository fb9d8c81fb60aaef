package com.privonex.health.hppatient.modules.consultation.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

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
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.consultation_log_list_title);
        View progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String s) {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }
        });
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.consultationLogContainer, new ConsultationFragmentLog()).commit();
    }
}
