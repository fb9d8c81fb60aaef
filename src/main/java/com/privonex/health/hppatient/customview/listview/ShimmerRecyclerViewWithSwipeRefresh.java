package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical RecyclerView with pull-to-refresh (swipeContainer) and an empty-case panel, used by the
 * services lists. See EmptyCaseListLayout.
 */
public class ShimmerRecyclerViewWithSwipeRefresh extends EmptyCaseListLayout {

    public RecyclerView recyclerViewCustom;

    public ShimmerRecyclerViewWithSwipeRefresh(Context context) {
        this(context, null);
    }

    public ShimmerRecyclerViewWithSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshEnable(true);
    }

    @Override
    protected View createListView(Context context) {
        recyclerViewCustom = new RecyclerView(context);
        recyclerViewCustom.setLayoutManager(new LinearLayoutManager(context));
        return recyclerViewCustom;
    }

    @Override
    protected int getItemCount() {
        return recyclerViewCustom.getAdapter() == null ? 0 : recyclerViewCustom.getAdapter().getItemCount();
    }

    public RecyclerView getRecyclerViewCustom() {
        return recyclerViewCustom;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerViewCustom.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateEmptyState();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    updateEmptyState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    updateEmptyState();
                }
            });
        }
        updateEmptyState();
    }

    public void notifyDataSetChanged() {
        if (recyclerViewCustom.getAdapter() != null) {
            recyclerViewCustom.getAdapter().notifyDataSetChanged();
        }
        updateEmptyState();
    }
}
