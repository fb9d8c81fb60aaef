package com.privonex.health.hppatient.customview.horizontalscrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The booking screen's row of time slots; see BaseHorizontalScrollView.
 */
public class CustomHorizontalScrollView extends BaseHorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
