/*
 * Shows the medication forms in a horizontal strip, each with its label and either its active or
 * inactive icon. updateListViewOnTouch records the position, sets the selected flag on that model
 * alone and redraws. setClickPosition changes only the recorded position, and refreshList only
 * redraws.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medication.form_of_medicine_list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.modules.myphr.models.medication.FormOfMedicationModel;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;

import java.util.ArrayList;

/**
 * The forms of medication in a horizontal strip; the selected form shows its active icon. One form
 * is selected at a time (clickPosition).
 */
public class FormOfMedicineAdapter extends ModelListAdapter<FormOfMedicationModel> {
    private final Activity activity;
    private final HorizontalListView listView;
    /**
     * -1 means no position has been chosen, so only the models' own flags can mark a form as
     * selected.
     */
    private int clickPosition = -1;

    public FormOfMedicineAdapter(Activity activity, HorizontalListView listView, ArrayList<FormOfMedicationModel> models) {
        super(models);
        this.activity = activity;
        this.listView = listView;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * Selects the tapped form and clears the others.
     */
    public void updateListViewOnTouch(int position) {
        clickPosition = position;
        // Every model's flag is rewritten, so a form chosen earlier loses its mark, and a position
        // outside the list clears all flags.
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setIsSelected(i == position);
        }
        notifyDataSetChanged();
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_form_of_medicine, parent, false);
        }
        FormOfMedicationModel model = models.get(position);
        // A row counts as selected if its model flag or clickPosition says so. After
        // setClickPosition alone, both a flagged model and the row at clickPosition show as
        // selected.
        boolean selected = model.isSelected() || position == clickPosition;
        int icon = selected ? model.getImageResIdAct() : model.getImageResIdInAct();
        ImageView imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
        if (icon != 0) {
            imageViewIcon.setImageResource(icon);
        }
        TextView textViewTitle = convertView.findViewById(R.id.textViewTitle);
        textViewTitle.setText(model.getLabel());
        // The row's selected state is set too, so drawables that depend on that state follow the
        // same choice.
        convertView.setSelected(selected);
        return convertView;
    }
}
