package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

/**
 * Holder of a ECG summary (type 18 in an entry's history) log row, shown as a plain reading row.
 */
public class WraperEighteen extends WraperCommonDetails {

    public WraperEighteen(View view) {
        super(view);
    }
}
