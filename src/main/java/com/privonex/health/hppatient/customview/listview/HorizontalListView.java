/*
 * Scrolls an adapter's item views sideways inside one horizontal LinearLayout, which is the scroll
 * view's only child. setAdapter registers a data observer, so any change or invalidation of the
 * adapter rebuilds every row through rebuild. Taps reach the gesture detector's single-tap
 * callback, which maps the touch point to the child under it. That child's index is its adapter
 * position, because rebuild adds exactly one view per position, in order. A touch listener built
 * from this view is also attached in the constructor.
 */
package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import listview.HorizontalListViewTouchListener;

/**
 * Horizontally scrolling list of an adapter's views (e.g. attachment thumbnails). A tap on an
 * item calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends HorizontalScrollView {

    public LinearLayout container;
    public ListAdapter adapter;
    public AdapterView.OnItemClickListener onItemClickListener;
    public final GestureDetector gestureDetector;
    /**
     * Both callbacks rebuild the whole row, so adding, removing or editing any item recreates
     * every item view.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onItemTapped(e);
            }
        });
        setOnTouchListener(new HorizontalListViewTouchListener(this));
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer is detached from the old adapter first; otherwise that adapter's later
        // changes would still rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void rebuild() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView is always passed, so nothing is recycled: every item view is
            // created anew on each rebuild and all of them stay in memory.
            container.addView(adapter.getView(i, null, container));
        }
    }

    private boolean onItemTapped(MotionEvent e) {
        if (onItemClickListener == null || adapter == null) {
            return false;
        }
        Rect rect = new Rect();
        // Event x is relative to the visible area, while child hit rects are in the container's
        // coordinates. Adding the scroll offset aligns the two: scrolled by 300 px, a tap at x 50
        // tests x 350. Only x scrolls, so y is used as is.
        int x = (int) e.getX() + getScrollX();
        int y = (int) e.getY();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                // The parent argument is null, so listeners must not rely on it; the id comes from
                // the adapter for the same index.
                onItemClickListener.onItemClick(null, child, i, adapter.getItemId(i));
                return true;
            }
        }
        return false;
    }
}
