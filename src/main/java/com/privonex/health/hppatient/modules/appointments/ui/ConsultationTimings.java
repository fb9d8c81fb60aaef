/*
 * Fills a read-only screen from Intent extras and fetches nothing. It sets five header texts,
 * hiding each one that is missing or blank. It then inflates one row per entry of the serialized
 * timings list and appends the rows to layTimings in list order.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;

import java.util.ArrayList;
import java.util.Locale;

import app.consultation.BackActionBarListener;

/**
 * The weekly consultation timings of the provider being booked: who, which service at which
 * practice location, then one row per working day with its hours (start and end are minutes
 * of the day, read as the provider's timings screen reads them).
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
        // Without extras an empty Bundle is used, so every getString below returns null and every
        // header view is hidden.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setText(R.id.textViewName, extras.getString("name"));
        setText(R.id.textViewDesignation, extras.getString("designation"));
        setText(R.id.textViewQualification, extras.getString("qualification"));
        setText(R.id.textViewService, extras.getString("selectedService"));
        setText(R.id.textViewPracticeLocation, extras.getString("selectedPracticeLocation"));
        // This is an unchecked cast of whatever was stored under this key, and a missing key gives
        // null.
        ArrayList<ConsultationTimingsModel> timings = (ArrayList<ConsultationTimingsModel>) extras.getSerializable("ConsultationTimingsModelsArray");
        LinearLayout layTimings = findViewById(R.id.layTimings);
        // The headers are already set, so an absent list still shows them, just with no rows.
        if (timings == null) return;
        // Each row's day label is looked up by resource name, so a day of "MONDAY" reads
        // hp_timing_monday. Locale.ENGLISH keeps that lowercase form the same on devices with
        // other default locales. The time text is the formatted start and end, each narrowed to
        // int, joined by " - ".
        for (ConsultationTimingsModel timing : timings) {
            // The row is inflated against the container for its layout parameters but not
            // attached, because addView attaches it afterwards.
            View row = LayoutInflater.from(this).inflate(R.layout.adapter_appointment_timing_row, layTimings, false);
            ((TextView) row.findViewById(R.id.textViewWeek)).setText(getResources().getIdentifier("hp_timing_" + timing.getDayOfWeek().toLowerCase(Locale.ENGLISH), "string", getPackageName()));
            ((TextView) row.findViewById(R.id.textViewTime)).setText(Utils.getDateTimeFromTimeStamp((int) timing.getStartTime()) + " - " + Utils.getDateTimeFromTimeStamp((int) timing.getEndTime()));
            layTimings.addView(row);
        }
    }

    /**
     * Null shows as empty text and hides the view. Blank text such as "  " is set but also hidden.
     */
    private void setText(int id, String text) {
        TextView textView = findViewById(id);
        textView.setText(text == null ? "" : text);
        textView.setVisibility(text == null || text.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
