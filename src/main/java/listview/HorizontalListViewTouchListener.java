/*
 * Touch listener that hands each motion event to the list view's gesture detector and returns the
 * detector's result, so the event counts as consumed only when the detector handles it.
 */
package listview;

import android.view.MotionEvent;
import android.view.View;

import com.privonex.health.hppatient.customview.listview.HorizontalListView;

public final class HorizontalListViewTouchListener implements View.OnTouchListener {
    public final HorizontalListView listView;

    public HorizontalListViewTouchListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.listView.gestureDetector.onTouchEvent(event);
    }
}
