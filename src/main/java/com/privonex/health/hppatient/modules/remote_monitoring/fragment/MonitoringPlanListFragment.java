/*
 * Lists the user's monitoring package subscriptions and handles the adapter's button callbacks.
 * init connects a VerticalListView to an adapter over the subscriptions list. Each onResume
 * refetches all of the user's packages and refills that same list in place before notifying the
 * view. The click callbacks open a learn-more dialog or start the detail, dashboard and tracker
 * screens, passing the package model and its id as extras under "1" and "2". The layout is
 * inflated in onCreateView but looked up in onViewCreated, which runs before onResume, so the list
 * exists before the first fetch.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanHealthTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanListAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetAllContinuousCarePackagesForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitoringPlanListFragment extends Fragment implements MonitoringPlanListAdapter.OnClickingButtonsListener {
    private VerticalListView verticalListView;
    /**
     * The adapter keeps this same list object, so responses must clear and refill it rather than
     * assign a new list.
     */
    private List<CCPackageSubscriptionModel> subscriptions;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitoring_plan_list, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the list after the user returns from a screen
        // opened here.
        getAllMonitoringPlan();
    }

    private void init(View view) {
        verticalListView = view.findViewById(R.id.verticalListView);

        subscriptions = new ArrayList<>();

        verticalListView.setAdapter(new MonitoringPlanListAdapter(this, subscriptions));
        // Sets the image and the three string resources that the list is configured with for its
        // empty case.
        verticalListView.setEmptyCaseImage(R.drawable.monitoring_log_empty_case_icon);

        verticalListView.setInfoText(new int[]{
                R.string.monitoring_plan_listing_empty_case_text_1,
                R.string.monitoring_plan_listing_empty_case_text_2,
                R.string.monitoring_plan_listing_empty_case_button_text});

        // The empty-case action button is hidden, so the third string set above is never shown on
        // it.
        verticalListView.getDoActionButtonVList().setVisibility(View.GONE);

    }

    public void getAllMonitoringPlan() {
        // The real request carries the auth token; the logged url below leaves it out.
        String url = ApiConstant.GET_ALL_CONTINUOUSCARE_PACKAGES_FOR_USER + "&token=" + AppPreference.getAuthToken(getActivity());
        // Casting getActivity to BaseActivity means the host must be a BaseActivity to supply the
        // progress view.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(),
                url,
                false,
                ((BaseActivity) getActivity()).getProgressViewLayout());

        // The auth token is left out of the logged url
        print.v("VALUE", "url " + ApiConstant.GET_ALL_CONTINUOUSCARE_PACKAGES_FOR_USER);

        fetchCachedResponse.getCachedResponse(true,
                1,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                        DebugLogger.log("responseFromCache ", response, "VALUE");
                        parseResponse(response);
                    }

                    @Override
                    public void responseFromLive(String response) {
                        DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");
                        parseResponse(response);
                    }

                    @Override
                    public void responseFromLiveError(String response) {

                    }

                    private void parseResponse(String responseBody) {
                        try {
                            GetAllContinuousCarePackagesForUserResponseModel getAllContinuousCarePackagesForUserResponseModel = AppController.getObjectMapper().readValue(responseBody, GetAllContinuousCarePackagesForUserResponseModel.class);

                            if (getAllContinuousCarePackagesForUserResponseModel.getStatus() != null
                                    && getAllContinuousCarePackagesForUserResponseModel.getStatus()) {

                                // The list is cleared and refilled only while the activity is
                                // alive. A true status with a null subscription list empties it,
                                // so three old rows become zero.
                                if(getActivity() != null && !getActivity().isDestroyed()) {
                                    subscriptions.clear();
                                    if(getAllContinuousCarePackagesForUserResponseModel.getCcPackageSubscriptionList() != null)
                                        subscriptions.addAll(getAllContinuousCarePackagesForUserResponseModel.getCcPackageSubscriptionList());

                                    // Tells the view about the in-place refill so it redraws from
                                    // the shared list.
                                    verticalListView.notifyDataSetChanged();
                                }
                            }
                        } catch (IOException e) {
                            // A parse failure is only printed and leaves the current rows
                            // untouched; live errors are likewise ignored above.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClickingLearnMore(final CCPackageModel ccPackageModel) {
        if(getActivity() != null && !getActivity().isDestroyed()){
            Context context = getActivity();
            // The label and color arrays line up by index, so color[i] styles label[i] in the
            // four-part dialog.
            String dialogCategoryLabel[] = new String[4];
            dialogCategoryLabel[0] = context.getString(R.string.monitoring_plan_listing_learn_more_dialog_title);
            dialogCategoryLabel[1] = context.getString(R.string.monitoring_plan_listing_learn_more_dialog_desc);
            dialogCategoryLabel[2] = context.getString(R.string.monitoring_plan_listing_learn_more_dialog_negative);
            dialogCategoryLabel[3] = context.getString(R.string.monitoring_plan_listing_learn_more_dialog_positive);

            int color[] = new int[4];
            color[0] = Utils.getColor(context, R.color.app_label_color);
            color[1] = Utils.getColor(context, R.color.app_label_color_secondary);
            color[2] = Utils.getColor(context, R.color.app_label_color);
            color[3] = Utils.getColor(context, R.color.app_label_color);

            // Both button handlers are empty here, so the dialog only presents the text.
            FourViewCustomDialog dialog = new FourViewCustomDialog(context, dialogCategoryLabel, color, new FourViewCustomDialog.OnBttonClickListener() {
                @Override
                public void positiveClicked() {
                }

                @Override
                public void negativeClicked() {

                }
            });
            // The transparent window background removes the default dialog frame so only the
            // dialog's own layout is seen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The activity is checked again right before show, since showing a dialog on a
            // destroyed activity throws.
            if(getActivity() != null && !getActivity().isDestroyed())
                dialog.show();
        }
    }

    @Override
    public void onClickingPlanInfo(CCPackageModel ccPackageModel) {
        // Passes only the model, under "1", with no id extra and no activity check.
        Intent intent = new Intent(getActivity(), MonitoringPlanDetailActivity.class);
        intent.putExtra("1", ccPackageModel);
        startActivity(intent);
    }

    @Override
    public void onClickingUpdateTracker(CCPackageModel ccPackageModel) {
        // Opens the dashboard screen with the model under "1" and its id under "2".
        if(getActivity() != null && !getActivity().isDestroyed()) {
            Intent intent = new Intent(getActivity(), NewRemoteMonitoringOnDashboard.class);
            intent.putExtra("1", ccPackageModel);
            intent.putExtra("2", ccPackageModel.getCcPackageId());
            startActivity(intent);
        }
    }

    @Override
    public void onClickingViewLog(CCPackageModel ccPackageModel) {
        // Opens the same screen with the same extras as onClickingUpdateTracker. Any exception,
        // such as from a null model, is swallowed, so the tap simply does nothing.
        try {
            if (getActivity() != null && !getActivity().isDestroyed()) {
                Intent intent = new Intent(getActivity(), NewRemoteMonitoringOnDashboard.class);
                intent.putExtra("1", ccPackageModel);
                intent.putExtra("2", ccPackageModel.getCcPackageId());
                startActivity(intent);
            }
        }catch (Exception e){

        }
    }

    /**
     * Opens the health trackers screen for the package. Failures, including a null activity when
     * detached, are swallowed.
     */
    public void onClickingTracker(CCPackageModel ccPackageModel) {
        try {
            Intent intent = new Intent(getActivity(), MonitoringPlanHealthTrackersActivity.class);
            intent.putExtra("1", ccPackageModel);
            intent.putExtra("2", ccPackageModel.getCcPackageId());
            getActivity().startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * Opens one tracker's log and graph. The tracker's name, id and attachment flag are passed
     * with ISMONITORED set to true, with no activity check.
     */
    public void onClickingTracker(MyTrackerModel model) {

        Intent intent = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
        intent.putExtra("TYPE", model.getName());
        intent.putExtra("ISMONITORED", true);
        intent.putExtra("TRACKER_ID", model.getId());
        intent.putExtra("HAS_ATTACHMENT", model.getHasAttachment());
        getActivity().startActivity(intent);
    }
}
