/*
 * Text view used as a drop-down. It shows the selected item's text, and a tap opens a modal
 * ListPopupWindow, anchored to it, that lists the adapter's rows. setItems wraps a copied list in
 * a HintSpinnerAdapter; setAdapter hands the adapter to the popup and selects index 0. A pick maps
 * the popup position to an index among all items, stores it in the adapter, updates the text,
 * closes the popup and then calls the listener.
 */
package com.privonex.health.hppatient.customview.materialdropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.HintSpinnerAdapter;

/**
 * Spinner showing the selected item; a tap opens the other items in a popup list, and a pick
 * shows it and calls the OnItemSelectedListener with its position among all items.
 */
public class MaterialSpinner extends AppCompatTextView {

    public MaterialSpinnerBaseAdapter adapter;
    public OnItemSelectedListener onItemSelectedListener;
    public ListPopupWindow popupWindow;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until an adapter with at least one row is set.
                if (adapter != null && adapter.getCount() > 0) {
                    popupWindow.show();
                }
            }
        });
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position;
                // Without a hint the popup leaves out the selected item, so positions at or after
                // it shift up by one. Example: items A, B, C with B (index 1) selected show A, C;
                // tapping C at position 1 gives index 2. With one item there is no shift.
                if (!adapter.isHintEnabled() && position >= adapter.getSelectedIndex() && adapter.getItems().size() > 1) {
                    index = position + 1;
                }
                setSelectedIndex(index);
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(MaterialSpinner.this, index, id, adapter.get(index));
                }
            }
        });
    }

    public <T> void setItems(List<T> items) {
        // The items are copied into a new list, so later changes to the caller's list don't reach
        // the spinner.
        setAdapter(new HintSpinnerAdapter(getContext(), new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<Object>(items))));
    }

    @SafeVarargs
    public final <T> void setItems(T... items) {
        setItems(Arrays.asList(items));
    }

    public void setAdapter(MaterialSpinnerBaseAdapter adapter) {
        this.adapter = adapter;
        popupWindow.setAdapter(adapter);
        // After every adapter change the first item becomes the shown text.
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        // With no adapter or no items the call is ignored and the text stays as it was.
        if (adapter == null || adapter.getItems().isEmpty()) {
            return;
        }
        adapter.setSelectedIndex(index);
        setText(String.valueOf(adapter.get(index)));
        // Rebinding lets the popup redraw its rows, since which item is selected may have changed.
        adapter.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return adapter == null ? 0 : adapter.getSelectedIndex();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MaterialSpinner view, int position, long id, Object item);
    }
}
