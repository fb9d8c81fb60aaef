/*
 * Feeds a ListView with insurance entries, showing each entry's provider as the title and its
 * policy as the subtitle. The adapter holds the caller's list by reference, so changes the
 * activity makes to that list appear after a data-set-changed notification. Each row gets two
 * handlers. A tap opens the entry's detail view through the hosting InsuranceMainListActivity. A
 * long press either asks that activity to delete the entry or shows a toast when the entry's
 * canDelete flag is false.
 */
package com.privonex.health.hppatient.modules.insurance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;
import com.privonex.health.hppatient.modules.insurance.ui.InsuranceMainListActivity;

import java.util.ArrayList;

public class InsuranceMainListAdapter extends BaseAdapter {

    public Activity activity;
    public ArrayList<InsuranceModel> insuranceModelArrayList;
    public LayoutInflater layoutInflater;
    public ListView trackerList;

    public InsuranceMainListAdapter(Activity activity, ArrayList<InsuranceModel> insuranceModelArrayList, ListView listView) {
        this.activity = activity;
        this.insuranceModelArrayList = insuranceModelArrayList;
        layoutInflater = LayoutInflater
                .from(activity);
        trackerList = listView;
    }

    @Override
    public int getCount() {
        return insuranceModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return insuranceModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is not reused, so the handlers
        // are set again on each fresh view with the current position.
        View view = layoutInflater.inflate(R.layout.adapter_insurance_main_list_view, null);

        TextView textViewTitle = (MediumTextView) view.findViewById(R.id.textViewTitle);
        TextView textViewSub = (SmallTextView) view.findViewById(R.id.textViewSub);
        textViewTitle.setText(insuranceModelArrayList.get(position).getProvider());
        textViewSub.setText(insuranceModelArrayList.get(position).getPolicy());
        touchListener(view,position);
        return view;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    /**
     * The position is captured when the row is built and is used to index insuranceModelArrayList
     * when the click or long press fires.
     */
    public void touchListener(View view, final int position) {

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (insuranceModelArrayList.get(position).isCanDelete()) {
                    if (activity instanceof InsuranceMainListActivity) {
                        ((InsuranceMainListActivity) activity).deleteItem(position);
                    }
                }else{
                    Utils.showToast(activity,activity.getResources().getString(R.string.User_cannot_delete));

                }
                // Returning true consumes the long press, so the tap handler below does not also
                // fire for the same gesture.
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((InsuranceMainListActivity) activity).callDetailView(insuranceModelArrayList.get(position), position);
            }
        });
    }


}
