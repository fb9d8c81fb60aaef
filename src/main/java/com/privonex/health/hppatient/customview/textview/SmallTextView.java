/*
 * Sends every constructor on to AppCompatTextView without changes, so its small size and colour
 * come only from the attributes and styles set where it is used.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small text view for info, hint and error lines under fields.
 */
public class SmallTextView extends AppCompatTextView {

    public SmallTextView(Context context) {
        super(context);
    }

    public SmallTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
