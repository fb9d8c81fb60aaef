/*
 * Hosts the remote monitoring dashboard: it reads a requested package from the launch intent,
 * embeds a MonitoringSlidingTabFragment, fetches the user's care package subscriptions and lets
 * the user switch between them from an action bar dropdown. A notification extra can instead send
 * the user to a tracker detail or entry screen. The current selection lives in ccPackage and
 * remainingQuestionsCount, which the service callback, the dropdown listener and setDorpFirst all
 * overwrite. The tab fragment's log and plan detail children may not exist yet, so
 * reloadIfNotNullAndAdded polls on a Handler until they do and then asks them to load data for
 * ccPackage. A status panel replaces the fragment container while plans load or when none exist,
 * and results from tracker screens trigger reloads of the log.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanDetailFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service.MonitorService;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.slidingfragment.MonitoringSlidingTabFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;

import java.util.ArrayList;

public class RemoteMonitoringOnDashboard extends BaseActivity {


    /**
     * Created in init. Its log and plan detail children are looked up again on each use rather
     * than cached, since they may appear later.
     */
    private MonitoringSlidingTabFragment fragment;
    /**
     * Shared by every polling chain; onDestroy clears all of its pending posts at once.
     */
    private final Handler reloadHandler = new Handler();
    /**
     * Id of the package to open first. Set from the intent in getExtra, and replaced by the first
     * subscription's id when no subscription matches it.
     */
    private String packageId;
    /**
     * Set only from extra "1"; a GCMMODEL extra clears it. Copied into the tab fragment's
     * arguments in init.
     */
    private CCPackageModel packageModel;

    /**
     * Extras are read in a fixed order, so later ones win: "2" gives a bare id, "1" gives a full
     * CCPackageModel whose id replaces it, and GCMMODEL replaces both and drops packageModel.
     * Example: an intent with "2" = "p1" and a GCMMODEL for package "p9" ends with packageId "p9"
     * and packageModel null.
     */
    private void getExtra() {
        if (getIntent() != null) {
            // The presence check uses getSerializableExtra but the read uses getStringExtra, so a
            // non-String value under "2" yields null.
            if (getIntent().getSerializableExtra("2") != null) {
                packageId = getIntent().getStringExtra("2");

            }
            if (getIntent().getSerializableExtra("1") != null) {
                // A non-null extra of another type is ignored, leaving the values read from "2".
                if (getIntent().getSerializableExtra("1") instanceof CCPackageModel) {
                    packageModel = (CCPackageModel) getIntent().getSerializableExtra("1");
                    packageId = packageModel.getCcPackageId();
                }
            }

            if (getIntent().getSerializableExtra("GCMMODEL") != null) {
                packageModel = null;
                packageId = ((GCMModel) getIntent().getSerializableExtra("GCMMODEL")).getPackageId();

                GCMModel gcmModel = (GCMModel) getIntent().getSerializableExtra("GCMMODEL");

                print.v("VALUE", "01Feb2018  packageId " + packageId);
                // Action names compare ignoring case. "viewitem" leaves for the detail screen, the
                // three listed actions stay on this dashboard, and any other action opens the
                // tracker entry form.
                if (gcmModel.getAction().equalsIgnoreCase("viewitem")) {
                    gotoDetailView((GCMModel) getIntent().getSerializableExtra("GCMMODEL"));

                } else if (gcmModel.getAction().equalsIgnoreCase("adherencereminder")
                    || gcmModel.getAction().equalsIgnoreCase("viewquestion")
                    || gcmModel.getAction().equalsIgnoreCase("healthline")) {
                    // nothing to do
                } else {
                    goToAddForm(gcmModel);
                }
            }
        }
    }
    /**
     * Hands the notification to TrackerDetailViewWithHistory with its tracker name, trackable id
     * and attachment flag, then closes this activity. finish() only schedules the close, so
     * onCreate still goes on to run init and the package request.
     */
    public void gotoDetailView(GCMModel pushNotificationModel) {
        print.v("VALUE", "20Dec2017  gotoDetailView " + pushNotificationModel.getTrackerEntryId());

        Intent intent = new Intent(this, TrackerDetailViewWithHistory.class);
        intent.putExtra("TYPE", pushNotificationModel.getTrackerName());
        intent.putExtra("TRACKER_ID", pushNotificationModel.getTrackableId());
        intent.putExtra("HAS_ATTACHMENT", pushNotificationModel.getHasAttachment());
        intent.putExtra("GCMMODEL", pushNotificationModel);
        startActivity(intent);
        finish();
    }

    /**
     * Distinct codes for setStatus. HAS hides the status panel; the other two choose its image and
     * text.
     */
    private final int LOADING_REMOTE_MONITORING_PLANS = 216;
    private final int NO_REMOTE_MONITORING_PLANS = 217;
    private final int HAS_REMOTE_MONITORING_PLANS = 218;

    private View containerMonitoringr_n;
    private View bottomBar;
    private View btnAskQuestion;
    private View btnUpdateTracker;
    private View lytStatus;
    private TextViewBase lblStatus1;
    private ImageView imgStatus;
    private TextViewBase lblStatus2;
    /**
     * Stays -1 until a subscription is chosen by the service callback, setToolBarDropdown,
     * setDorpFirst or a dropdown pick.
     */
    public int remainingQuestionsCount = -1;

    /**
     * Null until setToolBarDropdown builds it. Each entry wraps one CCPackageSubscriptionModel,
     * which the dropdown listener and setDorpFirst cast back.
     */
    public ArrayList<DropDownModel> dropDownModels;

    /**
     * Must run after getExtra, because the fragment arguments capture packageModel and packageId
     * here; reassigning those fields later does not change the bundle.
     */
    private void init() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragment = new MonitoringSlidingTabFragment();
        Bundle args = new Bundle();

        args.putSerializable("1", packageModel);
        args.putSerializable("2", packageId);
        fragment.setArguments(args);
        // The listener only logs page changes and API messages.
        fragment.setOnPageChangeListiner(new MonitoringSlidingTabFragment.PageChangeListiner() {

            @Override
            public void pageChanged(int pos) {
                print.v("VALUE", "11Jan2016"
                        + "  MyTrackerLog page " + pos);
            }

            @Override
            public void onApiResponseCallBack(String msg) {
                print.v("VALUE", "21Sep2015 "
                        + msg);
            }
        });
        fragmentTransaction.replace(R.id.containerMonitoringr_n, fragment);
        // commit schedules the transaction instead of running it at once, so the fragment's
        // children are not available right after this; reloadIfNotNullAndAdded waits for them.
        fragmentTransaction.commit();

        containerMonitoringr_n = findViewById(R.id.containerMonitoringr_n);
        bottomBar = findViewById(R.id.bottomBar);
        btnAskQuestion = findViewById(R.id.btnAskQuestion);
        btnUpdateTracker = findViewById(R.id.btnUpdateTracker);
        lytStatus = findViewById(R.id.lytStatus);
        lblStatus1 = (TextViewBase) findViewById(R.id.lblStatus1);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        lblStatus2 = (TextViewBase) findViewById(R.id.lblStatus2);

        // The container stays hidden until setStatus(HAS_REMOTE_MONITORING_PLANS). The update
        // button is shown only by a dropdown pick whose subscription has trackables.
        containerMonitoringr_n.setVisibility(View.GONE);
        btnUpdateTracker.setVisibility(View.GONE);
        setStatus(LOADING_REMOTE_MONITORING_PLANS);
    }

    // Retries every 100 ms until the monitoring log and plan detail fragments are ready
    private void reloadIfNotNullAndAdded(){

        // There is no retry limit. While the log fragment is not added or the plan detail fragment
        // is absent, a new 100 ms callback is posted each time for as long as the activity lives.
        // The Handler is bound to the looper of the thread that created the activity.
        reloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Both retry branches repost the whole runnable. While the plan detail fragment is
                // missing, the log fetch for ccPackage therefore runs again on every 100 ms tick.
                if(fragment != null
                        && fragment.getMonitoringLog() != null
                        && fragment.getMonitoringLog() instanceof MonitoringLog
                        && fragment.getMonitoringLog().isAdded()){
                    ((MonitoringLog)fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, true);
                    // Only when no package is current does setDorpFirst pick the first dropdown
                    // entry.
                    if (ccPackage == null) {
                        setDorpFirst();
                    }

                    if(fragment != null
                            && fragment.getMonitoringPlanDetailFragment() != null
                            && fragment.getMonitoringPlanDetailFragment() instanceof MonitoringPlanDetailFragment){
                        // Passes null as the id when ccPackage is still null after setDorpFirst,
                        // which happens when no dropdown entries exist.
                        fragment.getMonitoringPlanDetailFragment().getPackageDetailsForUser(ccPackage!=null?ccPackage.getCcPackageId():null);
                    }else{
                        reloadIfNotNullAndAdded();
                    }
                }else{
                    reloadIfNotNullAndAdded();
                }
            }
        }, 100);

    }

    /**
     * Uses views found in init, so onCreate calls it after init. The status panel is left with no
     * click listener.
     */
    private void setAction() {


        lytStatus.setOnClickListener(null);

        btnUpdateTracker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The tap is forwarded only when the log child is a MonitoringLog; any
                    // exception it throws is printed and not rethrown.
                    if (fragment != null && fragment.getMonitoringLog() != null && fragment.getMonitoringLog()instanceof MonitoringLog) {
                        ((MonitoringLog) fragment.getMonitoringLog()).onClickingUpdateTracker();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Swaps the status panel and the fragment container so that exactly one of them is visible.
     * Codes other than the three constants show the panel without changing its image or text.
     */
    private void setStatus(int action) {
        if (action == HAS_REMOTE_MONITORING_PLANS) {
            lytStatus.setVisibility(View.GONE);
            containerMonitoringr_n.setVisibility(View.VISIBLE);
        } else {
            lytStatus.setVisibility(View.VISIBLE);
            containerMonitoringr_n.setVisibility(View.GONE);

            switch (action) {

                case LOADING_REMOTE_MONITORING_PLANS:
                    imgStatus.setImageResource(R.drawable.empty_case_log_avatar);
                    lblStatus1.setText("");
                    lblStatus2.setText(R.string.monitoring__text_data_init2);
                    break;

                case NO_REMOTE_MONITORING_PLANS:
                    imgStatus.setImageResource(R.drawable.monitoring_log_empty_case_icon);
                    lblStatus1.setText(R.string.monitoring_text_data_log_1);
                    lblStatus2.setText(R.string.monitoring__text_data_log_2);
                    break;

                default:
                    break;
            }
        }
    }

    ////////////////////////Action Bar Layout//////////////////////
    public CustomActionBar actionBar;
    public View progressViewLayout;

    /**
     * fragment is still null when this runs. The menu listener reads the field only at click time,
     * after init has set it.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.remote_monitoring_title_bar_text_2);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {
                fragment.onInfoButtonClicked();
            }
        });
    }

    /**
     * Package currently loaded into the log and plan detail fragments. It is null until the
     * service callback or setDorpFirst sets it, and each dropdown pick replaces it.
     */
    private CCPackageModel ccPackage = null;


    @Override
    public String getActivityId() {
        return "RemoteMonitoringOnDashboard";
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    public View getProgressView() {
        return progressViewLayout;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_remote_monitoring_dashboard_main;
    }
////////////////////////Action Bar Layout END////////////////////////////

    //Get AllContinuousCarePackagesInfoForUser
    public void getAllContinuousCarePackagesInfoForUser() {
        // The auth token comes from AppPreference. serviceFailed and the string overload of
        // serviceSuccess do nothing, so after a failure the status panel keeps showing the loading
        // state.
        MonitorService.getInstance().getAllContinuousCarePackagesInfoForUser(this, AppPreference.getAuthToken(this), new MonitorService.ServiceListener<PackagesInfoForUser>() {
            @Override
            public void serviceSuccess(String msg) {
            }

            @Override
            public void serviceSuccess(PackagesInfoForUser object) {
                print.v("VALUE", "07Feb2018  serviceSuccess");


                try {
                    // Only the first subscription is checked up front; later entries are screened
                    // inside the loop and in setToolBarDropdown.
                    if (object != null && object.getCcPackageSubscriptionList() != null && !object.getCcPackageSubscriptionList().isEmpty() && object.getCcPackageSubscriptionList().get(0) != null && object.getCcPackageSubscriptionList().get(0).getContinuousCarePackage() != null && object.getCcPackageSubscriptionList().get(0).getContinuousCarePackage().getCcPackageId() != null) {
                        print.v("VALUE", "07Feb2018 1 If");

                        CCPackageModel ccpCCPackageModelTemp = null;
                        // Picks the subscription whose package id matches packageId ignoring case,
                        // and copies its trackables onto the package. Example: with packages "A1"
                        // and "B2" and packageId "b2", ccPackage becomes the B2 package. A null
                        // packageId never matches, because equalsIgnoreCase(null) is false.
                        for (CCPackageSubscriptionModel ccPackageSubscriptionModelTemp : object.getCcPackageSubscriptionList()) {
                            if (ccPackageSubscriptionModelTemp.getContinuousCarePackage() != null &&
                                    ccPackageSubscriptionModelTemp.getContinuousCarePackage().getCcPackageId() != null &&
                                    ccPackageSubscriptionModelTemp.getContinuousCarePackage().getCcPackageId().equalsIgnoreCase(packageId)) {
                                ccpCCPackageModelTemp = ccPackageSubscriptionModelTemp.getContinuousCarePackage();
                                ccpCCPackageModelTemp.setTrackables(ccPackageSubscriptionModelTemp.getTrackables());
                                remainingQuestionsCount = ccPackageSubscriptionModelTemp.getRemainingQuestionsCount();
                                break;
                            }
                        }

                        // Falls back to the first subscription and rewrites packageId to match it.
                        // Trackables are not copied on this path; the questions count is.
                        if (ccpCCPackageModelTemp == null) {
                            ccpCCPackageModelTemp = object.getCcPackageSubscriptionList().get(0).getContinuousCarePackage();
                            remainingQuestionsCount = object.getCcPackageSubscriptionList().get(0).getRemainingQuestionsCount();
                            packageId = ccpCCPackageModelTemp.getCcPackageId();
                        }
                        // Set before setToolBarDropdown, so that method keeps this choice instead
                        // of defaulting to the first entry, and the dropdown label shows this
                        // package's name.
                        ccPackage = ccpCCPackageModelTemp;
                        print.v("VALUE", "07Feb2018 2 If");

                        print.v("VALUE", "07Feb2018 packagesInfoForUser size " + object.getCcPackageSubscriptionList().size());

                        setToolBarDropdown(object);
                    } else {
                        // Polling still starts on this path. With ccPackage null, setDorpFirst
                        // does nothing while dropDownModels is null, so the children are asked to
                        // load with a null package.
                        reloadIfNotNullAndAdded();

                        getCustomActionBar().setActionBarTitle(R.string.health_line_title);
                        setStatus(NO_REMOTE_MONITORING_PLANS);
                    }
                } catch (Exception e) {
                    // Any exception in this callback, such as a failed cast or a null in the
                    // models, is printed and not rethrown.
                    e.printStackTrace();
                }

            }

            @Override
            public void serviceFailed() {

            }
        });
    }
////////////Call for Package LIst////////////////////////


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getExtra fills the fields that init copies into the fragment, init finds
        // the views that setAction and the service callback use, and the package request runs
        // last.
        setUpActionBar();
        getExtra();
        init();
        setAction();
        clearUserUnreadNotificationBubbleCount("missedTrackerEntry");
        getAllContinuousCarePackagesInfoForUser();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and so ends all polling chains. Without
        // this, the chains would keep reposting after the activity is gone.
        reloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * IntentFactory chooses the entry screen from the trackable id. The result returns to
     * onActivityResult under request code 1991.
     */
    public void goToAddForm(GCMModel gcmModel) {
        IntentFactory intentFactory = new IntentFactory(this);
        Intent intent = intentFactory.getTrackerIntent(gcmModel.getTrackableId());
        intent.putExtra("TYPE", gcmModel.getTrackerName());
        intent.putExtra("TRACKER_ID", gcmModel.getTrackableId());
        intent.putExtra("HAS_ATTACHMENT", gcmModel.getHasAttachment());
        intent.putExtra("PAGE", "Monitoring");

        startActivityForResult(intent, 1991);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        print.v("VALUE", "10Jan2018  DASH onActivityResult A");
        super.onActivityResult(requestCode, resultCode, data);
        // 1991 matches goToAddForm and reloads the log only on RESULT_OK. 1992 and 1990 reload
        // whatever the result, and 911 reloads from live sync only on RESULT_OK.
        if (requestCode == 1991) {
            print.v("VALUE", "10Jan2018  DASH onActivityResult B");
            if (resultCode == Activity.RESULT_OK) {
                print.v("VALUE", "10Jan2018  DASH onActivityResult C");
                ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, false);
            }
        }
        if (requestCode == 1992) {
            print.v("VALUE", "10Jan2018  ACTIVITY_RESULT_CODE_MISSING ");
            ((MonitoringLog) fragment.getMonitoringLog()).loadDataFromLiveSync();
        }
        if (requestCode == 1990) {
            print.v("VALUE", "10Jan2018  REQUEST_ADD_TRACKER ");
            ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, false);
        }
        if (requestCode == 911) {
            if (resultCode == Activity.RESULT_OK) {
                print.v("VALUE", "10Jan2018  REQUEST_TRACKER_DETAIL ");
                ((MonitoringLog) fragment.getMonitoringLog()).loadDataFromLiveSync();

            }
        }


    }

    public MonitoringSlidingTabFragment getFragment() {
        return fragment;
    }



    /**
     * Makes the first dropdown entry the current package and loads it into both children. Unlike
     * the dropdown listener, it does not copy the subscription's trackables or change the update
     * button. It does nothing until setToolBarDropdown has built a non-empty list.
     */
    public void setDorpFirst(){
        if(dropDownModels != null && dropDownModels.size() != 0) {
            getCustomActionBar().getActionBarTitleText().setVisibility(View.GONE);
            ccPackage = ((CCPackageSubscriptionModel) dropDownModels.get(0).getObject()).getContinuousCarePackage();
            remainingQuestionsCount = ((CCPackageSubscriptionModel) dropDownModels.get(0).getObject()).getRemainingQuestionsCount();
            // When the log child is not ready, or the plan detail child is absent, this falls back
            // to polling.
            if(fragment != null && fragment.getMonitoringLog() != null && fragment.getMonitoringLog()instanceof MonitoringLog) {
                ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, true);


                if(fragment != null
                            && fragment.getMonitoringPlanDetailFragment() != null
                        ){
                    try {
                        fragment.getMonitoringPlanDetailFragment().getPackageDetailsForUser(ccPackage!=null?ccPackage.getCcPackageId():null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    reloadIfNotNullAndAdded();
                }
            }else{

                reloadIfNotNullAndAdded();
            }
        }
    }

    /**
     * Switches to the has-plans view, builds one dropdown entry for each subscription that has a
     * package, and installs the selection listener.
     */
    public void setToolBarDropdown(PackagesInfoForUser packagesInfoForUser){

        // Expects a non-null subscription list; the caller in this file checks first that the list
        // is non-empty.
        if(packagesInfoForUser != null && packagesInfoForUser.getCcPackageSubscriptionList().size() != 0){

            setStatus(HAS_REMOTE_MONITORING_PLANS);

            dropDownModels = new ArrayList<DropDownModel>();

            for (CCPackageSubscriptionModel ccPackageSubscriptionModelTemp : packagesInfoForUser.getCcPackageSubscriptionList()) {
                // A subscription without a package is left out: its name labels the item.
                if (ccPackageSubscriptionModelTemp.getContinuousCarePackage() == null) {
                    continue;
                }

                DropDownModel dropDownModel = new DropDownModel();
                dropDownModel.setText(ccPackageSubscriptionModelTemp.getContinuousCarePackage().getName());
                dropDownModel.setObject(ccPackageSubscriptionModelTemp);
                dropDownModels.add(dropDownModel);
            }


            // The service callback always sets ccPackage before calling, so this default to the
            // first subscription and its trackables applies only to other callers.
            if(ccPackage ==null){
                ccPackage = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage();
                ccPackage.setTrackables(packagesInfoForUser.getCcPackageSubscriptionList().get(0).getTrackables());
                remainingQuestionsCount = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getRemainingQuestionsCount();
            }

            if(dropDownModels != null && dropDownModels.size() != 0) {
                getCustomActionBar().getActionBarTitleText().setVisibility(View.GONE);
                getCustomActionBar()
                        .setOnToolBarDropDownActionListener(dropDownModels, new CustomActionBar.ToolBarDropDownActionListener() {
                            @Override
                            public void onDropDownItemSelected(DropDownModel dropDownModel) {

                                // Each pick replaces the current package and the questions count.
                                // Trackables are copied only when the subscription has some, and
                                // the update button is shown or hidden to match.
                                ccPackage = ((CCPackageSubscriptionModel) dropDownModel.getObject()).getContinuousCarePackage();
                                remainingQuestionsCount = ((CCPackageSubscriptionModel) dropDownModel.getObject()).getRemainingQuestionsCount();
                                if(!((CCPackageSubscriptionModel) dropDownModel.getObject()).getTrackables().isEmpty()) {
                                    ccPackage.setTrackables(((CCPackageSubscriptionModel) dropDownModel.getObject()).getTrackables());
                                    btnUpdateTracker.setVisibility(View.VISIBLE);
                                }
                                else{
                                    btnUpdateTracker.setVisibility(View.GONE);
                                }
                                if(fragment != null && fragment.getMonitoringLog() != null && fragment.getMonitoringLog()instanceof MonitoringLog) {
                                    ((MonitoringLog)fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, true);

                                    if(fragment != null && fragment.getMonitoringPlanDetailFragment() != null ) {

                                        try {
                                            fragment.getMonitoringPlanDetailFragment().getPackageDetailsForUser(ccPackage!=null?ccPackage.getCcPackageId():null);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else{

                                        reloadIfNotNullAndAdded();
                                    }
                                } else{
                                    reloadIfNotNullAndAdded();
                                }
                            }
                        });
                getCustomActionBar().setIcons(R.drawable.logo_back, 0, 0, 0);
                // The label shows ccPackage's name, which can differ from the first entry when
                // packageId matched a later subscription.
                getCustomActionBar().getDropDown().setText(ccPackage.getName());
            }

        }
        // Runs on every call, even for an empty list, so each call starts a new 100 ms polling
        // chain next to any that are still pending.
        reloadIfNotNullAndAdded();
    }
}
