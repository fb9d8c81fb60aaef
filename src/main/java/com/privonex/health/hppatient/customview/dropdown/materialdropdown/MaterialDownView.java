package com.privonex.health.hppatient.customview.dropdown.materialdropdown;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.dropdown.BaseDropDownView;
import com.privonex.health.hppatient.customview.dropdown.DropDownDialogSelectionAdapter;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

/**
 * Material-styled drop-down field (payment forms); a tap opens a DropDownDialog with the items
 * and the pick goes to the OnItemSelectedListener.
 */
public class MaterialDownView extends BaseDropDownView {

    public OnItemSelectedListener onItemSelectedListener;

    public MaterialDownView(Context context) {
        this(context, null);
    }

    public MaterialDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A tap opens the list of items (when there are items and the view is enabled); a pick is
     * passed to the listener, which shows it with setText.
     */
    public void setOnItemSelectedListener(final Activity activity, final ArrayList<DropDownModel> items, final OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        setOpenListListener(activity, items, new DropDownDialogSelectionAdapter(listener));
    }

    /** The same listener as DropDownView's, under this view's name. */
    public interface OnItemSelectedListener extends DropDownView.OnItemSelectedListener {
    }
}
