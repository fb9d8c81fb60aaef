/*
 * Shows consultation log entries as a dated list and opens one either as a native detail screen or
 * as a summary PDF. After the view is created, init binds the views and gives the adapter the
 * reportsListModels list. Each successful fetch clears that list and refills it with a date header
 * row followed by one row per encounter. onResume starts a fetch, and getNextPage widens the
 * requested window before fetching again. init must run before any fetch, because the success
 * callback writes to the list and the recycler view that init sets up.
 */
package com.privonex.health.hppatient.modules.consultation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerView;
import com.privonex.health.hppatient.customview.textview.BlackTextView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.consultation.adapter.ConsultationFragmentAdapter;
import com.privonex.health.hppatient.modules.consultation.log_service.LogService;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.consultation.model.EncounterAdapterModel;
import com.privonex.health.hppatient.modules.consultation.model.Encounters;
import com.privonex.health.hppatient.modules.consultation.model.LogConsultationsList;

import java.util.ArrayList;
import java.util.List;


public class ConsultationFragmentLog extends Fragment {
    public static final int PATIENT_LIST_TO_ADD_CONSULTATION_LOG_REQUEST_CODE = 1998;
    private VerticalRecyclerView listLog;
    private List<EncounterAdapterModel> reportsListModels;
    private RelativeLayout imageViewFilterButtonBase;
    private BlackTextView txtSearchTextFIlter;
    private String employeeUserID;
    private boolean limitExceeded = false;
    private int lowerLimit = 0;
    /**
     * Each fetch asks for up to upperLimit rows from offset 0. This value is not reset on resume,
     * so after paging, a resume requests the widened window.
     */
    private int upperLimit = 24;

    public void openPDF(EncounterAdapterModel model) {
        if(model != null && model.getEncounter() != null){
            String language = Utils.switchLanguage(AppPreference.getLanguageLocale(AppController.getInstance().getBaseContext()));
            String token = AppPreference.getAuthToken(getActivity());
            // The encounter id goes in the path; the token, language, a fixed sourceType of 5 and
            // the user-agent string go in the query.
            String url = ApiConstant.LOGCONSULTATIONSUMMARYPDF + "/" + model.getEncounter().getId() +  "?token=" + token + "&" + "lang" + "=" + language + "&" + "sourceType" + "=" + "5" + "&" + "User-agent" + "=" + Utils.getAgent("", getActivity());
            // The token is masked before logging so the printed URL does not contain it.
            print.v("VALUE", "PDF URL " + url.replace("token=" + token, "token=***"));
            Utils.startPdfViewerWithHeader(url, getActivity(), "");
        }
    }

    private void getLogConsultationsList() {
        // Once a response has returned fewer rows than requested, no further page calls are made
        // until the next resume.
        if (limitExceeded)
            return;
        String token = AppPreference.getAuthToken(AppController.getAppContext());
        // Offset stays 0, so each call refetches the whole list from the start at the current size
        // rather than only the next page.
        String url = ApiConstant.GET_LOG_CONSULTATIONS_LIST + "&offset=0&max=" + upperLimit + "&token=" + token;
        print.v("VALUE", "31Aug2016 getLogConsultationsList URL: " + url.replace("token=" + token, "token=***"));
        LogService.getInstance().getLogConsultationsList(true, (BaseActivity) getActivity(), new LogService.ServiceListener<LogConsultationsList>() {
            // A failed call leaves the shown rows and limitExceeded unchanged.
            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(LogConsultationsList item) {
                // Example: with upperLimit 24, a reported count of 20 sets the flag, while a count
                // of 24 or more keeps it clear so paging can continue.
                if (item.getCount() < upperLimit)
                    limitExceeded = true;
                else
                    limitExceeded = false;
                // Cleared first because each response already covers every row from offset 0;
                // appending would duplicate the earlier rows.
                reportsListModels.clear();
                for (Encounters value : item.getEncounters()) {
                    EncounterAdapterModel modelWithDate = new EncounterAdapterModel();
                    // Header rows use view type 0 and encounter rows use view type 1. They are
                    // added in response order, each date followed by its encounters.
                    modelWithDate.setViewType(0);
                    modelWithDate.setDateString(value.getDate());
                    reportsListModels.add(modelWithDate);

                    for (Encounter encounter : value.getValue()) {
                        EncounterAdapterModel model = new EncounterAdapterModel();
                        model.setEncounter(encounter);
                        model.setViewType(1);
                        reportsListModels.add(model);
                    }
                }
                listLog.notifyDataSetChanged();
            }
        }, url);
    }

    private void init(View rootView) {
        imageViewFilterButtonBase = (RelativeLayout) rootView.findViewById(R.id.imageViewFilterButtonBase);
        txtSearchTextFIlter = (BlackTextView) rootView.findViewById(R.id.txtSearchTextFIlter);
        listLog = (VerticalRecyclerView) rootView.findViewById(R.id.lstLog);
        listLog.getRecyclerViewCustom().setLayoutManager(new LinearLayoutManager(getContext()));
        listLog.setEmptyCaseImage(R.drawable.patient_log_consultation_empty_case_image);
        listLog.setInfoText(R.string.all_Consultation_Logs_list_text_main_1, R.string.all_Consultation_Logs_list__text_main_2, R.string.all_Consultation_Logs_list_main_buton_text);
        listLog.getDoActionButtonVList().setVisibility(View.GONE);
        reportsListModels = new ArrayList<>();
        // The cast holds because reportsListModels was created as an ArrayList on the line above.
        ConsultationFragmentAdapter reportsListAdapter = new ConsultationFragmentAdapter(ConsultationFragmentLog.this, (ArrayList<EncounterAdapterModel>) reportsListModels);
        listLog.setAdapter(reportsListAdapter);
    }

    public void getNextPage() {
        // Both limits move by 25, so starting from 24 the first call requests 49 rows and the next
        // requests 74.
        lowerLimit = lowerLimit + 25;
        upperLimit = upperLimit + 25;
        getLogConsultationsList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_consultation_log_list, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets a resume fetch again even after a short response ended paging.
        limitExceeded = false;
        getLogConsultationsList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before setAction because the listeners are attached to views that init looks
        // up.
        init(view);
        setAction();
    }

    public void openLogConsultationDetailView(EncounterAdapterModel model) {
        // An isLegacy value of 1 opens the native detail activity, passing the model as the
        // "MODEL" extra. Any other value opens the summary PDF.
        if (model.getEncounter().getIsLegacy() == 1) {
            Intent i = new Intent(getActivity(), LogConsultationDetal.class);
            i.putExtra("MODEL", model);
            startActivity(i);
        } else
            openPDF(model);
    }

    public void setAction() {

        imageViewFilterButtonBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        listLog.setActionButtonClickListener(new VerticalRecyclerView.ActionButtonListener() {
            @Override
            public void onActionButtonClicked() {

            }
        });
    }
}
