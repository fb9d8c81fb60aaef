package com.privonex.health.hppatient.modules.myphr.adapters;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.models.PhrMainListModel;

import java.util.ArrayList;

/**
 * List of a health record section whose entries carry their own icon, title and delete permission.
 */
public abstract class PhrEntryListAdapter<M extends PhrMainListModel> extends PhrMainListAdapter<M> {

    protected PhrEntryListAdapter(Activity activity, ArrayList<M> models, ListView listView) {
        super(activity, models, listView);
    }

    @Override
    protected int iconOf(M model) {
        return model.getResorceId();
    }

    @Override
    protected String textOf(M model) {
        return model.getText();
    }

    @Override
    protected boolean canDelete(M model) {
        return model.isCanDelete();
    }
}
