package com.privonex.health.hppatient.modules.myphr.adapters.medical_reports;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.activitys.medical_reports.MedicalReportsMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.PhrMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;

import java.util.ArrayList;

/**
 * Lists the medical reports with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class MedicalReportsMainListAdapter extends PhrMainListAdapter<MedicalReportsMainListModel> {

    public MedicalReportsMainListAdapter(Activity activity, ArrayList<MedicalReportsMainListModel> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected int iconOf(MedicalReportsMainListModel model) {
        return model.getResorceId();
    }

    @Override
    protected String textOf(MedicalReportsMainListModel model) {
        return model.getText();
    }

    @Override
    protected boolean canDelete(MedicalReportsMainListModel model) {
        return model.isCanDelete();
    }

    @Override
    protected void deleteOnScreen(int position) {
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
