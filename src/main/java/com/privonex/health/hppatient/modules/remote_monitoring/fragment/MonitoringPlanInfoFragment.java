/*
 * Shows the details of one monitoring package: a header, a description, the monitoring team,
 * instructions and FAQs, and hides each section whose data is empty. The fragment arguments may
 * carry a full package model, which is drawn at once, and a package id. That id, or the model's
 * own id when a model is present, is then used to fetch fresh details from the server through
 * FetchCachedResponse. A body with a true status replaces the package field, and setValues
 * rebuilds every section from it. init runs in onCreateView before any binding, because setValues
 * and the add helpers write into the views it looks up.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.FAQModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetPackageDetailsForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoringTeamModel;

import java.io.IOException;
import java.util.List;

public class MonitoringPlanInfoFragment extends Fragment {
    /**
     * Argument keys for the package model and its id; the list fragment puts extras under the same
     * literal strings "1" and "2".
     */
    public static final String MONITORING_PACKAGE = "1";
    public static final String MONITORING_PACKAGE_ID = "2";
    private MonitoringPlanDetailHeader header;
    private View lytTeam, lytDescription, lytInstructions, lytFAQ;
    private LinearLayout lstTeam,lstInstructions, lstFAQs;
    private TextViewBase lblDescription;

    /**
     * Holds the package last bound. It is set first from the arguments and then replaced by each
     * successful server response.
     */
    private CCPackageModel packageModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitoring_plan_info, container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts empty so that, without arguments, the blank-id guard in getPackageDetailsForUser
        // skips the request.
        String packageID = "";
        if(getArguments() != null){
            if(getArguments().getSerializable(MONITORING_PACKAGE_ID) != null)
                packageID = getArguments().getString(MONITORING_PACKAGE_ID);

            // A model argument wins over a separate id argument, because its own id overwrites
            // packageID before the fetch.
            if(getArguments().getSerializable(MONITORING_PACKAGE) != null
                    && getArguments().getSerializable(MONITORING_PACKAGE) instanceof CCPackageModel) {
                packageModel = (CCPackageModel) getArguments().getSerializable(MONITORING_PACKAGE);
                packageID = packageModel.getCcPackageId();
            }
        }

        // Draws straight from the arguments so the screen is filled while the request runs; a
        // later response redraws it.
        if(packageModel != null){
            setValues(packageModel);
        }

        if(packageID!= null){
            getPackageDetailsForUser(packageID);
        }
    }

    private void init(View view){
        header = new MonitoringPlanDetailHeader(view.findViewById(R.id.lytMonitoringPlanInfo));

        lytTeam = view.findViewById(R.id.lytTeam);
        lytDescription = view.findViewById(R.id.lytDescription);
        lytInstructions = view.findViewById(R.id.lytInstructions);
        lytFAQ = view.findViewById(R.id.lytFAQ);

        lstTeam = view.findViewById(R.id.lstTeam);
        lstInstructions = view.findViewById(R.id.lstInstructions);
        lstFAQs = view.findViewById(R.id.lstFAQs);

        lblDescription = view.findViewById(R.id.lblDescription);

        // The shared header is used for display only here, so taps on it are turned off.
        header.setEnableClick(false);
    }

    private void getPackageDetailsForUser(String packageId){

        // A null, empty or whitespace-only id such as "  " sends no request and leaves whatever
        // the arguments drew.
        if(packageId != null && !packageId.trim().isEmpty()) {
            // The auth token and package id are appended as query parameters to the endpoint
            // constant.
            String url = ApiConstant.GET_PACKAGE_DETAILS_FOR_USER
                    + "&token="
                    + AppPreference.getAuthToken(getActivity())
                    + "&packageId="
                    + packageId;

            // getActivity is cast to BaseActivity to get its progress view, so the host must be a
            // BaseActivity.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(),
                    url,
                    false,
                    ((BaseActivity) getActivity()).getProgressViewLayout());

            // The auth token is left out of the logged url
            print.v("VALUE", "url " + ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&packageId=" + packageId);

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

                        // Shared by the cache and live callbacks. A null or false status changes
                        // nothing, and a body that fails to parse is only printed. The package
                        // field is updated before the activity check, but views are bound only
                        // while the activity is alive.
                        private void parseResponse(String responseBody) {
                            try {
                                GetPackageDetailsForUserResponseModel getPackageDetailsForUserResponseModel = AppController.getObjectMapper().readValue(responseBody, GetPackageDetailsForUserResponseModel.class);

                                if (getPackageDetailsForUserResponseModel.getStatus() != null
                                        && getPackageDetailsForUserResponseModel.getStatus()) {
                                    packageModel = getPackageDetailsForUserResponseModel.getCcPackage();
                                    if(getActivity() != null && !getActivity().isDestroyed()){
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
     * Can be called again with a newer model, because each list section clears its old rows before
     * adding new ones.
     */
    private void setValues(CCPackageModel packageModel){
        header.bindViewHolder(packageModel);

        // Only a non-blank description shows its section, and the shown text is trimmed, so "
        // Daily care  " is displayed as "Daily care".
        if(packageModel.getDescription() != null && !packageModel.getDescription().trim().isEmpty()){
            lblDescription.setText(packageModel.getDescription().trim());
            lytDescription.setVisibility(View.VISIBLE);
        }else {
            lytDescription.setVisibility(View.GONE);
        }

        setTeam(packageModel.getPatientMonitorTeams());

        setInstructions(packageModel.getTermsAndInstructions());

        setFAQs(packageModel.getFaq());
    }

    private void setTeam(List<MonitoringTeamModel> teamList){
        if(teamList != null && !teamList.isEmpty()){
            lytTeam.setVisibility(View.VISIBLE);

            // Clearing first stops a second bind, from the arguments and then from the server,
            // from doubling the rows.
            lstTeam.removeAllViews();
            for(MonitoringTeamModel team : teamList){
                addMonitoringTeam(team);
            }
        }else {
            lytTeam.setVisibility(View.GONE);
        }
    }

    private void addMonitoringTeam(MonitoringTeamModel team){
        // Null entries are skipped, so a list holding only nulls leaves the team section visible
        // with no rows.
        if(team == null) return;

        // Inflated against lstTeam without attaching, so its layout params fit the container, and
        // it is added explicitly below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_monitoring_plan_detail_plan_info_team, lstTeam, false);
        TextViewBase lblName = view.findViewById(R.id.lblTeamName);

        lblName.setText(team.getName());

        lstTeam.addView(view);
    }

    private void setInstructions(String instructions){
        if(instructions != null && !instructions.trim().isEmpty()){
            lytInstructions.setVisibility(View.VISIBLE);

            lstInstructions.removeAllViews();
            // Instructions come as one string joined by "##". For example "Take pills##Log weight"
            // gives two rows. "A####B" gives "A", "" and "B", and the empty piece is still added
            // as a row because only null is skipped.
            for(String instruction : instructions.split("##")){
                addInstructions(instruction);
            }
        }else {
            lytInstructions.setVisibility(View.GONE);
        }
    }

    private void addInstructions(String instruction){
        // split never yields null, so this guard only matters for direct callers.
        if(instruction == null) return;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_monitoring_plan_detail_plan_info_instructions, lstInstructions, false);
        TextViewBase lblInstruction = view.findViewById(R.id.lblInstruction);

        lblInstruction.setText(instruction);

        lstInstructions.addView(view);
    }

    private void setFAQs(List<FAQModel> faq){
        if(faq != null && !faq.isEmpty()){
            lytFAQ.setVisibility(View.VISIBLE);

            // Old FAQ rows are cleared so that rebinding replaces them rather than appending.
            lstFAQs.removeAllViews();
            for(FAQModel f : faq){
                // Each entry is read without a null check, so the list must hold no null items.
                addFAQ(f.getQuestion(), f.getAnswer());
            }
        }else {
            lytFAQ.setVisibility(View.GONE);
        }
    }

    private void addFAQ(String question, String answer){
        // A row is skipped only when both parts are null; a question with a null or blank answer
        // still gets a row showing only the question.
        if(question ==null && answer ==null) return;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_monitoring_plan_detail_plan_info_faq, lstFAQs, false);
        TextViewBase lblQuestion = view.findViewById(R.id.lblQuestion);
        TextViewBase lblAnswer = view.findViewById(R.id.lblAnswer);

        // Each label is hidden on its own when blank, for example a question of "   ", so a row
        // can show just one of the two.
        if(question != null && !question.trim().isEmpty()){
            lblQuestion.setText(question);
            lblQuestion.setVisibility(View.VISIBLE);
        }else {
            lblQuestion.setVisibility(View.GONE);
        }

        if(answer != null && !answer.trim().isEmpty()){
            lblAnswer.setText(answer);
            lblAnswer.setVisibility(View.VISIBLE);
        }else {
            lblAnswer.setVisibility(View.GONE);
        }

        lstFAQs.addView(view);
    }

}
