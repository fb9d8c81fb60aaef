/*
 * Connects the shared entry list to the surgeries and procedures screen. PhrMainListAdapter
 * renders the model's icon and text and checks its delete flag on a long press. The hooks here
 * then forward the position to deleteItem, or, for a tap, the model and position to callDetailView
 * on SurgeriesProceduresMainListActivity.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.surgeries_procedures;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.PhrEntryListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

import java.util.ArrayList;

/**
 * Lists the surgeries and procedures with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class SurgeriesProceduresMainListAdapter extends PhrEntryListAdapter<SurgeriesProceduresMainListModel> {

    public SurgeriesProceduresMainListAdapter(Activity activity, ArrayList<SurgeriesProceduresMainListModel> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected void deleteOnScreen(int position) {
        // With a host other than SurgeriesProceduresMainListActivity the guard skips the call, so
        // the cast never runs on the wrong type.
        if (activity instanceof SurgeriesProceduresMainListActivity) {
            ((SurgeriesProceduresMainListActivity) activity).deleteItem(position);
        }
    }

    @Override
    protected void openOnScreen(SurgeriesProceduresMainListModel model, int position) {
        if (activity instanceof SurgeriesProceduresMainListActivity) {
            ((SurgeriesProceduresMainListActivity) activity).callDetailView(model, position);
        }
    }
}
