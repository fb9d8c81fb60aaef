/*
 * Lists the trackables of a monitoring package's subscription under a package header. init creates
 * an empty list that backs a MonitoringPlanTrackersAdapter. onActivityCreated binds any package
 * passed in the arguments right away and then fetches fresh details by id. Both the cached and the
 * live response go through parseResponse, and setValues refills that same list in place and
 * notifies the list view, so the list can change twice per fetch.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanTrackersAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetPackageDetailsForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Each instance of this fragment class creates its own instances of VerticalListView and Adapter
public class MonitoringPlanHealthTrackersFragment extends Fragment {

    /**
     * Same argument keys as the detail fragment: "1" for the package model and "2" for its id.
     */
    public static final String MONITORING_PACKAGE = "1";
    public static final String MONITORING_PACKAGE_ID = "2";
    private MonitoringPlanDetailHeader header;
    private VerticalListView verticalListView;
    /**
     * This is the list instance handed to the adapter in init. setValues clears and refills it
     * rather than replacing it, then calls notifyDataSetChanged.
     */
    private List<MonitoredTrackablesModel> monitoringTrackers;
    private CCPackageModel packageModel;

    /**
     * Called only from onActivityCreated, so there is no refetch on resume. A null or blank id is
     * ignored, and the host must be a BaseActivity for its progress view.
     */
    private void getPackageDetailsForUser(String packageId) {
        if (packageId != null && !packageId.trim().isEmpty()){
            String url = ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&token=" + AppPreference.getAuthToken(getActivity()) + "&packageId=" + packageId;
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(),url,false,((BaseActivity)getActivity()).getProgressViewLayout());
            // The auth token is left out of the logged url
            print.v("VALUE","url "+ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&packageId=" + packageId);
            fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                    DebugLogger.log("responseFromCache ",response,"VALUE");
                    parseResponse(response);
                }

                @Override
                public void responseFromLive(String response) {
                    DebugLogger.log("responseFromLive ",response,"VALUE");
                    parseResponse(response);
                }

                @Override
                public void responseFromLiveError(String error) {

                }

                // Stricter than the detail screen: the package is taken only when the status is
                // true and the package, its subscription and its trackables are all non-null. A
                // response without trackables therefore keeps the current list instead of emptying
                // it, and setValues never sees a null model from here.
                private void parseResponse(String response){
                    try {
                        GetPackageDetailsForUserResponseModel responseModel = AppController.getObjectMapper().readValue(response, GetPackageDetailsForUserResponseModel.class);
                        if (responseModel.getStatus() != null && responseModel.getStatus()
                                && responseModel.getCcPackage() != null
                                && responseModel.getCcPackage().getSubscription() != null
                                && responseModel.getCcPackage().getSubscription().getTrackables() != null){
                            packageModel = responseModel.getCcPackage();
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                setValues(packageModel);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Called from onViewCreated, which the lifecycle runs before onActivityCreated, so the list
     * and adapter exist before the first setValues.
     */
    private void init(View view) {
        header = new MonitoringPlanDetailHeader(view.findViewById(R.id.lytMonitoringPlanInfo));
        verticalListView = (VerticalListView) view.findViewById(R.id.verticalListView);
        monitoringTrackers = new ArrayList<>();
        verticalListView.setAdapter(new MonitoringPlanTrackersAdapter(this, monitoringTrackers, getActivity()));
        verticalListView.notifyDataSetChanged();
    }

    /**
     * Requires a non-null package, which both callers check. The header is rebound, then the list
     * is emptied and refilled from the subscription's trackables. A null or empty trackables list
     * hides the list view instead of showing it empty.
     */
    private void setValues(CCPackageModel packageModel){
        header.bindViewHolder(packageModel);
        monitoringTrackers.clear();
        if (packageModel.getSubscription() != null && packageModel.getSubscription().getTrackables() != null &&
                !packageModel.getSubscription().getTrackables().isEmpty()){
            monitoringTrackers.addAll(packageModel.getSubscription().getTrackables());
            verticalListView.setVisibility(View.VISIBLE);
        } else {
            verticalListView.setVisibility(View.GONE);
        }
        verticalListView.notifyDataSetChanged();


    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the view lookups run later in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_monitoring_plan_health_trackers, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // packageId starts as "", so missing arguments lead to no fetch, because
        // getPackageDetailsForUser ignores blank ids. A package argument replaces the id with its
        // own and is shown before the fetch; a null id from either source skips the fetch.
        String packageId = "";
        if (getArguments() != null) {
            if (getArguments().getSerializable(MONITORING_PACKAGE_ID) != null) {
                packageId = getArguments().getString(MONITORING_PACKAGE_ID);
            }

            if (getArguments().getSerializable(MONITORING_PACKAGE) != null) {
                if (getArguments().getSerializable(MONITORING_PACKAGE) instanceof CCPackageModel) {
                    packageModel = ((CCPackageModel) getArguments().getSerializable(MONITORING_PACKAGE));
                    packageId =  packageModel.getCcPackageId();
                }

            }
        }

        if (packageModel != null){
            setValues(packageModel);
        }
        if (packageId != null){
            getPackageDetailsForUser(packageId);
        }
    }
}
