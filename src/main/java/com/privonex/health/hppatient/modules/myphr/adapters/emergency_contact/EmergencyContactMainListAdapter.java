package com.privonex.health.hppatient.modules.myphr.adapters.emergency_contact;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.PhrMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import java.util.ArrayList;

/**
 * Lists the emergency contacts with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class EmergencyContactMainListAdapter extends PhrMainListAdapter<EmergencyContactMainListModel> {

    public EmergencyContactMainListAdapter(Activity activity, ArrayList<EmergencyContactMainListModel> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected int iconOf(EmergencyContactMainListModel model) {
        return model.getResorceId();
    }

    @Override
    protected String textOf(EmergencyContactMainListModel model) {
        return model.getText();
    }

    @Override
    protected boolean canDelete(EmergencyContactMainListModel model) {
        return model.isCanDelete();
    }

    @Override
    protected void deleteOnScreen(int position) {
        if (activity instanceof EmergencyContactMainListActivity) {
            ((EmergencyContactMainListActivity) activity).deleteItem(position);
        }
    }

    @Override
    protected void openOnScreen(EmergencyContactMainListModel model, int position) {
        if (activity instanceof EmergencyContactMainListActivity) {
            ((EmergencyContactMainListActivity) activity).callDetailView(model, position);
        }
    }
}
