/*
 * Shows a health provider's profile. The activity reads a provider UUID and extras from the
 * launching intent, fetches the provider's details from the employee-details endpoint, and parses
 * the JSON into a DoctorModelUpdated plus one model list per section, inflating a row per entry.
 * onCreate fixes the order: action bar (which supplies the progress view), view lookup and list
 * creation, extras, the fetch, then click wiring. Parsing runs only when a live response arrives,
 * so the section builders, setData and the per-location icon logic all run from that callback and
 * read the lists it filled. Buttons and rows then open booking, question, video, timing, location
 * and feedback screens, passing the parsed model and raw response along.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import util.StringBuilders;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedCircularImageView;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.askquestions.ui.AskNewQuestion;
import com.privonex.health.hppatient.modules.feedback.model.FeedbackConfiguration;
import com.privonex.health.hppatient.modules.hplist.model.AcadamicsModel;
import com.privonex.health.hppatient.modules.hplist.model.AchievementsModel;
import com.privonex.health.hppatient.modules.hplist.model.AdditionalTrainingModel;
import com.privonex.health.hppatient.modules.hplist.model.KnownLanguages;
import com.privonex.health.hppatient.modules.hplist.model.LocationModel;
import com.privonex.health.hppatient.modules.hplist.model.WorkModel;
import com.privonex.health.hppatient.modules.hplist.ui.kt.HPFeedbackActivityKT;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;

import java.util.ArrayList;

import logging.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and parsed state are public fields; several fields are reused by the section builders as
 * per-row view references, so after a builder runs they point at its last inflated row.
 */
public class HpDetailsActivity extends BaseActivity {
    public MediumTextView textViewNameText;
    public TextViewBase textViewDrQualifications,textAbout;
    public RipplesButton imageViewAppointment, imageViewVideoBook,imageViewAskQuestion;
    public TextViewBase textViewDesignationOrSpecialityGroupName;
    public TextViewBase textFeedback;
    public ImageViewBase app_feedback;
    public TextViewBase textDeptName,textLocationName;
    public CardView cdDepart, cdLocation,cdWork;
    public CardView cdacadamics,cdTraining ;
    public CardView cdlayknownLanguages;
    public RelativeLayout cdAbout;
    public CardView cdachievements;
    public LinearLayout layFeedback;
    public LinearLayout laySub;
    public CachedCircularImageView imageViewUser;
    public BaseActivity activity;
    /**
     * Starts as an empty string, so setFeedbackAction passes "" if getExtras fails before
     * assigning it.
     */
    public String DeptName = "";
    /**
     * Provider model passed in by the launching screen; setData reads its offering flags to decide
     * which of the three top buttons to show, and it is forwarded as is to the feedback screen.
     */
    public DoctorModelUpdated myDoctorModels;
    /**
     * Built from the fetched JSON and null until parseDoctorsResponseUpdated runs, which is why
     * each top button click returns early while it is null.
     */
    public DoctorModelUpdated selectDoctorModel;
    public String UUID;
    public String metaData;
    /**
     * These three values equal the strings matched in the response's offeringsTypes and
     * serviceOfferings, and are passed as the TYPE extra and to Utils.setAppoimentsEnable.
     */
    public String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    public String TYPE_VIDEO = "VIDEO_CONSULTATION";
    public String TYPE_TEXT_CONSULTATION = "QUESTIONS";
    /**
     * Branches shown in the location card, one entry per element of the response's branches array.
     */
    public ArrayList<LocationModel> locationModelArrayList;
    /**
     * Flattened service offerings, one entry per (offering, branch) pair holding branch id,
     * offering type and service id; setIconVisible matches these against locationModelArrayList by
     * branch id.
     */
    public ArrayList<LocationModel> serviceModelArraylist;
    public ArrayList<AcadamicsModel> acadamicsModelArrayList;
    public ArrayList<AchievementsModel> achievementsModelArrayList;
    public ArrayList<AdditionalTrainingModel> additionalTrainingModelArrayList;
    public ArrayList <KnownLanguages> knownLanguagesArrayList;
    public ArrayList <WorkModel> workModelArrayList;
    /**
     * Containers that receive the inflated rows of each section.
     */
    public LinearLayout layLocation,layAcadamics,layAchievements,layWork,layTraining;
    /**
     * Per-row view references, reassigned for every inflated row by the section builders.
     */
    public TextViewBase textTqualification, textknownLanguages;
    public SmallTextView textcollege, textTyearOfGraduation, textyearOfGraduation,
            textyearOfRecognition, textrecognition, textDate;
    public TextViewBase textqualification, textrecognitionComment;
    public TextViewBase textdesignation, texthospitalName;
    public SmallTextView texthospitaladdress;
    public TextViewBase textDetails;
    public CachedImageView locationImage;
    public LinearLayout layAddress,laySupport,layTiming;
    public TextViewBase laddress;
    public TextViewBase lEmail;
    public TextViewBase textVpName;
    public LinkTypeText llink ;
    /**
     * Raw response body saved by the parser so the location and timing screens receive the same
     * JSON.
     */
    public String responsevalue;
    @Override
    public String getActivityId() {
        return "HpDetailsActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_doctor_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        // The action bar must come first: it provides the progress view that getEmployeeDetails
        // later hands to FetchCachedResponse through getProgressViewLayout().
        setUpActionBar();
        // init creates the model lists and finds the views before getExtras writes into cdDepart
        // and textDeptName and before any parse clears or fills the lists.
        init();
        // Extras must be read before the fetch because the request URL is built from UUID.
        getExtras();
        // The sections are filled from this fetch's live-response callback, not here.
        getEmployeeDetails();
        // Click handlers check selectDoctorModel for null, so taps made before a response is
        // parsed do nothing.
        setAction();
    }

