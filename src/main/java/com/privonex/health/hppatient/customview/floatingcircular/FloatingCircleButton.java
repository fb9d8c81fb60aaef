package com.privonex.health.hppatient.customview.floatingcircular;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Round floating action button (e.g. the "+" that adds an entry to a list).
 */
public class FloatingCircleButton extends FloatingActionButton {

    public FloatingCircleButton(Context context) {
        super(context);
    }

    public FloatingCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
