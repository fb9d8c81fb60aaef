/*
 * Forwards each constructor to AppCompatTextView and adds no behaviour, so its colour and weight
 * are decided only by the attributes and styles supplied where it is used.
 */
package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Medium-weight text view in the secondary text colour.
 */
public class MediumTextViewSecondary extends AppCompatTextView {

    public MediumTextViewSecondary(Context context) {
        super(context);
    }

    public MediumTextViewSecondary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediumTextViewSecondary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
