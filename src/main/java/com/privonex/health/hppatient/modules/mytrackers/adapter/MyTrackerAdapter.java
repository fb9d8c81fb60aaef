/*
 * Shows each active tracker as a row with its name and type icon, and a tap hands the row's name
 * and model to the owning fragment's goToTracker. A row layout is inflated only when the list
 * passes in no recycled view, and each bind overwrites the title, icon and click listener. As a
 * result, a reused row shows nothing of the tracker it showed before.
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
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyActiveTrackerList;

import java.util.ArrayList;

/**
 * The patient's active trackers. Tapping one opens its log.
 */
public class MyTrackerAdapter extends ModelListAdapter<MyTrackerModel> {

    private final Activity activity;
    private final MyActiveTrackerList fragment;
    private final ListView listView;

    public MyTrackerAdapter(Activity activity, MyActiveTrackerList fragment, ArrayList<MyTrackerModel> models, ListView listView) {
        super(models);
        this.activity = activity;
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Held final so the click listener below captures this row's model rather than reading the
        // list again when tapped.
        final MyTrackerModel model = models.get(position);
        View view = convertView;
        if (view == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the ListView adds the row itself.
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_tracker_list_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(model.getName());
        ImageView icon = (ImageView) view.findViewById(R.id.trackerTypeImage);
        // A resource id of 0 means the tracker has no icon, so the drawable is cleared and a
        // recycled row does not keep another tracker's icon.
        if (model.getResorceId() != 0) {
            icon.setImageResource(model.getResorceId());
        } else {
            icon.setImageDrawable(null);
        }
        // A new listener replaces the one set on a recycled view, so a tap always opens the
        // tracker now shown in the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.goToTracker(model.getName(), model);
            }
        });
        return view;
    }
}
