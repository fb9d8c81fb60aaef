package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import java.util.List;

/**
 * Holder of a blood-sugar (type 4) log row, shown as a plain reading row.
 */
public class WraperFour extends WraperCommonDetails {

    public WraperFour(View view) {
        super(view);
    }

    /** dataFour is only the parser's marker of a basal insulin dose ("insulin"), not a reading. */
    @Override
    protected void setReadings(List<String> readings, IndividualTrackerLogModel model) {
        readings.remove(model.getDataFour());
        super.setReadings(readings, model);
    }
}
