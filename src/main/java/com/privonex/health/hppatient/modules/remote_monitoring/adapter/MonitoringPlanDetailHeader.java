/*
 * Wraps the header view for one monitoring plan and fills it from a CCPackageModel: image, name,
 * the teams monitoring it and an adherence donut. The constructor finds the child views and shows
 * the default icon. bindViewHolder fills them, or clears them to defaults for a null model, and
 * installs a click listener that opens MonitoringPlanInfoActivity. That listener reads enableClick
 * at tap time, so setEnableClick works whether it is called before or after binding.
 * setOnClickListener replaces the listener on the root view, and a later bindViewHolder with a
 * non-null model replaces it again.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.progressview.DonutProgress;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanInfoActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.MonitoringTeamModel;

public class MonitoringPlanDetailHeader {
    private View root;
    private CachedImageView imgMonitoringPlan;
    private TextViewBase lblName;
    private TextViewBase lblMonitoredBy;
    private DonutProgress prgsTrackerAdherence;
    private boolean enableClick;
    /**
     * Public as well as having a getter; bindViewHolder shows or hides it together with the
     * adherence donut.
     */
    public ImageView imgTrackersAdherenceIcon;
    public MonitoringPlanDetailHeader(View view) {
        this.root = view;
        imgMonitoringPlan = view.findViewById(R.id.imgMonitoringPlan);
        lblName = view.findViewById(R.id.lblName);
        lblMonitoredBy = view.findViewById(R.id.lblMonitoredBy);
        prgsTrackerAdherence = view.findViewById(R.id.prgsTrackerAdherence);

        // Makes the default plan icon appear both while a thumbnail loads and when it fails.
        imgMonitoringPlan.setLoadingAndErrorImage(R.drawable.monitoring_plan_default_icon, R.drawable.monitoring_plan_default_icon);
        imgMonitoringPlan.loadImageFromRes(R.drawable.monitoring_plan_default_icon);
        enableClick = true;
        imgTrackersAdherenceIcon = view.findViewById(R.id.imgTrackersAdherenceIcon);
    }
    public void bindViewHolder(CCPackageModel ccPackageModel){
        if(ccPackageModel!=null){
            // A blank or whitespace-only thumbnail URL counts as missing and falls back to the
            // default icon.
            if(ccPackageModel.getThumbnailUrl()!=null && !ccPackageModel.getThumbnailUrl().trim().isEmpty()){
                getImgMonitoringPlan().loadImageFromUrl(ccPackageModel.getThumbnailUrl(), 2);
            } else {
                getImgMonitoringPlan().loadImageFromRes(R.drawable.monitoring_plan_default_icon);
            }
            if(ccPackageModel.getName()!=null && !ccPackageModel.getName().trim().isEmpty()){
                getLblName().setText(ccPackageModel.getName());
            } else {
                getLblName().setText("");
            }
            if(ccPackageModel.getPatientMonitorTeams()!=null && !ccPackageModel.getPatientMonitorTeams().isEmpty()){
                String monitoredBy = "";
                for(MonitoringTeamModel teamModel : ccPackageModel.getPatientMonitorTeams()){
                    // Joins the trimmed team names with ", ", so teams "Care A" and " Care B "
                    // give "Care A, Care B"; the comma is skipped while the text so far is blank,
                    // so a first team with an empty name adds no leading separator.
                    monitoredBy = monitoredBy+(monitoredBy.trim().isEmpty()?"":", ")+teamModel.getName().trim();
                }
                SpannableString monitoredByValue=new SpannableString(monitoredBy);
                // Colours only the joined team names; the label put in front of them in the next
                // line keeps the text view's own colour.
                monitoredByValue.setSpan(new ForegroundColorSpan(Utils.getColor(root.getContext(),R.color.app_label_black_color)), 0, monitoredBy.length(), 0);
                getLblMonitoredBy().setText(TextUtils.concat(root.getContext().getString(R.string.monitoring_plan_detail_monitored_by_label), " ", monitoredByValue));
            } else {
                getLblMonitoredBy().setText("");
            }
            // With no subscription, the donut and its icon keep whatever visibility they already
            // had.
            if(ccPackageModel.getSubscription()!=null){
                CCPackageSubscriptionModel packageSubscriptionModel = ccPackageModel.getSubscription();
                // Shows adherence only when the percentage is present and the stored adherence
                // preference equals "1", ignoring case; otherwise both views are hidden.
                if(packageSubscriptionModel.getAdherencePercentage()!=null  && AppPreference.getHasAdherence(AppController.getAppContext()).equalsIgnoreCase("1")){
                    getPrgsTrackerAdherence().setDonut_progress(packageSubscriptionModel.getAdherencePercentage());
                    getPrgsTrackerAdherence().setVisibility(View.VISIBLE);
                    getImgTrackersAdherenceIcon().setVisibility(View.VISIBLE);
                }else {
                    getPrgsTrackerAdherence().setVisibility(View.GONE);
                    getImgTrackersAdherenceIcon().setVisibility(View.GONE);
                }
            }

            // Set only for a non-null model, so a header bound with null keeps its earlier
            // listener.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(enableClick){
                        openMonitoringPlanInfo(ccPackageModel);
                    }
                }
            });
        }else {
            getImgMonitoringPlan().loadImageFromRes(R.drawable.monitoring_plan_default_icon);
            getLblName().setText("");
            getLblMonitoredBy().setText("");
        }
    }
    /**
     * Passes the model under key "1" and its id under key "2".
     */
    private void openMonitoringPlanInfo(CCPackageModel ccPackageModel){
        Intent intent = new Intent(root.getContext(),MonitoringPlanInfoActivity.class);
        intent.putExtra("1",ccPackageModel);
        intent.putExtra("2",ccPackageModel.getCcPackageId());
        root.getContext().startActivity(intent);
    }

    public CachedImageView getImgMonitoringPlan() {
        return imgMonitoringPlan;
    }

    public ImageView getImgTrackersAdherenceIcon() {
        return imgTrackersAdherenceIcon;
    }

    public TextViewBase getLblMonitoredBy() {
        return lblMonitoredBy;
    }

    public TextViewBase getLblName() {
        return lblName;
    }

    public DonutProgress getPrgsTrackerAdherence() {
        return prgsTrackerAdherence;
    }
    /**
     * Checked on each tap, so turning it off later still stops the header from opening the info
     * screen.
     */
    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }
    public void setOnClickListener(View.OnClickListener onClickListener){
        root.setOnClickListener(onClickListener);
    }
}
