package com.privonex.health.hppatient.fragments.TalteVia.healthadapter;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaListAdapter;

import java.util.ArrayList;

/**
 * The timeline adapter as the network screens hold it, with a refresh after the list changes.
 */
public class ListAdapter extends TalteViaListAdapter {

    public ListAdapter(BaseActivity activity, ArrayList<AlreNoModel> models) {
        super(activity, models);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }
}
