/*
 * Binds each hospitalization to a row showing the hospital name and the stay's date range, and
 * sends gestures back to the owning HospitalizationListFragment. A tap passes the model to
 * onClickingHospital, and a long press passes the position to deleteEntry. Rows are recycled
 * through convertView, so both listeners are set again on every bind. This keeps them pointing at
 * the current model and position.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.hospitalization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.fragments.hospitalization.HospitalizationListFragment;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;

import java.util.List;

/**
 * Lists hospitalizations: hospital name and the stay's dates. A tap opens the detail, a long press
 * deletes an entry the user may delete.
 */
public class HospitalizationListAdapter extends ModelListAdapter<HospitalizationModel> {
    private final HospitalizationListFragment fragment;

    public HospitalizationListAdapter(HospitalizationListFragment fragment, List<HospitalizationModel> hospitals) {
        super(hospitals);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hospitalization_list, parent, false);
        }
        final HospitalizationModel hospital = models.get(position);
        ((TextView) convertView.findViewById(R.id.lblHospitalName)).setText(hospital.getHospitalName() == null ? "" : hospital.getHospitalName());
        // A null start or end date becomes an empty string so the range can be joined safely. With
        // start S and no end, the label reads just "S"; with end E it reads "S - E".
        String start = hospital.getStartDate() == null ? "" : hospital.getStartDate();
        String end = hospital.getEndDate() == null ? "" : hospital.getEndDate();
        ((TextView) convertView.findViewById(R.id.lblDates)).setText(end.isEmpty() ? start : start + " - " + end);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onClickingHospital(hospital);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // getCanDelete returns a Boolean that may be null. A null counts as not deletable
                // and shows the cannot-delete toast, which avoids unboxing a null.
                if (hospital.getCanDelete() != null && hospital.getCanDelete()) {
                    fragment.deleteEntry(position);
                } else {
                    Utils.showToast(fragment.getActivity(), fragment.getString(R.string.User_cannot_delete));
                }
                return true;
            }
        });
        return convertView;
    }
}
