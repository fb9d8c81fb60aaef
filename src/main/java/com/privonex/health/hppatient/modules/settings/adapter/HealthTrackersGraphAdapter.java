/*
 * Feeds a list view with trackers, where a model of type 1 is drawn as a header and any other type
 * as a row whose check box is bound to the model's enabled flag. getItemViewType picks the layout,
 * and getView reuses a recycled view of the same type. The box state therefore comes only from the
 * model, and every toggle is written straight back into it.
 */
package com.privonex.health.hppatient.modules.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;

import java.util.List;

/**
 * Trackers grouped under headers (type 1); each tracker row (type 2) has a box that marks it as a
 * default tracker.
 */
public class HealthTrackersGraphAdapter extends ModelListAdapter<AllTrackersModel> {

    public final BaseActivity baseActivity;

    public HealthTrackersGraphAdapter(BaseActivity baseActivity, List<AllTrackersModel> trackers) {
        super(trackers);
        this.baseActivity = baseActivity;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects view types from 0 to count minus one, so 3 leaves room for the types 1
        // and 2 used here.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getType() == 1 ? 1 : 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final AllTrackersModel tracker = models.get(position);
        if (getItemViewType(position) == 1) {
            if (view == null) {
                view = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_health_trackers_graph_header, parent, false);
            }
            ((TextView) view.findViewById(R.id.textViewTitle)).setText(tracker.getText());
            return view;
        }
        if (view == null) {
            view = LayoutInflater.from(baseActivity).inflate(R.layout.adapter_health_trackers_graph_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(tracker.getText());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBoxTracker);
        // A recycled box still carries the listener of the tracker it last showed; removing it
        // first stops setChecked from writing this tracker's state into that one.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(tracker.getEnabled());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes into the shared model list, so the choice survives scrolling.
                tracker.setEnabled(isChecked);
            }
        });
        return view;
    }
}
