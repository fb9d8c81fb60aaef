/*
 * RelativeLayout that makes itself clickable and, when the theme defines selectableItemBackground,
 * draws that drawable as a foreground, so touch feedback appears over the children.
 */
package com.privonex.health.hppatient.customview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * Clickable layout (a row or card) that shows a ripple when touched.
 */
public class RippleViewLayout extends RelativeLayout {

    public RippleViewLayout(Context context) {
        this(context, null);
    }

    public RippleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        TypedValue outValue = new TypedValue();
        // With resolveRefs true the theme attribute is followed to a drawable resource id; a theme
        // without the attribute leaves the layout with no foreground.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            setForeground(context.getDrawable(outValue.resourceId));
        }
    }
}
