/*
 * Lists the patient's hospitalizations from one list that the adapter shares, so each reload
 * clears and refills that same list object and then notifies the view. Data is loaded on every
 * onResume and after any OK activity result, and the add button is shown only when the argument
 * asks for it. Tapping an entry opens the detail screen with its id and model; deleting goes
 * through DoAction and, once the server confirms, removes every entry with that id.
 */
package com.privonex.health.hppatient.modules.myphr.fragments.hospitalization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.AddHospitalizationActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.hospitalization.HospitalizationDetailActivity;
import com.privonex.health.hppatient.modules.myphr.adapters.hospitalization.HospitalizationListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.GetPatientHospitalizationResponseModel;
import com.privonex.health.hppatient.modules.myphr.models.hospitalization.HospitalizationModel;
import com.privonex.health.hppatient.modules.myphr.service.HospitalizationService.HospitalizationService;

import java.util.ArrayList;
import java.util.List;

public class HospitalizationListFragment extends Fragment {
    /**
     * When this argument is absent or false, the list's add button is hidden.
     */
    public static final String ARGUMENT_CAN_ADD_HOSPITALIZATION_FROM_LIST = "canAddHospitalizationFromList";
    /**
     * Passed when opening the add screen; onActivityResult does not check it, so any OK result
     * triggers a reload.
     */
    private final int REQUEST_ADD_HOSPITALIZATION = 1112;

    private VerticalListView verticalListView;

    /**
     * Created in onViewCreated and handed to the adapter, so it is only changed in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<HospitalizationModel> hospitals;


    private void getPatientHospitalization() {
        HospitalizationService.getInstance().getPatientHospitalization((BaseActivity) getActivity(), new HospitalizationService.ServiceListener<GetPatientHospitalizationResponseModel>() {
            @Override
            public void serviceSuccess(GetPatientHospitalizationResponseModel response) {
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // Clearing before adding makes each load replace the list instead of appending
                    // to it; a reply with no list leaves it empty.
                    hospitals.clear();
                    if (response.getHospitalization() != null) {
                        hospitals.addAll(response.getHospitalization());
                    }
                    verticalListView.notifyDataSetChanged();
                }
            }

            @Override
            public void serviceFailed() {
            }
        });
    }

    /**
     * Opens the add screen with no extras; its OK result reloads the list.
     */
    public void onClickingAddHospitalization() {
        Intent intent = new Intent(getActivity(), AddHospitalizationActivity.class);
        startActivityForResult(intent, REQUEST_ADD_HOSPITALIZATION);
    }

    /**
     * position indexes hospitals at the time of the call; the entry's id is kept and matched
     * against the current list after the server confirms, so a reload in between is harmless.
     */
    public void deleteEntry(final int position) {
        DoAction doAction = new DoAction((BaseActivity) getActivity());
        // position must be a valid index at call time, otherwise get throws before any delete
        // request is sent.
        final Object hospitalizationId = hospitals.get(position).getHospitalizationId();
        doAction.deleteItem(hospitals.get(position).getHospitalizationId(), new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String msg) {
                try {

                    // Walking from the end lets remove(i) run without skipping the entry that
                    // shifts into slot i, and every entry with the same id is removed.
                    for (int i = hospitals.size() - 1; i >= 0; i--) {
                        if (hospitalizationId.equals(hospitals.get(i).getHospitalizationId())) {
                            hospitals.remove(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The view is notified even if the removal loop threw, since the exception is only
                // printed.
                verticalListView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String msg) {
            }
        });
    }

    /**
     * A null entry is ignored; otherwise the extras use the detail fragment's argument keys for
     * both the id and the full model.
     */
    public void onClickingHospital(HospitalizationModel hospital) {
        if (hospital == null) return;
        Intent intent = new Intent(getContext(), HospitalizationDetailActivity.class);
        intent.putExtra(HospitalizationDetailFragment.ARGUMENT_HOSPITALIZATION_ID, hospital.getHospitalizationId());
        intent.putExtra(HospitalizationDetailFragment.ARGUMENT_HOSPITALIZATION_MODEL, hospital);
        startActivity(intent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hospitalization_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must exist before the adapter is built over it below.
        hospitals = new ArrayList<>();
        verticalListView = (VerticalListView) view.findViewById(R.id.verticalListView);
        verticalListView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        // Text resources for the list's empty state: two lines of text and the button label.
        verticalListView.setInfoText(new int[]{
                R.string.hospitalization_list_empty_case_text_1,
                R.string.hospitalization_list_empty_case_text_2,
                R.string.hospitalization_list_empty_case_button_text
        });
        // The empty-state button opens the add screen, like onClickingAddHospitalization.
        verticalListView.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickingAddHospitalization();
            }
        });
        verticalListView.setAdapter(new HospitalizationListAdapter(this, hospitals));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean canAdd = false;
        if (getArguments() != null) {
            canAdd = getArguments().getBoolean(ARGUMENT_CAN_ADD_HOSPITALIZATION_FROM_LIST, false);
        }
        // Set here rather than in onViewCreated because the arguments are read in this callback;
        // the list view is already bound at this point.
        verticalListView.getDoActionButtonVList().setVisibility(canAdd ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the detail or add
        // screens.
        getPatientHospitalization();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Android delivers the result before onResume, which also reloads, so an OK result can
            // cause two requests in a row.
            getPatientHospitalization();
        }
    }
}
