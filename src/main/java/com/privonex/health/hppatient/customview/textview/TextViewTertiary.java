package com.privonex.health.hppatient.customview.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view in the tertiary (muted) text colour, used for tab titles.
 */
public class TextViewTertiary extends AppCompatTextView {

    public TextViewTertiary(Context context) {
        super(context);
    }

    public TextViewTertiary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewTertiary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
