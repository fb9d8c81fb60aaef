package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

/**
 * Holder of a creatinine (type 7) log row, shown as a plain reading row; its readings carry their
 * units (LogListObjectCreater.getCreatinineObject), so no unit follows them.
 */
public class WraperSeven extends WraperCommonDetails {

    public WraperSeven(View view) {
        super(view);
        showsUnit = false;
    }
}
