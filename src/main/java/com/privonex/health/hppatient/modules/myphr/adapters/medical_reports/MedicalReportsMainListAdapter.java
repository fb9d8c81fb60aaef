/*
 * Connects the shared entry list to the medical reports screen. PhrMainListAdapter draws the icon
 * and title and handles the gestures. The hooks here forward a permitted long press to the
 * activity's deleteEntry and a tap to callDetailView, passing the position, and for a tap also the
 * model.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medical_reports;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.PhrEntryListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;

import java.util.ArrayList;

/**
 * Lists the medical reports with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class MedicalReportsMainListAdapter extends PhrEntryListAdapter<MedicalReportsMainListModel> {

    public MedicalReportsMainListAdapter(Activity activity, ArrayList<MedicalReportsMainListModel> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected void deleteOnScreen(int position) {
        // The instanceof guard means a host other than MedicalReportsMainListActivity makes the
        // long press do nothing rather than fail on the cast.
        if (activity instanceof MedicalReportsMainListActivity) {
            ((MedicalReportsMainListActivity) activity).deleteEntry(position);
        }
    }

    @Override
    protected void openOnScreen(MedicalReportsMainListModel model, int position) {
        if (activity instanceof MedicalReportsMainListActivity) {
            ((MedicalReportsMainListActivity) activity).callDetailView(model, position);
        }
    }
}
