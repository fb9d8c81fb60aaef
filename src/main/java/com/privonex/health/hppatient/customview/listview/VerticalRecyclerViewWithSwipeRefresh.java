package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical RecyclerView with pull-to-refresh (swipeContainer) and an empty-case panel (bills list).
 * Same view as VerticalRecyclerView with the refresh switched on; see EmptyCaseListLayout.
 */
public class VerticalRecyclerViewWithSwipeRefresh extends VerticalRecyclerView {

    public VerticalRecyclerViewWithSwipeRefresh(Context context) {
        this(context, null);
    }

    public VerticalRecyclerViewWithSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshEnable(true);
    }
}
