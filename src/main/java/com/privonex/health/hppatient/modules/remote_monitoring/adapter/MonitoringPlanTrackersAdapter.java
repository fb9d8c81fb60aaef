/*
 * Lists the trackers a plan monitors, one name per row, inflating rows with the activity's
 * inflater and reusing convertView when given.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;

import java.util.List;

/**
 * The trackers a plan monitors, one name a row.
 */
public class MonitoringPlanTrackersAdapter extends ModelListAdapter<MonitoredTrackablesModel> {
    private final Fragment fragment;
    private final Activity activity;

    public MonitoringPlanTrackersAdapter(Fragment fragment, List<MonitoredTrackablesModel> trackables, Activity activity) {
        super(trackables);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_monitoring_trackable_row, parent, false);
        }
        MonitoredTrackablesModel model = models.get(position);
        TextView lblTrackerName = convertView.findViewById(R.id.lblTrackerName);
        // The name is set on every bind, so recycled rows never keep an old name. A model without
        // a trackable shows "", and otherwise the display name is passed through Utils.getTracker
        // with the activity.
        lblTrackerName.setText(model.getTrackable() == null ? ""
                : Utils.getTracker(activity, model.getTrackable().getTrackerDisplayName()));
        return convertView;
    }
}