    /**
     * Wires the three top buttons and the three feedback views. The booking and question handlers
     * read selectDoctorModel at click time, so they use the most recently parsed provider.
     */
    private void setAction() {
        imageViewVideoBook.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null until a live response has been parsed; ignoring the tap avoids reading the
                // logo and UUID from a missing model.
                if (selectDoctorModel == null) {
                    return;
                }
                // The analytics event is recorded before the next screen starts, tagged as a video
                // booking from the my-doctors flow.
                activity.trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "my doctors")
                        .put(AnalyticsProperties.PROPERTY_TYPE, "video")
                        .track();
                Intent intent = new Intent(activity, BookNewAppointmentUpdated.class);
                intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                intent.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                intent.putExtra("TYPE", TYPE_VIDEO);
                intent.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                // Empty location and service values: this entry point books from the profile, not
                // from a specific practice location as the per-location rows in setIconVisible do.
                intent.putExtra("practiceLocation", "");
                intent.putExtra("serviceId", "");
                intent.putExtra("locationID", "");
                intent.putExtra("FROM","DoctorListRNClass");
                // Request code 1983 is also used by the ask-question launch below; the clinic
                // booking uses 1985.
                activity.startActivityForResult(intent, 1983);
            }
        });
        // Opens the same booking screen as the video button, but with TYPE_CLINIC and request code
        // 1985 and without an analytics event.
        imageViewAppointment.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectDoctorModel == null) {
                    return;
                }
                Intent intent = new Intent(activity, BookNewAppointmentUpdated.class);
                intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                intent.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                intent.putExtra("TYPE", TYPE_CLINIC);
                intent.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                intent.putExtra("FROM","DoctorListRNClass");
                intent.putExtra("practiceLocation", "");
                intent.putExtra("serviceId", "");
                intent.putExtra("locationID", "");
                activity.startActivityForResult(intent, 1985);
            }
        });
        // Opens the new-question screen for this provider; here the provider id goes under the key
        // DOCTOR_ID, not DOCTOR_UUID.
        imageViewAskQuestion.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectDoctorModel == null) {
                    return;
                }
                activity.trackWithProperties(AnalyticsEvents.EVENT_ASK_QUESTION_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "my doctors")
                        .track();
                Intent intent = new Intent(activity, AskNewQuestion.class);
                intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                intent.putExtra("DOCTOR_ID", selectDoctorModel.getUuid());
                intent.putExtra("FROM", "DoctorListRNClass");

                activity.startActivityForResult(intent, 1983);
            }
        });
        // All three feedback views open the same screen through setFeedbackAction.
        textFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFeedbackAction();
            }
        });
        app_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFeedbackAction();
            }
        });
        layFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFeedbackAction();
            }
        });
    }

    /**
     * Opens the feedback screen with the intent-supplied UUID, department name and both models;
     * selectDoctorModel is passed as is, so it is null if tapped before a response has been
     * parsed.
     */
    public void setFeedbackAction() {
        Intent intent = new Intent(activity, HPFeedbackActivityKT.class);
        intent.putExtra("UUID", UUID);
        intent.putExtra("DeptName", DeptName);
        intent.putExtra("myDoctorModels", myDoctorModels);
        intent.putExtra("selectDoctorModel", selectDoctorModel);
        startActivity(intent);
    }

    /**
     * Builds the custom action bar with only a back icon and the profile title; of its callbacks
     * only the back button acts, finishing the activity.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.provider_profile);
        // The action bar's progress bar becomes this activity's progress view, which the fetch
        // later receives.
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String text) {
            }
        });

        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {
            }

            @Override
            public void searchInitialClicked() {

            }
        });
    }

    /**
     * Parses the employee-details JSON into selectDoctorModel and the section lists, shows each
     * card only when its array is present and non-empty, and builds that card's rows right after
     * filling its list. Null or empty input does nothing. A JSONException anywhere stops parsing
     * at that point: cards and rows already built stay on screen, and later steps such as setData
     * and the feedback check are skipped.
     */
    private void parseDoctorsResponseUpdated(String responsevalue) {
        DebugLogger.log("02Jan2019  response", responsevalue, "VALUE");
        if (responsevalue != null && responsevalue.length() != 0)
            try {
                // Kept for the location and timing screens, which receive the raw body.
                this.responsevalue=responsevalue;
                // Lists are cleared so a repeated parse starts fresh; rows already added to the
                // section layouts are not removed here.
                locationModelArrayList.clear();
                acadamicsModelArrayList.clear();
                achievementsModelArrayList.clear();
                serviceModelArraylist.clear();
                workModelArrayList.clear();
                additionalTrainingModelArrayList.clear();
                knownLanguagesArrayList.clear();
                // A new model replaces any earlier one, so fields absent from this response keep
                // the model's defaults rather than earlier values.
                selectDoctorModel = new DoctorModelUpdated();
                JSONObject jsonObject = new JSONObject(responsevalue);
                // Each scalar field is copied only when Utils.checkHasOrNull passes for its key,
                // leaving the model default otherwise.
                if (Utils.checkHasOrNull(jsonObject, "uuid")) {
                    selectDoctorModel.setUuid(jsonObject.optString("uuid"));
                }
                print.v("VALUE", "03jan2019 UUID"+selectDoctorModel.getUuid());
                if (Utils.checkHasOrNull(jsonObject, "firstName")) {
                    selectDoctorModel.setFirstName(jsonObject.optString("firstName"));
                }
                if (Utils.checkHasOrNull(jsonObject, "lastName")) {
                    selectDoctorModel.setLastName(jsonObject.optString("lastName"));
                }
                if (Utils.checkHasOrNull(jsonObject, "honorific")) {
                    // The honorific is localized before it is stored, so the model holds display
                    // text rather than the raw value.
                    selectDoctorModel.setHonorofic(Utils.getLocalizedHonorific(activity, jsonObject.optString("honorific")));
                }
                if (Utils.checkHasOrNull(jsonObject, "profileIcon")) {
                    selectDoctorModel.setLogoUrl(jsonObject.optString("profileIcon"));
                }

                if (Utils.checkHasOrNull(jsonObject, "id")) {
                    selectDoctorModel.setId(jsonObject.optString("id"));
                }

                if (Utils.checkHasOrNull(jsonObject, "designation")) {
                    selectDoctorModel.setDesignation(jsonObject.optString("designation"));
                }

                // The about card is shown only when this check passes, but the description is
                // stored below either way, and setData puts it into textAbout regardless of the
                // card.
                if (Utils.checkHasOrNull(jsonObject, "employeeDescription")) {
                    cdAbout.setVisibility(View.VISIBLE);
                }
                // The sub-section container is made visible on every parse, independent of any
                // field.
                laySub.setVisibility(View.VISIBLE);
                selectDoctorModel.setEmployeeDescription(jsonObject.optString("employeeDescription"));
                // Each recognised offering string sets one flag on the parsed model; unknown
                // values are ignored and duplicates set the same flag again. These flags drive
                // setIconVisible, while the top buttons use myDoctorModels.
                if (Utils.checkHasOrNull(jsonObject, "offeringsTypes")) {

                    JSONArray arrayListOfferingsTypes = jsonObject.getJSONArray("offeringsTypes");
                    print.v("VALUE","FirstNAme"+arrayListOfferingsTypes.length());
                    for (int j = 0; j < arrayListOfferingsTypes.length(); j++) {
                        print.v("VALUE","FirstNAmearrayListOfferingsTypesForLoop"+j);
                        // get(j) returns an Object, so equals matches only entries that are
                        // exactly these strings.
                        if (arrayListOfferingsTypes.get(j).equals("QUESTIONS")) {
                            selectDoctorModel.setHasQAndA(true);
                            print.v("VALUE","QUESTIONS");
                        } else if (arrayListOfferingsTypes.get(j).equals("VIDEO_CONSULTATION")) {
                            selectDoctorModel.setHasVideoOnMobile(true);
                            print.v("VALUE","VIDEO_CONSULTATION");
                        }  else if (arrayListOfferingsTypes.get(j).equals("PHYSICAL_CONSULTATION")){
                            selectDoctorModel.setIsAppointments(true);
                            print.v("VALUE","PHYSICAL_CONSULTATION");
                        }
                    }

                }
                // Builds both the per-entry list and one summary string for the header. With
                // entries {qualification X, specializationName Y} and {qualification Z}, the loop
                // gives "X(Y)" and then "X(Y) ,Z"; the setter runs on every pass, so the model
                // ends up with the full string.
                if (Utils.checkHasOrNull(jsonObject, "acadamics")) {
                    JSONArray arrayListacadamics = jsonObject.getJSONArray("acadamics");
                    if (arrayListacadamics.length() != 0) {
                        cdacadamics.setVisibility(View.VISIBLE);
                        String acadamic = "";
                        for (int j = 0; j < arrayListacadamics.length(); j++) {
                            JSONObject jsonObj = arrayListacadamics.getJSONObject(j);
                            AcadamicsModel acadamicsModel = new AcadamicsModel();
                            if (Utils.checkHasOrNull(jsonObj, "yearOfGraduation")) {
                                acadamicsModel.setYearOfGraduation(jsonObj.optString("yearOfGraduation"));
                            }
                            // The separator is added before every entry after the first even when
                            // that entry has no qualification, so such an entry leaves a trailing
                            // " ,".
                            if (j != 0) {
                                acadamic = acadamic + " ,";
                            }
                            if (Utils.checkHasOrNull(jsonObj, "qualification")) {
                                acadamic = acadamic + jsonObj.optString("qualification");
                            }
                            // Stored without the check used for the summary string, so the row
                            // shows optString's result even where the summary skipped it.
                            acadamicsModel.setQualification(jsonObj.optString("qualification"));
                            if (Utils.checkHasOrNull(jsonObj, "specializationName")) {
                                acadamic = acadamic + "(" + jsonObj.optString("specializationName") + ")";
                            }
                            selectDoctorModel.setAcadamics(acadamic);
                            acadamicsModelArrayList.add(acadamicsModel);
                        }
                        // Rows are inflated inside the non-empty branch once the list is complete,
                        // so an empty array leaves the card hidden and adds no rows.
                        setAcadamics();
                    }
                }

                // Work entries: scalar fields are copied when present, and start and end dates are
                // assembled as day-month-year strings from separate keys.
                if (Utils.checkHasOrNull(jsonObject, "workExperience")) {
                    JSONArray workExperience = jsonObject.getJSONArray("workExperience");
                    if (workExperience.length() != 0) {
                        cdWork.setVisibility(View.VISIBLE);
                        for (int j = 0; j < workExperience.length(); j++) {
                            JSONObject jsonObj = workExperience.getJSONObject(j);
                            WorkModel workModel = new WorkModel();


                            if (Utils.checkHasOrNull(jsonObj, "hospitalName")) {
                                workModel.setWhospitalName(jsonObj.optString("hospitalName"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "address")) {
                                workModel.setWaddress(jsonObj.optString("address"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "designation")) {
                                workModel.setWdesignation(jsonObj.optString("designation"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "endDate")) {
                                workModel.setWendDate(jsonObj.optString("endDate"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "hospitalDetails")) {
                                workModel.setHospitalDetails(jsonObj.optString("hospitalDetails"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "current")) {
                                workModel.setCurrent(jsonObj.optBoolean("current"));
                            }
                            // A start date is the day, then "-month", then "-year", each part
                            // appended only when its key passes; day d, month m and year y give
                            // "d-m-y", and a missing month gives "d-y". An empty day leaves the
                            // start date as "".
                            if (Utils.checkHasOrNull(jsonObj, "startDay")) {
                                String startDate = jsonObj.optString("startDay");
                                if (!startDate.equals("")) {
                                    if (Utils.checkHasOrNull(jsonObj, "startMonth")) {
                                        startDate = startDate + "-" + jsonObj.optString("startMonth");
                                    }
                                    if (Utils.checkHasOrNull(jsonObj, "startYear")) {
                                        startDate = startDate + "-" + jsonObj.optString("startYear");
                                    }
                                    workModel.setStartDate(startDate);
                                } else {
                                    workModel.setEndDate("");
                                }
                                workModel.setStartDate(startDate);
                            }
                            // The end date is built the same way; an empty end day stores "", so
                            // setWork shows other text instead.
                            if (Utils.checkHasOrNull(jsonObj, "endDay")) {
                                String endDate = jsonObj.optString("endDay");
                                if (!endDate.equals("")) {
                                    if (Utils.checkHasOrNull(jsonObj, "endMonth")) {
                                        endDate = endDate + "-" + jsonObj.optString("endMonth");
                                    }
                                    if (Utils.checkHasOrNull(jsonObj, "endYear")) {
                                        endDate = endDate + "-" + jsonObj.optString("endYear");
                                    }
                                    workModel.setEndDate(endDate);
                                } else {
                                    workModel.setEndDate("");
                                }
                            }
                            // Every entry is added, even one whose keys were all missing.
                            workModelArrayList.add(workModel);
                        }
                        setWork();
                    }
                }


                // Achievement entries copy recognition, year and comment when present; the rows
                // are built once the list is complete.
                if (Utils.checkHasOrNull(jsonObject, "achievements")) {
                    JSONArray achievements = jsonObject.getJSONArray("achievements");
                    if (achievements.length() != 0) {
                        cdachievements.setVisibility(View.VISIBLE);
                        for (int j = 0; j < achievements.length(); j++) {
                            AchievementsModel achievementsModel = new AchievementsModel();
                            JSONObject jsonObj = achievements.getJSONObject(j);
                            if (Utils.checkHasOrNull(jsonObj, "recognition")) {
                                achievementsModel.setRecognition(jsonObj.optString("recognition"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "yearOfRecognition")) {
                                achievementsModel.setYearOfRecognition(jsonObj.optString("yearOfRecognition"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "recognitionComment")) {
                                achievementsModel.setRecognitionComment(jsonObj.optString("recognitionComment"));
                            }
                            achievementsModelArrayList.add(achievementsModel);
                        }
                        setAchievements();
                    }
                }

                // Additional training entries copy qualification, college and graduation year when
                // present.
                if (Utils.checkHasOrNull(jsonObject, "additionalTraining")) {
                    JSONArray additionalTraining = jsonObject.getJSONArray("additionalTraining");

                    if (additionalTraining.length() != 0) {
                        cdTraining.setVisibility(View.VISIBLE);
                        for (int j = 0; j < additionalTraining.length(); j++) {
                            AdditionalTrainingModel additionalTrainingModel = new AdditionalTrainingModel();
                            JSONObject jsonObj = additionalTraining.getJSONObject(j);
                            if (Utils.checkHasOrNull(jsonObj, "qualification")) {
                                additionalTrainingModel.setQualification(jsonObj.optString("qualification"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "college")) {
                                additionalTrainingModel.setCollege(jsonObj.optString("college"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "yearOfGraduation")) {
                                additionalTrainingModel.setYearOfGraduation(jsonObj.optString("yearOfGraduation"));
                            }
                            additionalTrainingModelArrayList.add(additionalTrainingModel);
                        }
                        additionalTraining();
                    }
                }

                // Each language keeps its uuid, code, name and local name, but knownLanguages()
                // displays only the name.
                if (Utils.checkHasOrNull(jsonObject, "knownLanguages")) {
                    JSONArray knownLanguages = jsonObject.getJSONArray("knownLanguages");
                    if (knownLanguages.length() != 0) {
                        cdlayknownLanguages.setVisibility(View.VISIBLE);
                        for (int j = 0; j < knownLanguages.length(); j++) {
                            KnownLanguages knownLanguage = new KnownLanguages();
                            JSONObject jsonObj = knownLanguages.getJSONObject(j);
                            if (Utils.checkHasOrNull(jsonObj, "uuid")) {
                                knownLanguage.setUuid(jsonObj.optString("uuid"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "languageCode")) {
                                knownLanguage.setLanguageCode(jsonObj.optString("languageCode"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "name")) {
                                knownLanguage.setName(jsonObj.optString("name"));
                            }
                            if (Utils.checkHasOrNull(jsonObj, "localName")) {
                                knownLanguage.setLocalName(jsonObj.optString("localName"));
                            }
                            knownLanguagesArrayList.add(knownLanguage);
                        }
                        knownLanguages();
                    }
                }

                // Flattens offerings into one LocationModel per branch of each offering, so an
                // offering with two branches yields two entries that share its id and type. This
                // list builds no card; it only feeds setIconVisible and the location list screen.
                // Each offering must contain a branches array, or getJSONArray throws and parsing
                // stops.
                if (Utils.checkHasOrNull(jsonObject, "serviceOfferings")) {
                    JSONArray serviceOfferings = jsonObject.getJSONArray("serviceOfferings");

                        for (int j = 0; j < serviceOfferings.length(); j++) {
                            JSONObject jsonObj = serviceOfferings.getJSONObject(j);
                            JSONArray branches = jsonObj.getJSONArray("branches");
                                for (int k = 0; k < branches.length(); k++) {
                                    JSONObject branches1 = branches.getJSONObject(k);
                                    LocationModel locationModel = new LocationModel();
                                    locationModel.setBranchId(branches1.optString("branchId"));
                                    locationModel.setOfferingsType(jsonObj.optString("offeringsType"));
                                    locationModel.setServiceId(jsonObj.optString("id"));
                                    serviceModelArraylist.add(locationModel);
                                }
                        }


                }

                // Practice locations: one row per branch, with address parts joined and timing
                // data looked up in the top-level timings array.
                if (Utils.checkHasOrNull(jsonObject, "branches")) {
                    JSONArray arrayList = jsonObject.getJSONArray("branches");
                    if (arrayList.length() != 0) {
                        cdLocation.setVisibility(View.VISIBLE);
                        for (int j = 0; j < arrayList.length(); j++) {
                            JSONObject jsonObject2 = arrayList.getJSONObject(j);
                            LocationModel locationModel = new LocationModel();
                            if (Utils.checkHasOrNull(jsonObject2, "name")) {
                                locationModel.setVpname(jsonObject2.optString("name"));
                            }
                            if (Utils.checkHasOrNull(jsonObject2, "id")) {
                                locationModel.setBranchId(jsonObject2.optString("id"));
                            }
                            if (Utils.checkHasOrNull(jsonObject2, "emails")) {
                                locationModel.setEmails(jsonObject2.optString("emails"));
                            }
                            // City, state, country and zip are appended with ", " in that order,
                            // each only when present; address A with city C and zip Z gives "A, C,
                            // Z".
                            if (Utils.checkHasOrNull(jsonObject2, "address")) {
                                locationModel.setAddress(jsonObject2.optString("address"));
                            }
                            if (Utils.checkHasOrNull(jsonObject2, "city")) {
                                locationModel.setAddress(locationModel.getAddress() + ", " + jsonObject2.optString("city"));
                            }
                            if (Utils.checkHasOrNull(jsonObject2, "state")) {
                                locationModel.setAddress(locationModel.getAddress() + ", " + jsonObject2.optString("state"));
                            }
                            if (Utils.checkHasOrNull(jsonObject2, "country")) {
                                locationModel.setAddress(locationModel.getAddress() + ", " + jsonObject2.optString("country"));
                            }
                            if (Utils.checkHasOrNull(jsonObject2, "zip")) {
                                locationModel.setAddress(locationModel.getAddress() + ", " + jsonObject2.optString("zip"));
                            }
                            if (Utils.checkHasOrNull(jsonObject2, "website")) {
                                locationModel.setWebsite(jsonObject2.optString("website"));
                            }

                            // The timing flag starts false and is reset again before the timings
                            // loop.
                            locationModel.setTime(false);
                            // When several resources carry a url, each overwrites the one before,
                            // so the model keeps the last.
                            if (Utils.checkHasOrNull(jsonObject2, "resources")) {
                                JSONArray jsonArray = jsonObject2.getJSONArray("resources");
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject jsonObjectURL = jsonArray.getJSONObject(k);
                                    if (Utils.checkHasOrNull(jsonObjectURL, "url")) {
                                        locationModel.setUrl(jsonObjectURL.optString("url"));
                                    }

                                    print.v("VALUE","08Jan2020 1 image  "+jsonObjectURL.optString("url"));
                                }
                            }
                            // Timings are read from the top-level response rather than the branch
                            // object, and this call throws if the key is absent, which ends
                            // parsing through the catch below.
                            JSONArray jsonArray = jsonObject.getJSONArray("timings");
                            locationModel.setTime(false);
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject jsonObjectTime = jsonArray.getJSONObject(k);
                                // Any timing object that passes the branchId check and is
                                // non-empty sets the flag, whether or not its branchId matches
                                // this location; the slot itself is stored only on a match.
                                if (Utils.checkHasOrNull(jsonObjectTime, "branchId")) {
                                    if (jsonObjectTime.length() != 0) {
                                        locationModel.setTime(true);
                                    }
                                }
                                // The slot is the matching entry's JSON text from getString; when
                                // several entries match, the last one wins.
                                if (locationModel.getBranchId().equals(jsonObjectTime.optString("branchId"))) {
                                    locationModel.setTimingSlot(jsonArray.getString(k));
                                }
                            }

                            locationModelArrayList.add(locationModel);
                        }
                        // setLocation relies on serviceModelArraylist already being filled, which
                        // holds because serviceOfferings is parsed above.
                        setLocation();
                    }
                }
                // setData is reached only when every section above parsed without a JSONException.
                setData();

                // The feedback entry appears only when the testimonial count is not the string "0"
                // and both feedback configuration flags are on.
                if (Utils.checkHasOrNull(jsonObject, "totalApprovedTestimonials")) {
                    selectDoctorModel.setTotalApprovedTestimonials(jsonObject.optString("totalApprovedTestimonials"));
                }
                if(!selectDoctorModel.getTotalApprovedTestimonials().equals("0")){
                    FeedbackConfiguration patientFeedbackModel = Utils.getFeedbackConfiguration(activity);
                    if (patientFeedbackModel.isPatientFeedbackEnabled() && patientFeedbackModel.isPatientFeedbackFrontendDisplay()) {
                        laySub.setVisibility(View.VISIBLE);
                        layFeedback.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Inflates one row per branch into layLocation and builds a comma-joined list of branch names
     * for the location card's header. Each row shows name, email, address, website and image,
     * hides empty groups, and gets its appointment, video and timing actions from setIconVisible.
     */
    public void setLocation() {
        // Wrap-content parameters shared by every row added below.
        RelativeLayout.LayoutParams linearLayoutParamsInner = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        String name="";
        for (int i = 0; i < locationModelArrayList.size(); i++) {
            View rowView = getLayoutInflater().inflate(R.layout.adapter_sub_practice_location, null);
            textVpName =  rowView.findViewById(R.id.textVpName);
            laddress =  rowView.findViewById(R.id.laddress);
            lEmail = rowView.findViewById(R.id.lEmail);
            llink = rowView.findViewById(R.id.llink);
            LinearLayout layAppointment = rowView.findViewById(R.id.layAppointment);
            LinearLayout layVideo = rowView.findViewById(R.id.layVideo);
            locationImage = rowView.findViewById(R.id.locationImage);
            layAddress=rowView.findViewById(R.id.layAddress);
            laySupport=rowView.findViewById(R.id.laySupport);
            LinearLayout layTiming=rowView.findViewById(R.id.layTiming);
            View view=rowView.findViewById(R.id.view);
            // The divider is hidden only on the last row.
            hideDevider(locationModelArrayList.size(),i,view);
            textVpName.setText(locationModelArrayList.get(i).getVpname());
            lEmail.setText(locationModelArrayList.get(i).getEmails());
            laddress.setText(locationModelArrayList.get(i).getAddress());
             // Appends ", " after every name except the last. For names P, Q, R the text is "P, ",
             // then "P, Q, ", then "P, Q, R"; the header is rewritten on each pass and ends with
             // the full list.
             if(i<locationModelArrayList.size()-1){
                 name = StringBuilders.startingWith(name).append(textVpName.getText().toString()).append(", ").toString();
             }else{
                 name =StringBuilders.startingWith(name).append(textVpName.getText().toString()).toString();
             }
            textLocationName.setText(name);
            // The card's handler is reassigned on each pass with identical behaviour: it opens the
            // location list with both location lists, the parsed model and the raw response.
            cdLocation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HPLocationList.class);
                    intent.putExtra("MODEL", locationModelArrayList);
                    intent.putExtra("serviceModel", serviceModelArraylist);
                    intent.putExtra("selectDoctorModel", selectDoctorModel);
                    intent.putExtra("response", responsevalue);
                    startActivity(intent);
                }
            });
            // The website is shown only when it is neither empty nor the literal "null", prefixed
            // with ", "; any exception here, such as from a null website, just leaves the link
            // text unset.
            try {
                if(!locationModelArrayList.get(i).getWebsite().equals("") && !locationModelArrayList.get(i).getWebsite().equals("null")){
                    llink.setText(", "+locationModelArrayList.get(i).getWebsite()) ;
                }
            } catch (Exception e) {

            }
            locationImage.removeBorder();
            // Loads the branch image only for a non-empty URL that is not the literal "null";
            // otherwise the default map drawable is used.
            if (locationModelArrayList.get(i).getUrl() != null && locationModelArrayList.get(i).getUrl().length() != 0 && !locationModelArrayList.get(i).getUrl().equalsIgnoreCase("null")) {
                locationImage.loadImageFromUrl(locationModelArrayList.get(i).getUrl(), 2);
            } else {
                locationImage.setLoadingAndError(R.drawable.rn_practice_location_default_map);
            }
            locationImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Utils.checkHasOrNullVisibleString(textVpName.getText().toString(), textVpName);
            // The address group is hidden when the address is empty; the support group is hidden
            // only when both link and email are empty.
            if (laddress.getText().toString().equals("")) {
                layAddress.setVisibility(View.GONE);
            } if (llink.getText().toString().equals("") && lEmail.getText().toString().equals("")) {
                laySupport.setVisibility(View.GONE);
            }
            setIconVisible(layAppointment, layVideo, layTiming, i);
            // Copies the loop index into an effectively final local so the click handler can
            // capture it.
            int pos = i;
            layTiming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, HpTimingsActivity.class);
                    // Passes this row's timing slot and model along with the provider's logo,
                    // UUID, branch name and id, so the timing screen works on a single branch.
                    intent.putExtra("slot", locationModelArrayList.get(pos).getTimingSlot());
                    intent.putExtra("MODEL", locationModelArrayList.get(pos));
                    intent.putExtra("response", responsevalue);
                    intent.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                    intent.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                    intent.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                    intent.putExtra("locationID", locationModelArrayList.get(pos).getBranchId());
                    startActivity(intent);

                }
            });
            layLocation.addView(rowView, linearLayoutParamsInner);
        }
    }

    /**
     * Hides the given divider when its index is the last of size items; for size 3 only index 2 is
     * hidden.
     */
    public void hideDevider(int size,int devider,View view){

        if(size-1==devider){
            view.setVisibility(View.GONE);

        }
    }

    /**
     * Shows a location row's appointment, video and timing views by scanning every service entry
     * whose branch id equals this location's. Clinic entries need the parsed appointments flag and
     * a clinic-booking preference other than DISABLED (case-insensitive); video entries need the
     * parsed video flag and the video preference. Timing appears only together with one of these,
     * and only if the location has timings. Views are only made visible here, never hidden.
     */
    public void setIconVisible(LinearLayout layAppointment, LinearLayout layVideo, LinearLayout layTiming, int pos) {

        for (int j = 0; j < serviceModelArraylist.size(); j++) {
            if (locationModelArrayList.get(pos).getBranchId().equals(serviceModelArraylist.get(j).getBranchId())) {
                if (serviceModelArraylist.get(j).getOfferingsType().equals("PHYSICAL_CONSULTATION")) {
                    if (selectDoctorModel.isAppointments() && !AppPreference.getIfPatientEnableToBookClinic(AppController.getInstance()
                            .getApplicationContext()).equalsIgnoreCase("DISABLED")) {
                        if (!AppPreference.getIfPatientEnableToBookClinic(AppController.getInstance()
                                .getApplicationContext()).equalsIgnoreCase("DISABLED")) {
                            layAppointment.setVisibility(View.VISIBLE);
                            if (locationModelArrayList.get(pos).getTime()) {
                                layTiming.setVisibility(View.VISIBLE);

                            }
                            // Opens the clinic appointments list for this provider and branch
                            // name; further matching entries just reassign the same handler.
                            layAppointment.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, AppointmentsListMain.class);
                                    intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                                    intent.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                                    intent.putExtra("TYPE", TYPE_CLINIC);
                                    intent.putExtra("ASK_CLICK_FROM", "my doctors");
                                    intent.putExtra("FROM", "DoctorListRNClass");
                                    intent.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                                    intent.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                                    startActivity(intent);


                                }
                            });
                        }
                    }
                } else if (serviceModelArraylist.get(j).getOfferingsType().equals("VIDEO_CONSULTATION")) {
                    if (selectDoctorModel.isHasVideoOnMobile()) {
                        if (AppPreference.isVideoStatus(AppController.getInstance()
                                .getApplicationContext())) {
                            layVideo.setVisibility(View.VISIBLE);
                            // Opens the video consultation list for this provider and branch name.
                            layVideo.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, VideoConsultationListActivity.class);
                                    intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(activity));
                                    intent.putExtra("LOGOURL", selectDoctorModel.getLogoUrl());
                                    intent.putExtra("TYPE", TYPE_VIDEO);
                                    intent.putExtra("ASK_CLICK_FROM", "my doctors");
                                    intent.putExtra("FROM", "DoctorListRNClass");
                                    intent.putExtra("DOCTOR_UUID", selectDoctorModel.getUuid());
                                    intent.putExtra("practiceLocation", locationModelArrayList.get(pos).getVpname());
                                    startActivity(intent);


                                }
                            });
                            if (locationModelArrayList.get(pos).getTime()) {
                                layTiming.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one row per academic entry with qualification and graduation year;
     * Utils.checkHasOrNullVisibleString is applied to each text after it is set.
     */
    public void setAcadamics() {
        RelativeLayout.LayoutParams linearLayoutParamsInner = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < acadamicsModelArrayList.size(); i++) {
            View rowView = getLayoutInflater().inflate(R.layout.adapter_sub_acadamics, null);
            textqualification =  rowView.findViewById(R.id.textqualification);
            textyearOfGraduation = rowView.findViewById(R.id.textyearOfGraduation);
            View view=rowView.findViewById(R.id.view);
            hideDevider(acadamicsModelArrayList.size(),i,view);
            textqualification.setText(acadamicsModelArrayList.get(i).getQualification());
            textyearOfGraduation.setText(acadamicsModelArrayList.get(i).getYearOfGraduation());
            Utils.checkHasOrNullVisibleString(textyearOfGraduation.getText().toString(), textyearOfGraduation);
            Utils.checkHasOrNullVisibleString(textqualification.getText().toString(), textqualification);
            layAcadamics.addView(rowView, linearLayoutParamsInner);
        }
    }

    /**
     * Adds one row per achievement with recognition, year and comment, each passed to
     * Utils.checkHasOrNullVisibleString after it is set.
     */
    public void setAchievements() {
        RelativeLayout.LayoutParams linearLayoutParamsInner = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < achievementsModelArrayList.size(); i++) {
            View rowView = getLayoutInflater().inflate(R.layout.adapter_sub_achievements, null);
            textrecognition = (SmallTextView) rowView.findViewById(R.id.textrecognition);
            textyearOfRecognition = (SmallTextView) rowView.findViewById(R.id.textyearOfRecognition);
            textrecognitionComment =  rowView.findViewById(R.id.textrecognitionComment);
            View view=rowView.findViewById(R.id.view);
            hideDevider(achievementsModelArrayList.size(),i,view);
            textrecognitionComment.setText(achievementsModelArrayList.get(i).getRecognitionComment());
            textrecognition.setText(achievementsModelArrayList.get(i).getRecognition());
            textyearOfRecognition.setText(achievementsModelArrayList.get(i).getYearOfRecognition());
            Utils.checkHasOrNullVisibleString(textyearOfRecognition.getText().toString(), textyearOfRecognition);
            Utils.checkHasOrNullVisibleString(textrecognition.getText().toString(), textrecognition);
            Utils.checkHasOrNullVisibleString(textrecognitionComment.getText().toString(), textrecognitionComment);
            layAchievements.addView(rowView, linearLayoutParamsInner);
        }
    }

    /**
     * Adds one row per work entry. The hospital line appends the designation when it is non-empty,
     * so hospital H and designation D give "H , D". The date line reads "start to end", where end
     * is the localized present string for a current job, else the formatted end date, else empty;
     * with no start date only the formatted end date is shown.
     */
    public void setWork() {
        RelativeLayout.LayoutParams linearLayoutParamsInner = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < workModelArrayList.size(); i++) {
            View rowView = getLayoutInflater().inflate(R.layout.adapter_sub_work, null);
            textdesignation = (TextViewBase) rowView.findViewById(R.id.textdesignation);
            texthospitalName =  rowView.findViewById(R.id.texthospitalName);
            textDate = (SmallTextView) rowView.findViewById(R.id.textDate);
            texthospitaladdress = (SmallTextView) rowView.findViewById(R.id.texthospitaladdress);
            textDetails =  rowView.findViewById(R.id.textDetails);
            View view=rowView.findViewById(R.id.view);
            hideDevider(workModelArrayList.size(),i,view);
            // Any exception, such as from a null field, stops filling this row, but the row is
            // still added below.
            try {
                texthospitaladdress.setText(workModelArrayList.get(i).getWaddress());
                textdesignation.setText(workModelArrayList.get(i).getWdesignation());
                if (workModelArrayList.get(i).getWdesignation().equals("")) {
                    texthospitalName.setText(workModelArrayList.get(i).getWhospitalName());
                } else {
                    texthospitalName.setText(workModelArrayList.get(i).getWhospitalName() + " , " + workModelArrayList.get(i).getWdesignation());
                }
                textDetails.setText(workModelArrayList.get(i).getHospitalDetails());
                Utils.checkHasOrNullVisibleString(texthospitaladdress.getText().toString(), texthospitaladdress);
                Utils.checkHasOrNullVisibleString(textDetails.getText().toString(), textDetails);
                Utils.checkHasOrNullVisibleString(texthospitalName.getText().toString(), texthospitalName);

                if (!workModelArrayList.get(i).getStartDate().equals("") && !workModelArrayList.get(i).getStartDate().equals("null")) {
                    String current;
                    // A current job takes precedence over any stored end date.
                    if (workModelArrayList.get(i).getCurrent()) {
                        current = activity.getResources().getString(R.string.present);
                    } else if (!workModelArrayList.get(i).getEndDate().equalsIgnoreCase("")) {
                        current = Utils.getDayDate(workModelArrayList.get(i).getEndDate());
                    } else {
                        current = "";
                    }
                    textDate.setText(Utils.getDayDate(workModelArrayList.get(i).getStartDate())
                            + " " + activity.getResources().getString(R.string.to).toLowerCase() + " " + current);
                } else if (!workModelArrayList.get(i).getEndDate().equals("") && !workModelArrayList.get(i).getEndDate().equals("null")) {
                    textDate.setText(Utils.getDayDate(workModelArrayList.get(i).getEndDate()));
                }
                Utils.checkHasOrNullVisibleString(textDate.getText().toString(), textDate);
            } catch (Exception e) {

            }

            layWork.addView(rowView, linearLayoutParamsInner);
        }
    }

    /**
     * Adds one row per training entry with qualification, college and year.
     */
    public void additionalTraining() {
        RelativeLayout.LayoutParams linearLayoutParamsInner = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < additionalTrainingModelArrayList.size(); i++) {
            View rowView = getLayoutInflater().inflate(R.layout.adapter_sub_training, null);
            textTqualification =  rowView.findViewById(R.id.textTqualification);
            textcollege =  rowView.findViewById(R.id.textcollege);
            textTyearOfGraduation =  rowView.findViewById(R.id.textTyearOfGraduation);
            View view=rowView.findViewById(R.id.view);
            hideDevider(additionalTrainingModelArrayList.size(),i,view);
            textTqualification.setText(additionalTrainingModelArrayList.get(i).getQualification());
            textcollege.setText(additionalTrainingModelArrayList.get(i).getCollege());
            textTyearOfGraduation.setText(additionalTrainingModelArrayList.get(i).getYearOfGraduation());

            Utils.checkHasOrNullVisibleString(textTqualification.getText().toString(), textTqualification);
            Utils.checkHasOrNullVisibleString(textcollege.getText().toString(), textcollege);
            Utils.checkHasOrNullVisibleString(textTyearOfGraduation.getText().toString(), textTyearOfGraduation);
            layTraining.addView(rowView, linearLayoutParamsInner);
        }
    }

    /**
     * Appends each language name to textknownLanguages with ", " between names, so E and F give
     * "E" and then "E, F". Text already in the view is kept, so the view is expected to start
     * empty.
     */
    public void knownLanguages() {
        for (int i = 0; i < knownLanguagesArrayList.size(); i++) {
            String name=knownLanguagesArrayList.get(i).getName();
            if (!textknownLanguages.getText().equals("")) {
                name=textknownLanguages.getText() + ", " + name;
            }
            textknownLanguages.setText(name);
        }
    }

    /**
     * Requests the provider's details by UUID with a fixed field list and parses only the live
     * response; the cached response is only logged, and a live error is ignored, leaving the
     * sections as they are.
     */
    public void getEmployeeDetails() {
        // UUID comes from getExtras; if it was never set, string concatenation puts "null" in its
        // place.
        String relativeUrl = ApiConstant.GET_EMPLOYEE_DETAILS + UUID+"?fields=offeringTypes,profile,services,timings,departments,branches,branch-details,roles,academics,achievements,additional-training,profile-extra-info,urls,work-experience,resources,posts,approved-testimonials-count,languages";


        // The progress view set up with the action bar is handed to the fetch.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(activity, relativeUrl, false, getProgressViewLayout());

        print.v("VALUE", "08Dec2015  url " + relativeUrl);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                DebugLogger.log("21Oct2015 responseFromCache ", responseFromCache, "VALUE");
            }

            @Override
            public void responseFromLive(String responseFromLive) {
                DebugLogger.log("29Jun2015 responseFromLive ", responseFromLive, "VALUE");
                parseResponse(responseFromLive);
            }

            @Override
            public void responseFromLiveError(String responseFromLiveErrorString) {

            }

            // Routes the live body into the activity's parser.
            private void parseResponse(String jsonResponse) {
                DebugLogger.log("21Oct2015 responseFromCache ", jsonResponse, "VALUE");
                parseDoctorsResponseUpdated(jsonResponse);
            }
        });
    }

    /**
     * Creates all model lists and looks up the screen's views; it must run before anything clears
     * or fills the lists, and before getExtras uses cdDepart and textDeptName.
     */
    public void init() {
        locationModelArrayList= new ArrayList<>();
        acadamicsModelArrayList= new ArrayList<>();
        achievementsModelArrayList= new ArrayList<>();
        serviceModelArraylist= new ArrayList<>();
        workModelArrayList= new ArrayList<>();
        additionalTrainingModelArrayList= new ArrayList<>();
        knownLanguagesArrayList= new ArrayList<>();
        imageViewUser = findViewById(R.id.imageViewUser);
        textViewNameText = (MediumTextView) findViewById(R.id.textViewTitle);
        textViewDesignationOrSpecialityGroupName = (TextViewBase) findViewById(R.id.textViewDesignationOrSpecialityGroupName);
        textViewDrQualifications =  findViewById(R.id.textViewDrQualifications);
        imageViewAppointment = (RipplesButton) findViewById(R.id.imageViewAppointment);
        imageViewVideoBook = (RipplesButton) findViewById(R.id.imageViewVideoBook);
        imageViewAskQuestion = (RipplesButton) findViewById(R.id.imageViewAskQuestion);
        cdDepart = findViewById(R.id.cdDepart);
        cdLocation = findViewById(R.id.cdLocation);
        cdWork = findViewById(R.id.cdWork);
        cdacadamics = findViewById(R.id.cdacadamics);
        cdachievements = findViewById(R.id.cdachievements);
        cdAbout = findViewById(R.id.cdAbout);
        cdTraining = findViewById(R.id.cdTraining);
        cdlayknownLanguages = findViewById(R.id.cdlayknownLanguages);
        layLocation = findViewById(R.id.layLocation);
        layAcadamics = findViewById(R.id.layAcadamics);
        layAchievements = findViewById(R.id.layAchievements);
        layWork = findViewById(R.id.layWork);
        textAbout =  findViewById(R.id.textAbout);
        layTraining = findViewById(R.id.layTraining);
        textknownLanguages =  findViewById(R.id.textknownLanguages);
        textDeptName =  findViewById(R.id.textDeptName);
        textLocationName=findViewById(R.id.textLocationName);
        textFeedback=findViewById(R.id.textFeedback);
        app_feedback=findViewById(R.id.app_feedback);
        layFeedback=findViewById(R.id.layFeedback);
        laySub=findViewById(R.id.laySub);
        // Tints the feedback drawable with the app label colour before it becomes app_feedback's
        // background.
        Utils.setBackgroudColor(R.drawable.app_feedback,activity,activity.getResources().getColor(R.color.app_label_color));
        app_feedback.setBackground(getDrawable(R.drawable.app_feedback));
    }

    /**
     * Reads UUID, department name and the passed provider model. When extras are missing, or
     * DeptName is absent so the equals call throws, the exception is swallowed and the later steps
     * in this method are skipped, leaving metaData unset.
     */
    public void getExtras() {
        try {
            UUID = getIntent().getExtras().getString("UUID");
            DeptName = getIntent().getExtras().getString("DeptName");
            myDoctorModels = (DoctorModelUpdated) getIntent().getExtras().getSerializable("myDoctorModels");
            // The department card is shown only for a non-empty name.
            if (!DeptName.equals("")) {
                cdDepart.setVisibility(View.VISIBLE);
                textDeptName.setText(DeptName);
            }
            // metaData gets the same DeptName extra.
            metaData = getIntent().getExtras().getString("DeptName");
        } catch (Exception e) {

        }
    }

    /**
     * Fills the header from selectDoctorModel and decides the three top buttons from
     * myDoctorModels' flags together with the matching preference. Any exception, for example when
     * no model came in the intent, is swallowed, so the buttons after the failing step keep their
     * layout state.
     */
    public void setData() {
        try {
            imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_provider_neutral);
            // The literal string "null" counts as no URL, and the loading and error placeholders
            // are used instead.
            if (selectDoctorModel.getLogoUrl() != null && !selectDoctorModel.getLogoUrl().equalsIgnoreCase("null")) {
                imageViewUser.loadImageFromUrl(selectDoctorModel.getLogoUrl(), 2);
            } else{
               imageViewUser.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_provider_neutral);
            }
            textViewNameText.setText(selectDoctorModel.getDrName());
            textViewDesignationOrSpecialityGroupName.setText(selectDoctorModel.getDesignation());
            textViewDrQualifications.setText(selectDoctorModel.getAcadamics());
            textAbout.setText(selectDoctorModel.getEmployeeDescription());
            // Each button is either enabled through Utils.setAppoimentsEnable with its type string
            // or hidden; the flags come from the intent model, not the parsed one.
            if ( myDoctorModels.isHasQAndA() &&   AppPreference.isQuestionstatus(activity)) {
                Utils.setAppoimentsEnable(TYPE_TEXT_CONSULTATION, activity, imageViewAskQuestion);

            } else {
                imageViewAskQuestion.setVisibility(View.GONE);
            }

            if (myDoctorModels.isAppointments() && AppPreference.isClinicstatus(activity)){
                Utils.setAppoimentsEnable(TYPE_CLINIC, activity, imageViewAppointment);

            } else{
                imageViewAppointment.setVisibility(View.GONE);
            }
            if (myDoctorModels.isHasVideoOnMobile() && AppPreference.isVideoStatus(activity)) {
                Utils.setAppoimentsEnable(TYPE_VIDEO, activity, imageViewVideoBook);
            }else{
                imageViewVideoBook.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }
}
