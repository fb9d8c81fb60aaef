/*
 * Shows the user's remote monitoring packages: it reads the launch intent for a package id, a
 * package model or a push payload, hosts a sliding-tab fragment, then asks MonitorService for all
 * package subscriptions and builds a toolbar dropdown from them. The selected package lives in
 * ccPackage, with packageId and remainingQuestionsCount beside it; the service callback, the
 * dropdown callback, the retry loop and onActivityResult all read or replace these fields. Because
 * the fragment's child pages attach later, loading the tracker streams and package details goes
 * through a Handler loop that retries every 100 ms until both child fragments exist. A status
 * panel and the fragment container are shown in turn, depending on whether plans were found.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.models.GCMModel;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanDetailFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageModel;
import com.privonex.health.hppatient.modules.remote_monitoring.model.CCPackageSubscriptionModel;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.models.PackagesInfoForUser;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.monitor_service.MonitorService;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.slidingfragment.NewMonitoringSlidingTabFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;

import java.util.ArrayList;

public class NewRemoteMonitoringOnDashboard extends BaseActivity {
    private View containerMonitoringr_n;
    private View lytStatus;
    private View btnAskQuestion;
    private View btnUpdateTracker;
    private TextViewBase lblStatus1;
    private TextViewBase lblStatus2;
    private ImageView imgStatus;

    /**
     * Codes passed to setStatus; only the has-plans code shows the fragment container, the other
     * two show the status panel with their own icon and text.
     */
    private final int LOADING_REMOTE_MONITORING_PLANS = 216;
    private final int NO_REMOTE_MONITORING_PLANS = 217;
    private final int HAS_REMOTE_MONITORING_PLANS = 218;

    private CCPackageModel packageModel;
    /**
     * Id of the requested package; the service callback replaces it with the first subscription's
     * id when no subscription matches it.
     */
    private String packageId;
    public CustomActionBar actionBar;
    public View progressViewLayout;
    private NewMonitoringSlidingTabFragment fragment;
    /**
     * Created during construction, so its runnables run on the main thread; onDestroy drops any
     * still pending.
     */
    private final Handler reloadHandler = new Handler();


    /**
     * Extras are read in a fixed order, so a later one overrides an earlier one: plain id "2",
     * then package model "1", then the notification payload, which also clears the model.
     */
    private void getExtra() {

        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("2") != null) {
                // A String extra is Serializable, so the null check above passes for it; an extra
                // of another type under "2" would give null here.
                packageId = getIntent().getStringExtra("2");
            }
            // A package model wins over a plain id, and its own id becomes packageId.
            if (getIntent().getSerializableExtra("1") != null && getIntent().getSerializableExtra("1") instanceof CCPackageModel) {
                packageModel = (CCPackageModel)getIntent().getSerializableExtra("1");
                packageId = packageModel.getCcPackageId();
            }

            if (getIntent().getSerializableExtra("GCMMODEL") != null) {
                // Launched from a notification, only the id reaches the fragment, so the package
                // is chosen later from the service data.
                packageModel = null;
                GCMModel gcmModel = (GCMModel) getIntent().getSerializableExtra("GCMMODEL");
                packageId = gcmModel.getPackageId();

                GCMModel mainNode = (GCMModel) getIntent().getSerializableExtra("GCMMODEL");
                print.v("VALUE", "01Feb2018  packageId " + packageId);

                // "viewitem" opens the entry detail and finishes this screen; the three actions
                // below keep the dashboard open; any other action opens the tracker's add form
                // with request code 1991.
                if (mainNode.getAction().equalsIgnoreCase("viewitem")) {

                    gotoDetailView((GCMModel) getIntent().getSerializableExtra("GCMMODEL"));
                } else if (gcmModel.getAction().equalsIgnoreCase("adherencereminder") || gcmModel.getAction().equalsIgnoreCase("viewquestion") || gcmModel.getAction().equalsIgnoreCase("healthline")) {
                    // these actions only open the dashboard itself
                } else {
                    goToAddForm(gcmModel);
                }
            }
        }
    }



    /**
     * Passes the tracker name, trackable id, attachment flag and the whole payload on, then
     * finishes this activity so Back from the detail does not come back here.
     */
    public void gotoDetailView(GCMModel gcmModel) {
        print.v("VALUE", "20Dec2017  gotoDetailView " + gcmModel.getTrackerEntryId());

        Intent intentTracker = new Intent(NewRemoteMonitoringOnDashboard.this, TrackerDetailViewWithHistory.class);
        intentTracker.putExtra("TYPE", gcmModel.getTrackerName());
        intentTracker.putExtra("TRACKER_ID", gcmModel.getTrackableId());

        intentTracker.putExtra("HAS_ATTACHMENT",gcmModel.getHasAttachment());
        intentTracker.putExtra("GCMMODEL", gcmModel);
        startActivity(intentTracker);
        finish();
    }

    /**
     * Must run after getExtra, since the fragment's bundle uses the same "1" and "2" keys and
     * carries the values read from the intent.
     */
    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment = new NewMonitoringSlidingTabFragment();
        Bundle fbundle = new Bundle();
        fbundle.putSerializable("1", packageModel);
        fbundle.putSerializable("2", packageId);
        fragment.setArguments(fbundle);
        fragment.setOnPageChangeListiner(new NewMonitoringSlidingTabFragment.PageChangeListiner() {
            @Override
            public void pageChanged(int page) {
                print.v("VALUE", "11Jan2016  MyTrackerLog page " + page);
            }

            @Override
            public void onApiResponseCallBack(String response) {
                print.v("VALUE", "21Sep2015 " + response);
            }
        });
        ft.replace(R.id.containerMonitoringr_n, fragment);
        // The transaction is committed asynchronously, so the fragment's child pages are not ready
        // when this method returns; the retry loop in reloadIfNotNullAndAdded waits for them.
        ft.commit();
        containerMonitoringr_n = findViewById(R.id.containerMonitoringr_n);

        btnAskQuestion = findViewById(R.id.btnAskQuestion);
        btnUpdateTracker = findViewById(R.id.btnUpdateTracker);

        lytStatus = findViewById(R.id.lytStatus);
        lblStatus1 = (TextViewBase) findViewById(R.id.lblStatus1);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        lblStatus2 = (TextViewBase) findViewById(R.id.lblStatus2);

        // The container stays hidden and the update button stays gone until setToolBarDropdown
        // finds subscriptions.
        containerMonitoringr_n.setVisibility(View.GONE);
        btnUpdateTracker.setVisibility(View.GONE);
        setStatus(LOADING_REMOTE_MONITORING_PLANS);

    }

    @Override
    public String getActivityId() {
        return "NewRemoteMonitoringOnDashboard" ;
    }

    public void getAllContinuousCarePackagesInfoForUser() {

        // The auth token comes from preferences; only the model-based success callback does any
        // work.
        MonitorService.getInstance().getAllContinuousCarePackagesInfoForUser(this, com.privonex.health.hppatient.managers.preference.AppPreference.getAuthToken(this),new MonitorService.ServiceListener<PackagesInfoForUser>() {
            @Override
            public void serviceSuccess(PackagesInfoForUser packagesInfoForUser) {
                print.v("VALUE", "07Feb2018  serviceSuccess");

                try {
                    // The first subscription must carry a package with an id; otherwise the
                    // response is treated as having no plans, even if later subscriptions are
                    // valid.
                    if (packagesInfoForUser != null && packagesInfoForUser.getCcPackageSubscriptionList() != null && !packagesInfoForUser.getCcPackageSubscriptionList().isEmpty()
                            && packagesInfoForUser.getCcPackageSubscriptionList().get(0) != null && packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage() != null && packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage().getCcPackageId() != null) {

                        CCPackageModel caramoModel = null;
                        // The first subscription whose package id equals packageId, ignoring case,
                        // is taken; "ab" matches "AB". Its trackables are copied onto the package
                        // model and its remaining questions count is kept.
                        for (CCPackageSubscriptionModel model : packagesInfoForUser.getCcPackageSubscriptionList()) {
                            if (model.getContinuousCarePackage() != null && model.getContinuousCarePackage().getCcPackageId() != null && model.getContinuousCarePackage().getCcPackageId().equalsIgnoreCase(packageId)) {
                                caramoModel = model.getContinuousCarePackage();
                                caramoModel.setTrackables(model.getTrackables());
                                remainingQuestionsCount = model.getRemainingQuestionsCount();
                                break;
                            }
                        }
                        // requested package not found: fall back to the first subscription
                        if (caramoModel == null) {
                            // The requested package was not found, so the first subscription
                            // becomes the selection, and packageId and the questions count follow it.
                            caramoModel = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage();
                            caramoModel.setTrackables(packagesInfoForUser.getCcPackageSubscriptionList().get(0).getTrackables());
                            remainingQuestionsCount = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getRemainingQuestionsCount();
                            packageId = caramoModel.getCcPackageId();
                        }

                        // Setting ccPackage before building the dropdown keeps its
                        // default-selection branch from replacing the matched package and its count.
                        ccPackage = caramoModel;
                        // Needs ccPackage set just above, as it walks that package's trackables.
                        setNutritionArray();

                        print.v("VALUE", "07Feb2018 2 If");
                        print.v("VALUE", "07Feb2018 packagesInfoForUser size " + packagesInfoForUser.getCcPackageSubscriptionList().size());


                        setToolBarDropdown(packagesInfoForUser);
                    } else {
                        // With no plans the retry loop still starts, with ccPackage as it stands;
                        // the title becomes the health line text and the empty-state panel shows.
                        reloadIfNotNullAndAdded();
                        getCustomActionBar().setActionBarTitle(R.string.health_line_title);
                        setStatus(NO_REMOTE_MONITORING_PLANS);
                    }
                } catch (Exception e) {
                    // Any exception here is printed and dropped, so the status panel keeps
                    // whatever state it had.
                    e.printStackTrace();
                }
            }

            // A failed call changes nothing here, so the loading panel set in init stays up.
            @Override
            public void serviceFailed() {

            }

            @Override
            public void serviceSuccess(String response) {

            }
        });
    }

    private void setAction() {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the update tracker button has a branch; it forwards to the log page when
                // the fragment reports a MonitoringLog.
                int viewId = v.getId();
                if (viewId == R.id.btnUpdateTracker) {
                    try {
                        if (fragment!=null && fragment.getMonitoringLog() instanceof MonitoringLog){
                            ((MonitoringLog) fragment.getMonitoringLog()).onClickingUpdateTracker();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }
        };

        btnAskQuestion.setOnClickListener(onClickListener);
        btnUpdateTracker.setOnClickListener(onClickListener);
        // Passing null still marks the panel clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        lytStatus.setOnClickListener(null);

    }

    /**
     * The status panel and the fragment container are always shown in turn; a code not matched
     * below shows the panel with its previous image and text.
     */
    private void setStatus(int types) {
        if (types == HAS_REMOTE_MONITORING_PLANS) {
            lytStatus.setVisibility(View.GONE);
            containerMonitoringr_n.setVisibility(View.VISIBLE);
        } else {
            lytStatus.setVisibility(View.VISIBLE);
            containerMonitoringr_n.setVisibility(View.GONE);
            switch (types) {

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


            }
        }
    }

    /**
     * Runs first in onCreate, because init and the service callback reach the action bar through
     * getCustomActionBar.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.remote_monitoring_title_bar_text_2);
        progressViewLayout = actionBar.getProgressBar();
        // Hands the action bar's progress bar to BaseActivity as this screen's progress view.
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String key) {

            }


            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {
                // fragment is assigned in init, which onCreate runs straight after this method.
                fragment.onInfoButtonClicked();
            }

        });

    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_remote_monitoring_dashboard_main;
    }

    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * IntentFactory picks the target activity from the trackable id; request code 1991 makes
     * onActivityResult reload the log when the form returns RESULT_OK.
     */
    public void goToAddForm(GCMModel model){

        final Intent intent = new IntentFactory(NewRemoteMonitoringOnDashboard.this).getTrackerIntent(model.getTrackableId());

        intent.putExtra("TYPE", model.getTrackerName());
        intent.putExtra("TRACKER_ID", model.getTrackableId());
        intent.putExtra("PAGE","Monitoring");
        intent.putExtra("HAS_ATTACHMENT",model.getHasAttachment());

        startActivityForResult(intent,1991);

    }

    /**
     * Selected package with its subscription's trackables attached; null until the service
     * callback, the default branch below or the dropdown sets it.
     */
    private CCPackageModel ccPackage = null;

    /**
     * A subscription without a package is left out, because the package's name labels the dropdown
     * item. The subscription itself is kept as the item object for the selection callback.
     */
    public void setToolBarDropdown(PackagesInfoForUser packagesInfoForUser) {

        if (packagesInfoForUser != null && packagesInfoForUser.getCcPackageSubscriptionList().size() != 0) {

            // Any subscription at all switches to the plan view, even if none of them has a
            // package for the dropdown.
            setStatus(HAS_REMOTE_MONITORING_PLANS);
            btnUpdateTracker.setVisibility(View.VISIBLE);

            ArrayList<DropDownModel> dropDownModelArray = new ArrayList<>();
            DropDownModel dropDownModel;
            for (CCPackageSubscriptionModel model : packagesInfoForUser.getCcPackageSubscriptionList()) {
                if (model.getContinuousCarePackage() == null) {
                    continue;
                }
                dropDownModel = new DropDownModel();
                dropDownModel.setText(model.getContinuousCarePackage().getName());
                dropDownModel.setObject(model);
                dropDownModelArray.add(dropDownModel);
            }

            // Default Slected


            if (ccPackage == null) {
                // Reached only when nothing was selected before this call: the first
                // subscription's package, trackables and count become the selection, while
                // packageId is left as it is.
                ccPackage = packagesInfoForUser.getCcPackageSubscriptionList().get(0).getContinuousCarePackage();
                ccPackage.setTrackables(packagesInfoForUser.getCcPackageSubscriptionList().get(0).getTrackables());
                this.remainingQuestionsCount=packagesInfoForUser.getCcPackageSubscriptionList().get(0).getRemainingQuestionsCount();


            }



            // The dropdown replaces the title text only when at least one subscription has a
            // package.
            if (dropDownModelArray.size() != 0) {
                getCustomActionBar().getActionBarTitleText().setVisibility(View.GONE);
                getCustomActionBar().setOnToolBarDropDownActionListener(dropDownModelArray, new CustomActionBar.ToolBarDropDownActionListener() {
                    @Override
                    public void onDropDownItemSelected(DropDownModel obj) {
                        // A chosen item replaces the package, its count and its trackables, then
                        // refreshes the stored nutrition link for it.
                        ccPackage = ((CCPackageSubscriptionModel) obj.getObject()).getContinuousCarePackage();
                        remainingQuestionsCount=((CCPackageSubscriptionModel) obj.getObject()).getRemainingQuestionsCount();
                        ccPackage.setTrackables(((CCPackageSubscriptionModel) obj.getObject()).getTrackables());

                        setNutritionArray();

                        // When the log page is ready, streams load at once, and details too if the
                        // detail page exists; otherwise the retry loop does both once the pages
                        // appear.
                        if (fragment != null && fragment.getMonitoringLog() instanceof MonitoringLog) {
                            ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, true);
                            if (fragment != null && fragment.getMonitoringPlanDetailFragment() != null) {
                                try {
                                    fragment.getMonitoringPlanDetailFragment().getPackageDetailsForUser(ccPackage != null ? ccPackage.getCcPackageId() : null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                reloadIfNotNullAndAdded();
                            }
                        } else {
                            reloadIfNotNullAndAdded();
                        }
                    }
                });

                getCustomActionBar().setIcons(R.drawable.logo_back, 0, 0, 0);
                // Labels the dropdown with the selected package's name, set either by the caller
                // or by the default branch above.
                getCustomActionBar().getDropDown().setText(ccPackage.getName());
            }
        }

        // Runs on every call, with or without plans; each call starts its own retry chain, which
        // ends once both pages are found or when onDestroy clears the handler.
        reloadIfNotNullAndAdded();


    }


    // Retries every 100 ms until the log fragment is attached, then loads the selected package.
    private void reloadIfNotNullAndAdded() {
        reloadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The log page must be a MonitoringLog and attached. Streams are reloaded on every
                // tick until the detail page is found too: with the log attached at 100 ms and the
                // detail page at 300 ms, streams load at 100, 200 and 300 ms and details load
                // once, at 300 ms.
                if (fragment != null && fragment.getMonitoringLog() instanceof MonitoringLog && fragment.getMonitoringLog().isAdded()) {
                    ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, true);
                    if (fragment != null && fragment.getMonitoringPlanDetailFragment() instanceof MonitoringPlanDetailFragment ) {

                                        // Passes null as the id when no package is selected.
                                        fragment.getMonitoringPlanDetailFragment().getPackageDetailsForUser(ccPackage != null ? ccPackage.getCcPackageId() : null);


                    }else{
                        reloadIfNotNullAndAdded();
                    }
                } else {
                    reloadIfNotNullAndAdded();
                }
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        print.v("VALUE", "10Jan2018  DASH onActivityResult A");
        super.onActivityResult(requestCode, resultCode, data);


        // 1991 is the request code goToAddForm uses.
        if(requestCode==1991){
            print.v("VALUE", "10Jan2018  DASH onActivityResult B");

            if (resultCode == RESULT_OK) {

                print.v("VALUE", "10Jan2018  DASH onActivityResult C");

                ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, false);

            }
        }else  if(requestCode==1992){

            print.v("VALUE", "10Jan2018  ACTIVITY_RESULT_CODE_MISSING ");
           ((MonitoringLog) fragment.getMonitoringLog()).loadDataFromLiveSync();
        }else  if( requestCode ==1990){
            print.v("VALUE", "10Jan2018  REQUEST_ADD_TRACKER ");
            ((MonitoringLog) fragment.getMonitoringLog()).getTrackerEntryStreamsDash(ccPackage, false);
        }else  if(requestCode ==911){
            if (resultCode==RESULT_OK){
                print.v("VALUE", "10Jan2018  REQUEST_TRACKER_DETAIL ");
                ((MonitoringLog) fragment.getMonitoringLog()).loadDataFromLiveSync();
            }
        }
    }

    /**
     * Order matters: the action bar comes first, extras before init so the fragment gets the ids,
     * init before setAction so the buttons exist, and the service call last, since its callback
     * uses the views and the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        getExtra();
        init();
        setAction();
        clearUserUnreadNotificationBubbleCount("missedTrackerEntry");
        getAllContinuousCarePackagesInfoForUser();
    }

    @Override
    public void onDestroy() {
        // Removes queued retries so none runs after the activity is gone.
        reloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Every trackable of the selected package whose id equals "6", ignoring case, has its
     * nutrition link stored; with several matches the last one's link stays.
     */
    public void setNutritionArray() {
        String trackerId;
        for (int i = 0; i < ccPackage.getTrackables().size(); i++) {
            trackerId = ccPackage.getTrackables().get(i).getTrackable().getId();
            if (trackerId.equalsIgnoreCase("6")) {
                getNutritionPlan(ccPackage.getTrackables().get(i).getTrackable(), this);
            }
        }
    }
    /**
     * -1 until a subscription is selected; afterwards it holds that subscription's remaining
     * questions count.
     */
    public int remainingQuestionsCount=-1;
    /**
     * Null until init runs.
     */
    public NewMonitoringSlidingTabFragment getFragment() {
        return fragment;
    }


    /**
     * Builds a download link from the base URL, the tracker's first attachment id, the
     * organization id, the auth token and a fixed sourceType, then stores it in preferences. For
     * attachment id "x1" the query begins "attachmentId=x1&organizationId=". Any failure, such as
     * no attachments, is dropped, and the stored link keeps its previous value.
     */
    public void getNutritionPlan(MyTrackerModel myTrackerModel, BaseActivity baseActivity) {
        try {
            String nutritionAttachmentUUId = myTrackerModel.getItemAttachments().get(0).getId();
            AppPreference.setNutritionUrl(ApiConstant.BASE_URL + "secureDownload/foodTrackerPdf?attachmentId=" + nutritionAttachmentUUId + "&organizationId="  + AppPreference.getOrganizationUUId(baseActivity)+ "&token=" + AppPreference.getAuthToken(baseActivity) + "&sourceType=5", baseActivity);
        } catch (Exception e) {
        }
    }
}
