package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

/**
 * Holder of a cholesterol (type 8) log row, shown as a plain reading row.
 */
public class WraperEight extends WraperCommonDetails {

    public WraperEight(View view) {
        super(view);
    }
}
