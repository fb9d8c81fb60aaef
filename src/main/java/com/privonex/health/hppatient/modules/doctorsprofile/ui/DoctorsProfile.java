/*
 * Shows one doctor's profile screen. onCreate binds the views, builds the action bar and reads the
 * launching intent's extras, then requests the doctor's employee details and turns the JSON into
 * an about text, practice locations, academics, work experience, specializations, achievements,
 * posts and testimonials. Each section parser fills a shared ArrayList field, gives a list adapter
 * that list with a count capped at two, and hides or shrinks its section by item count; the
 * view-all listeners later send those same fields to DoctorProfileDetailFullListView. The
 * ask-question, video and appointment buttons are shown or hidden from flags on the passed-in
 * DoctorModelUpdated and from app preferences, and each one closes this screen before opening the
 * next. Call order matters: views are bound first, the progress view is captured before a fetch is
 * built with it, and myDoctorModel is set before its uuid goes into the request URL.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.layout.RippleViewLayout;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.customview.viewpager.titlepageindicator.CirclePageIndicator;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.DoctorProfileListAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.TestimonialsViewPagerAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorsProfile extends BaseActivity
{
    /**
     * Scroll container for all profile sections. The updated loadProfile hides it entirely and
     * shows emptyRelBase when no section had data, and makes it visible again otherwise, so a
     * later parse with content brings it back.
     */
    public ScrollView scrollViewBase;
    /**
     * Profile picture, bound to R.id.imageView and center-cropped in init. Both loadProfile
     * variants load myDoctorModel's logo URL into it, with a loading drawable while fetching and a
     * neutral provider drawable on error.
     */
    public CachedImageView imageViewUser;
    /**
     * The followers, following and recommended views open lists keyed by NODE_ID_FROM_SERVER_CALL.
     * Each textViewViewAll view opens the full list for its section, and several parsers make it
     * invisible when the section has two items or fewer. textViewDisplayEmail is given a value by
     * both loadProfile variants and is then set to GONE in the same pass.
     */
    public MediumTextView textViewDisplayEmail, textViewViewAllPosts, textViewViewAllConsultationsPracticeLocation, textViewViewAllAchievements, textViewViewAllmedicalSpecializations, textViewViewAllAcademics,textViewViewAllWorkExperience, textViewViewAllTestimonials, textViewFollowers, textViewFollowing, textViewRecommended, textViewSectionTitlePosts, textViewSectionTitleAchievements, textViewSectionTitlemedicalSpecializations, textViewSectionTitleAcademics, textViewSectionTitleWorkExperience, textViewSectionTitleTestimonials;
    public TextViewBase textViewName;
    /**
     * Action buttons. Their visibility is set by setQuestionAppointmetButtonUpdated, or by
     * setQuestionAppointmetButton in the posted-request path, and their click handlers are
     * attached by setAction.
     */
    public RipplesButton imageViewRemoteMonitoring, imageViewaskAQuestion, imageViewBookAppointment, imageViewVideoConsultation;
    public MediumTextViewSecondary textViewDesignation, textViewQualifications, textViewSectionContent;
    /**
     * Section item lists shared between the parsers and the view-all listeners. Each parser
     * replaces its field with a fresh list on every run, so a listener sends the list from the
     * latest parse; a field that no parser has filled is still null when its link is tapped.
     * consultationsModels is assigned only by parseConsultations and practiceLocationModels only
     * by parsePracticeLocation.
     */
    public ArrayList<ProfileListItemModel> PostsModels, practiceLocationModels, AchievementsmModels, MedicalSpecializationsModels, AcademicsModels, WorkExperienceModels, TimonialsModels, consultationsModels;
    /**
     * Wrapper of the about section; the updated loadProfile hides it when employeeDescription
     * fails the key check.
     */
    public RelativeLayout myPostsLayoutAbout;
    // listviews
    public ListView listViewPosts, listViewConsultationsPracticeLocation, listViewAchievements, listViewmedicalSpecializations, listViewAcademics, listViewWorkExperience;

    /**
     * Section containers. Each parser hides its container when its list is empty and, for some
     * item counts, replaces its layout params with a height scaled by RIPPLE_VIEW_HEIGHT.
     * emptyRelBase is the placeholder shown when no section had content.
     */
    public RippleViewLayout emptyRelBase, myPostsLayoutPosts, myPostsLayoutWorkExperience, myPostsLayoutConsultationsPracticeLocation, myPostsLayoutAchievements, myPostsLayoutAcademics, myPostsLayoutmedicalSpecializations, myPostsLayoutTestimonials;

    /**
     * Wrappers around the view-all links. The academics, specialization, achievement and
     * work-experience parsers of the posted-request path, and the academics and specialization
     * parsers of the updated path, set them to GONE when their list has one or two items.
     */
    public RelativeLayout baseLayoutViewAllWorkExperience, baseLayoutViewAllPosts, baseLayoutWorkExperience, baseLayoutViewAllAchievements, baseLayoutViewAllmedicalSpecializations, baseLayoutViewAllTestimonials, baseLayoutViewAllAcademics;
    // viewpager
    public ViewPager viewPagerTestimonials;

    /**
     * Progress view taken from the action bar in setUpActionBar and handed to each
     * FetchCachedResponse when it is constructed. The reference is copied at that moment, so
     * setUpActionBar has to run before a fetch is built or the fetch receives null.
     */
    public View progressViewLayout;

    /**
     * ORGANIZATION_ID and doctorId come from the launching intent. NODE_ID_FROM_SERVER_CALL starts
     * as the NODEID extra; the organization block of the getDoctorProfile response rewrites it.
     */
    public String ORGANIZATION_ID = "", NODE_ID_FROM_SERVER_CALL = "", doctorId = null;

    /**
     * Doctor passed in the DOCTORMODEL extra. getDoctorProfileUpdated reads its uuid for the URL,
     * the updated loadProfile rewrites its name and logo URL in place,
     * setQuestionAppointmetButtonUpdated reads its flags, and the video and appointment listeners
     * read its logo and uuid. It must be non-null by the time onCreate reaches
     * getDoctorProfileUpdated.
     */
    public DoctorModelUpdated myDoctorModel = null;

    /**
     * PORTAL_TYPE starts as "individual" and is replaced only by the organization block of the
     * posted-request response. TYPE_CLINIC and TYPE_VIDEO are sent as the TYPE extra by the
     * appointment and video buttons respectively.
     */
    public String PORTAL_TYPE = "individual", TYPE_CLINIC = "PHYSICAL_CONSULTATION", TYPE_VIDEO = "VIDEO_CONSULTATION", TYPE_TEXT_CONSULTATION = "QUESTIONS";

    /**
     * NODEID and ORGANIZATIONTYPE are posted as form fields by getDoctorProfile. DOCTORNAME is set
     * from myDoctorModel's name by either loadProfile and is sent as the HP Name value in the
     * view-all analytics entries; it stays empty until one of them runs.
     */
    public String NODEID = "", ORGANIZATIONTYPE = "", DOCTORNAME = "";

    /**
     * Factor applied to a section's current layout height when a parser shrinks it, truncated to
     * int: a fixed height of 400 px becomes 280. A second shrink of the same section would give
     * 196, because each call multiplies whatever height is set at that moment.
     */
    public double RIPPLE_VIEW_HEIGHT = 0.7;

    /**
     * Request code passed when the payment screen is started from onActivityResult.
     */
    public int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1985;

    /**
     * Layout resource whose views init then looks up by id.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_doctor_profile_ui;
    }

    /**
     * Binds every view field by id with a cast to its custom class; a cast fails at run time if
     * the view at that id is of another class. All later steps, including the fetch callbacks and
     * setAction, read these fields, so this runs first. progressViewLayout is not bound here;
     * setUpActionBar sets it.
     */
    public void init() {
        scrollViewBase = (ScrollView) findViewById(R.id.scrollViewBase);
        textViewSectionContent = (MediumTextViewSecondary) findViewById(R.id.textViewSectionContent);
        myPostsLayoutAbout = (RelativeLayout) findViewById(R.id.myPostsLayoutAbout);


        emptyRelBase = (RippleViewLayout) findViewById(R.id.emptyRelBase);



        textViewFollowers = (MediumTextView) findViewById(R.id.textViewFollowers);
        textViewFollowing = (MediumTextView) findViewById(R.id.textViewFollowing);
        textViewRecommended = (MediumTextView) findViewById(R.id.textViewRecommended);



        //Imageviews
        imageViewRemoteMonitoring = (RipplesButton) findViewById(R.id.imageViewRemoteMonitoring);
        imageViewaskAQuestion = (RipplesButton) findViewById(R.id.imageViewaskAQuestion);
        imageViewBookAppointment = (RipplesButton) findViewById(R.id.imageViewBookAppointment);
        imageViewVideoConsultation = (RipplesButton) findViewById(R.id.imageViewVideoConsultation);

        //imageView user
        imageViewUser = (CachedImageView) findViewById(R.id.imageView);
        // CENTER_CROP scales the logo uniformly until it covers the whole view and trims whatever
        // overflows, so the picture never shows empty bands.
        imageViewUser.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //textViews
        textViewName = (TextViewBase) findViewById(R.id.textViewTitle2);
        textViewDesignation = (MediumTextViewSecondary) findViewById(R.id.textViewDesignation);
        textViewDisplayEmail = (MediumTextView) findViewById(R.id.textViewDisplayEmail);
        textViewQualifications = (MediumTextViewSecondary) findViewById(R.id.textViewQualifications);

        //my posts
        myPostsLayoutPosts = (RippleViewLayout) findViewById(R.id.myPostsLayoutPosts);
        myPostsLayoutConsultationsPracticeLocation = (RippleViewLayout) findViewById(R.id.myPostsLayoutConsultationsPracticeLocation);
        textViewSectionTitlePosts = (MediumTextView) findViewById(R.id.textViewSectionTitlePosts);
        listViewPosts = (ListView) findViewById(R.id.listViewPosts);
        listViewConsultationsPracticeLocation = (ListView) findViewById(R.id.listViewConsultationsPracticeLocation);
        textViewViewAllPosts = (MediumTextView) findViewById(R.id.textViewViewAllPosts);
        textViewViewAllConsultationsPracticeLocation = (MediumTextView) findViewById(R.id.textViewViewAllConsultationsPracticeLocation);
        baseLayoutViewAllPosts = (RelativeLayout) findViewById(R.id.baseLayoutViewAllPosts);


        //academics
        myPostsLayoutAcademics = (RippleViewLayout) findViewById(R.id.myPostsLayoutAcademics);
        textViewSectionTitleAcademics = (MediumTextView) findViewById(R.id.textViewSectionTitleAcademics);
        listViewAcademics = (ListView) findViewById(R.id.listViewAcademics);
        textViewViewAllAcademics = (MediumTextView) findViewById(R.id.textViewViewAllAcademics);
        baseLayoutViewAllAcademics = (RelativeLayout) findViewById(R.id.baseLayoutViewAllAcademics);

        // medical specializations
        myPostsLayoutmedicalSpecializations = (RippleViewLayout) findViewById(R.id.myPostsLayoutmedicalSpecializations);
        textViewSectionTitlemedicalSpecializations = (MediumTextView) findViewById(R.id.textViewSectionTitlemedicalSpecializations);
        listViewmedicalSpecializations = (ListView) findViewById(R.id.listViewmedicalSpecializations);
        textViewViewAllmedicalSpecializations = (MediumTextView) findViewById(R.id.textViewViewAllmedicalSpecializations);
        baseLayoutViewAllmedicalSpecializations = (RelativeLayout) findViewById(R.id.baseLayoutViewAllmedicalSpecializations);

        // achievements
        myPostsLayoutAchievements = (RippleViewLayout) findViewById(R.id.myPostsLayoutAchievementsvalue);
        textViewSectionTitleAchievements = (MediumTextView) findViewById(R.id.textViewSectionTitleAchievements);
        listViewAchievements = (ListView) findViewById(R.id.listViewAchievements);
        textViewViewAllAchievements = (MediumTextView) findViewById(R.id.textViewViewAllAchievements);
        baseLayoutViewAllAchievements = (RelativeLayout) findViewById(R.id.baseLayoutViewAllAchievements);

        //work experience
        myPostsLayoutWorkExperience = (RippleViewLayout) findViewById(R.id.myPostsLayoutWorkExperience);
        baseLayoutWorkExperience = (RelativeLayout) findViewById(R.id.baseLayoutWorkExperience);
        textViewSectionTitleWorkExperience = (MediumTextView) findViewById(R.id.textViewSectionTitleWorkExperience);

        listViewWorkExperience = (ListView) findViewById(R.id.listViewWorkExperience);
        textViewViewAllWorkExperience = (MediumTextView) findViewById(R.id.textViewViewAllWorkExperience);
        baseLayoutViewAllWorkExperience = (RelativeLayout) findViewById(R.id.baseLayoutViewAllWorkExperience);

        //timonials
        myPostsLayoutTestimonials = (RippleViewLayout) findViewById(R.id.myPostsLayoutTestimonials);
        textViewSectionTitleTestimonials = (MediumTextView) findViewById(R.id.textViewSectionTitleTestimonials);
        // Testimonials use a ViewPager instead of a ListView; parsetesTimonials sets its adapter
        // and binds a page indicator to it.
        viewPagerTestimonials = (ViewPager) findViewById(R.id.viewPagerTestimonials);
        textViewViewAllTestimonials = (MediumTextView) findViewById(R.id.textViewViewAllTestimonials);
        baseLayoutViewAllTestimonials = (RelativeLayout) findViewById(R.id.baseLayoutViewAllTestimonials);




    }

    /**
     * Returns the same string that the video and appointment buttons send as their FROM extra.
     */
    @Override
    public String getActivityId() {
        return "DoctorsProfile";
    }


    /**
     * Runs setup in a fixed order: views, then the action bar that supplies progressViewLayout,
     * then the extras that supply myDoctorModel, then the request that needs both, and last the
     * click listeners. setAction only attaches listeners, so taps read the list and id fields at
     * click time, after any response has filled them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print.v("VALUE", "20Jul2015 onCreate DoctorsProfile");
        init();
        setUpActionBar();
        getExtras();
        getDoctorProfileUpdated();
        setAction();



    }



    /**
     * Acts only on request code 2000 and only when the result carries extras. A paid appointment
     * wins over a refresh: when IS_APPOINTMENT_PAID is true the payment screen is started, and the
     * refresh flag is consulted only when payment is false. Missing boolean extras default to
     * false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (data != null && data.getExtras() != null) {
                boolean isRefresh = data.getBooleanExtra("REFRESH_OR_NOT", false);
                String APPOINTMENT_ID = data.getStringExtra("APPOINTMENT_ID");
                boolean PAID = data.getBooleanExtra("IS_APPOINTMENT_PAID", false);

                // The model carries only the appointment uuid, and the payment screen receives it
                // twice: as the whole MODEL extra and as APPOINTMENT_UUID.
                ListModel model = new ListModel();
                model.setUUID(APPOINTMENT_ID);
                if (PAID) {
                    Intent ii = new Intent(getApplicationContext(), AppPaymentGatewayActivity.class);
                    ii.putExtra("MODEL", model);
                    ii.putExtra("APPOINTMENT_UUID", model.getUUID());
                    // Started for a result under START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY, so the
                    // payment screen's reply comes back through onActivityResult with that code.
                    startActivityForResult(ii,START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);

                } else if (isRefresh) {
                    Intent ii = new Intent(this, AppointmentListFragment.class);
                    ii.putExtra(AppointmentListFragment.FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
                }
            }

        }

    }

    /**
     * Copies each extra into its field only when the extra is present, so an absent key keeps the
     * declared default: an empty string for the ids and type, null for doctorId and myDoctorModel.
     * When the intent has no extras at all nothing changes, and getDoctorProfileUpdated then reads
     * a null model.
     */
    private void getExtras() {

        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().getString("ORGANIZATIONID") != null) {
                ORGANIZATION_ID = getIntent().getExtras().getString("ORGANIZATIONID");
            }
            if (getIntent().getExtras().getString("NODEID") != null) {
                NODEID = getIntent().getExtras().getString("NODEID");
                NODE_ID_FROM_SERVER_CALL = NODEID;
            }
            if (getIntent().getExtras().getString("ORGANIZATIONTYPE") != null) {
                ORGANIZATIONTYPE = getIntent().getExtras().getString("ORGANIZATIONTYPE");
            }

            // doctorId stays null without DOCTORMODEL_ID, and the ask-question listener sends it
            // as DOCTOR_ID all the same.
            if (getIntent().getExtras().getString("DOCTORMODEL_ID") != null) {
                doctorId = getIntent().getExtras().getString("DOCTORMODEL_ID");
            }
            if (getIntent().getExtras().getSerializable("DOCTORMODEL") != null) {
                // The extra is read as a Serializable and cast, so a value of another class would
                // throw ClassCastException here.
                myDoctorModel = (DoctorModelUpdated) getIntent().getExtras().getSerializable("DOCTORMODEL");
            }
            print.v("VALUE", "myDoctorModel" + doctorId);

        }
    }

    /********************************************************
     * Get Doctor Profile
     ******************************************************/
    private void getDoctorProfile() {

        // the auth token is masked in the logs
        print.v("VALUE", "10Aug2015  URL " + ApiConstant.GET_PROFILE_USING_NODE_ID_ORORAGNAIZATION + "&organizationId=" + ORGANIZATION_ID + "&currentNodeId=" + AppPreference.getUserNodeId(this) + "&nodeId=" + NODEID + "&organizationType=" + ORGANIZATIONTYPE + "&token=***");
        // The fetcher is built with the form endpoint and the progress view; nothing is sent until
        // postResponse is called below.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.GET_PROFILE_USING_NODE_ID_ORORAGNAIZATION, false, progressViewLayout);
        // name and value are parallel arrays: entry i of name is the form field for entry i of
        // value, so adding a field means inserting at the same index in both. token is second in
        // both, paired with the auth token from AppPreference.
        String[] name = {"organizationId", "token", "currentNodeId", "nodeId", "organizationType"};
        String[] value = {ORGANIZATION_ID, AppPreference.getAuthToken(this),
                AppPreference.getUserNodeId(this),
                NODEID,
                ORGANIZATIONTYPE};



        // Logs each field pair, replacing the value with *** whenever the field name is token, so
        // every other value is printed but the auth token never is.
        for (int i = 0; i < name.length; i++) {
            print.v("VALUE", "10Sep2015  Name " + name[i] + " Value " + ("token".equals(name[i]) ? "***" : value[i]));
        }

        // Only a live response changes the screen; the cache and live-error callbacks have empty
        // bodies, so on error the views keep their layout defaults. The helper methods below
        // belong to this callback object and write straight into the activity's fields.
        fetchCachedResponse.postResponse(name, value, 1,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromLive(String responseFromLive) {
                        parseApiResponse(responseFromLive);
                    }

                    @Override
                    public void responseFromCache(String responseFromCache) {

                    }

                    @Override
                    public void responseFromLiveError(String responseFromLiveError) {

                    }

                    // Fills the header and sections from this response shape. The organization
                    // block, when it passes the key check, overrides NODE_ID_FROM_SERVER_CALL,
                    // PORTAL_TYPE and ORGANIZATION_ID, sets the name and photo from myDoctorModel
                    // and fills the email line from patientPortal or, failing that, the profile's
                    // displayEmail. isEmpty then decides whether emptyRelBase is shown.
                    private void loadProfile(JSONObject jsonObjectProfile, JSONObject parentJsonObject) {

                        if (Utils.checkHasOrNull(parentJsonObject, "organization")) {
                            JSONObject jsonObject = parentJsonObject.optJSONObject("organization");

                            if (Utils.checkHasOrNull(jsonObject, "nodeId")) {
                                NODE_ID_FROM_SERVER_CALL = jsonObject.optString("nodeId", "");
                            }

                            // The name comes from the passed-in model rather than from this
                            // response, and DOCTORNAME is kept equal to it for the analytics
                            // entries.
                            textViewName.setText(myDoctorModel.getDrName());
                            DOCTORNAME = myDoctorModel.getDrName();
                            if (Utils.checkHasOrNull(jsonObject, "portalType")) {
                                PORTAL_TYPE = jsonObject.optString("portalType", "");
                            }


                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                // ORGANIZATION_ID now holds the organization's id from the
                                // response, and the ask-question, video and appointment listeners
                                // read it when tapped, so they send this value instead of the
                                // intent's.
                                ORGANIZATION_ID = jsonObject.optString("id", "");
                            }

                            imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_provider_neutral);
                            imageViewUser.loadImageFromUrl(myDoctorModel.getLogoUrl(), 2);

                            if (Utils.checkHasOrNull(jsonObject, "patientPortal")) {
                                textViewDisplayEmail.setText(jsonObject.optString("patientPortal", ""));
                            } else if (Utils.checkHasOrNull(jsonObjectProfile, "displayEmail")) {
                                textViewDisplayEmail.setText(jsonObjectProfile.optString("displayEmail", ""));
                            }

                            // Hidden straight after it is filled, so the view keeps the chosen
                            // text but does not display it.
                            textViewDisplayEmail.setVisibility(View.GONE);
                        }


                        textViewDesignation.setText(myDoctorModel.getDesignation());
                        textViewQualifications.setText(myDoctorModel.getQualifications());


                        // Academics and work experience count as content as soon as their key
                        // passes Utils.checkHasOrNull, while specializations, achievements, posts
                        // and testimonials count only when their array has at least one item.
                        // Example: a response whose only section is an empty academics array still
                        // hides emptyRelBase.
                        boolean isEmpty = true;

                        // listview 1 academics
                        if (Utils.checkHasOrNull(jsonObjectProfile, "academics")) {
                            JSONArray jsonArrayAcademics = jsonObjectProfile.optJSONArray("academics");
                            parseAcademics(jsonArrayAcademics);

                            isEmpty = false;

                        } else {
                            // Only academics and work experience hide their container when the key
                            // fails the check; the other four sections are left as laid out in
                            // that case and rely on their parser hiding the container for an empty
                            // list.
                            myPostsLayoutAcademics.setVisibility(View.GONE);
                        }
                        // listview 2 workexperience
                        if (Utils.checkHasOrNull(jsonObjectProfile, "workExperience")) {
                            JSONArray jsonArrayacadmics = jsonObjectProfile.optJSONArray("workExperience");
                            parseWorkExperience(jsonArrayacadmics);

                            isEmpty = false;

                        } else {
                            myPostsLayoutWorkExperience.setVisibility(View.GONE);
                        }

                        // medical specializeaions
                        if (Utils.checkHasOrNull(jsonObjectProfile, "medicalSpecializations")) {
                            JSONArray jsonArrayAcademics = jsonObjectProfile.optJSONArray("medicalSpecializations");
                            if (jsonArrayAcademics.length() != 0) {
                                isEmpty = false;
                            }
                            parseMedicalSpecializations(jsonArrayAcademics);

                        }

                        // achievemnts
                        if (Utils.checkHasOrNull(jsonObjectProfile, "achievements")) {
                            JSONArray jsonArrayAcademics = jsonObjectProfile.optJSONArray("achievements");
                            parseAchievements(jsonArrayAcademics);

                            if (jsonArrayAcademics.length() != 0) {
                                isEmpty = false;
                            }

                        }


                        // listview 1 POSTS
                        if (Utils.checkHasOrNull(jsonObjectProfile, "posts")) {
                            JSONArray jsonArrayPosts = jsonObjectProfile.optJSONArray("posts");
                            if (jsonArrayPosts.length() != 0) {
                                isEmpty = false;
                            }
                            parsePosts(jsonArrayPosts);

                        }
                        // listview 2 timonials
                        if (Utils.checkHasOrNull(jsonObjectProfile, "testimonials")) {
                            JSONArray jsonArrayTestiMonials = jsonObjectProfile.optJSONArray("testimonials");
                            if (jsonArrayTestiMonials.length() != 0) {
                                isEmpty = false;
                            }
                            parsetesTimonials(jsonArrayTestiMonials);

                        }


                        // Only the placeholder is toggled in this path; scrollViewBase is not
                        // touched, unlike in the updated loadProfile.
                        if (isEmpty) {
                            emptyRelBase.setVisibility(View.VISIBLE);
                        } else {
                            emptyRelBase.setVisibility(View.GONE);
                        }

                    }

                    // Each button changes only when its flag passes Utils.checkHasOrNull; a
                    // missing flag leaves the button as it was. Ask-question and video follow
                    // their flags directly, while booking is shown only when isAppointments is
                    // true and AppPreference.isClinicstatus is false, so isAppointments true with
                    // clinic status true hides it.
                    private void setQuestionAppointmetButton(JSONObject parentJsonObject) {

                        if (Utils.checkHasOrNull(parentJsonObject, "isQAndA")) {
                            boolean isQandA = parentJsonObject.optBoolean("isQAndA");
                            if (isQandA) {
                                imageViewaskAQuestion.setVisibility(View.VISIBLE);
                            } else {
                                imageViewaskAQuestion.setVisibility(View.GONE);
                            }

                        }
                        if (Utils.checkHasOrNull(parentJsonObject, "hasVideoOnMobile")) {
                            boolean hasVideoOnMobile = parentJsonObject.optBoolean("hasVideoOnMobile");
                            if (hasVideoOnMobile) {
                                imageViewVideoConsultation.setVisibility(View.VISIBLE);
                            } else {
                                imageViewVideoConsultation.setVisibility(View.GONE);
                            }

                        }
                        if (Utils.checkHasOrNull(parentJsonObject, "isAppointments")) {
                            boolean isAppointments = parentJsonObject.optBoolean("isAppointments");
                            if (isAppointments && !AppPreference.isClinicstatus(getApplicationContext())) {
                                imageViewBookAppointment.setVisibility(View.VISIBLE);
                            } else {
                                imageViewBookAppointment.setVisibility(View.GONE);
                            }
                        }

                    }

                    // Builds one location item per consultation: organizationName becomes the
                    // title, and the parts of the nested location object are joined into the item
                    // text with ", " before each part after the first. Example: address "12 Main
                    // Rd", street "  ", city "Town" gives "12 Main Rd, Town".
                    private void parseConsultations(JSONArray listArray) {

                        consultationsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);
                            JSONObject jsonObjectLocation = jsonObject.optJSONObject("location");


                            if (Utils.checkHasOrNull(jsonObject, "organizationName")) {
                                profileListItemModel.setItemTitle(jsonObject.optString("organizationName"));
                            }


                            String address = "";


                            if (Utils.checkHasOrNull(jsonObjectLocation, "address")) {
                                // isSpace is true for an empty or whitespace-only value. trim is
                                // used only for the test, so a non-blank value is appended with
                                // its own spacing intact.
                                boolean isSpace = true;
                                if (jsonObjectLocation.optString("address").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : jsonObjectLocation.optString("address"));
                            }

                            if (Utils.checkHasOrNull(jsonObjectLocation, "street")) {
                                boolean isSpace = true;
                                if (jsonObjectLocation.optString("street").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : ", " + jsonObjectLocation.optString("street"));

                            }

                            if (Utils.checkHasOrNull(jsonObjectLocation, "city")) {
                                boolean isSpace = true;
                                if (jsonObjectLocation.optString("city").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : ", " + jsonObjectLocation.optString("city"));

                            }


                            // This response names the region and country keys stateName and
                            // countryName, unlike the state and country keys read by
                            // parsePracticeLocation, and it has no zip part.
                            if (Utils.checkHasOrNull(jsonObjectLocation, "stateName")) {
                                boolean isSpace = true;
                                if (jsonObjectLocation.optString("stateName").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : ", " + jsonObjectLocation.optString("stateName"));

                            }


                            if (Utils.checkHasOrNull(jsonObjectLocation, "countryName")) {
                                boolean isSpace = true;
                                if (jsonObjectLocation.optString("countryName").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : ", " + jsonObjectLocation.optString("countryName"));

                            }


                            profileListItemModel.setType("consultations_location");
                            profileListItemModel.setItemText(address);

                            profileListItemModel.setImageResorseId(R.drawable.practice_location_grey);

                            consultationsModels.add(profileListItemModel);
                        }

                        // Capped count for the adapter: 5 items give 2, 1 item gives 1, 0 gives 0.
                        // The adapter still receives the whole list alongside the count.
                        int size = consultationsModels.size() > 2 ? 2 : consultationsModels.size();

                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, consultationsModels, size);
                        listViewConsultationsPracticeLocation.setAdapter(doctorProfileListAdapter);


                        // An empty list hides the location section; otherwise the section keeps
                        // its layout.
                        if (consultationsModels.size() == 0) {
                            myPostsLayoutConsultationsPracticeLocation.setVisibility(View.GONE);

                        } else {
                            consultationsModels.size();
                        }

                    }


                    // Parses the top-level object and acts only when status passes the key check.
                    // With status true it loads profile, falling back to organizationProfile when
                    // profile fails the check, then consultations, then reattaches the listeners.
                    // The button flags are applied whenever status passes the check, even when its
                    // value is false. A body that cannot be parsed as a JSON object is caught and
                    // only printed.
                    private void parseApiResponse(String responseFromLive) {
                        print.v("VALUE", "10Aug2015  responseFromLive " + responseFromLive);
                        try {
                            JSONObject parentJsonObject = new JSONObject(responseFromLive);
                            JSONObject jsonObjectProfile = null;
                            if (Utils.checkHasOrNull(parentJsonObject, "status")) {
                                boolean status = parentJsonObject.optBoolean("status", false);

                                if (status) {
                                    if (Utils.checkHasOrNull(parentJsonObject, "profile")) {
                                        jsonObjectProfile = parentJsonObject.optJSONObject("profile");
                                        loadProfile(jsonObjectProfile, parentJsonObject);
                                    } else if (Utils.checkHasOrNull(parentJsonObject, "organizationProfile")) {
                                        jsonObjectProfile = parentJsonObject.optJSONObject("organizationProfile");
                                        loadProfile(jsonObjectProfile, parentJsonObject);
                                    }


                                    // consutaitons
                                    if (Utils.checkHasOrNull(parentJsonObject, "consultations")) {
                                        JSONArray jsonArrayConsultations = parentJsonObject.optJSONArray("consultations");
                                        parseConsultations(jsonArrayConsultations);
                                    }

                                    // Reattaches every click listener; the new ones replace those
                                    // set in onCreate.
                                    setAction();

                                }
                                setQuestionAppointmetButton(parentJsonObject);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // Maps each post to a two_text item tagged POSTS: postSnippet is the text,
                    // title the title, and description and id are kept with it. The first
                    // resource's sourceUrl becomes the image URL; then every resource is scanned,
                    // and a resource with videoframe sets the video frame while one without it
                    // sets the featured image from sourceUrl, so the last match wins. Example:
                    // resources [image A, video V, image B] give image URL A, video frame V and
                    // featured image B.
                    private void parsePosts(JSONArray listArray) {
                        PostsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);


                            if (Utils.checkHasOrNull(jsonObject, "postSnippet")) {
                                profileListItemModel.setItemText(jsonObject.optString("postSnippet"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "description")) {
                                profileListItemModel.setDescription(jsonObject.optString("description"));
                            }

                            if (Utils.checkHasOrNull(jsonObject, "title")) {
                                profileListItemModel.setItemTitle(jsonObject.optString("title"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "resources")) {
                                try {
                                    // getJSONArray throws when resources is not an array. The
                                    // catch sits inside the post loop, so the post is still added,
                                    // only without image data, and the other posts are unaffected.
                                    JSONArray jsonArray = jsonObject.getJSONArray("resources");
                                    if (jsonArray.length() > 0) {
                                        JSONObject resource = jsonArray.getJSONObject(0);
                                        if (Utils.checkHasOrNull(resource, "sourceUrl")) {
                                            profileListItemModel.setImageUrl(resource.optString("sourceUrl"));
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (Utils.checkHasOrNull(jsonObject, "resources")) {
                                try {
                                    JSONArray jsonarray = jsonObject.optJSONArray("resources");
                                    if (jsonarray != null) {

                                        for (int i2 = 0; i2 < jsonarray.length(); i2++) {

                                            JSONObject resource = jsonarray.getJSONObject(i2);
                                            if (Utils.checkHasOrNull(resource, "videoframe")) {
                                                profileListItemModel.setVideoFrame(resource.optString("videoframe"));
                                            } else if (Utils.checkHasOrNull(resource, "sourceUrl")) {
                                                profileListItemModel.setFeaturedImage(resource.optString("sourceUrl"));
                                            }

                                        }


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            profileListItemModel.setType("two_text");
                            profileListItemModel.setTypeFrom("POSTS");

                            PostsModels.add(profileListItemModel);
                        }

                        // Posts use the capped count. A single post shrinks the section height by
                        // RIPPLE_VIEW_HEIGHT, two or more leave the layout as declared, and the
                        // view-all link is never hidden by this parser.
                        int size = PostsModels.size() > 2 ? 2 : PostsModels.size();

                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, PostsModels, size);
                        listViewPosts.setAdapter(doctorProfileListAdapter);


                        if (PostsModels.size() == 0) {
                            myPostsLayoutPosts.setVisibility(View.GONE);

                        } else if (PostsModels.size() > 2) {
                        } else if (PostsModels.size() == 2) {
                        } else {

                            // The new LinearLayout.LayoutParams carry MATCH_PARENT width, zero
                            // margins and no weight, whatever the old params held, and they assume
                            // a LinearLayout parent. A 300 px section becomes 210 px.
                            myPostsLayoutPosts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutPosts.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutPosts.invalidate();
                        }

                    }


                    // Testimonials go to the ViewPager as the whole list, with no capped count:
                    // content becomes the text and username the title, tagged TIMONIALS. The page
                    // indicator with id titles is looked up and bound to the pager on every parse,
                    // after the new adapter is set.
                    private void parsetesTimonials(JSONArray listArray) {


                        TimonialsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);

                            if (Utils.checkHasOrNull(jsonObject, "content")) {
                                profileListItemModel.setItemText(jsonObject.optString("content"));
                            }

                            if (Utils.checkHasOrNull(jsonObject, "username")) {
                                profileListItemModel.setItemTitle(jsonObject.optString("username"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            profileListItemModel.setType("two_text");
                            profileListItemModel.setTypeFrom("TIMONIALS");

                            TimonialsModels.add(profileListItemModel);
                        }
                        TestimonialsViewPagerAdapter testimonialsViewPagerAdapter = new TestimonialsViewPagerAdapter(DoctorsProfile.this, TimonialsModels);
                        viewPagerTestimonials.setAdapter(testimonialsViewPagerAdapter);
                        // SETTING pager --
                        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.titles);
                        circlePageIndicator.setViewPager(viewPagerTestimonials);


                        if (TimonialsModels.size() == 0) {
                            myPostsLayoutTestimonials.setVisibility(View.GONE);
                        }

                    }


                    // Each specialization's specialistName becomes the item text, shown with a
                    // fixed qualification icon. The item count decides the layout: 0 hides the
                    // section, 1 hides the view-all link and shrinks the height, 2 hides the link
                    // only, and 3 or more keep the link so the remaining items can still be
                    // opened.
                    private void parseMedicalSpecializations(JSONArray listArray) {


                        MedicalSpecializationsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);

                            if (Utils.checkHasOrNull(jsonObject, "specialistName")) {
                                profileListItemModel.setItemText(jsonObject.optString("specialistName"));
                            }

                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            profileListItemModel.setImageResorseId(R.drawable.qualification_doctor_profile_page);

                            MedicalSpecializationsModels.add(profileListItemModel);
                        }

                        int size = MedicalSpecializationsModels.size() > 2 ? 2 : MedicalSpecializationsModels.size();

                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, MedicalSpecializationsModels, size);
                        listViewmedicalSpecializations.setAdapter(doctorProfileListAdapter);


                        if (MedicalSpecializationsModels.size() == 0) {
                            myPostsLayoutmedicalSpecializations.setVisibility(View.GONE);

                        } else if (MedicalSpecializationsModels.size() > 2) {
                        } else if (MedicalSpecializationsModels.size() == 2) {
                            // The link text becomes INVISIBLE, which keeps its space in layout,
                            // while its wrapper becomes GONE, which takes the wrapper out of
                            // layout.
                            textViewViewAllmedicalSpecializations.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllmedicalSpecializations.setVisibility(View.GONE);
                        } else {
                            textViewViewAllmedicalSpecializations.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllmedicalSpecializations.setVisibility(View.GONE);

                            myPostsLayoutmedicalSpecializations.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutmedicalSpecializations.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutmedicalSpecializations.invalidate();
                        }


                    }

                    // Visibility is first set from the raw array length and checked again from the
                    // built list below; both agree, because every array element yields exactly one
                    // item. The text joins recognition, " - " and the year, then two spaces and
                    // the comment: "Best Paper", 2012, "national" gives "Best Paper - 2012
                    // national".
                    private void parseAchievements(JSONArray listArray) {


                        if (listArray.length() == 0) {
                            myPostsLayoutAchievements.setVisibility(View.GONE);

                        } else {
                            myPostsLayoutAchievements.setVisibility(View.VISIBLE);
                        }

                        AchievementsmModels = new ArrayList<ProfileListItemModel>();


                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);

                            String achievementsData = "";

                            if (Utils.checkHasOrNull(jsonObject, "recognition")) {
                                achievementsData = jsonObject.optString("recognition");
                            }
                            if (Utils.checkHasOrNull(jsonObject, "yearOfRecognition")) {
                                achievementsData += " - " + jsonObject.optString("yearOfRecognition");
                            }

                            if (Utils.checkHasOrNull(jsonObject, "recognitionComment")) {
                                achievementsData += "  " + jsonObject.optString("recognitionComment");
                            }

                            profileListItemModel.setItemText(achievementsData);
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            profileListItemModel.setImageResorseId(R.drawable.achievements_doctor_profile_page);

                            AchievementsmModels.add(profileListItemModel);
                        }

                        // Count rules match parseMedicalSpecializations: one item hides the link
                        // and shrinks the section, two hide the link only, three or more keep it.
                        int size = AchievementsmModels.size() > 2 ? 2 : AchievementsmModels.size();


                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, AchievementsmModels, size);
                        listViewAchievements.setAdapter(doctorProfileListAdapter);


                        if (AchievementsmModels.size() == 0) {
                            myPostsLayoutAchievements.setVisibility(View.GONE);

                        } else if (AchievementsmModels.size() > 2) {
                        } else if (AchievementsmModels.size() == 2) {
                            textViewViewAllAchievements.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllAchievements.setVisibility(View.GONE);
                        } else {

                            textViewViewAllAchievements.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllAchievements.setVisibility(View.GONE);

                            myPostsLayoutAchievements.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutAchievements.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutAchievements.invalidate();

                        }


                    }

                    // Item text is the qualification, then " - " and the graduation year, then "
                    // from " and the college, each part added only when its key passes the check:
                    // "MBBS", 2005, "City College" gives "MBBS - 2005 from City College", and
                    // without a year it is "MBBS from City College". The count rules then match
                    // parseMedicalSpecializations.
                    private void parseAcademics(JSONArray listArray) {


                        AcademicsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);

                            String singleWorkExperience = "";

                            if (Utils.checkHasOrNull(jsonObject, "qualification")) {
                                singleWorkExperience = jsonObject.optString("qualification");
                            }
                            if (Utils.checkHasOrNull(jsonObject, "yearOfGraduation")) {
                                singleWorkExperience += " - " + jsonObject.optString("yearOfGraduation");

                            }
                            if (Utils.checkHasOrNull(jsonObject, "college")) {
                                singleWorkExperience += " from " + jsonObject.optString("college");
                            }

                            profileListItemModel.setItemText(singleWorkExperience);
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }

                            profileListItemModel.setImageResorseId(R.drawable.qualification_doctor_profile_page);


                            AcademicsModels.add(profileListItemModel);
                        }

                        int size = AcademicsModels.size() > 2 ? 2 : AcademicsModels.size();

                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, AcademicsModels, size);
                        listViewAcademics.setAdapter(doctorProfileListAdapter);


                        if (AcademicsModels.size() == 0) {
                            myPostsLayoutAcademics.setVisibility(View.GONE);

                        } else if (AcademicsModels.size() > 2) {
                        } else if (AcademicsModels.size() == 2) {
                            textViewViewAllAcademics.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllAcademics.setVisibility(View.GONE);
                        } else {
                            textViewViewAllAcademics.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllAcademics.setVisibility(View.GONE);


                            myPostsLayoutAcademics.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutAcademics.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));

                        }

                    }

                    // Forces the section visible before parsing, so a container hidden by an
                    // earlier step appears again. The item text puts hospital name, address and
                    // designation on separate lines joined by newlines; an entry with an address
                    // but no hospital name therefore starts with a newline.
                    private void parseWorkExperience(JSONArray listArray) {


                        WorkExperienceModels = new ArrayList<ProfileListItemModel>();
                        myPostsLayoutWorkExperience.setVisibility(View.VISIBLE);
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);


                            String singleWorkExperience = "";

                            if (Utils.checkHasOrNull(jsonObject, "hospitalName")) {
                                singleWorkExperience = jsonObject.optString("hospitalName");
                            }
                            if (Utils.checkHasOrNull(jsonObject, "address")) {
                                singleWorkExperience += "\n" + jsonObject.optString("address");
                            }
                            if (Utils.checkHasOrNull(jsonObject, "designation")) {
                                singleWorkExperience += "\n" + jsonObject.optString("designation");
                            }


                            profileListItemModel.setItemText(singleWorkExperience);

                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            profileListItemModel.setImageResorseId(R.drawable.work_experience_doctor_profile_page);

                            WorkExperienceModels.add(profileListItemModel);
                        }

                        int size = WorkExperienceModels.size() > 2 ? 2 : WorkExperienceModels.size();


                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, WorkExperienceModels, size);
                        listViewWorkExperience.setAdapter(doctorProfileListAdapter);


                        // Same count rules as the other list sections: 0 hides the section, 1
                        // hides the link and shrinks the height, 2 hides the link only.
                        if (WorkExperienceModels.size() == 0) {
                            myPostsLayoutWorkExperience.setVisibility(View.GONE);

                        } else if (WorkExperienceModels.size() > 2) {
                        } else if (WorkExperienceModels.size() == 2) {
                            textViewViewAllWorkExperience.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllWorkExperience.setVisibility(View.GONE);
                        } else {
                            textViewViewAllWorkExperience.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllWorkExperience.setVisibility(View.GONE);

                            myPostsLayoutWorkExperience.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutWorkExperience.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutWorkExperience.invalidate();
                        }

                    }
                });


    }

    /**
     * Attaches all click listeners. They read fields only when tapped, so they send whatever ids,
     * names and lists the latest response left, not the values present when this method ran. It is
     * called from onCreate and again from the posted-request response, and each call replaces the
     * earlier listeners.
     */
    private void setAction() {

        imageViewaskAQuestion.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the new screen still starts, and this
                // profile leaves the back stack: pressing back there does not return here. The
                // same holds for the video and booking buttons below.
                Intent intent = new Intent(DoctorsProfile.this, AskQuestionsListMain.class);
                intent.putExtra("ORGANIZATIONID", ORGANIZATION_ID);
                intent.putExtra("DOCTOR_ID", doctorId);
                intent.putExtra("ASK_CLICK_FROM", "doctor profile");
                finish();
                startActivity(intent);
            }
        });
        imageViewVideoConsultation.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the model's logo URL and uuid; after the updated loadProfile the logo is
                // the profileIcon from the response when one was present.
                Intent intent = new Intent(DoctorsProfile.this, VideoConsultationListActivity.class);
                intent.putExtra("ORGANIZATIONID", ORGANIZATION_ID);
                intent.putExtra("LOGOURL", myDoctorModel.getLogoUrl());
                intent.putExtra("TYPE", TYPE_VIDEO);
                intent.putExtra("FROM", "DoctorsProfile");
                intent.putExtra("ASK_CLICK_FROM", "doctor profile");
                intent.putExtra("DOCTOR_UUID", myDoctorModel.getUuid());
                finish();
                startActivity(intent);
            }
        });

        imageViewBookAppointment.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event, tagged with its source and a clinic type, is tracked before
                // leaving. The intent then carries the same extras as the video button except that
                // TYPE is TYPE_CLINIC.
                DoctorsProfile.this.trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED).
                        put(AnalyticsProperties.PROPERTY_FROM, "doctor profile").
                        put(AnalyticsProperties.PROPERTY_TYPE, "clinic").track();
                Intent intent = new Intent(DoctorsProfile.this, AppointmentsListMain.class);
                intent.putExtra("ORGANIZATIONID", ORGANIZATION_ID);
                intent.putExtra("LOGOURL", myDoctorModel.getLogoUrl());
                intent.putExtra("TYPE", TYPE_CLINIC);
                intent.putExtra("FROM", "DoctorsProfile");
                intent.putExtra("ASK_CLICK_FROM", "doctor profile");
                intent.putExtra("DOCTOR_UUID", myDoctorModel.getUuid());
                finish();
                startActivity(intent);
            }
        });
        imageViewRemoteMonitoring.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /***************************************************************************************************
         *LISTVIEW ITEM CLICKS
         ***************************************************************************************************/

        // consultations and practise location
        textViewViewAllConsultationsPracticeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics entry carries DOCTORNAME, which is empty until a loadProfile has
                // run.
                String[][] params = {{"type", getResources().getString(R.string.Clicked_view_all_post_form_HP_profile)},
                        {"HP Name", DOCTORNAME}};
                setMixPanelEntry(params);

                Intent ii = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                // practiceLocationModels is the list filled by parsePracticeLocation and stays
                // null until that parser runs.
                ii.putExtra("ARRAY", practiceLocationModels);
                ii.putExtra("TITLE", getResources().getString(R.string.ConsultationsPracticeLocation));
                startActivity(ii);
            }
        });

        // posts
        textViewViewAllPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[][] params = {{"type", getResources().getString(R.string.Clicked_view_all_post_form_HP_profile)},
                        {"HP Name", DOCTORNAME}};
                setMixPanelEntry(params);

                Intent ii = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                // ArrayList is Serializable, so this resolves to the Serializable putExtra; its
                // elements must be serializable too when the intent is sent.
                ii.putExtra("ARRAY", PostsModels);
                ii.putExtra("TITLE", getResources().getString(R.string.my_posts));
                startActivity(ii);

            }
        });
        // academics
        textViewViewAllAcademics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                ii.putExtra("ARRAY", AcademicsModels);
                // The title here is a fixed English string, as for specializations, while the
                // posts, work-experience, achievement and testimonial links take theirs from
                // string resources.
                ii.putExtra("TITLE", "Academics");
                startActivity(ii);
            }
        });
        // medical specializations
        textViewViewAllmedicalSpecializations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                ii.putExtra("ARRAY", MedicalSpecializationsModels);
                ii.putExtra("TITLE", "Medical Specializations");
                startActivity(ii);
            }
        });
        //  work experience
        textViewViewAllWorkExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent ii = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                ii.putExtra("ARRAY", WorkExperienceModels);
                ii.putExtra("TITLE", getResources().getString(R.string.work_experience));
                startActivity(ii);
            }
        });
        // achievemnts
        textViewViewAllAchievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                ii.putExtra("ARRAY", AchievementsmModels);
                ii.putExtra("TITLE", getResources().getString(R.string.achievements));
                startActivity(ii);
            }
        });
        // testimonials
        textViewViewAllTestimonials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(DoctorsProfile.this, DoctorProfileDetailFullListView.class);
                // TimonialsModels holds every testimonial, the same list the pager shows.
                ii.putExtra("ARRAY", TimonialsModels);
                ii.putExtra("TITLE", getResources().getString(R.string.testimonials));
                startActivity(ii);
            }
        });


        /***************************************************************************************************
         *FOLLOWERS, FOLLOWING, RECOMMEND click
         ***************************************************************************************************/

        textViewFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the profile's node id: the NODEID extra, or the one the getDoctorProfile
                // organization block sets. Without either it is an empty string.
                Intent ii = new Intent(DoctorsProfile.this, DoctoProfileProfileFollowersList.class);
                ii.putExtra("NODE_ID", NODE_ID_FROM_SERVER_CALL);
                startActivity(ii);
                // The analytics entry uses the displayed name text, which both loadProfile
                // variants keep equal to DOCTORNAME, and it is logged after the list screen has
                // been started.
                String[][] params = {{"type", getResources().getString(R.string.Clicked_Followers_Link_from_HP_Profile_View)},
                        {"HP Name", textViewName.getText().toString()}};
                setMixPanelEntry(params);
            }
        });

        textViewFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same node id as the followers link; the recommended link below does
                // too.
                Intent ii = new Intent(DoctorsProfile.this, DoctorsProfileFollowing.class);
                ii.putExtra("NODE_ID", NODE_ID_FROM_SERVER_CALL);
                startActivity(ii);
                String[][] params = {{"type", getResources().getString(R.string.Clicked_Following_Link_from_HP_Profile_View)},
                        {"HP Name", textViewName.getText().toString()}};
                setMixPanelEntry(params);
            }
        });
        textViewRecommended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(DoctorsProfile.this, DoctoProfileRecommendersList.class);
                ii.putExtra("NODE_ID", NODE_ID_FROM_SERVER_CALL);
                startActivity(ii);
                String[][] params = {{"type", getResources().getString(R.string.Clicked_Recommend_Link_from_HP_Profile_View)},
                        {"HP Name", textViewName.getText().toString()}};
                setMixPanelEntry(params);
            }
        });


    }

    /**
     * Shows the first 270 characters followed by "... read more", and only the last ten
     * characters, " read more", are clickable. A 400-character text gives a 283-character string
     * with the span from 273 to 283. Text shorter than 270 characters makes subSequence throw.
     * Tapping swaps in the read-less form, and the two methods keep swapping with every tap.
     */
    private void addReadMore(final String text, final TextView tv) {
        SpannableString ss = new SpannableString(text.subSequence(0, (270)) + "... read more");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadLess(text, tv);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Resources.getColor with a Theme argument requires API level 23 or later.
                ds.setColor(getResources().getColor(R.color.app_label_color, getTheme()));
            }
        };
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
        // LinkMovementMethod is what routes taps on the text view to the ClickableSpan; without it
        // the span draws but does not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Shows the full text plus " read less" and makes the last ten characters clickable: "read
     * less".length() is 9, and the extra minus one takes in the leading space. A 400-character
     * text gives a 410-character string with the span from 400 to 410. Tapping returns to
     * addReadMore.
     */
    private void addReadLess(final String text, final TextView tv) {
        SpannableString ss = new SpannableString(text + " read less");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadMore(text, tv);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.app_label_color, getTheme()));
            }
        };
        ss.setSpan(clickableSpan, ss.length() - "read less".length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds the custom action bar with a back icon and the profile title and stores its progress
     * view for the fetchers. Of the action callbacks, only the back button has a body; it closes
     * this screen.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.doctors_profile_title_texe);

        progressViewLayout = customActionBar.getProgressBar();

        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                DoctorsProfile.this.finish();
            }

            @Override
            public void onSearchButtonClick(String search_string_value) {

            }
        });

        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {
            }

            @Override
            public void searchBackClicked() {
            }
        });
    }

    /********************************************************
     * Get Doctor profile Updated
     ******************************************************/

    private void getDoctorProfileUpdated() {

        // The URL is the booking endpoint followed directly by the doctor's uuid and a fixed
        // fields list naming the sections the response should include. myDoctorModel must already
        // be set, since its uuid is read here.
        String DrUrl = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + myDoctorModel.getUuid() + "?fields=testimonials,offeringTypes,profile,services,timings,departments,branches,branch-details,roles,academics,achievements,additional-training,profile-extra-info,urls,work-experience,resources,posts&customAppId=-1";
        print.v("VALUE", "10Aug2015  URL " + DrUrl);


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, DrUrl, false, progressViewLayout);

        // As with the posted request, only responseFromLive parses; the cache and live-error
        // callbacks do nothing, so the sections keep their layout defaults until a live body
        // arrives.
        fetchCachedResponse.getCachedResponse(false, 1,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromLive(String responseFromLive) {
                        parseApiResponse(responseFromLive);
                    }

                    @Override
                    public void responseFromCache(String responseFromCache) {

                    }

                    @Override
                    public void responseFromLiveError(String responseFromLiveError) {

                    }

                    // The whole body is the profile object here, with no status wrapper.
                    // loadProfile runs first and button visibility second; if loadProfile throws a
                    // JSONException, the button step is skipped and the exception is only printed.
                    private void parseApiResponse(String responseFromLive) {
                        print.v("VALUE", "10Aug2015  responseFromLive " + responseFromLive);
                        try {
                            JSONObject parentJsonObject = new JSONObject(responseFromLive);
                            loadProfile(parentJsonObject);
                            setQuestionAppointmetButtonUpdated(parentJsonObject);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // Visibility comes from the passed-in model's flags combined with app
                    // preferences, not from the response: video needs isHasVideoOnMobile and the
                    // video preference, booking needs isAppointments and the clinic preference,
                    // asking needs isHasQAndA and the question preference. Every button ends
                    // either VISIBLE or GONE; a doctor with appointments on but clinic status off
                    // loses the booking button.
                    private void setQuestionAppointmetButtonUpdated(JSONObject parentJsonObject) {

                        if (!myDoctorModel.isHasVideoOnMobile()) {
                            imageViewVideoConsultation.setVisibility(View.GONE);
                        }
                        if (myDoctorModel.isHasVideoOnMobile() && AppPreference.isVideoStatus(getApplicationContext())) {
                            imageViewVideoConsultation.setVisibility(View.VISIBLE);
                        } else {
                            imageViewVideoConsultation.setVisibility(View.GONE);
                        }

                        if (myDoctorModel.isAppointments() && AppPreference.isClinicstatus(getApplicationContext())) {
                            imageViewBookAppointment.setVisibility(View.VISIBLE);
                        } else {
                            imageViewBookAppointment.setVisibility(View.GONE);
                        }


                        if (myDoctorModel.isAppointments() && AppPreference.isClinicstatus(getApplicationContext())) {
                            imageViewBookAppointment.setVisibility(View.VISIBLE);
                        } else {
                            imageViewBookAppointment.setVisibility(View.GONE);
                        }

                        if (myDoctorModel.isHasQAndA() && AppPreference.isQuestionstatus(getApplicationContext())) {
                            imageViewaskAQuestion.setVisibility(View.VISIBLE);
                        } else {
                            imageViewaskAQuestion.setVisibility(View.GONE);
                        }

                    }

                    // Reads the same three response flags as the method in the posted-request
                    // callback, but booking here is shown when the clinic preference is true
                    // rather than false. A flag that fails the key check leaves its button
                    // unchanged.
                    private void setQuestionAppointmetButton(JSONObject parentJsonObject) {

                        if (Utils.checkHasOrNull(parentJsonObject, "isQAndA")) {
                            boolean isQandA = parentJsonObject.optBoolean("isQAndA");
                            if (isQandA) {
                                imageViewaskAQuestion.setVisibility(View.VISIBLE);
                            } else {
                                imageViewaskAQuestion.setVisibility(View.GONE);
                            }

                        }
                        if (Utils.checkHasOrNull(parentJsonObject, "hasVideoOnMobile")) {
                            boolean hasVideoOnMobile = parentJsonObject.optBoolean("hasVideoOnMobile");
                            if (hasVideoOnMobile) {
                                imageViewVideoConsultation.setVisibility(View.VISIBLE);
                            } else {
                                imageViewVideoConsultation.setVisibility(View.GONE);
                            }

                        }
                        if (Utils.checkHasOrNull(parentJsonObject, "isAppointments")) {
                            boolean isAppointments = parentJsonObject.optBoolean("isAppointments");
                            if (isAppointments && AppPreference.isClinicstatus(getApplicationContext())) {
                                imageViewBookAppointment.setVisibility(View.VISIBLE);
                            } else {
                                imageViewBookAppointment.setVisibility(View.GONE);
                            }
                        }

                    }

                    // Fills the header from the response and writes the derived name and logo back
                    // into myDoctorModel, so later listeners and analytics entries use them. Each
                    // section is then parsed only when its key passes the check and its array is
                    // non-empty; otherwise its container is hidden. isEmpty is cleared by the
                    // about text or by any parsed section, and at the end it decides between the
                    // scroll view and the empty placeholder.
                    private void loadProfile(JSONObject jsonObjectProfile) throws JSONException {

                        print.v("VALUE", "10Aug2015  loadProfile " + jsonObjectProfile);
                        // Each name part defaults to an empty string, so a missing key simply
                        // drops out of the join below.
                        String firstName = "";
                        if (Utils.checkHasOrNull(jsonObjectProfile, "firstName")) {
                            firstName = jsonObjectProfile.getString("firstName");
                        }
                        String lastName = "";
                        if (Utils.checkHasOrNull(jsonObjectProfile, "lastName")) {
                            lastName = jsonObjectProfile.getString("lastName");
                        }
                        String honorific = "";
                        if (Utils.checkHasOrNull(jsonObjectProfile, "honorific")) {
                            honorific = jsonObjectProfile.getString("honorific");


                        }
                        // A non-empty honorific gets a trailing dot and no space before the names:
                        // "Dr", "First", "Last" gives "Dr.First Last"; with only a last name the
                        // trim leaves "Dr.Last"; with no honorific it is just "First Last".
                        myDoctorModel.setDrName((honorific.length() == 0 ? "" : honorific + ".") + (firstName + " " + lastName).trim());
                        DOCTORNAME = myDoctorModel.getDrName();
                        textViewName.setText(DOCTORNAME);


                        if (Utils.checkHasOrNull(jsonObjectProfile, "profileIcon")) {
                            // Without profileIcon the model keeps the logo URL it arrived with
                            // from the intent.
                            myDoctorModel.setLogoUrl(jsonObjectProfile.getString("profileIcon"));
                        }


                        imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_provider_neutral);
                        // The image is loaded after the model update above, so a profileIcon from
                        // this response is shown rather than the intent's URL.
                        imageViewUser.loadImageFromUrl(myDoctorModel.getLogoUrl(), 2);


                        // username fills the email line, which is then hidden just as in the other
                        // loadProfile.
                        if (Utils.checkHasOrNull(jsonObjectProfile, "username")) {
                            textViewDisplayEmail.setText(jsonObjectProfile.optString("username", ""));
                        }

                        textViewDisplayEmail.setVisibility(View.GONE);


                        if (Utils.checkHasOrNull(jsonObjectProfile, "designation")) {
                            textViewDesignation.setText(jsonObjectProfile.optString("designation", ""));
                        }


                        if (Utils.checkHasOrNull(jsonObjectProfile, "qualifications")) {
                            textViewQualifications.setText(jsonObjectProfile.optString("qualifications", ""));
                        }


                        boolean isEmpty = true;

                        // main content
                        if (Utils.checkHasOrNull(jsonObjectProfile, "employeeDescription")) {
                            textViewSectionContent.setText(jsonObjectProfile.optString("employeeDescription"));
                            isEmpty = false;
                        } else {
                            myPostsLayoutAbout.setVisibility(View.GONE);
                        }


                        // listview 0 practice location
                        if (Utils.checkHasOrNull(jsonObjectProfile, "branches")
                                && jsonObjectProfile.optJSONArray("branches").length() != 0) {
                            parsePracticeLocation(jsonObjectProfile.optJSONArray("branches"));
                            isEmpty = false;

                        } else {
                            myPostsLayoutConsultationsPracticeLocation.setVisibility(View.GONE);
                        }


                        // listview 1 academics
                        if (Utils.checkHasOrNull(jsonObjectProfile, "acadamics")
                                && jsonObjectProfile.optJSONArray("acadamics").length() != 0) {
                            parseAcademics(jsonObjectProfile.optJSONArray("acadamics"));
                            isEmpty = false;

                        } else {
                            myPostsLayoutAcademics.setVisibility(View.GONE);
                        }
                        // listview 2 workexperience
                        if (Utils.checkHasOrNull(jsonObjectProfile, "workExperience")
                                && jsonObjectProfile.optJSONArray("workExperience").length() != 0) {
                            parseWorkExperience(jsonObjectProfile.optJSONArray("workExperience"));
                            isEmpty = false;

                        } else {
                            myPostsLayoutWorkExperience.setVisibility(View.GONE);
                        }

                        // medical specializeaions
                        if (Utils.checkHasOrNull(jsonObjectProfile, "medicalSpecializations")
                                && jsonObjectProfile.optJSONArray("medicalSpecializations").length() != 0) {
                            parseMedicalSpecializations(jsonObjectProfile.optJSONArray("medicalSpecializations"));
                            isEmpty = false;

                        } else {
                            myPostsLayoutmedicalSpecializations.setVisibility(View.GONE);
                        }

                        // achievemnts
                        if (Utils.checkHasOrNull(jsonObjectProfile, "achievements")
                                && jsonObjectProfile.optJSONArray("achievements").length() != 0) {
                            parseAchievements(jsonObjectProfile.optJSONArray("achievements"));
                            isEmpty = false;

                        } else {
                            myPostsLayoutAchievements.setVisibility(View.GONE);
                        }


                        // listview 1 POSTS
                        if (Utils.checkHasOrNull(jsonObjectProfile, "posts")
                                && jsonObjectProfile.optJSONArray("posts").length() != 0) {
                            parsePosts(jsonObjectProfile.optJSONArray("posts"));
                            isEmpty = false;

                        } else {
                            myPostsLayoutPosts.setVisibility(View.GONE);
                        }
                        // listview 2 timonials
                        if (Utils.checkHasOrNull(jsonObjectProfile, "testimonials")
                                && jsonObjectProfile.optJSONArray("testimonials").length() != 0) {
                            parsetesTimonials(jsonObjectProfile.optJSONArray("testimonials"));
                            isEmpty = false;

                        } else {
                            myPostsLayoutTestimonials.setVisibility(View.GONE);
                        }

                        print.v("VALUE", "isEmpty" + isEmpty);
                        // An empty profile hides the whole scroll view, not just the sections, and
                        // shows the placeholder. Otherwise both are set explicitly, so a repeated
                        // parse with content brings the scroll view back.
                        if (isEmpty) {
                            scrollViewBase.setVisibility(View.GONE);
                            emptyRelBase.setVisibility(View.VISIBLE);
                        } else {
                            emptyRelBase.setVisibility(View.GONE);
                            scrollViewBase.setVisibility(View.VISIBLE);
                        }

                    }





                    // Same mapping as the posts parser in the posted-request callback: one
                    // two_text item per post, the first resource's sourceUrl as the image URL, and
                    // the last matching resources as video frame and featured image.
                    private void parsePosts(JSONArray listArray) {
                        PostsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);


                            if (Utils.checkHasOrNull(jsonObject, "postSnippet")) {
                                profileListItemModel.setItemText(jsonObject.optString("postSnippet"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "description")) {
                                profileListItemModel.setDescription(jsonObject.optString("description"));
                            }

                            if (Utils.checkHasOrNull(jsonObject, "title")) {
                                profileListItemModel.setItemTitle(jsonObject.optString("title"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "resources")) {
                                try {
                                    JSONArray jsonArray = jsonObject.getJSONArray("resources");
                                    if (jsonArray.length() > 0) {
                                        JSONObject resource = jsonArray.getJSONObject(0);
                                        if (Utils.checkHasOrNull(resource, "sourceUrl")) {
                                            profileListItemModel.setImageUrl(resource.optString("sourceUrl"));
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (Utils.checkHasOrNull(jsonObject, "resources")) {
                                try {
                                    JSONArray jsonarray = jsonObject.optJSONArray("resources");
                                    if (jsonarray != null) {

                                        for (int i2 = 0; i2 < jsonarray.length(); i2++) {

                                            JSONObject resource = jsonarray.getJSONObject(i2);
                                            if (Utils.checkHasOrNull(resource, "videoframe")) {
                                                profileListItemModel.setVideoFrame(resource.optString("videoframe"));
                                            } else if (Utils.checkHasOrNull(resource, "sourceUrl")) {
                                                profileListItemModel.setFeaturedImage(resource.optString("sourceUrl"));
                                            }

                                        }


                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            profileListItemModel.setType("two_text");
                            profileListItemModel.setTypeFrom("POSTS");

                            PostsModels.add(profileListItemModel);
                        }

                        // Posts: 0 hides the section, 1 shrinks it by RIPPLE_VIEW_HEIGHT, and 2 or
                        // more keep the declared height and the view-all link.
                        int size = PostsModels.size() > 2 ? 2 : PostsModels.size();

                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, PostsModels, size);
                        listViewPosts.setAdapter(doctorProfileListAdapter);


                        if (PostsModels.size() == 0) {
                            myPostsLayoutPosts.setVisibility(View.GONE);

                        } else if (PostsModels.size() > 2) {
                        } else if (PostsModels.size() == 2) {
                        } else {

                            myPostsLayoutPosts.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutPosts.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutPosts.invalidate();
                        }

                    }


                    // Builds the pager list exactly as the testimonial parser in the
                    // posted-request callback. loadProfile calls it only with a non-empty array,
                    // so the section stays visible on that path.
                    private void parsetesTimonials(JSONArray listArray) {


                        TimonialsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);

                            if (Utils.checkHasOrNull(jsonObject, "content")) {
                                profileListItemModel.setItemText(jsonObject.optString("content"));
                            }

                            if (Utils.checkHasOrNull(jsonObject, "username")) {
                                profileListItemModel.setItemTitle(jsonObject.optString("username"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            profileListItemModel.setType("two_text");
                            profileListItemModel.setTypeFrom("TIMONIALS");

                            TimonialsModels.add(profileListItemModel);
                        }
                        TestimonialsViewPagerAdapter testimonialsViewPagerAdapter = new TestimonialsViewPagerAdapter(DoctorsProfile.this, TimonialsModels);
                        viewPagerTestimonials.setAdapter(testimonialsViewPagerAdapter);
                        // SETTING pager --
                        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.titles);
                        circlePageIndicator.setViewPager(viewPagerTestimonials);


                        if (TimonialsModels.size() == 0) {
                            myPostsLayoutTestimonials.setVisibility(View.GONE);
                        }

                    }


                    // Same item mapping and count rules as the other parseMedicalSpecializations:
                    // 1 item shrinks the section and hides the link, 2 hide the link only, 3 or
                    // more keep it.
                    private void parseMedicalSpecializations(JSONArray listArray) {


                        MedicalSpecializationsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);

                            if (Utils.checkHasOrNull(jsonObject, "specialistName")) {
                                profileListItemModel.setItemText(jsonObject.optString("specialistName"));
                            }

                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            profileListItemModel.setImageResorseId(R.drawable.qualification_doctor_profile_page);

                            MedicalSpecializationsModels.add(profileListItemModel);
                        }

                        int size = MedicalSpecializationsModels.size() > 2 ? 2 : MedicalSpecializationsModels.size();

                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, MedicalSpecializationsModels, size);
                        listViewmedicalSpecializations.setAdapter(doctorProfileListAdapter);


                        if (MedicalSpecializationsModels.size() == 0) {
                            myPostsLayoutmedicalSpecializations.setVisibility(View.GONE);

                        } else if (MedicalSpecializationsModels.size() > 2) {
                        } else if (MedicalSpecializationsModels.size() == 2) {
                            textViewViewAllmedicalSpecializations.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllmedicalSpecializations.setVisibility(View.GONE);
                        } else {
                            textViewViewAllmedicalSpecializations.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllmedicalSpecializations.setVisibility(View.GONE);

                            myPostsLayoutmedicalSpecializations.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutmedicalSpecializations.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutmedicalSpecializations.invalidate();
                        }


                    }

                    // Item text is built as in the other parseAchievements, but the count rules
                    // differ: only more than two items shrink the section, and the view-all link
                    // is never hidden, so 1 or 2 items leave the layout as declared. Example: 5
                    // achievements give an adapter count of 2 and a height of 0.7 times the
                    // current one.
                    private void parseAchievements(JSONArray listArray) {


                        if (listArray.length() == 0) {
                            myPostsLayoutAchievements.setVisibility(View.GONE);

                        } else {
                            myPostsLayoutAchievements.setVisibility(View.VISIBLE);
                        }

                        AchievementsmModels = new ArrayList<ProfileListItemModel>();


                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);

                            String achievementsData = "";

                            if (Utils.checkHasOrNull(jsonObject, "recognition")) {
                                achievementsData = jsonObject.optString("recognition");
                            }
                            if (Utils.checkHasOrNull(jsonObject, "yearOfRecognition")) {
                                achievementsData += " - " + jsonObject.optString("yearOfRecognition");
                            }

                            if (Utils.checkHasOrNull(jsonObject, "recognitionComment")) {
                                achievementsData += "  " + jsonObject.optString("recognitionComment");
                            }

                            profileListItemModel.setItemText(achievementsData);
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            profileListItemModel.setImageResorseId(R.drawable.achievements_doctor_profile_page);

                            AchievementsmModels.add(profileListItemModel);
                        }

                        int size = AchievementsmModels.size() > 2 ? 2 : AchievementsmModels.size();
                        print.v("VALUE", "10Aug2015  PracticeLocationModelSize" + size);


                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, AchievementsmModels, size);
                        listViewAchievements.setAdapter(doctorProfileListAdapter);


                        if (AchievementsmModels.size() == 0) {
                            myPostsLayoutAchievements.setVisibility(View.GONE);

                        } else if (AchievementsmModels.size() > 2) {
                            myPostsLayoutAchievements.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutAchievements.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutAchievements.invalidate();

                        }


                    }

                    // Same text format and count rules as the other parseAcademics: "MBBS - 2005
                    // from City College"; 1 item hides the link and shrinks the section, 2 hide
                    // the link only.
                    private void parseAcademics(JSONArray listArray) {


                        AcademicsModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);

                            String singleWorkExperience = "";

                            if (Utils.checkHasOrNull(jsonObject, "qualification")) {
                                singleWorkExperience = jsonObject.optString("qualification");
                            }
                            if (Utils.checkHasOrNull(jsonObject, "yearOfGraduation")) {
                                singleWorkExperience += " - " + jsonObject.optString("yearOfGraduation");

                            }
                            if (Utils.checkHasOrNull(jsonObject, "college")) {
                                singleWorkExperience += " from " + jsonObject.optString("college");
                            }

                            profileListItemModel.setItemText(singleWorkExperience);
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }

                            profileListItemModel.setImageResorseId(R.drawable.qualification_doctor_profile_page);


                            AcademicsModels.add(profileListItemModel);
                        }

                        int size = AcademicsModels.size() > 2 ? 2 : AcademicsModels.size();

                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, AcademicsModels, size);
                        listViewAcademics.setAdapter(doctorProfileListAdapter);


                        if (AcademicsModels.size() == 0) {
                            myPostsLayoutAcademics.setVisibility(View.GONE);

                        } else if (AcademicsModels.size() > 2) {
                        } else if (AcademicsModels.size() == 2) {
                            textViewViewAllAcademics.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllAcademics.setVisibility(View.GONE);
                        } else {
                            textViewViewAllAcademics.setVisibility(View.INVISIBLE);
                            baseLayoutViewAllAcademics.setVisibility(View.GONE);


                            myPostsLayoutAcademics.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutAcademics.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutAcademics.invalidate();

                        }

                    }

                    // Forces the section visible, builds the hospital, address and designation
                    // lines as in the other parseWorkExperience, and shrinks only for more than
                    // two items: 3 entries give an adapter count of 2 and 0.7 of the current
                    // height. The view-all link is left visible for every count.
                    private void parseWorkExperience(JSONArray listArray) {


                        WorkExperienceModels = new ArrayList<ProfileListItemModel>();
                        myPostsLayoutWorkExperience.setVisibility(View.VISIBLE);
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);


                            String singleWorkExperience = "";

                            if (Utils.checkHasOrNull(jsonObject, "hospitalName")) {
                                singleWorkExperience = jsonObject.optString("hospitalName");
                            }
                            if (Utils.checkHasOrNull(jsonObject, "address")) {
                                singleWorkExperience += "\n" + jsonObject.optString("address");
                            }
                            if (Utils.checkHasOrNull(jsonObject, "designation")) {
                                singleWorkExperience += "\n" + jsonObject.optString("designation");
                            }


                            profileListItemModel.setItemText(singleWorkExperience);

                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                profileListItemModel.setContentId(jsonObject.optString("id"));
                            }
                            profileListItemModel.setImageResorseId(R.drawable.work_experience_doctor_profile_page);

                            WorkExperienceModels.add(profileListItemModel);
                        }

                        int size = WorkExperienceModels.size() > 2 ? 2 : WorkExperienceModels.size();
                        print.v("VALUE", "10Aug2015  PracticeLocationModelSize" + size);


                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, WorkExperienceModels, size);
                        listViewWorkExperience.setAdapter(doctorProfileListAdapter);


                        if (WorkExperienceModels.size() == 0) {
                            myPostsLayoutWorkExperience.setVisibility(View.GONE);

                        } else if (WorkExperienceModels.size() > 2) {
                            myPostsLayoutWorkExperience.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutWorkExperience.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutWorkExperience.invalidate();
                        }

                    }

                    // Builds one location item per branch, tagged PRACTICE LOCATIONS, with name as
                    // the title and address, street, city, state, country and zip joined by ", ",
                    // skipping parts that are blank after trimming. Example: address "5 Hill St",
                    // city "Town", state "  ", zip "10001" gives "5 Hill St, Town, 10001".
                    private void parsePracticeLocation(JSONArray listArray) {


                        practiceLocationModels = new ArrayList<ProfileListItemModel>();
                        for (int i = 0; i < listArray.length(); i++) {
                            ProfileListItemModel profileListItemModel = new ProfileListItemModel();
                            JSONObject jsonObject = listArray.optJSONObject(i);


                            String address = "";

                            if (Utils.checkHasOrNull(jsonObject, "name")) {
                                profileListItemModel.setItemTitle(jsonObject.optString("name"));
                            }
                            if (Utils.checkHasOrNull(jsonObject, "address")) {
                                boolean isSpace = true;
                                if (jsonObject.optString("address").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : jsonObject.optString("address"));
                            }


                            if (Utils.checkHasOrNull(jsonObject, "street")) {
                                boolean isSpace = true;
                                if (jsonObject.optString("street").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : ", " + jsonObject.optString("street"));
                            }

                            if (Utils.checkHasOrNull(jsonObject, "city")) {

                                boolean isSpace = true;
                                if (jsonObject.optString("city").trim().length() != 0) {
                                    isSpace = false;
                                }

                                address += (isSpace ? "" : ", " + jsonObject.optString("city"));
                            }


                            if (Utils.checkHasOrNull(jsonObject, "state")) {

                                boolean isSpace = true;
                                if (jsonObject.optString("state").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : ", " + jsonObject.optString("state"));
                            }


                            if (Utils.checkHasOrNull(jsonObject, "country")) {

                                boolean isSpace = true;
                                if (jsonObject.optString("country").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : ", " + jsonObject.optString("country"));
                            }


                            if (Utils.checkHasOrNull(jsonObject, "zip")) {

                                boolean isSpace = true;
                                if (jsonObject.optString("zip").trim().length() != 0) {
                                    isSpace = false;
                                }
                                address += (isSpace ? "" : ", " + jsonObject.optString("zip"));
                            }


                            profileListItemModel.setType("consultations_location");
                            profileListItemModel.setTypeFrom("PRACTICE LOCATIONS");
                            profileListItemModel.setItemText(address);
                            print.v("VALUE", "10Aug2015  FullAddress" + address);

                            profileListItemModel.setImageResorseId(R.drawable.practice_location_grey);
                            practiceLocationModels.add(profileListItemModel);
                        }

                        // More than two branches shrink the section by RIPPLE_VIEW_HEIGHT while
                        // the adapter gets a count of 2; one or two leave the layout as declared.
                        // This parser never hides the view-all link.
                        int size = practiceLocationModels.size() > 2 ? 2 : practiceLocationModels.size();
                        print.v("VALUE", "10Aug2015  PracticeLocationModelSize" + size);

                        DoctorProfileListAdapter doctorProfileListAdapter = new DoctorProfileListAdapter(DoctorsProfile.this, practiceLocationModels, size);
                        listViewConsultationsPracticeLocation.setAdapter(doctorProfileListAdapter);


                        if (practiceLocationModels.size() == 0) {
                            myPostsLayoutConsultationsPracticeLocation.setVisibility(View.GONE);

                        } else if (practiceLocationModels.size() > 2) {
                            myPostsLayoutConsultationsPracticeLocation.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (myPostsLayoutConsultationsPracticeLocation.getLayoutParams().height * RIPPLE_VIEW_HEIGHT)));
                            myPostsLayoutConsultationsPracticeLocation.invalidate();

                        }


                    }
                });
    }

}
