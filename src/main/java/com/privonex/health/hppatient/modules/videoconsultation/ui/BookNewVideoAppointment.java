/*
 * Runs the screen where a patient books a video consultation with the doctor or organization
 * passed in the launching intent. onCreate reads the extras, sets up the action bar and views, and
 * then loads the weekly consultation timings. For the "individual" portal type the timings come
 * from a single request. Any other type loads a list of doctors or consultations, and the chosen
 * entry decides which timings are shown and which employee id is sent. The patient picks a date
 * and time, enters a reason and an optional phone number, and submits a POST. On success the
 * activity returns the new appointment id and paid flag to its caller and finishes.
 */
package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DoctorOrOrganizationModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.videoconsultation.adapter.VideoAppointmentTimingAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.model.VideoAppointmentTimingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookNewVideoAppointment extends BaseActivity {
    public View progressViewLayout;
    /**
     * Stays empty unless the launching intent carries both the ORGANIZATIONID and DOCTORNAME
     * extras. It is sent as organizationId in every request on this screen.
     */
    public String ORGANIZATIONID = "";
    /**
     * Compared case-insensitively with each list entry's employee id in setDropdownList, so the
     * matching doctor is preselected.
     */
    public String DRID = "";
    public String DOCTORNAME = "";
    public ListView listViewVideoAppointmentTimings;
    public VideoAppointmentTimingAdapter videoAppointmentTimingAdapter;
    public ArrayList<VideoAppointmentTimingModel> videoAppointmentTimingModels;
    public FloatingEditText editTextDateAndTime;
    public RelativeLayout editTextUserNameOverLay,selectDocOrConsultation,relativeLayoutTiming;
    public RipplesButton submitAddVideoAppointment;
    public FloatingEditText editTextPhoneNo;
    public SquareEditText editTextResonBookVideo;
    /**
     * Set to true once setDropdownList runs or the individual timings request succeeds. A failed
     * or ignored response leaves it false.
     */
    public boolean isServerCallComplete = false;
    public MediumTextView textViewDrName;
    public MediumTextViewSecondary textViewTitle3,textViewTimingsIn,textViewOrgTimeZone;
    public String DESIGNATION = "";
    /**
     * Appended to every working day's slot text in parseQuestionListResponse. It must therefore be
     * filled by getOrgTimeZone before timings are parsed, or the slots show no zone.
     */
    public String strOrgTimeZone = "";
    public String LOGOURL = "";
    public CachedImageView imageViewUserImage;
    /**
     * Compared case-insensitively. "individual" (the default) takes the single-timings path and
     * hides the selector. Any other value loads the dropdown list. Only the value "organization"
     * also swaps the header image and name when an entry is picked.
     */
    public String PORTAL_TYPE = "individual";
    public MediumTextViewSecondary textViewSpecialization ;
    public SmallTextView textViewQualifications;
    public DropDownView docOrConsultationDropDown;
    /**
     * Passed to setResult as the result code, not used as a request code, when a booking succeeds.
     */
    public int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    public LinkTypeText textViewConsultationTime;
    public ImageView imageViewArrow;
    /**
     * Guards against double submission. It is cleared in validateText just before the request and
     * set back to true by each failure path of the booking response.
     */
    public boolean canSubmit = true;
    /**
     * The entry currently chosen in the dropdown, or the DRID match. Its employee id is read at
     * submit time when the dropdown shows text.
     */
    public DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_book_new_video_appointment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are copied only when both ORGANIZATIONID and DOCTORNAME are present.
        // Otherwise every field keeps its default, including PORTAL_TYPE "individual".
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("ORGANIZATIONID") != null) {
            if (getIntent().getExtras().getString("DOCTORNAME") != null) {
                ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
                DRID = getIntent().getExtras().getString("DRID");
                print.v("VALUE", "27Sep2017 ORGANIZATIONID : " + ORGANIZATIONID);
                print.v("VALUE", "27Sep2017 DRID : " + DRID);
                DOCTORNAME = getIntent().getExtras().getString("DOCTORNAME");
                DESIGNATION = getIntent().getExtras().getString("DESIGNATION");
                LOGOURL = getIntent().getExtras().getString("LOGOURL");
                PORTAL_TYPE = getIntent().getExtras().getString("PORTAL_TYPE");
            }
        }
        // Order matters here. setUpActionBar creates progressViewLayout, which every
        // FetchCachedResponse receives. init needs the extras already read, because it shows
        // DOCTORNAME, DESIGNATION and LOGOURL and hides the selector by PORTAL_TYPE. setAction
        // attaches listeners to views that init finds.
        setUpActionBar();
        init();
        setAction();
        Utils.hideSoftKeyboard(BookNewVideoAppointment.this);

        // Individual portals fetch timings directly. Every other type fetches the list whose first
        // or DRID-matching entry supplies the timings.
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            getVideoAppointmentTimings();

        } else {
            getDoctorOrConsultationList();
        }

    }

    /**
     * Requests the list of doctors or consultations for the organization. The live response goes
     * through getOrgTimeZone and the JSON parser into setDropdownList. Cached responses and errors
     * are ignored, so on failure the dropdown stays empty.
     */
    private void getDoctorOrConsultationList() {

        String strApi = "";
        // Picks the endpoint by portal type. The organization endpoint also adds
        // isForVideoAppointment=true. Both send the device's time zone offset from
        // Utils.getTimeZoneMin.
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            strApi = ApiConstant.GET_CONSULTATIONS_LIST_FOR_DOCTOR + "organizationId=" + ORGANIZATIONID + "&timezoneOffset=" + Utils.getTimeZoneMin()
                    + "&token=" + AppPreference.getAuthToken(BookNewVideoAppointment.this);

        } else {
            strApi = ApiConstant.GET_DETAILS_FOR_ORG_APPOINTMENT_VIEW + "organizationId=" + ORGANIZATIONID
                    + "&timezoneOffset=" + Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(BookNewVideoAppointment.this) + "&isForVideoAppointment=" + true;
        }

        // the auth token is masked in the log
        print.v("VALUE", "05Aug2015 " + strApi.replace("&token=" + AppPreference.getAuthToken(BookNewVideoAppointment.this), "&token=***"));
        FetchCachedResponse cachedResponse = new FetchCachedResponse(BookNewVideoAppointment.this, strApi, false, progressViewLayout);
        // The first argument matches isNeedToIgnoreCach in the public loader, so the cache is not
        // skipped. The cache callback below is empty, though, so only the live response has an
        // effect.
        cachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {

            }

            @Override
            public void responseFromLive(String responseFromLiveServer) {
                // Runs before parsing so that strOrgTimeZone is already set when setDropdownList
                // formats the chosen entry's timings.
                getOrgTimeZone(responseFromLiveServer);

                if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
                    parseIndividual(responseFromLiveServer);

                } else {
                    parseOrganization(responseFromLiveServer);
                }


            }

            private void parseIndividual(String responseFromLiveServer) {
                setDropdownList(JsonParserAppontment.parseIndividual(responseFromLiveServer));
            }

            private void parseOrganization(String responseFromLiveServer) {
                setDropdownList(JsonParserAppontment.parseOrganization(responseFromLiveServer));
            }

            // Errors are swallowed. No dropdown items are set and isServerCallComplete stays
            // false.
            @Override
            public void responseFromLiveError(String errorOnLiveServer) {

            }

        });

    }

    /**
     * Reads the zone and time difference only from a response whose status is true. orgTimeZone is
     * shown as-is. timeDifference is trimmed and combined with the zone in the appointment_timings
     * string. If orgTimeZone is absent, the timings label uses whatever zone was stored before,
     * initially empty. Parse failures are printed and leave all state unchanged.
     */
    private void getOrgTimeZone(String serverResponse) {

        try {
            JSONObject jsonObjectMain = new JSONObject(serverResponse);
            if (Utils.checkHasOrNull(jsonObjectMain, "status")) {
                if (jsonObjectMain.optBoolean("status")) {

                    if (Utils.checkHasOrNull(jsonObjectMain, "orgTimeZone")) {

                        strOrgTimeZone = jsonObjectMain.optString("orgTimeZone");
                        textViewOrgTimeZone.setText(strOrgTimeZone);
                    }
                    if (Utils.checkHasOrNull(jsonObjectMain, "timeDifference")) {
                        textViewTimingsIn.setText(getString(R.string.appointment_timings, strOrgTimeZone, jsonObjectMain.optString("timeDifference").trim()));
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the parsed entries into dropdown items and chooses the initial selection. Each
     * selection rebuilds the timing table through parseQuestionListResponse, which clears the list
     * first, so only the last selection's timings remain.
     */
    private void setDropdownList(ArrayList<DoctorOrOrganizationModel> docOrConsultationList) {

        isServerCallComplete = true;
        ArrayList<DropDownModel> dropDownList = new ArrayList<>();
        // Both branches do the same thing: the first entry is preselected so something shows even
        // when no entry matches DRID. With an empty list nothing is selected, and
        // DOCTORORORGANIZATIONMODEL keeps its earlier value.
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            if (docOrConsultationList.size() > 0) {
                DOCTORORORGANIZATIONMODEL = docOrConsultationList.get(0);
                docOrConsultationDropDown.setText(docOrConsultationList.get(0).getName());

                parseQuestionListResponse(docOrConsultationList.get(0).getTimeingResp());
            }
        }
        else   if (docOrConsultationList.size() > 0) {
            DOCTORORORGANIZATIONMODEL = docOrConsultationList.get(0);
            docOrConsultationDropDown.setText(docOrConsultationList.get(0).getName());

            parseQuestionListResponse(docOrConsultationList.get(0).getTimeingResp());
        }
        // A later DRID match overrides the first-entry default. For example, with entries A
        // (employee 5) and B (employee 7) and DRID "7", A is shown first, then B replaces it and
        // B's timings are parsed last. If several entries match, the last one wins.
        for (DoctorOrOrganizationModel doctorOrOrganizationModel : docOrConsultationList) {
            DropDownModel model = new DropDownModel();
            model.setText(doctorOrOrganizationModel.getName());
            model.setObject(doctorOrOrganizationModel);
            dropDownList.add(model);

            if (doctorOrOrganizationModel.getEmployeeId().equalsIgnoreCase(DRID)) {
                docOrConsultationDropDown.setText(doctorOrOrganizationModel.getName());
                parseQuestionListResponse(doctorOrOrganizationModel.getTimeingResp());
                DOCTORORORGANIZATIONMODEL = doctorOrOrganizationModel;

                // Designation and qualifications are filled only for a DRID match, not for the
                // first-entry default.
                textViewSpecialization.setText(doctorOrOrganizationModel.getDesignation());
                textViewQualifications.setText(doctorOrOrganizationModel.getQualifications());
            }

            print.v("VALUE", "27Sep2017  Consultation Id : " + doctorOrOrganizationModel.getConsultationId());
            print.v("VALUE", "27Sep2017  Employee Id : " + doctorOrOrganizationModel.getEmployeeId());
            print.v("VALUE", "27Sep2017   Id : " + doctorOrOrganizationModel.getId());
        }

        // Picking an item repeats the selection steps for that entry: it sets the text, rebuilds
        // the timings and sets the model used at submit.
        docOrConsultationDropDown.setOnItemSelectedListener(BookNewVideoAppointment.this, dropDownList, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {

                print.v("VALUE", " ORGANIZATIONID " + ORGANIZATIONID);
                docOrConsultationDropDown.setText(((DoctorOrOrganizationModel) dropDownModel.getObject()).getName());
                parseQuestionListResponse(((DoctorOrOrganizationModel) dropDownModel.getObject()).getTimeingResp());
                DOCTORORORGANIZATIONMODEL = (DoctorOrOrganizationModel) dropDownModel.getObject();
                // Only the "organization" type swaps the header photo and name. Other types keep
                // the header built from the intent extras.
                if (PORTAL_TYPE.equalsIgnoreCase("organization")) {
                    imageViewUserImage.loadImageFromUrl(((DoctorOrOrganizationModel) dropDownModel.getObject()).getProfileIcon(), 2);
                    textViewDrName.setText(((DoctorOrOrganizationModel) dropDownModel.getObject()).getName());
                }
                textViewSpecialization.setText(((DoctorOrOrganizationModel) dropDownModel.getObject()).getDesignation());
                textViewQualifications.setText(((DoctorOrOrganizationModel) dropDownModel.getObject()).getQualifications());

            }
        });
    }

    /**
     * Loads the video appointment timings, from the cache unless it is to be ignored.
     */
    public void getVideoAppointmentTimings(boolean isNeedToIgnoreCach, boolean isNeedToShowProgressDialog) {
        // This public loader expects the whole response to be a bare JSON array of days. Both the
        // cached and the live response are parsed, and each parse clears the list first, so the
        // live data replaces the cached rows.
        String strApi = ApiConstant.VIDEO_VIDEO_APPOINTMENT_TIMINGS + "organizationId=" + ORGANIZATIONID + "&token=" + AppPreference.getAuthToken(BookNewVideoAppointment.this);
        // the auth token is masked in the log
        print.v("print", "13Jul2015 " + strApi.replace("&token=" + AppPreference.getAuthToken(BookNewVideoAppointment.this), "&token=***"));
        FetchCachedResponse cachedResponse = new FetchCachedResponse(BookNewVideoAppointment.this, strApi, isNeedToShowProgressDialog, progressViewLayout);
        cachedResponse.getCachedResponse(isNeedToIgnoreCach, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                print.v("VALUE", "13Jul2015 responseFromCache " + responseFromCache);
                parseQuestionListResponse(responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLiveServer) {
                print.v("VALUE", "13Jul2015 responseFromLive " + responseFromLiveServer);
                parseQuestionListResponse(responseFromLiveServer);
            }

            @Override
            public void responseFromLiveError(String errorOnLiveServer) {

            }

        });

    }

    /**
     * Loads the timings for an individual portal. The response is an object carrying status, the
     * nested timings array, the time zone fields and a doctors array. Cached data and errors are
     * ignored.
     */
    private void getVideoAppointmentTimings() {

        String strApi = ApiConstant.GET_VIDEO_APPOINTMENT_TIMINGS + "organizationId=" + ORGANIZATIONID
                + "&timezoneOffset=" + Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(BookNewVideoAppointment.this);

        // the auth token is masked in the log
        print.v("VALUE", "05Aug2015 " + strApi.replace("&token=" + AppPreference.getAuthToken(BookNewVideoAppointment.this), "&token=***"));
        FetchCachedResponse cachedResponse = new FetchCachedResponse(BookNewVideoAppointment.this, strApi, false, progressViewLayout);
        cachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {

            }

            @Override
            public void responseFromLive(String responseFromLiveServer) {

                JSONObject jsonObjectMain = null;
                try {
                    jsonObjectMain = new JSONObject(responseFromLiveServer);
                    if (Utils.checkHasOrNull(jsonObjectMain, "status")) {
                        if (jsonObjectMain.optBoolean("status")) {

                            // Sets strOrgTimeZone before the timings are parsed so each working
                            // day's text ends with the zone.
                            getOrgTimeZone(responseFromLiveServer);
                            isServerCallComplete = true;
                            if (Utils.checkHasOrNull(jsonObjectMain, "timings")) {
                                // org.json's optString returns the array's JSON text, which
                                // parseQuestionListResponse parses again as a JSONArray.
                                parseQuestionListResponse(jsonObjectMain.optString("timings"));

                            }
                            if (Utils.checkHasOrNull(jsonObjectMain, "doctors")) {
                                // Only the first doctor in the array supplies the designation and
                                // qualifications shown under the header.
                                JSONArray jsonArray = jsonObjectMain.optJSONArray("doctors");
                                if (jsonArray.length() != 0) {
                                    JSONObject filalObj = jsonArray.optJSONObject(0);
                                    if (filalObj != null) {

                                        if (Utils.checkEmptyOrNull(filalObj.optString("designation"))) {
                                            textViewSpecialization.setText(filalObj.optString("designation"));
                                        }
                                        if (Utils.checkEmptyOrNull(filalObj.optString("qualifications"))) {
                                            textViewQualifications.setText(filalObj.optString("qualifications"));
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void responseFromLiveError(String errorOnLiveServer) {

            }

        });

    }


    /**
     * Binds the views and fills the header from the extras. It has to run after the extras are
     * read and before setAction or any response arrives.
     */
    private void init() {
        textViewTimingsIn = (MediumTextViewSecondary) findViewById(R.id.textViewTimingsIn);
        selectDocOrConsultation = (RelativeLayout) findViewById(R.id.selectDocOrConsultation);
        // Individual portals have no list to choose from, so the selector row is hidden.
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            selectDocOrConsultation.setVisibility(View.GONE);
        }
        textViewOrgTimeZone= (MediumTextViewSecondary) findViewById(R.id.textViewOrgTimeZone);
        // This timing row toggles the timing table, the same as the consultation-time link does.
        relativeLayoutTiming= (RelativeLayout) findViewById(R.id.relativeLayout5);
        docOrConsultationDropDown = (DropDownView) findViewById(R.id.docOrConsultationDropDown);
        imageViewArrow = (ImageView) findViewById(R.id.imageViewArrow);
        textViewConsultationTime = (LinkTypeText) findViewById(R.id.textViewConsultationTime);
        imageViewUserImage = (CachedImageView) findViewById(R.id.imageViewUserImage);
        imageViewUserImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        imageViewUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The header photo comes from the LOGOURL extra. For the "organization" type a dropdown
        // selection later replaces it with the entry's profile icon.
        imageViewUserImage.loadImageFromUrl(LOGOURL, 2);
        textViewSpecialization = (MediumTextViewSecondary) findViewById(R.id.textViewSpecialization);
        textViewQualifications = (SmallTextView) findViewById(R.id.textViewQualifications);
        // Holds the chosen date and time in the dd-MM-yyyy hh:mm a form. validateText checks it
        // and the booking request splits it into date and time.
        editTextDateAndTime = (FloatingEditText) findViewById(R.id.editTextAskQuestionFormAge);
        // This single list is handed to the adapter and later cleared and refilled in place by
        // parseQuestionListResponse, then refreshed. It is never replaced.
        videoAppointmentTimingModels = new ArrayList<>();
        textViewDrName = (MediumTextView) findViewById(R.id.textViewTitle2);
        textViewDrName.setText(DOCTORNAME);
        textViewTitle3 = (MediumTextViewSecondary) findViewById(R.id.textViewTitle3);
        textViewTitle3.setText(DESIGNATION);
        listViewVideoAppointmentTimings = (ListView) findViewById(R.id.listViewVideoAppointmentTimings);
        videoAppointmentTimingAdapter = new VideoAppointmentTimingAdapter(this, listViewVideoAppointmentTimings, videoAppointmentTimingModels);
        listViewVideoAppointmentTimings.setAdapter(videoAppointmentTimingAdapter);
        editTextUserNameOverLay = (RelativeLayout) findViewById(R.id.editTextUserNameOverLay);
        submitAddVideoAppointment = (RipplesButton) findViewById(R.id.submitAddVideoAppointment);
        editTextPhoneNo = (FloatingEditText) findViewById(R.id.editTextPhoneNo);
        editTextResonBookVideo = (SquareEditText) findViewById(R.id.editTextResonBookVideo);
    }

    /**
     * Rebuilds the weekly timing rows from a JSON array of day objects. The list is cleared before
     * parsing, so malformed input leaves it empty or holding only the rows parsed before the
     * error.
     */
    private void parseQuestionListResponse(String serverResponse) {

        try {

            videoAppointmentTimingModels.clear();
            JSONArray jsonArray = new JSONArray(serverResponse);

            for (int pos = 0; pos < jsonArray.length(); pos++) {

                VideoAppointmentTimingModel model = new VideoAppointmentTimingModel();
                JSONObject jsonObjectInside = jsonArray.getJSONObject(pos);

                // Without a day key, the row's week text is left unset.
                if (jsonObjectInside.has("day")) {
                    model.setWeek(jsonObjectInside.optString("day"));
                }


                // If isWorking is missing, or it is true but timeSlot is missing, the row's time
                // stays unset. A non-working day, or an empty timeSlot array, shows the
                // time_not_avilable text.
                if (jsonObjectInside.has("isWorking")) {
                    if (!jsonObjectInside.optBoolean("isWorking")) {
                        model.setTime(getString(R.string.time_not_avilable));
                    } else {

                        if (jsonObjectInside.has("timeSlot")) {

                            JSONArray jsonArrayTime = jsonObjectInside.optJSONArray("timeSlot");
                            if (jsonArrayTime.length() == 0) {
                                model.setTime(getString(R.string.time_not_avilable));

                            } else {
                                // Joins every slot as "begin - end", one per line. For example,
                                // slots 09:00–12:00 and 14:00–17:00 with zone "IST" become "09:00
                                // - 12:00\n14:00 - 17:00 IST".
                                StringBuilder time = new StringBuilder();
                                for (int pos1 = 0; pos1 < jsonArrayTime.length(); pos1++) {
                                    JSONObject jsonObjectTiming = jsonArrayTime.getJSONObject(pos1);
                                    // A newline is added only once some non-blank text exists, so
                                    // the first slot gets no leading line break.
                                    if (!time.toString().trim().isEmpty()) {
                                        time.append("\n");
                                    }

                                    time.append(jsonObjectTiming.optString("beginTime"));
                                    time.append(" - ");
                                    time.append(jsonObjectTiming.optString("endTime"));

                                }
                                // The zone is appended once after all the slots. The final trim
                                // removes the trailing space when strOrgTimeZone is empty.
                                model.setTime(TextUtils.concat(time.toString().trim() , " " ,strOrgTimeZone).toString().trim());
                            }
                        }
                    }
                }
                videoAppointmentTimingModels.add(model);
                // The adapter is refreshed after each row, not once at the end.
                videoAppointmentTimingAdapter.refreshList();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAction() {
        // On press, the parent and its ancestors are told not to intercept, so the list scrolls
        // inside the outer scrolling layout. On release, interception is allowed again.
        listViewVideoAppointmentTimings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

        editTextUserNameOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimeDialog();
            }
        });

        submitAddVideoAppointment.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a booking request is in flight canSubmit is false, so taps do nothing.
                if (canSubmit) {
                    validateText();
                }

            }
        });

        // The link and the timing row both toggle the same table.
        textViewConsultationTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimingTable();
            }
        });

        relativeLayoutTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimingTable();
            }
        });

    }

    /**
     * Builds the action bar with only a back icon. Back finishes the activity with no result, and
     * the other callbacks do nothing.
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(BookNewVideoAppointment.this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.video_consultation_book_new_title_bar_text);
        // Must be set before any request, because every FetchCachedResponse on this screen
        // receives it.
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String editTextText) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    /**
     * Opens the picker and accepts a future time, or a past one less than a full day back. The
     * elapsed time is now minus the picked moment in milliseconds.
     */
    private void showDateTimeDialog() {
        // Create custom dialog object
        final DateAndTimePickerDialog dialog = new DateAndTimePickerDialog(this, false, new DateAndTimePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String selectedDate, String selectedTime) {

                print.v("VALUE", "28May2015  call callReschedule ");
                // a date a day or more in the past is rejected
                if (Long.parseLong(Utils.getCurrentDateInMilis()) - Long.parseLong(Utils.getMiliSecondsFromGivenDateString(selectedTime, "dd-MM-yyyy HH:mm")) > 0) {
                    // Whole days are counted by integer division by 86,400,000 ms. A time picked 2
                    // hours ago gives 7,200,000 / 86,400,000 = 0, so it is accepted. One picked 25
                    // hours ago gives 90,000,000 / 86,400,000 = 1, so a toast is shown and the
                    // field is left unchanged.
                    if ((Long.parseLong(Utils.getCurrentDateInMilis()) - Long.parseLong(Utils.getMiliSecondsFromGivenDateString(selectedTime, "dd-MM-yyyy HH:mm"))) / (1000 * 60 * 60 * 24) >= 1) {
                        Utils.showToast(BookNewVideoAppointment.this, getResources().getString(R.string.day_before_yesterday));
                    } else {
                        // The picker returns a 24-hour dd-MM-yyyy HH:mm string. The field stores
                        // it as dd-MM-yyyy hh:mm a, the form the booking request parses.
                        editTextDateAndTime.setText(Utils.formatDate(selectedTime, "dd-MM-yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                    }
                } else {
                    editTextDateAndTime.setText(Utils.formatDate(selectedTime, "dd-MM-yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                }

            }
        });
        // The dialog window gets a transparent background, so only the dialog's own content is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setTimeDifference(15);

    }

    /**
     * Shows or hides the timing list and flips the arrow icon to match. When no rows were loaded,
     * a toast is shown instead.
     */
    private void showTimingTable() {
        if (videoAppointmentTimingModels.size() > 0) {
            if (listViewVideoAppointmentTimings.getVisibility() == View.VISIBLE) {
                listViewVideoAppointmentTimings.setVisibility(View.GONE);
                imageViewArrow.setImageResource(R.drawable.down_arrow_link);
            } else {
                listViewVideoAppointmentTimings.setVisibility(View.VISIBLE);
                imageViewArrow.setImageResource(R.drawable.up_arrow_link);
            }
        }else {
            Utils.showToast(BookNewVideoAppointment.this, getResources().getString(R.string.video_timing_not_avilable));

        }
    }

    /**
     * The date and time field and the reason are required.
     */
    private void validateText() {

        // An empty date marks the field with an error message and stops.
        if (Utils.textIsEmpty(editTextDateAndTime)) {
            editTextDateAndTime.setValidateResult(false, getResources().getString(R.string.video_consultation_book_new_video_consultation_date_empty_error));
            return;
        }
         // A blank or whitespace-only reason only moves focus to its field and shows no message.
         // The phone number is not checked.
         if (editTextResonBookVideo.getText().toString().trim().length() == 0) {
            editTextResonBookVideo.requestFocus();
            return;
        }
        // Cleared before the request so repeated taps are ignored until a failure sets it back.
        canSubmit = false;
        bookVideoAppointmentApi();
    }

    /**
     * Posts the booking. Both portal types send the same 14 parameter names, and each value is
     * matched to its name by index. The response decides whether the activity returns a result or
     * re-enables submission.
     */
    private void bookVideoAppointmentApi() {

        // The analytics entry is recorded before the request, whatever its outcome.
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Video_Appointment_Form)}});


        String strApi = ApiConstant.VIDEO_ADD_APPOINTMENT;
        final FetchCachedResponse cachedResponse = new FetchCachedResponse(BookNewVideoAppointment.this, strApi, false, progressViewLayout);
        String[] param = null;
        String[] value = null;

        // The value array must keep the same order as param. For example, index 8 must stay the
        // token and index 13 the time zone name.
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            param = new String[]{"organizationId", "appointmentDate", "appointmentTime", "reason", "phone", "deviceType",
                    "timezoneOffset", "type", "token", "forEmployee", "employeeId", "departmentId", "consultationId" ,"tz"};


            // The single field text, in dd-MM-yyyy hh:mm a form, is split into a dd-MM-yyyy date
            // and an hh:mm a time. For individual portals type is "2", forEmployee is "false", and
            // employeeId, departmentId and consultationId are empty.
            value = new String[]{ORGANIZATIONID, Utils.formatDate(editTextDateAndTime.getText().toString(), "dd-MM-yyyy", "dd-MM-yyyy hh:mm a"),
                    Utils.formatDate(editTextDateAndTime.getText().toString(), "hh:mm a", "dd-MM-yyyy hh:mm a"),
                    editTextResonBookVideo.getText().toString(),
                    editTextPhoneNo.getText().toString(),
                    ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(),
                    "2", AppPreference.getAuthToken(BookNewVideoAppointment.this), false + "", "",
                    "", "" ,Utils.getTimeZoneName()};
        } else {


            String strEmpId = "";

            boolean isDoctorSelected = false;
            // An employee id is sent, with forEmployee "true", only when the dropdown shows text.
            // It comes from the entry last chosen in setDropdownList or the item listener.
            if (docOrConsultationDropDown.getText().length() != 0) {

                    strEmpId = DOCTORORORGANIZATIONMODEL.getEmployeeId();
                    isDoctorSelected = true;

            }
            param = new String[]{"organizationId", "appointmentDate", "appointmentTime", "reason", "phone", "deviceType",
                    "timezoneOffset", "type", "token", "forEmployee", "employeeId", "departmentId", "consultationId" ,"tz"};


            value = new String[]{ORGANIZATIONID, Utils.formatDate(editTextDateAndTime.getText().toString(), "dd-MM-yyyy", "dd-MM-yyyy hh:mm a"),
                    Utils.formatDate(editTextDateAndTime.getText().toString(), "hh:mm a", "dd-MM-yyyy hh:mm a"),
                    editTextResonBookVideo.getText().toString(),
                    editTextPhoneNo.getText().toString(),
                    ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(),
                    "2", AppPreference.getAuthToken(BookNewVideoAppointment.this), isDoctorSelected + "", strEmpId,
                    "", "" ,Utils.getTimeZoneName()};


        }

        // Logs each parameter pair with the token value hidden.
        for (int pos = 0; pos < param.length; pos++) {
            // the auth token is masked in the log
            print.v("VALUE", "06Aug2015 Name : " + param[pos] + " Value : " + ("token".equals(param[pos]) ? "***" : value[pos]));
        }


        // The cache callback only logs. Only a live response can complete or fail the booking.
        cachedResponse.postResponse(param, value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseFromCache) {
                print.v("VALUE", "23Jan2015 successResponse " + responseFromCache);
            }

            @Override
            public void responseFromLive(String responseFromLive) {

                print.v("VALUE", "23Jan2015 successResponse " + responseFromLive);
                parseApiResponse(responseFromLive);
            }

            private void parseApiResponse(String responseFromLive) {
                print.v("VALUE", "14Jul2015 responseFromLive " + responseFromLive);
                try {

                    JSONObject jsonObjectMain = new JSONObject(responseFromLive);
                    // A missing or false status is treated as a failure and simply re-enables the
                    // submit button, with no message.
                    if (jsonObjectMain.has("status")) {
                        if (jsonObjectMain.optBoolean("status")) {

                            String appointmentId = "";
                            // The appointment id stays empty if the response has no appointment
                            // object or no id.
                            if (jsonObjectMain.has("appointment")) {
                                JSONObject jsonObjectAppointment = jsonObjectMain.getJSONObject("appointment");

                                if (Utils.checkHasOrNull(jsonObjectAppointment, "id")) {
                                    appointmentId = jsonObjectAppointment.optString("id");
                                }
                            }

                            Utils.showToast(BookNewVideoAppointment.this, getResources().getString(R.string.video_new_video_apointment_booked));
                            Intent intent = new Intent();
                            intent.putExtra("REFRESH_OR_NOT", true);
                            intent.putExtra("APPOINTMENT_ID", appointmentId);
                            // optBoolean yields false when isAppointmentPaid is missing. The
                            // caller receives the refresh flag, the id and this flag under result
                            // code 1983.
                            intent.putExtra("IS_APPOINTMENT_PAID", jsonObjectMain.optBoolean("isAppointmentPaid"));
                            setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP, intent);
                            finish();
                        } else {
                            canSubmit = true;

                        }
                    } else {
                        canSubmit = true;

                    }

                } catch (JSONException e) {
                    // Malformed JSON, or an appointment value that is not an object, also
                    // re-enables submission. The success toast is not shown in that case.
                    e.printStackTrace();
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String errorFromLive) {
                // A network or server error re-enables submission.
                canSubmit = true;

            }
        });
    }


    @Override
    public String getActivityId() {
        return "BookNewVideoAppointment";
    }

    /**
     * Returns the action bar's progress view. It is null until setUpActionBar has run.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * Converts an "H:M" string to total minutes as text. For example, "09:30" gives 9 × 60 + 30 =
     * 570, returned as "570". A part that is not an integer throws NumberFormatException, and
     * input with no colon throws ArrayIndexOutOfBoundsException.
     */
    public String convertHH_MM_ToMin(String time){
        String[] tokens = time.split(":");
        int minutes = (Integer.parseInt(tokens[0]) * 60 + Integer.parseInt(tokens[1]))   ;
        return minutes + "";
    }
}
