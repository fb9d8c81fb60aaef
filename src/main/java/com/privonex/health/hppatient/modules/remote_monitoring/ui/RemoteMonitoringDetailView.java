/*
 * Displays one subscribed plan passed in as a serialised RemoteMonitoringModel and links to that
 * plan's full detail screen. onCreate sets up the back action bar, reads the model and closes the
 * screen at once if none was sent. Otherwise each text goes through show, which hides the label
 * when the value is empty. The button's listener reads the package id from the model only when
 * tapped and starts MonitoringPlanDetailActivity with it.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.model.RemoteMonitoringModel;

import app.consultation.BackActionBarListener;

/**
 * One subscribed plan of the remote-monitoring list (extra "MODEL"): its name, organisation,
 * description, trackers and renewal dates; "details" opens the plan's detail screen.
 */
public class RemoteMonitoringDetailView extends BaseActivity {
    /**
     * Set in onCreate and later read by the button's click listener, so it must stay assigned for
     * the screen's lifetime.
     */
    private RemoteMonitoringModel model;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_remote_monitoring_detail_view;
    }

    @Override
    public String getActivityId() {
        return "RemoteMonitoringDetailView";
    }

    private void setUpActionBar() {
        // Hands the action bar's progress bar to BaseActivity, so loading shown from this screen
        // appears in the title bar.
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.remote_monitoring_title_bar_text_2).getProgressBar());
    }

    /**
     * Keeps the layout compact: for example, a description of "   " hides its label, while " Daily
     * " is shown as "Daily".
     */
    private void show(int id, String value) {
        TextView view = findViewById(id);
        if (value == null || value.trim().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value.trim());
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        // The key "MODEL" must match the one the list screen uses when it starts this activity.
        model = (RemoteMonitoringModel) getIntent().getSerializableExtra("MODEL");
        // Without a model nothing can be shown, so the screen closes, and the return stops the
        // view setup below from dereferencing null.
        if (model == null) {
            finish();
            return;
        }
        show(R.id.lblName, model.getName());
        show(R.id.lblOrganization, model.getOrganization());
        show(R.id.lblDescription, model.getDescription());
        show(R.id.lblTrackables, model.getTrackables());
        show(R.id.lblLastRenewed, model.getLastRenewed());
        show(R.id.lblNextRenewal, model.getNextRenewal());
        findViewById(R.id.btnPlanDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RemoteMonitoringDetailView.this, MonitoringPlanDetailActivity.class);
                // The plan screen expects the package id under the key "2". It is ccPackageId, not
                // the row's own id.
                intent.putExtra("2", model.getCcPackageId());
                startActivity(intent);
            }
        });
    }
}
