/*
 * Shows the trackers of a plan as rows in a list and sends a tap back to the MonitoringLog
 * fragment given to the constructor, which opens the new-entry form for that tracker. Rows are
 * built in getView, reusing recycled views.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;

import java.util.List;

/**
 * The trackers of a plan in the "update tracker" dialog; a tap opens the new-entry form of that
 * tracker through the log.
 */
public class AddEntryTrackableListAdapter extends ModelListAdapter<MonitoredTrackablesModel> {
    /**
     * Receives the tap callbacks; the adapter holds this reference for as long as the list exists.
     */
    private final MonitoringLog fragment;

    public AddEntryTrackableListAdapter(MonitoringLog fragment, List<MonitoredTrackablesModel> trackables) {
        super(trackables);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_monitoring_trackable_row, parent, false);
        }
        // models comes from ModelListAdapter and holds the list passed to the constructor.
        final MonitoredTrackablesModel model = models.get(position);
        TextView lblTrackerName = convertView.findViewById(R.id.lblTrackerName);
        // A row without a tracker shows an empty name instead of throwing; Utils.getTracker turns
        // the display name into the text shown.
        lblTrackerName.setText(model.getTrackable() == null ? ""
                : Utils.getTracker(parent.getContext(), model.getTrackable().getTrackerDisplayName()));
        // The listener is set again on each bind, so a recycled row never keeps the tracker of its
        // earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on rows without a tracker are ignored, because the fragment's handler needs
                // a tracker model.
                if (model.getTrackable() != null) {
                    fragment.onClickingAddNewTrackerEntry(model.getTrackable());
                }
            }
        });
        return convertView;
    }
}
