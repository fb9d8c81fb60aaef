package com.privonex.health.hppatient.customview.dropdown;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

/**
 * Drop-down field of the family-account forms; a tap opens a DropDownDialog with the items
 * and the pick goes to the OnItemSelectedListener.
 */
public class AppDropDownView extends BaseDropDownView {

    public OnItemSelectedListener onItemSelectedListener;

    public AppDropDownView(Context context) {
        this(context, null);
    }

    public AppDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A tap opens the list of items (when there are items and the view is enabled); a pick is
     * passed to the listener, which shows it with setText.
     */
    public void setOnItemSelectedListener(final Activity activity, final ArrayList<DropDownModel> items, final OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
        setOpenListListener(items, new Runnable() {
            @Override
            public void run() {
                showListDialog(new DropDownDialog(activity, items, new DropDownDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked(DropDownModel item) {
                        listener.OnItemSelected(item);
                    }

                    @Override
                    public void negativeClicked() {
                    }
                }));
            }
        });
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(DropDownModel item);
    }
}
