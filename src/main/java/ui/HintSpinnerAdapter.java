/*
 * Presents a wrapped ListAdapter as spinner items. When no hint is shown, the selected item is
 * hidden from the visible list, unless the list has exactly one item.
 */
package ui;

import android.content.Context;
import android.widget.ListAdapter;

import com.privonex.health.hppatient.customview.materialdropdown.MaterialSpinnerBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class HintSpinnerAdapter extends MaterialSpinnerBaseAdapter {
    public final ListAdapter listAdapter;

    @Override
    public final List<Object> getItems() {
        ArrayList<Object> arrayList = new ArrayList<>();
        // Copies every wrapped item, including the selected one.
        for (int i = 0; i < this.listAdapter.getCount(); i++) {
            arrayList.add(this.listAdapter.getItem(i));
        }
        return arrayList;
    }

    @Override
    public final Object getItem(int i) {
        // Without a hint, the selected item is left out of the list, so later positions shift by one
        if (isHintEnabled() || i < getSelectedIndex() || this.listAdapter.getCount() == 1) {
            return this.listAdapter.getItem(i);
        }
        // Example: with 4 items and index 1 selected, getItem(1) returns item 2 and getItem(2)
        // returns item 3.
        return this.listAdapter.getItem(i + 1);
    }

    @Override
    public final int getCount() {
        int count = this.listAdapter.getCount();
        // A single item is never hidden, so the spinner is never left empty; 4 items with no hint
        // give 3.
        return (count == 1 || isHintEnabled()) ? count : count - 1;
    }

    @Override
    public final Object get(int i) {
        // Indexes the wrapped adapter directly, without skipping the selected item.
        return this.listAdapter.getItem(i);
    }

    public HintSpinnerAdapter(Context context, ListAdapter adapter) {
        super(context);
        this.listAdapter = adapter;
    }
}
