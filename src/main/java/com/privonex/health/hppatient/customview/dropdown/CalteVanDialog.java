/*
 * Shows a dialog with no title that lists the text of each DropDownModel and reports the tapped
 * model through an OnBttonClickListener. The constructor only stores the activity, models and
 * callback. onCreate builds the row labels, sizes the list container and attaches a
 * CalteVanDialogItemClickListener. That listener reads models and callback back from this dialog
 * and then dismisses it.
 */
package com.privonex.health.hppatient.customview.dropdown;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

public class CalteVanDialog extends Dialog  {

    public ArrayList<DropDownModel> models;
    public Activity activity;
    public OnBttonClickListener callback;

    public ListView listView;
    public RelativeLayout listViewBase;


    public CalteVanDialog(Activity activity, ArrayList<DropDownModel> models, OnBttonClickListener callback) {

        super(activity);
        this.callback = callback;
        this.activity = activity;
        this.models = models;

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This call has to come before setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dropdown_dialog_layout);
        listViewBase = (RelativeLayout)findViewById( R.id.listViewBase);


        int totolItems = models.size();

        // The container is sized for at most 10 rows of 41dp each. For example, 25 items at
        // density 2 give 10 * 82 = 820 px, and 3 items give 246 px. An empty list gives a height
        // of 0.
        totolItems = totolItems > 10 ? 10:totolItems;

        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 41, activity.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,totolItems*px);

        listViewBase.setLayoutParams(rp);

        listView = (ListView)findViewById(R.id.listView2);


        // Labels are added in model order, so a row's position is also the index into models that
        // the click listener uses.
        final ArrayList<String> itemName = new ArrayList<>();
        for (DropDownModel item:models) {
            itemName.add(item.getText());
        }
        final DropDownListAdapter adapter =  new DropDownListAdapter(activity, itemName);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new CalteVanDialogItemClickListener(this));



    }



    /**
     * Rows are reused through convertView, so getView has to set the text on every call. Every row
     * reports an item id of 0.
     */
    public final class DropDownListAdapter extends BaseAdapter {

        public ArrayList<String> items;
        public LayoutInflater inflater;

        public DropDownListAdapter(Activity a, ArrayList<String> items) {
            this.items = items;
            inflater = LayoutInflater.from(a);

        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null){
                convertView = inflater.inflate(R.layout.adapter_custom_dropdown_list_row, null);
            }

            ((TextView)convertView.findViewById(R.id.textView)).setText(items.get(position));
            return convertView;
        }

    }



    /**
     * Of the two methods, only positiveClicked is reached from the row-tap path shown here.
     */
    public interface OnBttonClickListener {

        void positiveClicked(DropDownModel item);
        void negativeClicked();
    }
}
