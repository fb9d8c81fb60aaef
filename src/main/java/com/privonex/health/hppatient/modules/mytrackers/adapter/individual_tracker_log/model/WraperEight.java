package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

/**
 * Holder of a cholesterol or Menstrual Cycle (type 8) log row, shown as a plain reading row; a
 * Menstrual Cycle entry has no reading text, only its fields (dataNine), which the row shows.
 * Cholesterol's readings carry their units (LogListObjectCreater.getCholesterolObject), so no unit
 * follows them.
 */
public class WraperEight extends WraperThirtySeven {

    public WraperEight(View view) {
        super(view);
        showsUnit = false;
    }

    public void setTypeEightView(IndividualTrackerLogModel model, BaseActivity activity) {
        if (model.getData() == null) {
            setFieldsView(model, model.getDataNine(), activity);
        } else {
            setCommonView(model, activity);
        }
    }
}
