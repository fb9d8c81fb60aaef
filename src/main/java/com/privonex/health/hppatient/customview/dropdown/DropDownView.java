package com.privonex.health.hppatient.customview.dropdown;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

/**
 * Drop-down field: shows the chosen text in a read-only field; a tap opens a DropDownDialog with
 * the items and the pick goes to the OnItemSelectedListener.
 */
public class DropDownView extends BaseDropDownView {

    public OnItemSelectedListener onItemSelectedListener;

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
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

    /**
     * Like setOnItemSelectedListener, for a list that is replaced on each server answer (e.g. the
     * time slots of a day); the text of an earlier pick is cleared.
     */
    public void setOnItemSelectedListenerUpdated(Activity activity, ArrayList<DropDownModel> items, OnItemSelectedListener listener) {
        setText("");
        setOnItemSelectedListener(activity, items, listener);
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(DropDownModel item);
    }
}
