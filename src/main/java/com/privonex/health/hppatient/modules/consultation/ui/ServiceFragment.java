/*
 * Shows the patient's consultation services as icon tabs in a ViewPager, one tab each for video
 * consultations, clinic appointments and text questions, depending on what the organization
 * offers. onCreateView binds the views and calls callMetaData, which fetches the organization
 * metadata and stores its flags and settings in AppPreference. It then calls setData, which builds
 * the page fragments and tabs from those stored flags. setData records each tab's index in a
 * string field, where an empty string means the tab is absent. Tab selection, icon colouring, the
 * action bar title, the starting page chosen by the TYPE argument and the notification badges all
 * use those index fields.
 */
package com.privonex.health.hppatient.modules.consultation.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import logging.DebugLogger;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.tab.BadgeTabLayout;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsFragmentMain;
import com.privonex.health.hppatient.modules.consultation.adapter.ServiceFragmentAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.fragment.VideoConsultationListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends Fragment implements JSONConstant {

    public BadgeTabLayout tabLayout;
    public ServiceFragmentAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Number of tabs assigned so far. After setData it equals the number of tabs, and
     * setInactiveColorChange loops up to it.
     */
    public Fragment fragment = null;
    public ArrayList<Fragment> fragments;
    public LinearLayout layTab, layTabs;
    public int tabPos = 0;
    /**
     * Tab index of each service as a decimal string, e.g. "1"; the empty string means that service
     * has no tab.
     */
    public String tabPosVideo = "", tabPosClinic="", tabPosQues="";
    public int tabIconColor;
    public int tabIconColorblue;
    public String metaData;
    public RelativeLayout baseListViewEmpty;
    public SmallTextView textViewInfoText;
    /**
     * Service type from the "TYPE" argument, naming the page to open first; the empty string means
     * no preselection.
     */
    public String type = "";
    /**
     * Index of the tab last chosen by the user, reused by onResume to restore icon colours.
     */
    public int selectedTab = 0;
    /**
     * Page picked from type once the metadata is handled.
     */
    public int pageIndex = 0;

    /**
     * Requests the organization's metadata and, whenever a live or cached response reaches
     * getValue, stores its settings and rebuilds the tabs. Without an organization UUID no request
     * is made, so setData never runs and fragments stays null.
     */
    public void callMetaData(final Activity activity){
        if(AppPreference.getOrganizationUUId(activity) !=null && !AppPreference.getOrganizationUUId(activity).isEmpty()){
            // Asks only for the service-offerings, service-configs and question-config fields of
            // the metadata.
            String url = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(activity)+"?fields=service-offerings,service-configs,question-config";
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, url, false, null);
            print.v("VALUE","URL_METADATA"+url);

            fetchCachedResponse.getCachedResponse(false,1,new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromLive(String response) {

                    getValue(response);
                    DebugLogger.log("responseFromLive_METADATA", response, "VALUE");
                }

                // A live error changes nothing, so the view stays as inflated unless a cached
                // response is handled.
                @Override
                public void responseFromLiveError(String error) {

                }

                @Override
                public void responseFromCache(String cachedResponse) {
                    getValue(cachedResponse);
                }

                // Handles live and cached responses the same way, so each call overwrites the
                // preferences and rebuilds the tabs again.
                private void getValue(String metaData) {
                    ServiceFragment.this.metaData = metaData;
                    // The raw metadata is stored before parsing, so it is saved even when the JSON
                    // below fails to parse.
                    AppPreference.setConfiguration(activity, ServiceFragment.this.metaData);  //---------------------------set Configuration-----------------
                    AppPreference.setMetadataForReactFilter(activity, ServiceFragment.this.metaData);

                    // A JSONException anywhere in this block skips the rest, so the info text
                    // stays visible and no tabs are built.
                    try {
                        JSONObject jsonObject = new JSONObject(ServiceFragment.this.metaData);

                        if (jsonObject.has("videoStartBufferTime")) {
                            int videoStartBufferTime = jsonObject.getInt("videoStartBufferTime");
                            AppPreference.setBufferTime(videoStartBufferTime, activity);
                        }

                        // The tabPos increments in this method are interim only, because setData
                        // resets tabPos and all three index strings and recomputes them. A missing
                        // "questionsEnabled" key leaves the earlier stored question status
                        // unchanged.
                        if (jsonObject.has("questionsEnabled")) {
                            tabPosQues = tabPos + "";
                            tabPos++;
                            boolean questionEnabled = jsonObject.getBoolean("questionsEnabled");
                            AppPreference.setQuestionstatus(activity, questionEnabled);
                        }

                        if (jsonObject.has("serviceOfferingConfigs")) {
                            JSONArray serviceOfferingConfigs = jsonObject.getJSONArray("serviceOfferingConfigs");
                            for (int i = 0; i < serviceOfferingConfigs.length(); i++) {
                                JSONObject key = serviceOfferingConfigs.getJSONObject(i);

                                if (key.has("type")) {
                                    String type = key.getString("type");

                                    // Both service types write to the same online-payment
                                    // preference, so whichever entry comes later in
                                    // serviceOfferingConfigs decides its final value.
                                    if(type.equals("VIDEO_CONSULTATION")){

                                        // Without "serviceEnabled" no preference is written for
                                        // this service, so the value stored earlier stays in
                                        // force.
                                        if (key.has("serviceEnabled")) {
                                            if (key.getString("serviceEnabled").equals("ACTIVE")) {
                                                AppPreference.setVideo(activity, true);
                                                tabPosVideo = tabPos + "";
                                                tabPos++;
                                                if (key.has("properties")) {
                                                    JSONObject properties = key.getJSONObject("properties");

                                                    if (properties.has("onlineBookingOptions")) {
                                                        // Any value other than "DISABLED" counts as enabled.
                                                        // A missing key leaves the earlier value as it was.
                                                        AppPreference.setVideoStatus(activity, !properties.getString("onlineBookingOptions").equals("DISABLED"));
                                                    }
                                                    if (properties.has("onlinePaymentOptions")) {
                                                        AppPreference.setonlinePaymentOptions(activity, !properties.getString("onlinePaymentOptions").equals("DISABLED"));
                                                    }

                                                } else {
                                                    // An active service with no properties object is
                                                    // treated as open for online booking.
                                                    AppPreference.setVideoStatus(activity, true);
                                                }
                                            } else {
                                                AppPreference.setVideoStatus(activity, false);
                                                AppPreference.setVideo(activity, false);
                                            }
                                        }

                                    }else if(type.equals("PHYSICAL_CONSULTATION")){

                                        if (key.has("serviceEnabled")) {
                                            if (key.getString("serviceEnabled").equals("ACTIVE")) {
                                                AppPreference.setClinic(activity, true);
                                                tabPosClinic = tabPos + "";
                                                tabPos++;
                                                if (key.has("properties")) {
                                                    JSONObject properties = key.getJSONObject("properties");

                                                    if (properties.has("onlineBookingOptions")) {
                                                        AppPreference.setClinicstatus(activity, !properties.getString("onlineBookingOptions").equals("DISABLED"));
                                                    }
                                                    if (properties.has("onlinePaymentOptions")) {
                                                        AppPreference.setonlinePaymentOptions(activity, !properties.getString("onlinePaymentOptions").equals("DISABLED"));
                                                    }

                                                    // For clinics the raw onlinePaymentOptions string is
                                                    // also stored, apart from the boolean above. A
                                                    // failure here is only logged, so parsing goes on.
                                                    if (Utils.checkHasOrNull(properties,"onlinePaymentOptions")) {
                                                        try
                                                        {
                                                            AppPreference.setIfPatientEnableToPaymentBookClinic(properties.getString("onlinePaymentOptions"),
                                                                    activity);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    AppPreference.setClinicstatus(activity, true);
                                                }
                                            } else {
                                                AppPreference.setClinicstatus(activity, false);
                                                AppPreference.setClinic(activity, false);
                                            }
                                        }

                                    }

                                }
                            }
                        }
                        // The tabs are rebuilt from the preferences just written, and setData sets
                        // the tabPos values that the page selection below relies on.
                        textViewInfoText.setVisibility(View.GONE);
                        setData();


                        // Example: with video and questions enabled and clinic disabled, setData
                        // gives tabPosVideo "0" and tabPosQues "1", so type "QUESTIONS" opens page
                        // 1. A type whose tab is absent makes Integer.valueOf("") throw, and a
                        // null type throws on equals. Both are swallowed here, so no page is
                        // preselected.
                        try {
                            // This checks the field type, not the loop variable of the same name,
                            // which is out of scope here. The field keeps "" until
                            // onActivityCreated has read the argument.
                            if (!type.equals("")) {
                                if (type.equals("VIDEO_CONSULTATION")) {
                                    pageIndex = Integer.valueOf(tabPosVideo);
                                } else if (type.equals("PHYSICAL_CONSULTATION")) {
                                    pageIndex = Integer.valueOf(tabPosClinic);
                                } else if (type.equals("QUESTIONS")) {
                                    pageIndex = Integer.valueOf(tabPosQues);
                                }

                                tabLayout.setScrollPosition(pageIndex, 0f, true);
                                viewPager.setCurrentItem(pageIndex);
                            }
                        }catch (Exception e){

                        }

                    } catch (JSONException e) {
                    }
                }
            });
        }


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getString returns null when "TYPE" is absent, and that null is handled by the catch in
        // getValue.
        if (getArguments() != null) {
            type = getArguments().getString("TYPE");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consultaion_service, container, false);
        viewPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tabLayout);
        layTab = view.findViewById(R.id.layTab);
        baseListViewEmpty = view.findViewById(R.id.baseListViewEmpty);
        textViewInfoText = view.findViewById(R.id.textViewInfoText);
        layTabs = view.findViewById(R.id.layTabs);

        // tabs are built once the metadata has been loaded
        callMetaData(getActivity());

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Before setData has run, fragments is null and the exception is swallowed, so nothing is
        // recoloured.
        try {
            if (!fragments.isEmpty())
                setInactiveColorChange(selectedTab);
        } catch (Exception e) {
        }

    }

    /**
     * Builds the pages and tabs from the video, clinic and question flags in AppPreference, always
     * in that order, so each tab index matches its fragment's index. Any exception is swallowed,
     * which can leave the tabs partly built.
     */
    public void setData() {
        try {
            // Positions are recomputed from zero, replacing the interim values from getValue.
            tabPos =0;
            tabPosVideo = ""; tabPosClinic = ""; tabPosQues = "";
            layTabs.setVisibility(View.VISIBLE);
             // With none of the three services enabled, the empty view is shown instead of the
             // tabs, and the title becomes Consultations.
             if (AppPreference.isVideo(getContext()) || AppPreference.isClinic(getContext()) || AppPreference.isQuestionstatus(getContext())) {
                layTab.setVisibility(View.VISIBLE);
                baseListViewEmpty.setVisibility(View.GONE);
                 // A new list and adapter are made on each call, so handling another metadata
                 // response replaces the existing pages.
                 fragments = new ArrayList<>();

                 if (AppPreference.isVideo(getContext())){
                     fragments.add(new VideoConsultationListFragment());
                 }
                 if (AppPreference.isClinic(getContext())) {
                     fragments.add(new AppointmentListFragment());
                 }
                 if (AppPreference.isQuestionstatus(getContext())){
                     fragments.add(new AskQuestionsFragmentMain());
                 }

                // The child fragment manager keeps the pages nested in this fragment, and
                // startVideoSession searches it.
                pagerAdapter = new ServiceFragmentAdapter(getChildFragmentManager(), fragments, getActivity());
                viewPager.setAdapter(pagerAdapter);
                // This creates one tab per adapter page, and the blocks below decorate those tabs
                // in the same order the fragments were added.
                tabLayout.setupWithViewPager(viewPager);

                tabIconColor = ContextCompat.getColor(getContext(), R.color.white);
                tabIconColorblue = ContextCompat.getColor(getContext(), R.color.app_title_bar_color);


                // Each enabled service gets its icon and a zero badge at the next index, and that
                // index is recorded for later lookups.
                if (AppPreference.isVideo(getContext())){
                    tabLayout.with(tabPos).badge(true)
                            .icon(R.drawable.service_video);
                    tabLayout.with(tabPos).badge(true).badgeCount(0).build();
                    tabPosVideo = tabPos + "";
                    tabPos++;
                }

                if (AppPreference.isClinic(getContext())){
                    tabLayout.with(tabPos).badge(true)
                            .icon(R.drawable.service_clinic);
                    tabLayout.with(tabPos).badge(true).badgeCount(0).build();
                    tabPosClinic = tabPos + "";
                    tabPos++;
                }

                if (AppPreference.isQuestionstatus(getContext())){
                    tabLayout.with(tabPos).badge(true)
                            .icon(R.drawable.service_qus);
                    tabLayout.with(tabPos).badge(true).badgeCount(0).build();
                    tabPosQues = tabPos + "";
                    tabPos++;
                }

                if (!fragments.isEmpty()) {
                    // Tab 0 starts white. setInactiveColorChange then turns every tab except
                    // selectedTab to the title-bar colour and sets the matching title.
                    tabLayout.with(0).iconColor(tabIconColor).build();
                    setInactiveColorChange(selectedTab);
                    setNotificationCount();

                    // The ViewPager listener's super calls keep the pager in step with the
                    // selected tab. The selected tab is then painted white and the others
                    // recoloured.
                    tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            super.onTabSelected(tab);
                            int tabIconColor = ContextCompat.getColor(getContext(), R.color.white);
                            tabLayout.with(tab.getPosition()).iconColor(tabIconColor).build();
                            selectedTab = tab.getPosition();
                            setInactiveColorChange(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            super.onTabUnselected(tab);
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                            super.onTabReselected(tab);
                        }
                    });
                }

            }else{
                baseListViewEmpty.setVisibility(View.VISIBLE);
                layTab.setVisibility(View.GONE);
                 ContinuousCareHome.getContinuousCareHome().actionBar.setActionBarTitleText(getString(R.string.Consultations));
            }
        }catch (Exception e){
        }

    }

    public void setIcon(int pos) {
    }


    /**
     * Gives every tab other than pos the title-bar colour, then sets the action bar title for the
     * service whose recorded index equals pos. An index string of "" never matches, so absent
     * services are skipped. Errors, such as a missing home screen, are swallowed.
     */
    public void setInactiveColorChange(int pos) {

        try {

            for (int i = 0; i < tabPos; i++) {
                if (pos != i)
                    tabLayout.with(i).iconColor(tabIconColorblue).build();
            }

            if (tabPosVideo.equals("" + pos)) {
                if (AppPreference.isVideo(getContext())){
                    setIcon(0);
                    ContinuousCareHome.getContinuousCareHome().actionBar.setActionBarTitleText(getString(R.string.Video_Consultations));
                }
            }
            if (tabPosClinic.equals("" + pos)) {
                if (AppPreference.isClinic(getContext())) {
                    setIcon(1);
                    ContinuousCareHome.getContinuousCareHome().actionBar.setActionBarTitleText(getString(R.string.Clinic_Consultations));
                }
            }
            // Unlike the other two branches, this one does not check the preference flag before
            // setting the title.
            if (tabPosQues.equals("" + pos)) {
                setIcon(2);
                ContinuousCareHome.getContinuousCareHome().actionBar.setActionBarTitleText(getString(R.string.Text_Consultations));
            }

        } catch (Exception e) {
        }

    }

    /**
     * Copies the unread counts from the stored notification JSON onto the badges of the tabs that
     * exist. It does nothing when the home screen instance is null or the stored string is empty.
     * For example, {"videoAppointmentCount":3} with video at tab 0 puts 3 on tab 0.
     */
    public void setNotificationCount() {

        if (ContinuousCareHome.continuousCareHome == null) {
            return;
        }
        String notification = AppPreference.getNotificationJSON(getActivity());

        if (notification.length() > 0) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(notification);
                print.v("VALUE", "18Dec2015 " + jsonObject.toString());

                if (!tabPosQues.equals("")) {

                    if (Utils.checkHasOrNull(jsonObject, "questionReplyUnreadCount")) {
                        // A count of "0" is skipped, so the tab keeps the zero badge that setData
                        // gave it.
                        if (!jsonObject.optString("questionReplyUnreadCount").equalsIgnoreCase("0")) {
                            tabLayout.with(Integer.valueOf(tabPosQues)).badge(true)
                                    .badgeCount(jsonObject.optInt("questionReplyUnreadCount")).build();
                        }
                    }
                }
                if (!tabPosVideo.equals("")) {

                    if (Utils.checkHasOrNull(jsonObject, "videoAppointmentCount")) {
                        if (!jsonObject.optString("videoAppointmentCount").equalsIgnoreCase("0")) {
                            tabLayout.with(Integer.valueOf(tabPosVideo)).badge(true)
                                    .badgeCount(jsonObject.optInt("videoAppointmentCount")).build();
                        }
                    }
                }
                if (!tabPosClinic.equals("")) {

                    if (Utils.checkHasOrNull(jsonObject, "inPersonAppointmentCount")) {
                        if (!jsonObject.optString("inPersonAppointmentCount").equalsIgnoreCase("0")) {
                            tabLayout.with(Integer.valueOf(tabPosClinic)).badge(true)
                                    .badgeCount(jsonObject.optInt("inPersonAppointmentCount")).build();
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Forwards startVideoSession to the first VideoConsultationListFragment attached to the child
     * fragment manager; if none is attached, nothing happens. The fragments list must already have
     * been built by setData.
     */
    public void startVideoSession() {
        if(fragments.size()>0) {
            // This local list shadows the field and holds the fragments actually attached, not the
            // adapter's list.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof VideoConsultationListFragment) {
                    ((VideoConsultationListFragment) fragment).startVideoSession();
                    break;
                }
            }
        }
    }

}
