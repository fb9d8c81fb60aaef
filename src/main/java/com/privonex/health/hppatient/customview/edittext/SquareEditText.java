/*
 * Adds no behaviour of its own: each of the three constructors hands its arguments straight to the
 * matching AppCompatEditText constructor, so its look and settings come only from the layout or
 * style that creates it.
 */
package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text drawn as a square box (multi-line notes and comments).
 */
public class SquareEditText extends AppCompatEditText {

    public SquareEditText(Context context) {
        super(context);
    }

    public SquareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
