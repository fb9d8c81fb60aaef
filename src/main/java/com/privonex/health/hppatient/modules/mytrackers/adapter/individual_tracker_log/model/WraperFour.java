package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

/**
 * Holder of a blood-sugar (type 4) log row, shown as a plain reading row.
 */
public class WraperFour extends WraperCommonDetails {

    public WraperFour(View view) {
        super(view);
    }
}
