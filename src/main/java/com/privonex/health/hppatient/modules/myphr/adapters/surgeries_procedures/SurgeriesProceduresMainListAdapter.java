package com.privonex.health.hppatient.modules.myphr.adapters.surgeries_procedures;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures.SurgeriesProceduresMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

import java.util.ArrayList;

/**
 * Lists the surgeries and procedures with an icon and a title. A long press asks to delete an entry and a tap opens its
 * detail.
 */
public class SurgeriesProceduresMainListAdapter extends BaseAdapter {

    public Activity activity;

    public LayoutInflater layoutInflater;

    public ArrayList<SurgeriesProceduresMainListModel> models;

    public ListView listView;

    public SurgeriesProceduresMainListAdapter(Activity activity, ArrayList<SurgeriesProceduresMainListModel> models, ListView listView) {
        this.activity = activity;
        this.models = models;
        this.layoutInflater = LayoutInflater.from(activity);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.adapter_allergies_main_list_view, null);
        ImageView imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        imageViewIcon.setImageResource(models.get(position).getResorceId());
        textViewTitle.setText(models.get(position).getText());
        touchListener(view, position);
        return view;
    }

    public void touchListener(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (models.get(position).isCanDelete()) {
                    if (activity instanceof SurgeriesProceduresMainListActivity) {
                        ((SurgeriesProceduresMainListActivity) activity).deleteItem(position);
                    }
                } else {
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));
                }
                return true;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof SurgeriesProceduresMainListActivity) {
                    ((SurgeriesProceduresMainListActivity) activity).callDetailView(models.get(position), position);
                }
            }
        });
    }
}
