/*
 * Renders a flat list of AllTrackersModel rows with two view types, so that recycled views keep
 * the right layout. Header rows are disabled. Tracker rows get their icon and a click listener
 * that calls fragment.goToTracker with the row's text and model.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.AllTrackerList;

import java.util.ArrayList;

/**
 * All trackers, by group: a group header (type 1) then its trackers (type 2). Tapping a tracker
 * opens its log.
 */
public class AllTrackerListAdapter extends ModelListAdapter<AllTrackersModel> {

    private final Activity activity;
    private final AllTrackerList fragment;
    private final ListView listView;

    public AllTrackerListAdapter(Activity activity, AllTrackerList fragment, ArrayList<AllTrackersModel> models, ListView listView) {
        super(models);
        this.activity = activity;
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps type 1 to view type 0 and every other type to 1; values must stay below
        // getViewTypeCount, or ListView recycling fails.
        return models.get(position).getType() == 1 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled header rows take no clicks or selection.
        return models.get(position).getType() != 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AllTrackersModel model = models.get(position);
        boolean header = model.getType() == 1;
        View view = convertView;
        // A recycled view is reused as is; this works only because getItemViewType makes ListView
        // hand back a view of the same layout.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(header ? R.layout.adapter_tracker_group_header : R.layout.adapter_tracker_list_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(model.getText());
        if (!header) {
            ImageView icon = (ImageView) view.findViewById(R.id.trackerTypeImage);
            // 0 means no icon; the image is cleared so a recycled row does not keep a previous
            // tracker's icon.
            if (model.getResorceId() != 0) {
                icon.setImageResource(model.getResorceId());
            } else {
                icon.setImageDrawable(null);
            }
            // A new listener is set on every bind, replacing the one left from the row's previous
            // model.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.goToTracker(model.getText(), model);
                }
            });
        }
        return view;
    }
}
