/*
 * Binds each dosage line of a medication to a row with the form's icon, a quantity text, a
 * frequency text, and edit and delete buttons that send the row position to the hosting
 * add-medication screen. Rows are recycled through convertView, so button visibility and listeners
 * are reset on every bind. Edit works only under AddMedicationSingleNew. Delete also works under
 * AddMedicationActivityTwo.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.medication;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationActivityTwo;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.AddMedicationSingleNew;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationDosageModel;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;

import java.util.ArrayList;

/**
 * The dosage lines of a medication: the form's icon, "quantity unit" and "frequency, when". In a
 * view-only list the edit and delete buttons are hidden; otherwise they call the add screen's
 * editDosage / deleteDosage.
 */
public class MedicationDosageAdapter extends ModelListAdapter<MedicationDosageModel> {
    private final Activity activity;
    private final ListView listView;
    private final boolean viewOnly;

    public MedicationDosageAdapter(Activity activity, ArrayList<MedicationDosageModel> models, ListView listView, boolean viewOnly) {
        super(models);
        this.activity = activity;
        this.listView = listView;
        this.viewOnly = viewOnly;
    }

    /**
     * Turns null into an empty string and trims, so the joins below can test for emptiness without
     * null checks.
     */
    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_medication_dosage, parent, false);
        }
        MedicationDosageModel model = models.get(position);
        ImageView imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
        if (model.getImageResId() != 0) {
            imageViewIcon.setImageResource(model.getImageResId());
        }
        ((TextView) convertView.findViewById(R.id.textViewQuantity)).setText(
                (text(model.getDosageQuantityInput()) + " " + text(model.getDosageQuantityDrop())).trim());
        // Quantity is the input and the unit joined by a space and then trimmed, so "2" with no
        // unit shows "2". Frequency and time taken are joined by a comma only when both are
        // present: "daily" and "morning" give "daily, morning", and if either is empty the other
        // is shown alone.
        String frequency = text(model.getDosageQuantityFrequency());
        String taken = text(model.getDosageQuantityTaken());
        ((TextView) convertView.findViewById(R.id.textViewFrequency)).setText(
                frequency.isEmpty() || taken.isEmpty() ? frequency + taken : frequency + ", " + taken);
        View edit = convertView.findViewById(R.id.imageViewEdit);
        View delete = convertView.findViewById(R.id.imageViewDelete);
        // Edit is visible only in an editable list under AddMedicationSingleNew, the only screen
        // its listener forwards to. Delete is visible in any editable list.
        edit.setVisibility(viewOnly || !(activity instanceof AddMedicationSingleNew) ? View.GONE : View.VISIBLE);
        delete.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof AddMedicationSingleNew) {
                    ((AddMedicationSingleNew) activity).editDosage(position);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Under any other host activity, a delete tap does nothing.
                if (activity instanceof AddMedicationSingleNew) {
                    ((AddMedicationSingleNew) activity).deleteDosage(position);
                } else if (activity instanceof AddMedicationActivityTwo) {
                    ((AddMedicationActivityTwo) activity).deleteDosage(position);
                }
            }
        });
        return convertView;
    }
}
