/*
 * Shows a remote-monitoring package's details: header, monitored trackers, subscription price and
 * status, plan description and question count. Tapping the trackers, subscription or plan info
 * section opens a sub-screen. A package passed in the arguments is bound at once in
 * onActivityCreated. onResume then refetches the package by id through FetchCachedResponse, and
 * both the cached and the live response are parsed and rebound through setValues, so the screen
 * can update twice. The fields packageModel and packageid carry the latest package between the
 * fetch, the binders and the click handlers.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanHealthTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanInfoActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanSubscriptionsActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.GetPackageDetailsForUserResponseModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.InvoiceModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoredTrackablesModel;

import java.io.IOException;
import java.util.List;

public class MonitoringPlanDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Extra and argument keys: "1" carries the serialized CCPackageModel and "2" its package id.
     * The same pair is written into every Intent this fragment starts and read back in
     * onActivityCreated.
     */
    public static final String MONITORING_PACKAGE = "1";
    public static final String MONITORING_PACKAGE_ID = "2";
    private MonitoringPlanDetailHeader header;
    private View loadingScreen;
    /**
     * Id that onResume uses to refetch. It is set from the arguments and overwritten by each
     * non-blank id passed to getPackageDetailsForUser.
     */
    private String packageid;
    private View lytPlanInfo,lytSubscriptionDetails, lytMonitoredTrackers, lytMonitoredMedications,
            lytMonitoringQuestions;
    private TextViewBase lblMonitoredTrackers, lblMonitoredMedications, lblPlanInfo, lblSubscriptionDetails,
            lblMonitoringQuestions;
    /**
     * Latest package shown, and the instance the click handlers pass on. It holds the argument
     * model until a successful response replaces it, and may be null if neither has arrived.
     */
    private CCPackageModel packageModel;
    /**
     * Content container and empty-state view, which getPackageDetailsForUser toggles opposite to
     * each other depending on whether the id is blank.
     */
    public LinearLayout monitoringPlanDetailBase;
    public RelativeLayout baseListViewEmpty;

    /**
     * Looks up every view used later. It must run before setActions and before any setter, since
     * those dereference these fields directly.
     */
    private void init(View view) {
        header = new MonitoringPlanDetailHeader(view.findViewById(R.id.lytMonitoringPlanInfo));
        loadingScreen = view.findViewById(R.id.loadingScreen);
        lytMonitoredTrackers = view.findViewById(R.id.lytMonitoredTrackers);
        lytMonitoredMedications = view.findViewById(R.id.lytMonitoredMedications);
        lytSubscriptionDetails = view.findViewById(R.id.lytSubscriptionDetails);
        lytPlanInfo = view.findViewById(R.id.lytPlanInfo);
        lytMonitoringQuestions = view.findViewById(R.id.lytMonitoringQuestions);
        lblMonitoredTrackers  = (TextViewBase) view.findViewById(R.id.lblMonitoredTrackers);
        lblMonitoredMedications = (TextViewBase) view.findViewById(R.id.lblMonitoredMedications);
        lblSubscriptionDetails = (TextViewBase) view.findViewById(R.id.lblSubscriptionDetails);
        lblPlanInfo = (TextViewBase) view.findViewById(R.id.lblPlanInfo);
        lblMonitoringQuestions = (TextViewBase) view.findViewById(R.id.lblMonitoringQuestions);
        monitoringPlanDetailBase = (LinearLayout) view.findViewById(R.id.monitoringPlanDetailBase);
        baseListViewEmpty = (RelativeLayout) view.findViewById(R.id.baseListViewEmpty);

        // The medications section is hidden
        lytMonitoredMedications.setVisibility(View.GONE);
    }


    /**
     * Unlike the two handlers below, this one has no null check. Any exception while building or
     * starting the intent, including one from a null model, is caught and dropped, so the tap does
     * nothing.
     */
    private void onClickingMonitoredTrackers(CCPackageModel packageModel){
        try {
            Intent intent = new Intent(getActivity(), MonitoringPlanHealthTrackersActivity.class);
            intent.putExtra(MONITORING_PACKAGE, packageModel);
            intent.putExtra(MONITORING_PACKAGE_ID, packageModel.getCcPackageId());
            getActivity().startActivity(intent);
        }catch (Exception e){

        }
    }

    private void onClickingMonitoredMedications(CCPackageModel packageModel){
    }

    /**
     * Returns quietly before a package has loaded; otherwise it opens the subscriptions screen
     * with the model and its id under the shared keys.
     */
    private void onClickingSubscriptionDetails(CCPackageModel packageModel){
        if (packageModel == null) return;
        Intent intent = new Intent(getActivity(), MonitoringPlanSubscriptionsActivity.class);
        intent.putExtra(MONITORING_PACKAGE, packageModel);
        intent.putExtra(MONITORING_PACKAGE_ID, packageModel.getCcPackageId());
        getActivity().startActivity(intent);
    }

    /**
     * Uses the same null guard and extras as the subscription handler, but targets the plan info
     * screen.
     */
    private void onClickingPlanInfo(CCPackageModel  packageModel){
        if (packageModel == null) return;
        Intent intent = new Intent(getActivity(), MonitoringPlanInfoActivity.class);
        intent.putExtra(MONITORING_PACKAGE, packageModel);
        intent.putExtra(MONITORING_PACKAGE_ID, packageModel.getCcPackageId());
        getActivity().startActivity(intent);
    }

    /**
     * Sends taps on the section layouts and the loading screen to onClick; the questions section
     * gets no listener.
     */
    private void setActions() {
        lytMonitoredTrackers.setOnClickListener(this);
        lytMonitoredMedications.setOnClickListener(this);
        lytSubscriptionDetails.setOnClickListener(this);
        lytPlanInfo.setOnClickListener(this);
        loadingScreen.setOnClickListener(this);
    }

    /**
     * Joins trackable display names into one comma-separated line, mapping each through
     * Utils.getTracker and skipping entries whose trackable or name is null or blank. The
     * separator is added only once the builder holds text, so a skipped first entry leaves no
     * leading comma. For names "A", blank, "B", the result is mapped "A" + ", " + mapped "B". The
     * joined line is then mapped once more. A non-empty list whose names are all blank still shows
     * the label.
     */
    private void setMonitoringTrackersInfo(List<MonitoredTrackablesModel> trackables) {
        if (trackables != null && !trackables.isEmpty()){
            StringBuilder stringBuilder = new StringBuilder();
            for (int i=0; i<trackables.size(); i++){
                MonitoredTrackablesModel model = trackables.get(i);
                if (model.getTrackable() != null && model.getTrackable().getTrackerDisplayName() != null && !model.getTrackable().getTrackerDisplayName().trim().isEmpty()){
                    if (!stringBuilder.toString().trim().isEmpty()){
                        stringBuilder.append(", ");
                    }
                    stringBuilder.append(Utils.getTracker(getActivity(), model.getTrackable().getTrackerDisplayName()));
                }
            }
            lblMonitoredTrackers.setText(Utils.getTracker(getActivity(), stringBuilder.toString()));
            lblMonitoredTrackers.setVisibility(View.VISIBLE);
        } else {
            lblMonitoredTrackers.setVisibility(View.GONE);
        }
    }

    private void setPlanInfo(String info){
        if (info != null && !info.trim().isEmpty()){
            lblPlanInfo.setText(info.trim());
            lblPlanInfo.setVisibility(View.VISIBLE);
        } else {
            lblPlanInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility follows the hasMonitoringQuestions flag: 1 shows the section and any other value
     * hides it. The count text is set either way. A count of exactly 1 uses the singular string.
     * Every other count, including 0, uses the plural string with the number as text, so 3 is
     * passed as "3".
     */
    private void setQuestionDetails(CCPackageModel pkg){
        if (pkg == null){
            lytMonitoringQuestions.setVisibility(View.GONE);
        } else {
            if(pkg.getHasMonitoringQuestions() == 1){
                lytMonitoringQuestions.setVisibility(View.VISIBLE);
            } else {
                lytMonitoringQuestions.setVisibility(View.GONE);
            }

            String stringInfo = "";
            if(pkg.getMonitoringQuestionsCount() == 1){
                stringInfo = getString(R.string.monitoring_plan_detail_questions_count_singular);
            } else {
                stringInfo = getString(R.string.monitoring_plan_detail_questions_count_plural, pkg.getMonitoringQuestionsCount()+"");
            }
            lblMonitoringQuestions.setText(stringInfo);
        }
    }

    /**
     * Builds one line from the unpaid marker, the price, the payment frequency in brackets, then "
     * - " and the formatted status, with the marker and price tinted. A null subscription hides
     * the label.
     */
    private void setSubscriptionDetails(CCPackageSubscriptionModel subscription){
        if (subscription != null){
            StringBuilder value = new StringBuilder();
            SpannableString unpaid = new SpannableString("");
            InvoiceModel invoiceModel = subscription.getLastInvoice();

            // The price text is the free string when the last invoice is free, otherwise currency
            // code plus amount. With no invoice, or a non-free invoice without an amount, the
            // price stays empty.
            if(invoiceModel != null){
                if (invoiceModel.getIsFree() != null && invoiceModel.getIsFree()){
                    value.append(getString(R.string.monitoring_plan_detail_subscription_detail_plan_info_free));
                } else if (invoiceModel.getTotalAmount() != null){
                    if (invoiceModel.getCurrencyCode() != null && !invoiceModel.getCurrencyCode().trim().isEmpty()){
                        value.append(invoiceModel.getCurrencyCode());
                    }
                    // A space is added only when the code is longer than one character. For amount
                    // 12.5, code "USD" gives "USD 12.50" and code "$" gives "$12.50", before
                    // Utils.stringFromLocale is applied to the two-decimal number formatted with
                    // Utils.locale.
                    if (value.toString().trim().length() > 1){
                        value.append(" ");
                    }
                    String amount = Utils.stringFromLocale(getActivity(), String.format(Utils.locale, "%.02f", invoiceModel.getTotalAmount()));
                    value.append(amount);
                }

                // The unpaid marker is set only for a non-free invoice whose payment status prints
                // as "1". A free invoice, or no invoice at all, leaves it empty.
                if (Boolean.TRUE.equals(invoiceModel.getIsFree())){
                    unpaid= new SpannableString("");
                } else if (invoiceModel.getPaymentStatus().toString().equalsIgnoreCase("1")) {
                    unpaid = new SpannableString(getString(R.string.UnPaid_smallcaps));
                }
            }

            SpannableString paid;

            // Joins the marker, the price and "(frequency)" with spaces, then trims, so empty
            // parts at either end leave no stray spaces. A marker, "USD 12.50" and "Monthly" give
            // "<marker> USD 12.50 (Monthly)", while a paid invoice gives "USD 12.50 (Monthly)".
            if (subscription.getPaymentFrequency() != null && !subscription.getPaymentFrequency().trim().isEmpty()){
                paid = new SpannableString(String.format("%s %s %s", unpaid, value.toString().trim(),
                        String.format("(%s)", subscription.getPaymentFrequency())).trim());
            } else {
                paid = new SpannableString(String.format("%s %s %s", unpaid, value.toString().trim(), "").trim());
            }

            SpannableString status = Utils.getSubscriptionFormattedStatus(getContext(),subscription.getSubscriptionStatus(), subscription.getShowExpiry());
            if(invoiceModel != null) {
                // Repeats the condition that set the marker, so the tint appears only together
                // with the marker.
                if (!Boolean.TRUE.equals(invoiceModel.getIsFree()) && invoiceModel.getPaymentStatus().toString().equalsIgnoreCase("1")) {
                    ForegroundColorSpan textColorWhite = new ForegroundColorSpan(Utils.getColor(getActivity(), R.color.color_unpaid));
                    int len = unpaid.length();
                    // The tint runs from the start through the price. For "<marker> USD 12.50
                    // (Monthly)" the end is the marker length + 9 + 1, covering the marker, its
                    // space and "USD 12.50" but not the frequency. Math.min keeps the end inside
                    // paid.
                    paid.setSpan(textColorWhite, 0, Math.min(value.length() + len + 1, paid.length()), 0);
                }
            }
            // TextUtils.concat keeps the spans of both paid and status. The " - " separator
            // appears only when both sides have visible text, so a missing price or status leaves
            // no dangling dash.
            SpannableString details = new SpannableString(TextUtils.concat(paid, !paid.toString().trim().isEmpty() && !status.toString().trim().isEmpty() ? " - " : "", status));
            lblSubscriptionDetails.setText(details);
            lblSubscriptionDetails.setVisibility(View.VISIBLE);
        }else {
            lblSubscriptionDetails.setVisibility(View.GONE);
        }
    }

    /**
     * The action bar title is set only when the host is MonitoringPlanDetailActivity and the name
     * is non-null. The header always receives the model, even null. Trackers, subscription and
     * description are bound only for a non-null model, while setQuestionDetails runs either way
     * and hides its section for null.
     */
    private void setValues(CCPackageModel packageModel) {
        if (getActivity() != null && getActivity() instanceof MonitoringPlanDetailActivity
                && packageModel != null && packageModel.getName() != null){
            ((MonitoringPlanDetailActivity) getActivity()).getCustomActionBar().getActionBarTitleText()
                    .setText(Utils.getTracker(getActivity(), packageModel.getName()));
        }
        header.bindViewHolder(packageModel);
        if (packageModel != null){
            // A failure while reading the trackables is printed and skipped, so the subscription
            // and description below still get bound.
            try {
                if (packageModel.getSubscription() != null) {
                    setMonitoringTrackersInfo(packageModel.getSubscription().getTrackables());
                } else {
                    setMonitoringTrackersInfo(null);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            setSubscriptionDetails(packageModel.getSubscription());
            setPlanInfo(packageModel.getDescription());
        }
        setQuestionDetails(packageModel);
    }

    /**
     * A null or blank id shows the empty view and stops. Otherwise the id is stored for later
     * refetches, and the content is made visible before the request is sent.
     */
    public void getPackageDetailsForUser(String packageId) {
        if (packageId != null && !packageId.trim().isEmpty()){
            packageid = packageId;
            monitoringPlanDetailBase.setVisibility(View.VISIBLE);
            baseListViewEmpty.setVisibility(View.GONE);
            String url = ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&token=" + AppPreference.getAuthToken(getActivity()) + "&packageId=" + packageId;
            // The cast needs the host to be a BaseActivity, whose progress view is handed to the
            // fetch.
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(),url,false,((BaseActivity)getActivity()).getProgressViewLayout());
            // The auth token is left out of the logged url
            print.v("VALUE","url "+ApiConstant.GET_PACKAGE_DETAILS_FOR_USER + "&packageId=" + packageId);
            // Cached and live responses are both parsed, so a cached copy can be shown first and
            // then replaced by the live one.
            fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                    DebugLogger.log("responseFromCache ",response,"VALUE");
                    parseResponse(response);
                }

                @Override
                public void responseFromLive(String response) {
                    DebugLogger.log("29Jun2015 responseFromLive ",response,"VALUE");
                    parseResponse(response);
                }

                @Override
                public void responseFromLiveError(String error) {

                }

                // Replaces packageModel only when the status is true. A false or missing status,
                // or a parse failure, keeps the current model and views. The model is stored even
                // when the activity is gone, but setValues runs only while it is alive, so
                // destroyed views are never touched.
                private void parseResponse(String response){
                    try {
                        GetPackageDetailsForUserResponseModel responseModel = AppController.getObjectMapper().readValue(response, GetPackageDetailsForUserResponseModel.class);
                        if (responseModel.getStatus() != null && responseModel.getStatus()){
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
        }else {
            monitoringPlanDetailBase.setVisibility(View.GONE);
            baseListViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitoring_plan_detail, container, false);
        // init must run before setActions, which registers listeners on the views that init looks
        // up.
        init(view);
        setActions();
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().getSerializable(MONITORING_PACKAGE_ID) != null) {
                packageid = getArguments().getString(MONITORING_PACKAGE_ID);
            }

            if (getArguments().getSerializable(MONITORING_PACKAGE) != null) {
                if (getArguments().getSerializable(MONITORING_PACKAGE) instanceof CCPackageModel) {
                    packageModel = ((CCPackageModel) getArguments().getSerializable(MONITORING_PACKAGE));
                    packageid = packageModel==null?"":packageModel.getCcPackageId();
                }

            }
        }
        if (packageModel != null) {
            setValues(packageModel);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, handing each section handler the current packageModel, which may
        // still be null before anything has loaded.
        switch (v.getId()) {
            case R.id.lytMonitoredTrackers:
                onClickingMonitoredTrackers(packageModel);
                break;
            case R.id.lytMonitoredMedications:
                onClickingMonitoredMedications(packageModel);
                break;
            case R.id.lytSubscriptionDetails:
                onClickingSubscriptionDetails(packageModel);
                break;
            case R.id.lytPlanInfo:
                onClickingPlanInfo(packageModel);
                break;
            // Clicks on the loading screen are consumed and ignored
            case R.id.loadingScreen:
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (packageid != null){
            getPackageDetailsForUser(packageid);
        }
    }
}
