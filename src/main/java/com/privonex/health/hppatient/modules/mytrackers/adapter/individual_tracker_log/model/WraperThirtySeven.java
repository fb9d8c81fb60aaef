package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of a Food or Metabolic (type 37) log row: the plain reading row, whose reading is the
 * entry's fields ("label : value", empty ones left out) followed by the unit.
 */
public class WraperThirtySeven extends WraperCommonDetails {

    public WraperThirtySeven(View view) {
        super(view);
    }

    public void setTypeThirtySevenView(IndividualTrackerLogModel model, BaseActivity activity) {
        setFieldsView(model, model.getDataField(), activity);
    }

    /** The plain reading row whose reading is the given fields (JSON text). */
    protected void setFieldsView(IndividualTrackerLogModel model, String fieldsJson, BaseActivity activity) {
        setCommonView(model, activity);
        List<String> readings = new ArrayList<>();
        try {
            JSONArray fields = new JSONArray(fieldsJson == null ? "[]" : fieldsJson);
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (!field.optString("value").trim().isEmpty()) {
                    readings.add(Utils.getTracker(activity, field.optString("label")) + " : " + field.optString("value").trim());
                }
            }
        } catch (JSONException ignored) {
        }
        setReadings(readings, model);
    }
}
