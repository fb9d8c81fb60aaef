/*
 * Connects the shared entry list to the health condition screen. PhrMainListAdapter builds each
 * row from the model's icon, text and delete flag. A long press that is allowed, or a tap, reaches
 * the two hooks here, which forward the position, and for a tap the model, to
 * HealthConditionMainListActivity.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.health_condition;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.PhrEntryListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthConditionMainListModel;

import java.util.ArrayList;

/**
 * Lists the health conditions with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class HealthConditionMainListAdapter extends PhrEntryListAdapter<HealthConditionMainListModel> {

    public HealthConditionMainListAdapter(Activity activity, ArrayList<HealthConditionMainListModel> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected void deleteOnScreen(int position) {
        // Forwarding only when the host is HealthConditionMainListActivity keeps the cast from
        // failing; under any other activity the long press is ignored.
        if (activity instanceof HealthConditionMainListActivity) {
            ((HealthConditionMainListActivity) activity).deleteItem(position);
        }
    }

    @Override
    protected void openOnScreen(HealthConditionMainListModel model, int position) {
        if (activity instanceof HealthConditionMainListActivity) {
            ((HealthConditionMainListActivity) activity).callDetailView(model, position);
        }
    }
}
