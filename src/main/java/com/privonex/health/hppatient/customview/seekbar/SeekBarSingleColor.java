package com.privonex.health.hppatient.customview.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One-colour seek bar (mood: android:max 5); it works as SeekBarWithLabel: setSeekPosition takes
 * the percentage, getSeekPosition gives the whole value at the thumb.
 */
public class SeekBarSingleColor extends SeekBarWithLabel {

    public SeekBarSingleColor(Context context) {
        this(context, null);
    }

    public SeekBarSingleColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
