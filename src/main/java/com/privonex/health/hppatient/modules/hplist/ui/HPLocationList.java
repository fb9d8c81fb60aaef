/*
 * Reads three extras from the launching Intent: the location list, the selected doctor and a raw
 * response string. It inflates one row per location into a LinearLayout and gives each row a click
 * handler that opens HpTimingsActivity. The response string, the doctor's logo URL and the
 * doctor's UUID pass through to the timings screen unchanged, and nothing here parses them.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;

import java.util.ArrayList;

import app.consultation.BackActionBarListener;

/**
 * Every practice location of a care provider (the "MODEL" extra), each with its address; a
 * location opens its weekly timings.
 */
public class HPLocationList extends BaseActivity {

    @Override
    public String getActivityId() {
        return "HPLocationList";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_hp_location_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackActionBarListener.setUp(this, R.string.hp_location_list_title);
        // Falls back to an empty Bundle so that the lookups below return null, rather than
        // throwing, when the activity starts without extras.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ArrayList<LocationModel> locations = (ArrayList<LocationModel>) extras.getSerializable("MODEL");
        final DoctorModelUpdated doctor = (DoctorModelUpdated) extras.getSerializable("selectDoctorModel");
        final String response = extras.getString("response");
        LinearLayout layLocations = findViewById(R.id.layLocations);
        // With no "MODEL" extra the screen stays empty, although the title and back action have
        // already been set up.
        if (locations == null) return;
        for (final LocationModel location : locations) {
            // attachToRoot is false, so the row gets the container's layout params but joins the
            // container only through the explicit addView below.
            View row = LayoutInflater.from(this).inflate(R.layout.adapter_hp_location_row, layLocations, false);
            ((TextView) row.findViewById(R.id.textViewLocationName)).setText(location.getVpname());
            ((TextView) row.findViewById(R.id.textViewLocationAddress)).setText(location.getAddress());
            row.setOnClickListener(v -> {
                Intent intent = new Intent(this, HpTimingsActivity.class);
                intent.putExtra("slot", location.getTimingSlot());
                intent.putExtra("MODEL", location);
                intent.putExtra("response", response);
                // Without the "selectDoctorModel" extra, the LOGOURL and DOCTOR_UUID extras are
                // left out and the timings screen is still opened.
                if (doctor != null) {
                    intent.putExtra("LOGOURL", doctor.getLogoUrl());
                    intent.putExtra("DOCTOR_UUID", doctor.getUuid());
                }
                intent.putExtra("practiceLocation", location.getVpname());
                startActivity(intent);
            });
            layLocations.addView(row);
        }
    }
}
