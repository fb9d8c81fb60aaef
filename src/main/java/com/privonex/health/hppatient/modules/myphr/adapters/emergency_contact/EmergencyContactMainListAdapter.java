/*
 * Connects the shared entry list to the emergency contact screen. PhrMainListAdapter draws each
 * row from the model's icon and text and sets the listeners: a long press on a deletable row calls
 * deleteOnScreen, and a tap calls openOnScreen. Both hooks here pass the row position, and for a
 * tap also the model, on to EmergencyContactMainListActivity.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.emergency_contact;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact.EmergencyContactMainListActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.PhrEntryListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import java.util.ArrayList;

/**
 * Lists the emergency contacts with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class EmergencyContactMainListAdapter extends PhrEntryListAdapter<EmergencyContactMainListModel> {

    public EmergencyContactMainListAdapter(Activity activity, ArrayList<EmergencyContactMainListModel> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected void deleteOnScreen(int position) {
        // The cast runs only after the instanceof check, so a different host activity makes the
        // gesture do nothing instead of throwing.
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
