/*
 * Holds the views of one plan-list row and binds a subscription to them. bindViewHolder fills
 * missing trackables and subscription on the subscription's own package object, changing it in
 * place. It then hands that package to a MonitoringPlanDetailHeader built once over
 * lytMonitoringPlanInfo. The buttons are only exposed through getters, so the owner attaches their
 * listeners.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.MonitoringPlanDetailHeader;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;

/**
 * One row of the plan list: the plan header and the view-log, learn-more and update-tracker
 * buttons. The subscription and its trackables are copied onto its package before the header is
 * bound (the header reads the adherence from the package's subscription).
 */
public class MonitoringPlanListViewHolder {
    private final Fragment fragment;
    private final View btnViewLog;
    private final View btnLearnMore;
    private final View btnUpdateTracker;
    private final View lytMonitoringPlanInfo;
    private final MonitoringPlanDetailHeader header;

    public MonitoringPlanListViewHolder(Fragment fragment, View view) {
        this.fragment = fragment;
        btnViewLog = view.findViewById(R.id.btnViewLog);
        btnLearnMore = view.findViewById(R.id.btnLearnMore);
        btnUpdateTracker = view.findViewById(R.id.btnUpdateTracker);
        lytMonitoringPlanInfo = view.findViewById(R.id.lytMonitoringPlanInfo);
        // The header is created once per holder and reused for every later bind of this row.
        header = new MonitoringPlanDetailHeader(lytMonitoringPlanInfo);
    }

    public void bindViewHolder(CCPackageSubscriptionModel subscription) {
        // A null subscription, or one without a package, leaves packageModel null.
        CCPackageModel packageModel = subscription == null ? null : subscription.getContinuousCarePackage();
        // Values are copied only when the package lacks them, so values already on it win and
        // repeated binds change nothing more.
        if (packageModel != null && packageModel.getTrackables() == null) {
            packageModel.setTrackables(subscription.getTrackables());
        }
        if (packageModel != null && packageModel.getSubscription() == null) {
            // After this step the package and the subscription refer to each other.
            packageModel.setSubscription(subscription);
        }
        // The header is bound even when packageModel is null.
        header.bindViewHolder(packageModel);
    }

    /**
     * This and the following getters return this row's views for the owner to attach click
     * handlers.
     */
    public View getBtnViewLog() {
        return btnViewLog;
    }

    public View getBtnLearnMore() {
        return btnLearnMore;
    }

    public View getBtnUpdateTracker() {
        return btnUpdateTracker;
    }

    public View getLytMonitoringPlanInfo() {
        return lytMonitoringPlanInfo;
    }
}
