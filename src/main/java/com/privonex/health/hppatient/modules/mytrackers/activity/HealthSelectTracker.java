/*
 * Lists four trackers and opens the chosen one's entry screen through IntentFactory. Labels come
 * from Utils.getTracker for each fixed English name, and a tapped row's position indexes
 * TRACKER_IDS. mActivity is set in onCreate and cleared in onDestroy only if it still points at
 * this instance.
 */
package com.privonex.health.hppatient.modules.mytrackers.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;

import app.consultation.BackActionBarListener;

/**
 * After a Health Monitor reading: pick the tracker (blood pressure, pulse, oxygen level, blood
 * sugar) whose entry screen to open.
 */
public class HealthSelectTracker extends BaseActivity {

    /** The open tracker choice, closed by the entry screens once a reading is saved. */
    public static Activity mActivity;

    /**
     * Parallel to TRACKER_NAMES: index 2 pairs "15" with "Oxygen Level". A new tracker must go
     * into both arrays at the same index, or a tap would open the wrong screen or go out of
     * bounds.
     */
    private static final String[] TRACKER_IDS = {"1", "8", "15", "3"};
    private static final String[] TRACKER_NAMES = {"Blood Pressure", "Pulse", "Oxygen Level", "Blood Sugar"};

    @Override
    public String getActivityId() {
        return "HealthSelectTracker";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_select_tracker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        progressViewLayout = BackActionBarListener.setUp(this, R.string.health_select_tracker_title).getProgressBar();
        // Sized from TRACKER_NAMES, so the list has exactly one row per name, in the same order.
        String[] labels = new String[TRACKER_NAMES.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Utils.getTracker(this, TRACKER_NAMES[i]);
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position equals the array index because the adapter shows labels in
                // TRACKER_NAMES order.
                startActivity(new IntentFactory(HealthSelectTracker.this).getTrackerIntent(TRACKER_IDS[position]));
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }
}
