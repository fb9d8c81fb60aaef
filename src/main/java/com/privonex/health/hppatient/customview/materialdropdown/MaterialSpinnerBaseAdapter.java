package com.privonex.health.hppatient.customview.materialdropdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter of a MaterialSpinner: the list shows every item, or (without a hint) every item except
 * the selected one, which the spinner itself shows.
 */
public abstract class MaterialSpinnerBaseAdapter extends BaseAdapter {

    public final Context context;
    public int selectedIndex;
    public boolean hintEnabled;

    public MaterialSpinnerBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract List<Object> getItems();

    /**
     * The item at this position of all items (not of the shown list).
     */
    public abstract Object get(int position);

    @Override
    public abstract Object getItem(int position);

    @Override
    public abstract int getCount();

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public boolean isHintEnabled() {
        return hintEnabled;
    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
