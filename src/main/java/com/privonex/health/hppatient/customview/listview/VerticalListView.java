/*
 * Uses a ListView as the list inside the pull-to-refresh and empty-case layout of its base class.
 * The item count comes from the ListView's adapter, and an adapter with no items (or no adapter)
 * shows the empty panel. setAdapter and notifyDataSetChanged both recheck that state.
 */
package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Vertical list (ListView) with pull-to-refresh and an empty-case panel; see EmptyCaseListLayout.
 */
public class VerticalListView extends EmptyCaseListLayout {

    public ListView listViewCustom;

    public VerticalListView(Context context) {
        this(context, null);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createListView(Context context) {
        // The base constructor calls this method before this class's own fields are initialised.
        // The field keeps its value only because it has no initialiser; adding "= null" would wipe
        // it.
        listViewCustom = new ListView(context);
        return listViewCustom;
    }

    @Override
    protected int getItemCount() {
        return listViewCustom.getAdapter() == null ? 0 : listViewCustom.getAdapter().getCount();
    }

    public ListView getListViewCustom() {
        return listViewCustom;
    }

    public void setAdapter(ListAdapter adapter) {
        listViewCustom.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    updateEmptyState();
                }
            });
        }
        updateEmptyState();
    }

    public void notifyDataSetChanged() {
        // Only a BaseAdapter can be told about changes here. Any other ListAdapter just gets the
        // empty state rechecked.
        if (listViewCustom.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) listViewCustom.getAdapter()).notifyDataSetChanged();
        }
        updateEmptyState();
    }
}
