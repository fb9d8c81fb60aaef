/*
 * Connects the shared list to the medication screen. Unlike the other sections, it extends
 * PhrMainListAdapter directly and supplies all three row values itself. Every row gets the same
 * medication drawable and the model's name as its title. Long presses and taps set up by the base
 * adapter end in the two forwarding hooks here.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medication;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.PhrMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

/**
 * Lists the medications with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class MedicationMainListAdapter extends PhrMainListAdapter<MedicationMainListModel> {

    public MedicationMainListAdapter(Activity activity, ArrayList<MedicationMainListModel> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected int iconOf(MedicationMainListModel model) {
        return R.drawable.phr_medication;
    }

    @Override
    protected String textOf(MedicationMainListModel model) {
        return model.getName();
    }

    @Override
    protected boolean canDelete(MedicationMainListModel model) {
        // The base adapter checks this on a long press. False shows the cannot-delete toast, and
        // true passes the position to deleteOnScreen.
        return model.isCanDelete();
    }

    @Override
    protected void deleteOnScreen(int position) {
        // Forwarding only when the host is MedicationMainListActivity keeps the cast from
        // throwing; under any other host the gesture is ignored.
        if (activity instanceof MedicationMainListActivity) {
            ((MedicationMainListActivity) activity).deleteItem(position);
        }
    }

    @Override
    protected void openOnScreen(MedicationMainListModel model, int position) {
        if (activity instanceof MedicationMainListActivity) {
            ((MedicationMainListActivity) activity).callDetailView(model, position);
        }
    }
}
