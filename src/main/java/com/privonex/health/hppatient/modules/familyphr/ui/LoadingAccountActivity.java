/*
 * Switches the app to a family member's record. onCreate shows the member's name and stores that
 * member's patient id and token as the current user id and auth token. It then restarts home in a
 * fresh task and closes itself. The "Model" extra must hold a FamilyAccountModel.
 */
package com.privonex.health.hppatient.modules.familyphr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;

/**
 * Brief screen while the app switches to another record (extras "Model" and "status"): the
 * record's patient id and token become the current ones and home restarts on it.
 */
public class LoadingAccountActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_loading_account;
    }

    @Override
    public String getActivityId() {
        return "LoadingAccountActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FamilyAccountModel model = (FamilyAccountModel) getIntent().getSerializableExtra("Model");
        ((TextView) findViewById(R.id.textLoading)).setText(getString(R.string.fa_loading_account, model.getPatientName()));
        // Both preferences are written before home starts, so home opens on the new record.
        AppPreference.setUserUUId(model.getPatientId(), this);
        AppPreference.setAuthToken(model.getToken(), this);
        Intent intent = new Intent(this, ContinuousCareHome.class);
        // CLEAR_TASK combined with NEW_TASK removes every screen of the previous record from the
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
