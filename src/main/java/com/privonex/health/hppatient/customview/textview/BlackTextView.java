/*
 * Passes each constructor straight to AppCompatTextView with no changes, so the look of its labels
 * is set only by the attributes and styles given where it is used.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for bold (black-weight) labels.
 */
public class BlackTextView extends AppCompatTextView {

    public BlackTextView(Context context) {
        super(context);
    }

    public BlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
