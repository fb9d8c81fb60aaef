/*
 * Shows one insurance taken from the "MODEL" extra and lets the user edit it. onCreate reads the
 * model and closes the screen when none was passed; otherwise it fills the provider and policy
 * views. The edit button sends the current model to AddInsuraceActivity under REQUEST_EDIT. When
 * an edited model comes back with RESULT_OK, onActivityResult stores it, redraws both fields and
 * sets it as this screen's own result, so the list that opened this screen receives the edited
 * copy when the user leaves.
 */
package com.privonex.health.hppatient.modules.insurance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;

import app.consultation.BackActionBarListener;

/**
 * One insurance (extra "MODEL"): provider and policy number. "Edit" opens AddInsuraceActivity
 * with the model; the edited model is shown and handed back to the list as "MODEL".
 */
public class InsuranceDetailViewActivity extends BaseActivity {
    /**
     * Tags the edit launch so that onActivityResult reacts only to the result of that launch.
     */
    private static final int REQUEST_EDIT = 1993;
    private InsuranceModel insuranceModel;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_insurance_detail_view;
    }

    @Override
    public String getActivityId() {
        return "InsuranceDetailViewActivity";
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.insurance).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        insuranceModel = (InsuranceModel) getIntent().getSerializableExtra("MODEL");
        // Without a model there is nothing to show, and showModel would dereference null; the
        // return stops onCreate after finish.
        if (insuranceModel == null) {
            finish();
            return;
        }
        showModel();
        findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InsuranceDetailViewActivity.this, AddInsuraceActivity.class);
                intent.putExtra("MODEL", insuranceModel);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
    }

    private void showModel() {
        ((TextView) findViewById(R.id.textViewProvider)).setText(insuranceModel.getProvider());
        ((TextView) findViewById(R.id.textViewPolicy)).setText(insuranceModel.getPolicy());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The instanceof test also rejects a missing extra, because null is never an instance, so
        // the cast below cannot fail.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("MODEL") instanceof InsuranceModel) {
            insuranceModel = (InsuranceModel) data.getSerializableExtra("MODEL");
            showModel();
            Intent result = new Intent();
            result.putExtra("MODEL", insuranceModel);
            // Sets the result but does not finish: the user stays on the updated screen, and a
            // later edit replaces the result before it is delivered.
            setResult(Activity.RESULT_OK, result);
        }
    }
}
