package com.privonex.health.hppatient.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.customview.listview.EmptyCaseListLayout;

/**
 * Paged RecyclerView: pull-to-refresh, an empty-case panel (see EmptyCaseListLayout), a state
 * (first load, normal, no data) and an OnPageEndListner called when the user scrolls to the last
 * item, to load the next page.
 */
public class CustomRecyclerView extends EmptyCaseListLayout {

    public RecyclerView recyclerView;
    public RVState rvState = RVState.NORMAL;
    public OnPageEndListner onPageEndListner;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy <= 0 || onPageEndListner == null || rvState != RVState.NORMAL) {
                    return;
                }
                if (!view.canScrollVertically(1)) {
                    onPageEndListner.onEnd();
                }
            }
        });
    }

    @Override
    protected View createListView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    @Override
    protected int getItemCount() {
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        updateEmptyState();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /**
     * Rebinds the list and shows the list or the empty case.
     */
    public void notifyAdapter() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * INI_LOAGING shows the refresh spinner (first load); NODATA shows the empty case; NORMAL
     * shows the list (or the empty case when it has no items).
     */
    public void setRvState(RVState state) {
        this.rvState = state;
        switch (state) {
            case INI_LOAGING:
                refresh(true);
                break;
            case NODATA:
                refresh(false);
                swipeContainer.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
                if (arrayListEmptyListener != null) {
                    arrayListEmptyListener.getIsEmpty(true);
                }
                break;
            default:
                refresh(false);
                updateEmptyState();
                break;
        }
    }

    public RVState getRvState() {
        return rvState;
    }

    public void setOnEndListner(OnPageEndListner listener) {
        this.onPageEndListner = listener;
    }

    public enum RVState {
        INI_LOAGING, NORMAL, NODATA
    }

    public interface OnPageEndListner {
        void onEnd();
    }
}
