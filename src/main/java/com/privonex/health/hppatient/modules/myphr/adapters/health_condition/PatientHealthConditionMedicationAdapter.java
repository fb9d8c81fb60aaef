package com.privonex.health.hppatient.modules.myphr.adapters.health_condition;

import android.app.Activity;
import android.widget.ListView;

import com.privonex.health.hppatient.modules.myphr.adapters.allergies.PatientAllergyMedicationAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationForHealthConditionModel;

import java.util.List;

/**
 * Lists the medications linked to a health condition: the same rows as the allergy's medication
 * list.
 */
public class PatientHealthConditionMedicationAdapter extends PatientAllergyMedicationAdapter {

    public PatientHealthConditionMedicationAdapter(Activity activity, List<MedicationForHealthConditionModel> medications,
                                                   ListView listView, double SINGLE_CELL_HEIGHT) {
        super(activity, medications, listView, SINGLE_CELL_HEIGHT);
    }
}
