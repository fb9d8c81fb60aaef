/*
 * ProgressBar fixed in indeterminate mode, so it spins without a percentage; both constructors end
 * in the two-argument one, which turns that mode on.
 */
package com.privonex.health.hppatient.customview.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning circular progress shown while something loads.
 */
public class CircularProgress extends ProgressBar {

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
