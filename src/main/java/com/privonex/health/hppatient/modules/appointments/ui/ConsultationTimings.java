package com.privonex.health.hppatient.modules.appointments.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.consultation.BackActionBarListener;

/**
 * The weekly consultation timings of the provider being booked: who, which service at which
 * practice location, then one row per working day with its hours (start and end are milliseconds
 * from midnight, shown in the "timezoneId" extra's zone).
 */
public class ConsultationTimings extends BaseActivity {

    @Override
    public String getActivityId() {
        return "ConsultationTimings";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_consultation_timings;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackActionBarListener.setUp(this, R.string.consultation_timings_title);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setText(R.id.textViewName, extras.getString("name"));
        setText(R.id.textViewDesignation, extras.getString("designation"));
        setText(R.id.textViewQualification, extras.getString("qualification"));
        setText(R.id.textViewService, extras.getString("selectedService"));
        setText(R.id.textViewPracticeLocation, extras.getString("selectedPracticeLocation"));
        ArrayList<ConsultationTimingsModel> timings = (ArrayList<ConsultationTimingsModel>) extras.getSerializable("ConsultationTimingsModelsArray");
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        String timezoneId = extras.getString("timezoneId");
        format.setTimeZone(TimeZone.getTimeZone(timezoneId == null || timezoneId.isEmpty() ? "UTC" : timezoneId));
        LinearLayout layTimings = findViewById(R.id.layTimings);
        if (timings == null) return;
        for (ConsultationTimingsModel timing : timings) {
            View row = LayoutInflater.from(this).inflate(R.layout.adapter_appointment_timing_row, layTimings, false);
            ((TextView) row.findViewById(R.id.textViewWeek)).setText(timing.getDayOfWeek());
            ((TextView) row.findViewById(R.id.textViewTime)).setText(format.format(new Date(timing.getStartTime())) + " - " + format.format(new Date(timing.getEndTime())));
            layTimings.addView(row);
        }
    }

    private void setText(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text == null ? "" : text);
        textView.setVisibility(text == null || text.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
