/*
 * Renders a mixed list in which models with viewType "1" are section titles and all others are
 * plan rows. Two view types are declared, so the ListView recycles each layout only into rows of
 * the same kind. Plan rows get a click listener that passes the tapped model and its position to
 * callDetailView on the fragment of the hosting RemoteMonitoringListActivity.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.RemoteMonitoringModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringListActivity;

import java.util.ArrayList;

/**
 * Rows of the remote-monitoring list: section titles (view type "1") and plans (view type "2",
 * name, organisation and trackers). A tap on a plan opens its detail through the list fragment.
 */
public class RemoteMonitoringAdapter extends ModelListAdapter<RemoteMonitoringModel> {
    private final Activity activity;
    private final ListView listView;

    public RemoteMonitoringAdapter(Activity activity, ArrayList<RemoteMonitoringModel> remoteMonitoringModels, ListView listView) {
        super(remoteMonitoringModels);
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), because the
        // ListView keeps one recycle pool per type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // "1".equals is null-safe, so a null or any other viewType maps to the plan-row type 1.
        return "1".equals(models.get(position).getViewType()) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RemoteMonitoringModel model = models.get(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Since convertView comes from the pool for this type, a reused title view is always a
        // title layout and a reused plan view is always a plan layout.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_remote_monitoring_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.lblTitle)).setText(model.getViewTypeTitle());
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_remote_monitoring_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.lblName)).setText(model.getName() == null ? "" : model.getName());
        ((TextView) convertView.findViewById(R.id.lblOrganization)).setText(model.getOrganization() == null ? "" : model.getOrganization());
        ((TextView) convertView.findViewById(R.id.lblTrackables)).setText(model.getTrackables() == null ? "" : model.getTrackables());
        // A new listener is set on each bind, so a recycled row opens the model now at this
        // position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does nothing when the adapter sits in another activity or the fragment
                // is still null.
                if (activity instanceof RemoteMonitoringListActivity && ((RemoteMonitoringListActivity) activity).getFragment() != null) {
                    ((RemoteMonitoringListActivity) activity).getFragment().callDetailView(model, position);
                }
            }
        });
        return convertView;
    }
}
