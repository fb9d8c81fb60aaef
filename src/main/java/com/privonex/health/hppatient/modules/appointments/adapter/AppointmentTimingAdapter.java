/*
 * Feeds a ListView with one row per timing model, showing its week text and its time text. The
 * adapter keeps the caller's list reference rather than a copy, so edits to that list show only
 * after refreshList is called.
 */
package com.privonex.health.hppatient.modules.appointments.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentTimingModel;

import java.util.List;

/**
 * Rows of a care provider's weekly timings: the day and its time ranges.
 */
public class AppointmentTimingAdapter extends BaseAdapter {
    private final Activity activity;
    private final ListView listView;
    private final List<? extends AppointmentTimingModel> timingModels;

    public AppointmentTimingAdapter(Activity activity, ListView listView, List<? extends AppointmentTimingModel> timingModels) {
        this.activity = activity;
        this.listView = listView;
        this.timingModels = timingModels;
    }

    /** Redraws the rows after the timings list changed. */
    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getItem and getView
        // are never reached.
        return timingModels == null ? 0 : timingModels.size();
    }

    @Override
    public AppointmentTimingModel getItem(int position) {
        return timingModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView passes one. Otherwise it inflates a new row
        // without attaching it, because the ListView adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.adapter_appointment_timing_row, parent, false);
        AppointmentTimingModel model = timingModels.get(position);
        ((TextView) view.findViewById(R.id.textViewWeek)).setText(model.getWeek());
        ((TextView) view.findViewById(R.id.textViewTime)).setText(model.getTime());
        return view;
    }
}
