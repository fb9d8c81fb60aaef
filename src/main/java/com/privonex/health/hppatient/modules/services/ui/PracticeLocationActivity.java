/*
 * Shows one row per branch of the service passed in, each with its name and price, and opens slot
 * booking for a tapped branch. onCreate does all the work once: it reads the service from the
 * intent, inflates a row per branch into the layLocations container and gives each row a click
 * handler that carries the service and that branch onward.
 */
package com.privonex.health.hppatient.modules.services.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.services.model.PracticeLocationModel;
import com.privonex.health.hppatient.modules.services.model.ServicesModel;

import app.consultation.BackActionBarListener;

/**
 * The practice locations offering a service (the "servicesModel" extra), each with its cost; a
 * location opens the booking of the service there.
 */
public class PracticeLocationActivity extends BaseActivity {

    @Override
    public String getActivityId() {
        return "PracticeLocationActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_hp_location_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackActionBarListener.setUp(this, R.string.hp_location_list_title);
        final ServicesModel servicesModel = getIntent().getExtras() == null ? null
                : (ServicesModel) getIntent().getExtras().getSerializable("servicesModel");
        LinearLayout layLocations = findViewById(R.id.layLocations);
        // Without a service or its branches the screen keeps an empty container.
        if (servicesModel == null || servicesModel.getBranches() == null) return;
        for (final PracticeLocationModel location : servicesModel.getBranches()) {
            // Inflated with attachToRoot false so the row takes the container's layout params,
            // then added explicitly at the end of the loop.
            View row = LayoutInflater.from(this).inflate(R.layout.adapter_hp_location_row, layLocations, false);
            ((TextView) row.findViewById(R.id.textViewLocationName)).setText(location.getBranchName());
            // A missing cost leaves the line empty; a cost of 50 with currency code USD shows "USD
            // 50", and with no code just "50".
            String cost = location.getCost() == null ? "" : ((location.getCurrencyCode() == null ? "" : location.getCurrencyCode() + " ") + location.getCost());
            ((TextView) row.findViewById(R.id.textViewLocationAddress)).setText(cost);
            row.setOnClickListener(v -> {
                Intent intent = new Intent(this, ServiceOnlyAppointmentsActivity.class);
                // ServiceOnlyAppointmentsActivity reads the service under "serviceModel" and the
                // branch under "practiceLocationModel".
                intent.putExtra("serviceModel", servicesModel);
                intent.putExtra("FROM", "DoctorListRNClass");
                intent.putExtra("practiceLocationModel", location);
                startActivity(intent);
            });
            layLocations.addView(row);
        }
    }
}
