/*
 * Connects the shared entry list to the vaccination screen. PhrMainListAdapter builds rows from
 * each model's icon, text and delete flag. A permitted long press forwards the position to
 * deleteItem, and a tap forwards the model and position to callDetailView on
 * VaccinationMainListActivity.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.vaccination;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.activitys.vaccination.VaccinationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.PhrEntryListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.vaccination.VaccinationMainListModel;

import java.util.ArrayList;

/**
 * Lists the vaccinations with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class VaccinationMainListAdapter extends PhrEntryListAdapter<VaccinationMainListModel> {

    public VaccinationMainListAdapter(Activity activity, ArrayList<VaccinationMainListModel> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected void deleteOnScreen(int position) {
        if (activity instanceof VaccinationMainListActivity) {
            ((VaccinationMainListActivity) activity).deleteItem(position);
        }
    }

    @Override
    protected void openOnScreen(VaccinationMainListModel model, int position) {
        // Under any other host activity the tap is ignored instead of failing on the cast.
        if (activity instanceof VaccinationMainListActivity) {
            ((VaccinationMainListActivity) activity).callDetailView(model, position);
        }
    }
}
