package com.privonex.health.hppatient.modules.myphr.adapters;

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

import java.util.ArrayList;

/**
 * Shared list of a health record section's entries with an icon and a title. A long press asks to delete an entry
 * (or says it cannot be deleted) and a tap opens its detail; subclasses read the model and reach their screen.
 */
public abstract class PhrMainListAdapter<M> extends BaseAdapter {

    public Activity activity;

    public LayoutInflater layoutInflater;

    public ArrayList<M> models;

    public ListView listView;

    protected PhrMainListAdapter(Activity activity, ArrayList<M> models, ListView listView) {
        this.activity = activity;
        this.models = models;
        this.layoutInflater = LayoutInflater.from(activity);
        this.listView = listView;
    }

    /** The entry's icon. */
    protected abstract int iconOf(M model);

    /** The entry's title. */
    protected abstract String textOf(M model);

    /** Whether the user may delete the entry. */
    protected abstract boolean canDelete(M model);

    /** Asks the screen to delete the entry at this position. */
    protected abstract void deleteOnScreen(int position);

    /** Asks the screen to open the entry's detail. */
    protected abstract void openOnScreen(M model, int position);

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
        imageViewIcon.setImageResource(iconOf(models.get(position)));
        textViewTitle.setText(textOf(models.get(position)));
        touchListener(view, position);
        return view;
    }

    public void touchListener(View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (canDelete(models.get(position))) {
                    deleteOnScreen(position);
                } else {
                    Utils.showToast(activity, activity.getResources().getString(R.string.User_cannot_delete));
                }
                return true;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOnScreen(models.get(position), position);
            }
        });
    }
}
