package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical RecyclerView with pull-to-refresh (swipeContainer) and an empty-case panel, used by the
 * services lists. Same view as VerticalRecyclerViewWithSwipeRefresh; see EmptyCaseListLayout.
 */
public class ShimmerRecyclerViewWithSwipeRefresh extends VerticalRecyclerViewWithSwipeRefresh {

    public ShimmerRecyclerViewWithSwipeRefresh(Context context) {
        this(context, null);
    }

    public ShimmerRecyclerViewWithSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
