/*
 * Shows a full list of profile rows that the caller passes in. onCreate sets up the back action
 * bar, reads the rows and an optional title from the intent extras, and hands the rows to a list
 * adapter.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.DoctorProfileListAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;

import java.util.ArrayList;

import app.consultation.BackActionBarListener;

/**
 * The whole of one section of a doctor's profile ("View all"): the "ARRAY" extra's rows under the
 * "TITLE" extra.
 */
public class DoctorProfileDetailFullListView extends BaseActivity {

    @Override
    public String getActivityId() {
        return "DoctorProfileDetailFullListView";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_doctor_profile_full_list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar customActionBar = BackActionBarListener.setUp(this, 0);
        // Starts empty so the list still gets an adapter when there are no extras or no "ARRAY"
        // extra.
        ArrayList<ProfileListItemModel> items = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("ARRAY") != null)
                items = (ArrayList<ProfileListItemModel>) getIntent().getExtras().getSerializable("ARRAY");
            // Without a "TITLE" extra, the title set during action bar setup is left unchanged.
            if (getIntent().getExtras().getString("TITLE") != null)
                customActionBar.getActionBarTitleText().setText(getIntent().getExtras().getString("TITLE"));
        }
        ListView listViewItems = findViewById(R.id.listViewItems);
        // The count passed is the list's full size, so an empty list passes 0.
        listViewItems.setAdapter(new DoctorProfileListAdapter(this, items, items.size()));
    }
}
