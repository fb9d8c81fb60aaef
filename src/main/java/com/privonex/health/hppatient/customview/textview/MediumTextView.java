/*
 * Hands every constructor through to AppCompatTextView unchanged, so its weight and size come only
 * from the attributes and styles applied where the view is placed.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for headings and emphasised labels (medium weight).
 */
public class MediumTextView extends AppCompatTextView {

    public MediumTextView(Context context) {
        super(context);
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
