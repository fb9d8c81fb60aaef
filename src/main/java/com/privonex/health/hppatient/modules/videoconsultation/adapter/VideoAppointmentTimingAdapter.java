package com.privonex.health.hppatient.modules.videoconsultation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoAppointmentTimingModel;

import java.util.ArrayList;

/**
 * Rows of a care provider's weekly timings: the day and its time ranges.
 */
public class VideoAppointmentTimingAdapter extends BaseAdapter {
    private final Activity activity;
    private final ListView listView;
    private final ArrayList<VideoAppointmentTimingModel> timingModels;

    public VideoAppointmentTimingAdapter(Activity activity, ListView listView, ArrayList<VideoAppointmentTimingModel> timingModels) {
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
        return timingModels == null ? 0 : timingModels.size();
    }

    @Override
    public VideoAppointmentTimingModel getItem(int position) {
        return timingModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.adapter_appointment_timing_row, parent, false);
        VideoAppointmentTimingModel model = timingModels.get(position);
        ((TextView) view.findViewById(R.id.textViewWeek)).setText(model.getWeek());
        ((TextView) view.findViewById(R.id.textViewTime)).setText(model.getTime());
        return view;
    }
}
