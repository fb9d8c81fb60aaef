package com.privonex.health.hppatient.customview.dropdown;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.dropdown.materialdropdown.MaterialDownView;

/**
 * Drop-down field of the family-account forms; the same view as MaterialDownView (a tap opens a
 * DropDownDialog with the items and the pick goes to the OnItemSelectedListener).
 */
public class AppDropDownView extends MaterialDownView {

    public AppDropDownView(Context context) {
        this(context, null);
    }

    public AppDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
