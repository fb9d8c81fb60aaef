package com.privonex.health.hppatient.customview.horizontalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that tells its OnScrollListener whether the user can go on to the right
 * ("SCROLLTO_RIGHT", ApiConstant.SCROLLTO_RIGHT) or has reached the right end and can go back
 * left ("SCROLLTO_LEFT", ApiConstant.SCROLLTO_LEFT), each time that changes.
 */
public class BaseHorizontalScrollView extends HorizontalScrollView {

    public static final String SCROLLTO_RIGHT = "SCROLLTO_RIGHT";
    public static final String SCROLLTO_LEFT = "SCROLLTO_LEFT";

    public OnScrollListener onScrollListener;
    public String direction = SCROLLTO_RIGHT;

    public BaseHorizontalScrollView(Context context) {
        super(context);
    }

    public BaseHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        String now = canScrollHorizontally(1) ? SCROLLTO_RIGHT : SCROLLTO_LEFT;
        if (!now.equals(direction)) {
            direction = now;
            if (onScrollListener != null) {
                onScrollListener.changeDirecton(now);
            }
        }
    }

    public interface OnScrollListener {
        void changeDirecton(String direction);
    }
}
