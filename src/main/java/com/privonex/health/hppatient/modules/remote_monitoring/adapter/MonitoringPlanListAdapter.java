/*
 * Lists a patient's plan subscriptions in a ListView and sends button taps on each row back to the
 * hosting fragment. getView inflates a row only when no recycled view is offered, then wraps it in
 * a new MonitoringPlanListViewHolder, binds the subscription at that position and attaches fresh
 * click handlers. All four clickable views in a row share one listener that switches on the view
 * id and passes the subscription's continuous care package to the matching
 * OnClickingButtonsListener method. Taps are passed on only when the fragment is a
 * MonitoringPlanListFragment.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.wraper_class.MonitoringPlanListViewHolder;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanListFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;

import java.util.List;

public class MonitoringPlanListAdapter extends BaseAdapter {
    private Fragment fragment;
    private List<CCPackageSubscriptionModel> packageSubscriptionModelList;
    private OnClickingButtonsListener onClickingButtonsListener;
    /**
     * Keeps the caller's list itself and reads its size on every getCount, so the list must not be
     * null; the listener is captured only if the fragment implements OnClickingButtonsListener.
     */
    public MonitoringPlanListAdapter(Fragment fragment,List<CCPackageSubscriptionModel> packageSubscriptionModels){
        this.fragment = fragment;
        this.packageSubscriptionModelList = packageSubscriptionModels;
        if(fragment instanceof OnClickingButtonsListener){
            onClickingButtonsListener = ((OnClickingButtonsListener) fragment);
        }
    }
    @Override
    public int getCount() {
        return packageSubscriptionModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return packageSubscriptionModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is; only a missing one is inflated, with no parent given.
        if(view==null){
            view = fragment.getActivity().getLayoutInflater().inflate(R.layout.adapter_list_monitoring_plan,null);
        }
        // A new holder is built on every call, so a recycled view is rebound from scratch with the
        // item at this position.
        MonitoringPlanListViewHolder viewHolder = new MonitoringPlanListViewHolder(fragment,view);
        viewHolder.bindViewHolder(packageSubscriptionModelList.get(position));
        // Handlers are replaced on every call because a recycled row may still hold handlers bound
        // to the subscription it showed before.
        setActions(viewHolder,packageSubscriptionModelList.get(position));
        return view;
    }

    private void setActions(MonitoringPlanListViewHolder viewHolder, final CCPackageSubscriptionModel packageSubscriptionModel){
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves all four views, so the view id decides which callback runs;
                // any other id does nothing.
                switch (view.getId()){
                    case R.id.btnViewLog:
                        if(fragment instanceof MonitoringPlanListFragment){
                            onClickingButtonsListener.onClickingViewLog(packageSubscriptionModel.getContinuousCarePackage());
                        }
                        break;
                    case R.id.btnLearnMore:
                        if(fragment instanceof MonitoringPlanListFragment){
                            onClickingButtonsListener.onClickingLearnMore(packageSubscriptionModel.getContinuousCarePackage());
                        }
                        break;
                    case R.id.btnUpdateTracker:
                        if(fragment instanceof MonitoringPlanListFragment){
                            onClickingButtonsListener.onClickingUpdateTracker(packageSubscriptionModel.getContinuousCarePackage());
                        }
                        break;
                    case R.id.lytMonitoringPlanInfo:
                        if(fragment instanceof MonitoringPlanListFragment){
                            onClickingButtonsListener.onClickingPlanInfo(packageSubscriptionModel.getContinuousCarePackage());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        viewHolder.getBtnViewLog().setOnClickListener(onClickListener);
        viewHolder.getBtnLearnMore().setOnClickListener(onClickListener);
        viewHolder.getBtnUpdateTracker().setOnClickListener(onClickListener);
        viewHolder.getLytMonitoringPlanInfo().setOnClickListener(onClickListener);
    }
    /**
     * The hosting fragment implements this to handle the four row actions; each receives the
     * subscription's CCPackageModel, not the subscription itself.
     */
    public interface OnClickingButtonsListener{
        void onClickingLearnMore(CCPackageModel ccPackageModel);
        void onClickingUpdateTracker(CCPackageModel ccPackageModel);
        void onClickingViewLog(CCPackageModel ccPackageModel);
        void onClickingPlanInfo(CCPackageModel ccPackageModel);
    }
}
