/*
 * Runs the screen where a patient books a clinic or video appointment with one provider, chosen by
 * the intent's TYPE and DOCTOR_UUID. Startup sends an organization metadata request (note, payment
 * options, timezone) and then a provider-details request. The raw details reply is cached in
 * AppPreference, and the price, currency and weekly-timing parsers read it back from there. The
 * details drive a chain: service, then practice location, then the first open day within a week,
 * then that day's slots from a second endpoint. Submit checks each choice in order, posts the
 * booking, then returns a result or opens payment.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.horizontalscrollview.BaseHorizontalScrollView;
import com.privonex.health.hppatient.customview.horizontalscrollview.CustomHorizontalScrollView;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.progressview.CircularProgress;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.CalendarDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.BranchModel;
import com.privonex.health.hppatient.models.ConsultationTimingsModel;
import com.privonex.health.hppatient.models.DoctorOrOrganizationModel;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.models.EmployeeModel;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.appointments.adapter.TimingsAdapter;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentTimingModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.modules.myphr.adapters.medical_reports.MedicalReportsMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Selection state lives in fields shared by the reply callbacks and the view listeners.
 * selectedService, selectedPracticeLocation, mSelectedDay and mTime together make up a booking. A
 * new branch recomputes the day through getConsultationTimings, and a new day reloads the slots,
 * which clears mTime.
 */
public class BookNewAppointmentUpdated extends BaseActivity
{

    /**
     * This is a static field, so it holds the dropdown of whichever instance ran init most
     * recently, until that instance is destroyed.
     */
    public static DropDownView docOrConsultationDropDown;
    GridLayoutManager layoutManager;
    CustomHorizontalScrollView horzontalSV;
    RecyclerView rvTimings;
    private TextViewBase tvNoTimeslot, tvTimingsError, tvDateError;
    ImageViewBase ivNext;
    private ScrollView scrollView;
    public MediumTextViewSecondary textViewTimingsIn;
    /**
     * The branch last chosen, set either by setLocation during preselection or by the location
     * dropdown. The See Timings button opens only while this is non-null.
     */
    public BranchModel BRANCH_MODEL;
    /**
     * The service last chosen, set by setService or by the service dropdown. The See Timings
     * button reads its name, so it is expected to be set whenever BRANCH_MODEL is.
     */
    public ServicesModel SERVICEMODEL;
    /**
     * Kept GONE, but its text holds the chosen branch name. validateText treats empty text here as
     * "no practice location chosen", so every path that selects a branch must also fill this text.
     */
    public FloatingEditText textViewChooseDoctorLabel;
    private TextViewBase tvDate;
    private ConstraintLayout clDate;
    private TextViewBase textTimezone;
    private LinearLayout llTimings;
    /**
     * Kept GONE, but its text holds the chosen service label. validateText checks it first, so an
     * empty value blocks submission with the service error.
     */
    public FloatingEditText textViewChooseService;
    public Activity activity;
    public ArrayList<AppointmentTimingModel> appointmentTimingModels;
    /**
     * Read from the intent and sent as customAppId in the time-slot query.
     */
    public String ORGANIZATIONID = "";
    public String DOCTORNAME_UPDATED = "";
    public String DESIGNATION_UPDATED = "";
    public String ACADAMICS_UPDATED = "";
    public String LOGOURL = "";
    /**
     * Provider id from the intent. getResponseFromApi copies it into employeeUUID, which both the
     * details URL and the booking form use.
     */
    public String DOCTOR_UUID = "";
    /**
     * The code compares it with VIDEO_CONSULTATION and PHYSICAL_CONSULTATION. It selects which
     * services are parsed, the price label, the empty-state image, the header for clinic bookings
     * and the booking type code.
     */
    public String TYPE = "";
    /**
     * When equal to DoctorListRNClass, a successful booking also starts ContinuousCareHome before
     * the result handling runs.
     */
    public String FROM = "";
    public String PracticeLocation = "";
    /**
     * Optional service id from the intent, used to preselect a service. An empty string means no
     * preselection.
     */
    public String serviceId = "";
    /**
     * Optional branch id from the intent, used to preselect a branch. Picking a service by hand
     * resets it to empty, so later branch lists start from their first entry.
     */
    public String locationID = "";
    public String TYPE_OF_APPOINTMENT = "";
    /**
     * The last cost string handed to setPriceTagForService. It is null when the cost parser found
     * none.
     */
    public String COST = "";
    /**
     * Weekly consultation timings for the current service and branch, rebuilt by
     * getConsultationTimings. Whether it is empty decides whether a day can be preselected and
     * which date message validateText triggers. It is also handed to the calendar dialog.
     */
    public ArrayList<ConsultationTimingsModel> consultationTimingsModelsIntent = new ArrayList();
    public DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL_TEMP_FOR_LOCATION = null;
    public String employeeUUID = "";
    /**
     * Raw provider-details reply. The same text is stored in AppPreference, which is where the
     * cost, currency and timing parsers read it from.
     */
    public String responseFromLivevalue;
    /**
     * 0 means pay at the practice location and 1 means pay online. For a clinic booking it is sent
     * as payOnline; a video booking always sends 1.
     */
    public Integer payStatus = 0;
    /**
     * Formatted price text. It is written only for a clinic booking with a non-zero cost and
     * online payment on. The payment radios restore this text when online payment is checked
     * again.
     */
    public String price;
    public RadioButtonCustom payAtPracticeLocationCheckBox;
    public RadioButtonCustom payOnlineCheckBox;
    public CachedBoxImageView ivProfile;
    public View progressViewLayout;
    public MediumTextViewSecondary textViewSpecialization;
    public MediumTextViewSecondary textViewPrice, textViewPriceType;
    public MediumTextViewSecondary note;
    public MediumTextViewSecondary textViewOrgTimeZone;
    public ArrayList<DropDownModel> dropDownModels;
    public DropDownView servicesDropdown;
    public String practicelocationAdress = "";
    public String city = "";
    public String state = "";
    public String country = "";
    public String zip = "";
    public String name = "";
    public Double lattitude;
    public Double longitude;
    public String mapurl = "";
    public RelativeLayout relativeLayout8, relativeLayout7, relativeLayout6, relativeLayoutNote, relativeLayoutPrice;
    public RipplesButton imageViewLocation;
    public SmallTextView textViewQualifications;
    public MediumTextView textViewViaPhone;
    public String timezoneId = "";
    public TextViewBase tvDrName;
    public TextViewBase tvDepartment;
    public TextViewBase tvAcadamics;
    public Button submitAddVideoAppointment;
    public FloatingEditText editTextPhoneNo;
    public SquareEditText editTextResonBookVideo;
    public String selectedService;
    public String selectedPracticeLocation;
    /**
     * Used as the resultCode argument of setResult, not as a request code. 1985 follows a clinic
     * booking and 1983 a video booking, so the caller can tell them apart along with
     * REFRESH_OR_NOT.
     */
    public int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    public int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    /**
     * Set true when either the metadata reply or the provider-details reply arrives live.
     */
    public boolean isServerCallComplete = false;
    /**
     * Cleared only when the enabled clinic service config allows online booking but has no
     * onlinePaymentOptions key. While false, setPriceTagForService returns early for clinic
     * bookings and leaves the payment row and price text untouched.
     */
    public boolean ONLINEPAYMENT = true;
    public LinearLayout linearLayoutBase, paymentLayout;
    /**
     * Slot value chosen in the timings grid, as the adapter reports it. It is null until a slot is
     * tapped, and it is reset to null whenever slots are reloaded, emptied or unavailable, so a
     * time picked for one day is not sent with another.
     */
    private Integer mTime = null;
    private CircularProgress pbTiming;
    private LinearLayout layBase;
    private TextViewBase tvNoDate;

    TimingsAdapter timingsAdapter;

    public ArrayList<BranchModel> branchModelsvalue;
    /**
     * False while a booking request is outstanding, so repeated taps on submit send only one
     * request.
     */
    public boolean canSubmit = true;

    private VerticalListView listEmpty;
    private RelativeLayout relativeLayoutunavailable;
    private MediumTextViewSecondary noteunavailable;

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_new_book_appointment_new;
    }

    /**
     * Reads the extras, builds the action bar and views, then starts the request chain. Nothing
     * about the provider is shown until the details reply arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = this;
        branchModelsvalue = new ArrayList<>();
        // Without extras, every id keeps its empty-string default.
        if (getIntent().getExtras() != null)
        {
            // Bundle.getString returns null for a missing key. A bundle that lacks one of these
            // keys therefore leaves that field null rather than empty.
            ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            LOGOURL = getIntent().getExtras().getString("LOGOURL");
            DOCTOR_UUID = getIntent().getExtras().getString("DOCTOR_UUID");
            TYPE = getIntent().getExtras().getString("TYPE");
            FROM = getIntent().getExtras().getString("FROM");

            try
            {
                // serviceId and locationID later have equals called on them in
                // setServicesDropdownList and setPracticeLocationForEmployee, so they are expected
                // to be non-null.
                PracticeLocation = getIntent().getExtras().getString("practiceLocation");
                serviceId = getIntent().getExtras().getString("serviceId");
                locationID = getIntent().getExtras().getString("locationID");
            }
            catch (Exception e)
            {
            }

            print.v("VALUE", "TYPE 8052020" + TYPE);
            print.v("VALUE", "serviceId 8052020" + serviceId);
            print.v("VALUE", "locationID " + locationID);

        }
        // The action bar comes first because it creates progressViewLayout, which every
        // FetchCachedResponse here receives. init must follow the extras because setEmptyView
        // picks its image from TYPE. setUp needs the views that init binds.
        setUpActionBar();
        init();
        setUp();
        Utils.hideSoftKeyboard(this);
        // Starts the network chain: the metadata request, followed immediately by the
        // provider-details request.
        getNoteFromServieOfferingConfig();
    }

    @Override
    public String getActivityId()
    {
        return "BookNewAppointmentUpdated";
    }

    @Override
    public void onDestroy()
    {
        // Clears the shared static only while it still refers to this screen's view. A newer
        // instance that has already replaced the reference keeps it.
        if (docOrConsultationDropDown != null && docOrConsultationDropDown == findViewById(R.id.docOrConsultationDropDown))
        {
            docOrConsultationDropDown = null;
        }
        super.onDestroy();
    }

    public View getProgressView()
    {
        return progressViewLayout;
    }

    /**
     * Books an appointment of either type, not only video. It records an analytics entry, formats
     * the chosen day and posts the form as parallel name and value arrays.
     */
    private void bookVideoAppointmentApi()
    {
        String[][] collectdata = {{"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Appointment_Form)}};
        setMixPanelEntry(collectdata);
        // mSelectedDay is non-null here because validateText returns before calling this when no
        // day is chosen.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        String finalDate = dtf.format(mSelectedDay.getDate());

        FetchCachedResponse fetchuserDetailsCahced = new FetchCachedResponse(BookNewAppointmentUpdated.this, ApiConstant.BOOK_APPOINTMENT, false, progressViewLayout);
        // The dd-MM-yyyy text is passed through Utils.formatDate with these two patterns before it
        // is sent.
        finalDate = Utils.formatDate(finalDate, "dd/MM/yyyy", "dd-MM-yyyy");
        // Names are paired by index with the values in strings1, so both arrays must keep the same
        // length and order. The log loop below walks them together.
        String[] strings = {"type", "branchId", "employeeId", "serviceOfferingId", "patientId", "appointmentDate", "appointmentTime", "phone", "phoneCallingCode", "bookedBy", "organizationId", "forEmployee", "deviceType", "timezoneOffset", "makeAppointmentFree", "reason", "token", "payOnline","customAppId"};


        // type is "2" for VIDEO_CONSULTATION and "1" otherwise. appointmentTime is mTime as text,
        // patientId and customAppId are "-1", and payOnline is "1" for video or payStatus for
        // other types.
        String[] strings1 = {TYPE.equals("VIDEO_CONSULTATION") ? "2" : "1", selectedPracticeLocation,
                employeeUUID,
                selectedService,
                "-1",
                finalDate,
                String.valueOf(mTime),
                "",
                "",
                "1",
                AppPreference.getOrganizationUUId(getApplicationContext()),
                "false",
                ApiConstant.DEVICE_TYPE,
                Utils.getTimeZoneMin(),
                "false",
                editTextResonBookVideo.getText().toString(),
                AppPreference.getAuthToken(BookNewAppointmentUpdated.this),
                TYPE.equalsIgnoreCase("VIDEO_CONSULTATION") ? "1" : payStatus.toString(),
                "-1"
        };
        for (int i = 0; i < strings.length; i++)
        {
            print.v("VALUE", "06Aug2018 Name : " + strings[i] + " Value : " + strings1[i]);
        }

        // Only the live callbacks act on the reply; the cached one only logs.
        fetchuserDetailsCahced.postResponse(strings, strings1, 1, new FetchCachedResponse.FindCachedResponse()
        {
            @Override
            public void responseFromCache(String s)
            {
                print.v("VALUE", "23Jan2019 successResponse " + s);
            }

            @Override
            public void responseFromLive(String livertesult)
            {
                print.v("VALUE", "23Jan2018 successResponse " + livertesult);
                print.v("VALUE", "14Jul2018 responseFromLive " + livertesult);
                try
                {
                    JSONObject responseobjectmain = new JSONObject(livertesult);
                    // Stays empty unless the reply holds an appointment object with a non-null
                    // uuid.
                    String appointmentId = "";
                    // A response without "status" returns early and sets canSubmit back to true.
                    if (!responseobjectmain.has("status"))
                    {
                        canSubmit = true;
                        return;
                    }
                    // A false status shows the server's error message and re-enables submit so the
                    // user can retry.
                    if (!responseobjectmain.optBoolean("status"))
                    {
                        Utils.getAPIErrorMessage(livertesult, activity);
                        canSubmit = true;
                        return;
                    }
                    if (responseobjectmain.has("appointment"))
                    {
                        JSONObject appointobeject = responseobjectmain.getJSONObject("appointment");
                        if (Utils.checkHasOrNull(appointobeject, "uuid"))
                        {
                            appointmentId = appointobeject.optString("uuid");
                        }
                    }
                    // For this caller, a home screen is started with CLEAR_TOP. If that throws,
                    // the activity held in HpListFragment.baseActivity is finished instead. In
                    // both cases the result handling below still runs.
                    if (FROM.equals("DoctorListRNClass"))
                    {
                        try
                        {
                            BookNewAppointmentUpdated.this.startActivity(new Intent(BookNewAppointmentUpdated.this, ContinuousCareHome.class)
                                    .putExtra("IS_NOTIFICATION", true)
                                    .putExtra("MODULE", TYPE)
                                    .putExtra("ID", "")
                                    .putExtra("MODEL", "")
                                    .putExtra("patientUUID", "")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                        catch (Exception e)
                        {
                            HpListFragment.baseActivity.finish();
                        }

                    }

                    // A paid appointment goes to the payment screen with the parsed model, whose
                    // uuid is replaced by the id read above. Request code 1996 is used, but this
                    // activity finishes right away, so it does not stay to receive that result.
                    if (responseobjectmain.optBoolean("isAppointmentPaid"))
                    {
                        AppointmentsModel appointmentsModel = new AppointmentsModel();
                        appointmentsModel = parseAppointmentResponse(livertesult);
                        appointmentsModel.setUuid(appointmentId);
                        Intent intent = new Intent(activity, AppPaymentGatewayActivityNew.class);
                        intent.putExtra("MODEL", appointmentsModel);
                        intent.putExtra("APPOINTMENT_UUID", appointmentsModel.getUuid());

                        startActivityForResult(intent, 1996);
                        activity.finish();
                    }
                    else
                    {
                        // An unpaid booking finishes with a result intent that tells the caller to
                        // refresh and carries the new id, the paid flag and the raw reply. The
                        // resultCode differs by type.
                        if (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION"))
                        {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("REFRESH_OR_NOT", true);
                            returnIntent.putExtra("APPOINTMENT_ID", appointmentId);
                            returnIntent.putExtra("IS_APPOINTMENT_PAID", responseobjectmain.optBoolean("isAppointmentPaid"));
                            returnIntent.putExtra("IS_RESPONSE", livertesult);
                            setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP, returnIntent);
                            finish();
                            Utils.showToast(BookNewAppointmentUpdated.this, getResources().getString(R.string.video_new_video_apointment_booked));
                        }
                        else if (TYPE.equalsIgnoreCase("PHYSICAL_CONSULTATION"))
                        {
                            Utils.showToast(BookNewAppointmentUpdated.this, getResources().getString(R.string.new_apointment_booked));
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("REFRESH_OR_NOT", true);
                            returnIntent.putExtra("APPOINTMENT_ID", appointmentId);
                            returnIntent.putExtra("IS_APPOINTMENT_PAID", responseobjectmain.optBoolean("isAppointmentPaid"));
                            returnIntent.putExtra("IS_RESPONSE", livertesult);

                            setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT, returnIntent);
                            finish();
                        }
                    }

                }
                catch (JSONException e)
                {
                    // An unparseable reply re-enables submit.
                    e.printStackTrace();
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String string)
            {
                // A network or server failure shows the error message and re-enables submit.
                Utils.getAPIErrorMessage(string, activity);
                canSubmit = true;
            }
        });

    }

    /**
     * Fetches the provider's details and, on a live reply, caches and applies them. Error and
     * cached callbacks do nothing, so on failure the dropdowns are never filled.
     */
    private void getResponseFromApi()
    {
        try
        {

            // The id comes from the intent and is reused by the booking form.
            employeeUUID = DOCTOR_UUID;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        String getuserDetails = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + employeeUUID + "?fields=roles,branches,departments,academics,offeringTypes,services,timings,branch-details,organization-time";
        print.v("VALUE", "03/12/2018_URL" + getuserDetails);
        FetchCachedResponse fetchuserDetailsCahced = new FetchCachedResponse(BookNewAppointmentUpdated.this, getuserDetails, false, progressViewLayout);

        fetchuserDetailsCahced.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse()
        {
            @Override
            public void responseFromLive(String livertesult)
            {

                responseFromLivevalue = livertesult;
                isServerCallComplete = true;
                // A malformed body is only logged here; it is still cached and passed on.
                try
                {
                    JSONObject responseobjectmain = new JSONObject(livertesult);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Caching has to happen before getDetailsForEmployee. The price, currency and
                // weekly-timing parsers read the reply back from AppPreference rather than from
                // responseFromLivevalue.
                AppPreference.setCacheApiEmployeeDetails(getApplicationContext(), livertesult);
                // A reply after the screen is gone finds its dropdown cleared in onDestroy.
                if (isDestroyed())
                    return;
                getDetailsForEmployee(livertesult);

            }

            @Override
            public void responseFromLiveError(String string)
            {
            }

            @Override
            public void responseFromCache(String livertesult)
            {
            }
        });
        print.v("VALUE", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    /**
     * Loads the bookable slots for the chosen day. It returns without doing anything until a
     * service, a branch and a day are all set.
     */
    private void getTimeSlots()
    {
        if (selectedService == null || selectedPracticeLocation == null || mSelectedDay == null)
        {
            return;
        }

        // LOADING clears the adapter and mTime and shows the spinner before the request is sent.
        setUpTimingsView(TIMINGS.LOADING);

        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        String finalDate = dtf.format(mSelectedDay.getDate());

        // The same dd-MM-yyyy day is used for both startDate and endDate. currentTs is in seconds
        // (milliseconds / 1000). timezoneOffsetInMins is the device's offset, as the booking sends it.
        String getuserDetails = ApiConstant.GET_TIMESLOT_FOR_DATE
                + "branchId=" + selectedPracticeLocation
                + "&serviceOfferingId=" + selectedService
                + "&employeeId=" + employeeUUID
                + "&startDate=" + finalDate
                + "&endDate=" + finalDate
                + "&currentTs=" + (System.currentTimeMillis() / 1000L)
                + "&timezoneOffsetInMins=" + Utils.getTimeZoneMin() + "&customAppId=" + ORGANIZATIONID;
        FetchCachedResponse fetchuserDetailsCahced = new FetchCachedResponse(BookNewAppointmentUpdated.this, getuserDetails, false, progressViewLayout);
        fetchuserDetailsCahced.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse()
        {
            @Override
            public void responseFromLive(String livertesult)
            {
                // Any live reply hides the date error, since a day is now chosen.
                tvDateError.setVisibility(View.GONE);
                try
                {
                    JSONObject responseobjectmain = new JSONObject(livertesult);

                    // Slots are keyed by the same dd-MM-yyyy string used in the request. If that
                    // key is missing, a JSONException is thrown and logged, and the EMPTY view
                    // is shown.
                    JSONArray jsonArrayTimeSlots = responseobjectmain.getJSONObject("timeSlots").getJSONArray(finalDate);

                    // Each slot is read as a long and narrowed to int, which keeps only its low 32
                    // bits.
                    ArrayList<Integer> timeSlots = new ArrayList<>();

                    for (int i = 0; i < jsonArrayTimeSlots.length(); i++)
                    {

                        timeSlots.add((int) jsonArrayTimeSlots.getLong(i));

                    }
                    // An empty array shows the no-slot message. Otherwise the adapter is cleared,
                    // refilled and the grid shown.
                    if (timeSlots.isEmpty())
                    {

                        timingsAdapter.clearAdater();
                        setUpTimingsView(TIMINGS.EMPTY);

                    }
                    else
                    {
                        timingsAdapter.clearAdater();
                        timingsAdapter.setUpdatedTime(timeSlots);
                        setUpTimingsView(TIMINGS.DATA);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    setUpTimingsView(TIMINGS.EMPTY);
                }
            }

            @Override
            public void responseFromLiveError(String string)
            {

                // A failed request is shown the same way as a day with no slots.
                timingsAdapter.clearAdater();
                setUpTimingsView(TIMINGS.EMPTY);
                tvDateError.setVisibility(View.GONE);
            }

            @Override
            public void responseFromCache(String livertesult)
            {
            }
        });
        print.v("VALUE", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));

    }

    /**
     * Shows the service note with a bold localized prefix. A null or empty note, or the literal
     * text "null", hides the row and clears the text.
     */
    private void setNote(String note)
    {
        print.v("VALUE", "setNote" + note);
        if (note == null || note.isEmpty() || note.equals("null"))
        {
            relativeLayoutNote.setVisibility(View.GONE);
            this.note.setText("");
            this.note.setVisibility(View.GONE);

        }
        else
        {
            relativeLayoutNote.setVisibility(View.VISIBLE);
            this.note.setVisibility(View.VISIBLE);
            String orgName = "<b>" + getResources().getString(R.string.note_) + " </b> ";
            // The note itself also goes through Html.fromHtml, so any markup in it is rendered.
            this.note.setText(Html.fromHtml(orgName + note));

        }


    }

    /**
     * Fills the branch dropdown for the chosen service and preselects a branch. An empty list
     * shows a placeholder entry with no object and clears the branch and the weekly timings.
     * Otherwise locationID picks the branch with the same id, or the first branch is picked when
     * locationID is empty. A locationID that matches no branch calls setLocation for none of them.
     */
    private void setPracticeLocationForEmployee(ArrayList<BranchModel> branchModels)
    {
        ArrayList<DropDownModel> dropDownModels;

        dropDownModels = new ArrayList<>();
        if (branchModels.isEmpty())
        {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Practice Location for the selected service");
            dropDownModel.setObject(null);
            dropDownModels.add(dropDownModel);
            // Writes to the static dropdown that init assigned for this instance.
            docOrConsultationDropDown.setText(dropDownModel.getText());
            selectedPracticeLocation = null;
            // With a null branch, getConsultationTimings clears the timings, and setUpCalendar
            // then hides the date row.
            getConsultationTimings(selectedService, selectedPracticeLocation);
        }
        else
        {
            if (!locationID.equals(""))
            {

                for (int i = 0; i < branchModels.size(); i++)
                {
                    print.v(locationID, branchModels.get(i).getId() + "  1111111111111");
                    if (locationID.equals(branchModels.get(i).getId()))
                    {
                        setLocation(branchModels.get(i));
                        break;
                    }
                }
            }
            else
            {
                setLocation(branchModels.get(0));

            }
            // All branches become entries whether or not one was preselected. Each entry carries
            // its BranchModel as its object.
            for (BranchModel branchModel : branchModels)
            {
                DropDownModel dropDownModel = new DropDownModel();
                print.v("VALUE", "branchModel+name+id" + branchModel.getName() + branchModel.getId());
                dropDownModel.setText(branchModel.getName());
                dropDownModel.setObject(branchModel);
                dropDownModels.add(dropDownModel);
            }
        }

        print.v("VALUE", "dropDownModels" + dropDownModels);
        // Registering again replaces the entries each time the service changes.
        docOrConsultationDropDown.setOnItemSelectedListener(BookNewAppointmentUpdated.this, dropDownModels, new DropDownView.OnItemSelectedListener()
        {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel)
            {
                // The placeholder entry carries no object and is ignored.
                if (dropDownModel.getObject() == null)
                {
                    return;
                }
                textViewChooseDoctorLabel.setText(((BranchModel) dropDownModel.getObject()).getName());
                textViewChooseDoctorLabel.setVisibility(View.GONE);
                imageViewLocation.setVisibility(View.VISIBLE);
                docOrConsultationDropDown.setText(((BranchModel) dropDownModel.getObject()).getName());
                unavailableDays(((BranchModel) dropDownModel.getObject()).getUnavailable(), ((BranchModel) dropDownModel.getObject()).getName());
                BRANCH_MODEL = (BranchModel) dropDownModel.getObject();
                selectedPracticeLocation = ((BranchModel) dropDownModel.getObject()).getId();
                practicelocationAdress = ((BranchModel) dropDownModel.getObject()).getAddress();
                lattitude = ((BranchModel) dropDownModel.getObject()).getLatitude();
                longitude = ((BranchModel) dropDownModel.getObject()).getLongitude();
                state = ((BranchModel) dropDownModel.getObject()).getState();
                zip = ((BranchModel) dropDownModel.getObject()).getZip();
                city = ((BranchModel) dropDownModel.getObject()).getCity();
                mapurl = ((BranchModel) dropDownModel.getObject()).getLocationMapUrl();
                country = ((BranchModel) dropDownModel.getObject()).getCountry();
                name = ((BranchModel) dropDownModel.getObject()).getName();
                // Price and payment rows are hidden until getPriceForService decides them again
                // for the new branch. setAction registers every click listener again.
                relativeLayoutPrice.setVisibility(View.GONE);
                paymentLayout.setVisibility(View.GONE);
                setAction();
                getPriceForService(selectedService, selectedPracticeLocation);
                getConsultationTimings(selectedService, selectedPracticeLocation);
                if (dropDownModel.getObject() != null)
                {
                    textViewChooseDoctorLabel.setText(((BranchModel) dropDownModel.getObject()).getName());
                    textViewChooseDoctorLabel.setVisibility(View.GONE);
                    imageViewLocation.setVisibility(View.VISIBLE);
                    docOrConsultationDropDown.setText(((BranchModel) dropDownModel.getObject()).getName());
                    unavailableDays(((BranchModel) dropDownModel.getObject()).getUnavailable(), ((BranchModel) dropDownModel.getObject()).getName());
                    BRANCH_MODEL = (BranchModel) dropDownModel.getObject();
                    selectedPracticeLocation = ((BranchModel) dropDownModel.getObject()).getId();
                    practicelocationAdress = ((BranchModel) dropDownModel.getObject()).getAddress();
                    lattitude = ((BranchModel) dropDownModel.getObject()).getLatitude();
                    longitude = ((BranchModel) dropDownModel.getObject()).getLongitude();
                    state = ((BranchModel) dropDownModel.getObject()).getState();
                    zip = ((BranchModel) dropDownModel.getObject()).getZip();
                    city = ((BranchModel) dropDownModel.getObject()).getCity();
                    mapurl = ((BranchModel) dropDownModel.getObject()).getLocationMapUrl();
                    country = ((BranchModel) dropDownModel.getObject()).getCountry();
                    name = ((BranchModel) dropDownModel.getObject()).getName();
                    relativeLayoutPrice.setVisibility(View.GONE);
                    paymentLayout.setVisibility(View.GONE);
                    getPriceForService(selectedService, selectedPracticeLocation);
                    getConsultationTimings(selectedService, selectedPracticeLocation);

                }

            }
        });

    }

    /**
     * Shows the price row for the chosen service and branch and sets up the payment choice.
     * Visibility changes are posted to the views rather than set directly. Posted tasks run in
     * posting order, so the final post can undo an earlier one: a clinic cost of "0" first posts
     * the payment row VISIBLE and then, at the end, posts it GONE.
     */
    private void setPriceTagForService(String strCost)
    {
        COST = strCost;
        Runnable runnable = null;
        // Collects the last visibility change to post. It stays null on every path that returns
        // early, so the final post is reached only with a task set.
        View runnableTarget = relativeLayoutPrice;
        if (strCost != null)
        {
            // The currency is looked up in the cached details reply by branch and service.
            String strCurrencyCode = getCurrencyCodeForPracticeLocationNew(selectedPracticeLocation, selectedService);
            relativeLayoutPrice.post(new Runnable()
            {
                @Override
                public void run()
                {
                    relativeLayoutPrice.setVisibility(View.VISIBLE);
                }
            });
            print.v("VALUE", "TYPE_OF_APPOINTMENT" + TYPE);
            if (TYPE.equals("PHYSICAL_CONSULTATION"))
            {
                // With online payment switched off by the metadata reply, a clinic booking gets
                // only the posted price-row visibility. Its label, price text and payment radios
                // are left as they were.
                if (!ONLINEPAYMENT)
                    return;
                textViewPriceType.setText(getResources().getString(R.string.CLINIC_CONSULTATION_FEE));
                paymentLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        paymentLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Online payment starts checked, so payStatus becomes 1.
                payOnlineCheckBox.setChecked(true);
                payAtPracticeLocationCheckBox.setChecked(false);
                payStatus = 1;
                // Float.valueOf parses the cost. "250" is non-zero, so the text becomes the
                // currency code, a space and 250. "0" or "0.00" gives 0.0 and the free label. A
                // non-numeric cost throws NumberFormatException.
                if (Float.valueOf(strCost) != 0.0f)
                {
                    textViewPrice.setText(strCurrencyCode + " " + strCost);
                    // The radios later restore this stored text when online payment is rechecked.
                    price = textViewPrice.getText().toString();
                    return;
                }
                else
                {
                    textViewPrice.setText(getResources().getString(R.string.video_consultation_FREE));
                    runnableTarget = paymentLayout;
                    runnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            paymentLayout.setVisibility(View.GONE);
                        }
                    };
                }
            }
            else if (TYPE.equals("VIDEO_CONSULTATION"))
            {
                // Video shows the payment row the same way, but it does not touch the radios or
                // payStatus and does not store price.
                textViewPriceType.setText(getResources().getString(R.string.VIDEO_CONSULTATION_FEE));
                paymentLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        paymentLayout.setVisibility(View.VISIBLE);
                    }
                });
                if (Float.valueOf(strCost) != 0.0f)
                {
                    textViewPrice.setText(strCurrencyCode + " " + strCost);
                    return;
                }
                else
                {
                    textViewPrice.setText(getResources().getString(R.string.video_consultation_FREE));
                    runnableTarget = paymentLayout;
                    runnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            paymentLayout.setVisibility(View.GONE);
                        }
                    };
                }

            }
            else
            {
                return;
            }
        }
        else
        {
            // A null cost labels the fee by type, hides the payment row and shows the Free text.
            // The final post then shows the price row.
            if (TYPE.equals("PHYSICAL_CONSULTATION"))
            {
                textViewPriceType.setText(getResources().getString(R.string.CLINIC_CONSULTATION_FEE));
            }
            else if (TYPE.equals("VIDEO_CONSULTATION"))
            {
                textViewPriceType.setText(getResources().getString(R.string.VIDEO_CONSULTATION_FEE));
            }
            paymentLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    paymentLayout.setVisibility(View.GONE);
                }
            });
            textViewPrice.setText(R.string.Free_smallcaps);
            runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    relativeLayoutPrice.setVisibility(View.VISIBLE);
                }
            };
        }
        runnableTarget.post(runnable);
    }


    /**
     * Binds every view and hides the payment, price and note rows until replies decide them. The
     * two hidden labels are emptied, so validateText fails until a service and a branch are set.
     */
    private void init()
    {
        textViewTimingsIn = (MediumTextViewSecondary) findViewById(R.id.textViewTimingsIn);
        textViewPrice = (MediumTextViewSecondary) findViewById(R.id.textViewPrice);
        textViewPriceType = (MediumTextViewSecondary) findViewById(R.id.textViewPriceType);
        textViewPriceType = (MediumTextViewSecondary) findViewById(R.id.textViewPriceType);
        note = (MediumTextViewSecondary) findViewById(R.id.note);
        textViewOrgTimeZone = (MediumTextViewSecondary) findViewById(R.id.textViewOrgTimeZone);
        textViewChooseDoctorLabel = (FloatingEditText) findViewById(R.id.textViewChooseDoctorLabel);
        textViewChooseService = (FloatingEditText) findViewById(R.id.textViewChooseService);
        textViewViaPhone = (MediumTextView) findViewById(R.id.textViewViaPhone);
        linearLayoutBase = (LinearLayout) findViewById(R.id.linearLayoutBase);
        paymentLayout = (LinearLayout) findViewById(R.id.paymentLayout);
        paymentLayout.setVisibility(View.GONE);
        relativeLayout7 = (RelativeLayout) findViewById(R.id.relativeLayout7);
        relativeLayoutPrice = (RelativeLayout) findViewById(R.id.relativeLayoutPrice);
        relativeLayoutPrice.setVisibility(View.GONE);
        relativeLayoutNote = (RelativeLayout) findViewById(R.id.relativeLayoutNote);
        relativeLayoutNote.setVisibility(View.GONE);
        relativeLayout8 = (RelativeLayout) findViewById(R.id.relativeLayout8);
        relativeLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout6);
        imageViewLocation = (RipplesButton) findViewById(R.id.imageViewLocation);
        ivProfile = (CachedBoxImageView) findViewById(R.id.ivProfile);
        ImageLoader.getInstance();

        textViewSpecialization = (MediumTextViewSecondary) findViewById(R.id.textViewSpecialization);
        // Stores the view into the static field, replacing any reference another instance left
        // there.
        docOrConsultationDropDown = (DropDownView) findViewById(R.id.docOrConsultationDropDown);
        appointmentTimingModels = new ArrayList<>();
        servicesDropdown = (DropDownView) findViewById(R.id.servicesDropdown);
        tvDrName = (TextViewBase) findViewById(R.id.tvDrName);
        tvDepartment = (TextViewBase) findViewById(R.id.tvDepartment);
        tvAcadamics = (TextViewBase) findViewById(R.id.tvAcadamics);
        textViewQualifications = (SmallTextView) findViewById(R.id.textViewQualifications);
        submitAddVideoAppointment = (Button) findViewById(R.id.submitAddVideoAppointment);
        editTextPhoneNo = (FloatingEditText) findViewById(R.id.editTextPhoneNo);
        editTextResonBookVideo = (SquareEditText) findViewById(R.id.editTextResonBookVideo);

        // Starts empty so the service check in validateText fails until setService or the dropdown
        // fills it.
        textViewChooseService.setText("");
        textViewChooseService.setVisibility(View.GONE);

        textViewChooseDoctorLabel.setText("");
        textViewChooseDoctorLabel.setVisibility(View.GONE);
        payAtPracticeLocationCheckBox = (RadioButtonCustom) findViewById(R.id.payAtPracticeLocationCheckBox);
        payOnlineCheckBox = (RadioButtonCustom) findViewById(R.id.payOnlineCheckBox);

        rvTimings = findViewById(R.id.rvTimings);
        scrollView = findViewById(R.id.scrollView);
        pbTiming = findViewById(R.id.pbTiming);
        llTimings = findViewById(R.id.llTimings);
        tvNoTimeslot = findViewById(R.id.tvNoTimeslot);
        tvTimingsError = findViewById(R.id.tvTimingsError);
        tvNoDate = findViewById(R.id.tvNoDate);
        tvDateError = findViewById(R.id.tvDateError);
        ivNext = findViewById(R.id.ivNext);
        horzontalSV = findViewById(R.id.horzontalSV);
        clDate = findViewById(R.id.clDate);
        tvDate = findViewById(R.id.tvDate);
        textTimezone = findViewById(R.id.textTimezone);
        relativeLayoutunavailable = findViewById(R.id.relativeLayoutunavailable);
        noteunavailable = findViewById(R.id.noteunavailable);
        listEmpty = findViewById(R.id.listEmpty);
        layBase = findViewById(R.id.layBase);


        // setEmptyView reads TYPE, which onCreate sets before calling init.
        setEmptyView();
    }

    private void onSubmitClicked(View view)
    {
        // All checks and the request happen in validateText.
        validateText();
    }

    /**
     * Static bridge that forwards a slot choice to the given activity's private handler.
     */
    public static void onTimeSelected(BookNewAppointmentUpdated activity, Integer model) { activity.onTimeSelected(model); }

    /**
     * Stores the tapped slot and switches to DATA, which also hides the "time required" error.
     */
    private void onTimeSelected(Integer model)
    {
        mTime = model;
        setUpTimingsView(TIMINGS.DATA);
    }

    /**
     * Builds the model handed to the payment screen from the booking reply. Each field is copied
     * only when its key is present. Any JSONException, such as a missing appointment object, stops
     * parsing and returns what was filled so far, which may be an empty model.
     */
    private AppointmentsModel parseAppointmentResponse(String responseFromApi)
    {
        AppointmentsModel appointmentsModel = new AppointmentsModel();
        try
        {
            JSONObject jsonObjectMain = new JSONObject(responseFromApi);
            JSONObject jsonObjectAppointment = jsonObjectMain.getJSONObject("appointment");
            if (Utils.checkHasOrNull(jsonObjectAppointment, "id"))
                appointmentsModel.setId(jsonObjectAppointment.optString("id"));

            if (jsonObjectAppointment.has("requestedDateStringcc"))
            {
                String requestedDate = jsonObjectAppointment.optString("requestedDateStringcc");
                appointmentsModel.setRequestedDate(requestedDate);
            }
            if (jsonObjectAppointment.has("requestedTime"))
            {
                appointmentsModel.setRequestedTime(jsonObjectAppointment.optString("requestedTime"));
            }
            if (jsonObjectAppointment.has("timezone"))
            {
                appointmentsModel.setTimezone(jsonObjectAppointment.optString("timezone"));
            }
            // The service sub-model is built only when serviceOffering is present and not null.
            // Its id, name, offering type and duration are each copied when their key exists.
            if (Utils.checkHasOrNull(jsonObjectAppointment, "serviceOffering"))
            {
                JSONObject jsonObjectServices = jsonObjectAppointment.optJSONObject("serviceOffering");
                ServicesModel servicesModel = new ServicesModel();
                if (jsonObjectServices.has("id"))
                    servicesModel.setId(jsonObjectServices.optString("id"));
                if (jsonObjectServices.has("name"))
                    servicesModel.setName(jsonObjectServices.optString("name"));
                if (jsonObjectServices.has("offeringsType"))
                    servicesModel.setOfferingsType(jsonObjectServices.optString("offeringsType"));
                if (jsonObjectServices.has("scheduledDurationInMins"))
                    servicesModel.setScheduledDurationInMins(jsonObjectServices.optLong("scheduledDurationInMins"));
                appointmentsModel.setServicesModel(servicesModel);

            }
            // A missing or null provider name is stored as an empty string.
            if (jsonObjectAppointment.has("requestedForEmployee"))
            {
                JSONObject jsonObjectEmployee = jsonObjectAppointment.getJSONObject("requestedForEmployee");
                if (Utils.checkHasOrNull(jsonObjectEmployee, "name"))
                    appointmentsModel.setDrName(jsonObjectEmployee.optString("name"));
                else
                    appointmentsModel.setDrName("");
            }
            if (jsonObjectAppointment.has("patient"))
            {
                JSONObject jsonObjectPatient = jsonObjectAppointment.getJSONObject("patient");
                if (Utils.checkHasOrNull(jsonObjectPatient, "uuid"))
                    appointmentsModel.setPatientUUID(jsonObjectPatient.optString("uuid"));
            }
            if (jsonObjectAppointment.has("organization"))
            {
                JSONObject jsonObjectOrg = jsonObjectAppointment.getJSONObject("organization");
                if (Utils.checkHasOrNull(jsonObjectOrg, "uuid"))
                    appointmentsModel.setOrganizationUUID(jsonObjectOrg.optString("uuid"));
            }
            if (jsonObjectAppointment.has("branch"))
            {
                JSONObject jsonObjectBranch = jsonObjectAppointment.getJSONObject("branch");
                if (Utils.checkHasOrNull(jsonObjectBranch, "id"))
                    appointmentsModel.setBranchId(jsonObjectBranch.optString("id"));
            }

        }
        catch (JSONException j)
        {

        }
        return appointmentsModel;
    }

    /**
     * Day chosen in the calendar or preselected by getConsultationTimings. It is null when the
     * coming week has no open day or none has been chosen.
     */
    private CalendarDay mSelectedDay;

    /**
     * Registers the click and check listeners. It runs after the details reply and again on every
     * branch pick from the dropdown, and each call replaces the earlier listeners.
     */
    private void setAction()
    {
        clDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog receives the weekly timings and the current day. A picked day
                // replaces mSelectedDay, updates the label and reloads the slots.
                new CalendarDialog(BookNewAppointmentUpdated.this, consultationTimingsModelsIntent, mSelectedDay, new CalendarDialog.DatePickListner()
                {
                    @Override
                    public void onDatePick(CalendarDay mSelectedDay)
                    {
                        BookNewAppointmentUpdated.this.mSelectedDay = mSelectedDay;
                        // The pattern gives a leading space, the day without padding, the short
                        // month name and the year.
                        tvDate.setText(DateTimeFormatter.ofPattern(" d MMM yyyy").format(BookNewAppointmentUpdated.this.mSelectedDay.getDate()));
                        getTimeSlots();
                    }
                }).show();
            }
        });
        imageViewLocation.setOnClickListener(new RipplesButton.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        submitAddVideoAppointment.setOnClickListener(this::onSubmitClicked);

        // The two radios act as a pair: checking or unchecking one sets the other to the opposite
        // state. payStatus 0 shows the pay-at-location text, and payStatus 1 restores the stored
        // price text.
        payAtPracticeLocationCheckBox.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(boolean isChecked)
            {
                if (isChecked)
                {
                    payOnlineCheckBox.setChecked(false);
                    payStatus = 0;
                    textViewPrice.setText(getResources().getString(R.string.payatloaction));
                }
                else
                {
                    payOnlineCheckBox.setChecked(true);
                    payStatus = 1;
                    textViewPrice.setText(price);
                }
            }
        });
        payOnlineCheckBox.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(boolean isChecked)
            {
                if (isChecked)
                {
                    textViewPrice.setText(price);
                    payAtPracticeLocationCheckBox.setChecked(false);
                    payStatus = 1;
                }
                else
                {
                    payAtPracticeLocationCheckBox.setChecked(true);
                    payStatus = 0;
                    textViewPrice.setText(getResources().getString(R.string.payatloaction));
                }
            }
        });

        // Opens the weekly timings screen only once a branch is chosen, passing the provider
        // header, the service and branch names and the organization timezone label.
        findViewById(R.id.tvSeeTimings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (consultationTimingsModelsIntent != null && BRANCH_MODEL != null)
                {
                    print.v("VALUE", "ConsultationTimingsModelsArray" + consultationTimingsModelsIntent);
                    startActivity(new Intent(BookNewAppointmentUpdated.this, ConsultationTimings.class)
                            .putExtra("ConsultationTimingsModelsArray", consultationTimingsModelsIntent)
                            .putExtra("name", DOCTORNAME_UPDATED)
                            .putExtra("designation", DESIGNATION_UPDATED)
                            .putExtra("qualification", ACADAMICS_UPDATED)
                            .putExtra("selectedService", SERVICEMODEL.getName())
                            .putExtra("selectedPracticeLocation", BRANCH_MODEL.getName())
                            .putExtra("timezoneId", timezoneId)
                            .putExtra("LOGOURL", LOGOURL)
                    );
                }
                else
                {
                    // Shown when no branch has been chosen yet.
                    Utils.showToast(BookNewAppointmentUpdated.this, "Please choose a Service and Practice Location");
                }
            }
        });

    }

    /**
     * Shows the provider's name, designation, academics and photo. The DOCTORNAME_UPDATED value
     * built here is used in the unavailable-days message, so this must run before any branch is
     * selected.
     */
    private void setEmployee(EmployeeModel employeeModel)
    {
        try
        {

            // Joins the localized honorific with the capitalized first and last names. If any step
            // throws, the raw first and last names joined by a space are used instead.
            DOCTORNAME_UPDATED = Utils.getLocalizedHonorific(activity, employeeModel.getHonorific()) + Utils.capitalizeFirstLetter(employeeModel.getFirstName()) + " " + Utils.capitalizeFirstLetter(employeeModel.getLastName());

        }
        catch (Exception e)
        {
            DOCTORNAME_UPDATED = employeeModel.getFirstName() + " " + employeeModel.getLastName();
        }
        DESIGNATION_UPDATED = employeeModel.getDesignation();
        ACADAMICS_UPDATED = employeeModel.getAcadamics();
        tvDrName.setText(DOCTORNAME_UPDATED);
        tvDepartment.setText(DESIGNATION_UPDATED);
        tvAcadamics.setText(employeeModel.getAcadamics());

        // A null icon, or the text "null", gets the loading and neutral placeholder images instead
        // of a download.
        if (employeeModel.getProfileIcon() != null && !employeeModel.getProfileIcon().equalsIgnoreCase("null"))
            ivProfile.loadImageFromUrl(employeeModel.getProfileIcon(), 2);


        else

            ivProfile.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_provider_neutral);


    }

    /**
     * Prepares the no-service state: an image chosen by TYPE, three texts, an empty report adapter
     * and an action button that closes the screen. It stays hidden until setServicesDropdownList
     * finds no services.
     */
    private void setEmptyView()
    {
        if (TYPE.equals("PHYSICAL_CONSULTATION"))
        {
            this.listEmpty.setEmptyCaseImage(R.drawable.clinic_service_notavailable);
        }
        else
        {
            this.listEmpty.setEmptyCaseImage(R.drawable.video_service_notavailable);
        }
        this.listEmpty.setInfoText(new int[]{R.string.D_Followers_empty_buton_text, R.string.book_appointment_noservice, R.string.text_go_back});

        this.listEmpty.getDoActionButtonVList().setVisibility(View.VISIBLE);

        ArrayList<MedicalReportsMainListModel> medicalReportsMainListModels = new ArrayList();
        MedicalReportsMainListAdapter Adapter = new MedicalReportsMainListAdapter(this, medicalReportsMainListModels, this.listEmpty.getListViewCustom());
        this.listEmpty.setAdapter(Adapter);


        this.listEmpty.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                BookNewAppointmentUpdated.this.finish();
            }
        });

        this.listEmpty.notifyDataSetChanged();


    }

    /**
     * Fills the service dropdown and picks a starting service. That choice runs on through
     * branches, the day and the slots.
     */
    private void setServicesDropdownList(ArrayList<ServicesModel> servicesModels, String responseFromLivevalue)
    {
        dropDownModels = new ArrayList();

        if (servicesModels != null && !servicesModels.isEmpty())
        {
            layBase.setVisibility(View.VISIBLE);
            listEmpty.setVisibility(View.GONE);
            // With a serviceId from the intent, the service with that id is chosen, or the first
            // service when none matches.
            if (!serviceId.equals(""))
            {
                boolean serviceFound = false;
                for (int i = 0; i < servicesModels.size(); i++)
                {
                    if (serviceId.equals(servicesModels.get(i).getId()))
                    {

                        setService(servicesModels.get(i), responseFromLivevalue);
                        serviceFound = true;
                        print.v(serviceId, servicesModels.get(i).getId() + "  1111111111111");
                        break;
                    }

                }
                if (!serviceFound)
                {
                    setService(servicesModels.get(0), responseFromLivevalue);
                }
            }
            else if (serviceId.equals("") && !locationID.equals(""))
            {
                // With only a locationID, the ids of services offered at that branch are read from
                // the raw reply. setService runs for every service whose id is in that list,
                // because break leaves only the inner loop. Each later match repeats the chain, so
                // the last match stays selected; no match selects no service.
                ArrayList<String> serviceid = JsonParserAppontment.getServiceName(responseFromLivevalue, locationID);

                for (int i = 0; i < servicesModels.size(); i++)
                {

                    for (int j = 0; j < serviceid.size(); j++)
                    {
                        if (serviceid.get(j).equals(servicesModels.get(i).getId()))
                        {
                            setService(servicesModels.get(i), responseFromLivevalue);
                            break;
                        }
                    }
                }
            }
            else
            {
                // With neither id, the first service is chosen, which is the first by name after
                // getServiceForEmployee's sort.
                setService(servicesModels.get(0), responseFromLivevalue);

            }
            for (ServicesModel servicesModel : servicesModels)
            {
                DropDownModel dropDownModel = new DropDownModel();
                // Entry text is the name followed, in parentheses, by the duration and the
                // localized minutes string.
                dropDownModel.setText(servicesModel.getName() + "(" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
                dropDownModel.setObject(servicesModel);
                dropDownModels.add(dropDownModel);
                print.v("VALUE", "forloop" + servicesModel.getName());

            }

        }
        else
        {
            // No services: a placeholder entry is shown and the empty state replaces the form.
            print.v("VALUE", "ifservicesModels" + servicesModels);
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Services for the selected healthcare provider");
            dropDownModel.setObject(null);
            dropDownModels.add(dropDownModel);
            servicesDropdown.setText(dropDownModel.getText());
            listEmpty.setVisibility(View.VISIBLE);
            layBase.setVisibility(View.GONE);

        }
        // The listener keeps the raw reply so a later pick can rebuild the branch list from it.
        servicesDropdown.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener()
        {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel)
            {
                // The placeholder entry carries no object and is ignored.
                if (dropDownModel.getObject() == null)
                {
                    return;
                }

                // Filling the hidden service label lets validateText see the selection.
                textViewChooseService.setText(((ServicesModel) dropDownModel.getObject()).getName() + "( " + ((ServicesModel) dropDownModel.getObject()).getScheduledDurationInMins() + getResources().getString(R.string.min) + "  )");
                textViewChooseService.setVisibility(View.GONE);
                servicesDropdown.setText(((ServicesModel) dropDownModel.getObject()).getName() + "( " + ((ServicesModel) dropDownModel.getObject()).getScheduledDurationInMins() + getResources().getString(R.string.min) + "  )");
                SERVICEMODEL = (ServicesModel) dropDownModel.getObject();
                selectedService = ((ServicesModel) dropDownModel.getObject()).getId();
                // Clearing locationID makes the branch list for this service start from its first
                // branch.
                locationID = "";
                getPracticeLocationForEmployee(responseFromLivevalue, SERVICEMODEL.getId());
            }
        });
    }


    /**
     * Wires the slot adapter and the scroll arrow, and relabels the header for clinic bookings.
     */
    private void setUp()
    {
        // The adapter reports taps through onTimeSelected, which stores the slot value in mTime.
        timingsAdapter = new TimingsAdapter(this::onTimeSelected);
        rvTimings.setAdapter(timingsAdapter);
        rvTimings.setNestedScrollingEnabled(false);

        // The tag stores the arrow's rotation, 0 or 180. The click handler uses it to decide which
        // way to scroll.
        ivNext.setTag(0);

        horzontalSV.setOnScrollListener(new BaseHorizontalScrollView.OnScrollListener()
        {
            @Override
            public void changeDirecton(String direction)
            {
                switch (direction)
                {
                    case ApiConstant.SCROLLTO_RIGHT:
                        ivNext.animate().rotation(0).setDuration(200).start();
                        ivNext.setTag(0);
                        break;
                    case ApiConstant.SCROLLTO_LEFT:
                        ivNext.animate().rotation(180).setDuration(200).start();
                        ivNext.setTag(180);
                        break;
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tag 0 scrolls to the grid's right edge, and any other tag scrolls back to the
                // start. equals(0) compares with a boxed Integer, matching the ints set by setTag.
                if (ivNext.getTag().equals(0))
                    horzontalSV.smoothScrollTo(rvTimings.getRight(), 0);
                else
                    horzontalSV.smoothScrollTo(0, 0);
            }
        });
        if (TYPE.equals("PHYSICAL_CONSULTATION"))
        {
            ImageViewBase ivTypeIcon = findViewById(R.id.ivTypeIcon);
            TextViewBase tvConsultationType = findViewById(R.id.tvConsultationType);
            ivTypeIcon.setImageResource(R.drawable.rn_clinic);
            tvConsultationType.setText(getString(R.string.Clinic_Consultation));
        }
    }


    /**
     * progressViewLayout comes from the action bar and is passed to every request. The back button
     * only finishes the screen.
     */
    private void setUpActionBar()
    {
        CustomActionBar actionBar = new CustomActionBar(activity);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.book_appointment_title_bar_text);
        actionBar.getActionBar().setElevation(0);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener()
        {
            @Override
            public void onBackButtonCLick()
            {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick()
            {

            }

            @Override
            public void onSearchButtonClick(String query)
            {

            }

            @Override
            public void onMenuMainButtonClick()
            {

            }
        });
    }


    /**
     * Switches the slot area among spinner, grid, no-slot message and "time required" error. Each
     * change is posted to its view's queue. The error view's change is posted last from
     * tvTimingsErrorRunnable, and the default case returns before that post.
     */
    final void setUpTimingsView(TIMINGS eViewTimings)
    {
        Runnable tvTimingsErrorRunnable = null;

        switch (eViewTimings)
        {
            // LOADING, EMPTY and NO_DATE_AVAILABLE clear mTime and the adapter; DATA and
            // NOT_SELECTED keep both.
            case LOADING:
                mTime = null;
                timingsAdapter.clearAdater();
                pbTiming.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pbTiming.setVisibility(View.VISIBLE);
                    }
                });
                llTimings.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        llTimings.setVisibility(View.GONE);
                    }
                });
                tvNoTimeslot.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvNoTimeslot.setVisibility(View.GONE);
                    }
                });
                tvTimingsErrorRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvTimingsError.setVisibility(View.GONE);
                    }
                };
                break;
            case EMPTY:
                mTime = null;
                timingsAdapter.clearAdater();
                pbTiming.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pbTiming.setVisibility(View.GONE);
                    }
                });
                llTimings.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        llTimings.setVisibility(View.GONE);
                    }
                });
                // EMPTY shows the no-slot text in the normal label colour.
                tvNoTimeslot.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_label_color_secondary));
                tvNoTimeslot.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvNoTimeslot.setVisibility(View.VISIBLE);
                    }
                });
                tvTimingsErrorRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvTimingsError.setVisibility(View.GONE);
                    }
                };
                break;
            case DATA:
                pbTiming.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pbTiming.setVisibility(View.GONE);
                    }
                });
                llTimings.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        llTimings.setVisibility(View.VISIBLE);
                    }
                });
                tvNoTimeslot.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvNoTimeslot.setVisibility(View.GONE);
                    }
                });
                tvTimingsErrorRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvTimingsError.setVisibility(View.GONE);
                    }
                };
                break;
            case NOT_SELECTED:

                // NOT_SELECTED with no slots colours the no-slot text as an error. With slots, it
                // keeps the grid and shows the "time required" error.
                if (timingsAdapter.getItemCount() == 0)
                {
                    tvNoTimeslot.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.floating_edit_text_error_color));
                    tvNoTimeslot.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            tvNoTimeslot.setVisibility(View.VISIBLE);
                        }
                    });

                    pbTiming.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pbTiming.setVisibility(View.GONE);
                        }
                    });
                    llTimings.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            llTimings.setVisibility(View.GONE);
                        }
                    });
                    tvTimingsErrorRunnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            tvTimingsError.setVisibility(View.GONE);
                        }
                    };
                }
                else
                {

                    pbTiming.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pbTiming.setVisibility(View.GONE);
                        }
                    });
                    llTimings.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            llTimings.setVisibility(View.VISIBLE);
                        }
                    });
                    tvNoTimeslot.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            tvNoTimeslot.setVisibility(View.GONE);
                        }
                    });
                    tvTimingsErrorRunnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            tvTimingsError.setVisibility(View.VISIBLE);
                        }
                    };
                }
                break;
            // NO_DATE_AVAILABLE hides the whole slot area; setUpCalendar shows the date message.
            case NO_DATE_AVAILABLE:
                mTime = null;
                timingsAdapter.clearAdater();
                pbTiming.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pbTiming.setVisibility(View.GONE);
                    }
                });
                llTimings.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        llTimings.setVisibility(View.GONE);
                    }
                });
                tvNoTimeslot.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvNoTimeslot.setVisibility(View.GONE);
                    }
                });
                tvTimingsErrorRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvTimingsError.setVisibility(View.GONE);
                    }
                };
                break;
            default:
                return;
        }
        tvTimingsError.post(tvTimingsErrorRunnable);
    }

    /**
     * Checks run in the order service, practice location, date, time, and only the first failure
     * is reported. canSubmit is cleared just before the request and restored by the failure
     * callbacks and by a reply without a readable status.
     */
    private void validateText()
    {
        // The service label is checked first, so a missing service is reported before anything
        // else.
        if (Utils.textIsEmpty(textViewChooseService)
                )
        {
            textViewChooseService.setValidateResult(false, getResources().getString(R.string.book_new_appointment_service_validation));
            return;
        }
        if (Utils.textIsEmpty(textViewChooseDoctorLabel)
                )
        {
            textViewChooseDoctorLabel.setValidateResult(false, getResources().getString(R.string.book_new_appointment_branch_validation));

            return;
        }
        // A missing day is reported through setUpCalendar, which chooses between the "no dates"
        // and "choose a date" messages.
        if (mSelectedDay == null)
        {
            setUpCalendar(CALENDAR.NOT_SELECTED);
            return;
        }
        if (mTime == null)
        {
            setUpTimingsView(TIMINGS.NOT_SELECTED);
            return;
        }

        if (!canSubmit)
        {
            return;
        }
        canSubmit = false;
        bookVideoAppointmentApi();


    }


    /**
     * REFRESH has no case in setUpCalendar and falls to its default, which does nothing.
     */
    public enum CALENDAR
    {

        EMPTY_DATE, NOT_SELECTED, NORMAL, REFRESH
    }

    /**
     * States of the slot area, applied by setUpTimingsView.
     */
    public enum TIMINGS
    {

        LOADING, EMPTY, DATA, NOT_SELECTED, NO_DATE_AVAILABLE
    }


    /**
     * Selects a branch in code: copies its fields, fills the hidden label so validation passes,
     * shows its unavailable days, then reloads the weekly timings and the price for the current
     * service. Unlike the dropdown handler, it neither hides the price rows first nor registers
     * the listeners again.
     */
    public void setLocation(BranchModel model)
    {
        docOrConsultationDropDown.setText(model.getName());
        unavailableDays(model.getUnavailable(), model.getName());
        textViewChooseDoctorLabel.setText(model.getName());
        selectedPracticeLocation = model.getId();
        BRANCH_MODEL = model;
        practicelocationAdress = model.getAddress();
        name = model.getName();
        lattitude = model.getLatitude();
        longitude = model.getLongitude();
        state = model.getState();
        zip = model.getZip();
        city = model.getCity();
        mapurl = model.getLocationMapUrl();
        country = model.getCountry();
        imageViewLocation.setVisibility(View.VISIBLE);
        getConsultationTimings(selectedService, selectedPracticeLocation);
        getPriceForService(selectedService, selectedPracticeLocation);
    }

    /**
     * Selects a service in code and rebuilds the branch list for it, which in turn preselects a
     * branch. The raw reply is passed through for that branch parsing.
     */
    public void setService(ServicesModel servicesModel, String responseFromLivevalue)
    {
        servicesDropdown.setText(servicesModel.getName() + " (" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
        selectedService = servicesModel.getId();
        SERVICEMODEL = servicesModel;
        textViewChooseService.setText(servicesModel.getName() + " (" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
        getPracticeLocationForEmployee(responseFromLivevalue, selectedService);
    }

    private String getCurrencyCodeForPracticeLocation(String branchId)
    {
        return JsonParserAppontment.parseCurrencyCode(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), branchId);
    }

    /**
     * Looks up the currency in the cached details reply by branch and service, so it depends on
     * getResponseFromApi having cached that reply.
     */
    private String getCurrencyCodeForPracticeLocationNew(String branchId, String ServuceId)
    {
        return JsonParserAppontment.parseCurrencyCodeNew(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), branchId, ServuceId);
    }

    /**
     * Shows or hides the date row and its messages for the given state.
     */
    public void setUpCalendar(final CALENDAR eShowCalendar)
    {

        switch (eShowCalendar)
        {

            // EMPTY_DATE hides the date row and its header and shows the "no dates" text in the
            // normal colour.
            case EMPTY_DATE:
                setUpTimingsView(TIMINGS.NO_DATE_AVAILABLE);
                tvNoDate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_label_color_secondary));
                tvNoDate.setVisibility(View.VISIBLE);
                (findViewById(R.id.clDate)).setVisibility(View.GONE);
                (findViewById(R.id.viewSelectAppointmentHead)).setVisibility(View.GONE);
                break;
            case NORMAL:
                tvNoDate.setVisibility(View.GONE);
                (findViewById(R.id.clDate)).setVisibility(View.VISIBLE);
                (findViewById(R.id.viewSelectAppointmentHead)).setVisibility(View.VISIBLE);
                break;

            // NOT_SELECTED handles submit without a day. With no weekly timings it shows the "no
            // dates" text in the error colour; otherwise it shows the "choose a date" error.
            case NOT_SELECTED:
                if (consultationTimingsModelsIntent.isEmpty())
                {
                    tvNoDate.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.floating_edit_text_error_color));
                    tvNoDate.setVisibility(View.VISIBLE);
                    tvDateError.setVisibility(View.GONE);
                    setUpTimingsView(TIMINGS.NO_DATE_AVAILABLE);
                }
                else
                {
                    tvNoDate.setVisibility(View.GONE);
                    tvDateError.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }

    }

    private void getPracticeLocationForEmployee(final String responseFromLivevalue, final String selectedService)
    {

        // Branches for the service are parsed from the raw reply passed in, not from the cache.
        setPracticeLocationForEmployee(JsonParserAppontment.parsePracticeLocation(responseFromLivevalue, selectedService, activity));

    }

    private void getPriceForService(final String selectedService, final String selectedPracticeLocation)
    {

        // The cost comes from the cached reply. A null result takes the Free path in
        // setPriceTagForService.
        setPriceTagForService(JsonParserAppontment.parseCost(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), selectedService, selectedPracticeLocation));

    }

    private void getServiceForEmployee(String responseFromLivevalue)
    {
        // Only services of the current TYPE are parsed. They are sorted by lowercased name, so the
        // order ignores case.
        ArrayList<ServicesModel> servicesModels = JsonParserAppontment.parseServicesList(responseFromLivevalue, TYPE);
        servicesModels.sort(new Comparator<ServicesModel>()
        {
            @Override
            public int compare(ServicesModel servicesModel, ServicesModel t1)
            {
                return servicesModel.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
            }
        });
        setServicesDropdownList(servicesModels, responseFromLivevalue);
    }


    /**
     * Rebuilds the weekly timings and preselects the first open day from today onward. Example:
     * today is a Wednesday and the only timing is FRIDAY. i=0 (Wednesday) and i=1 (Thursday) match
     * nothing, i=2 matches, so Friday is chosen and its slots are requested.
     */
    private void getConsultationTimings(String selectedService, String selectedPracticeLocation)
    {
        // Without both a service and a branch, the list is emptied in place instead of being
        // parsed.
        if (selectedService != null && selectedPracticeLocation != null)
            consultationTimingsModelsIntent = JsonParserAppontment.parseConsultationTimings(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), selectedService, selectedPracticeLocation);
        else
            consultationTimingsModelsIntent.clear();

        // The day is cleared first, so a branch with no open day in the coming week ends with
        // mSelectedDay null and the EMPTY_DATE view.
        mSelectedDay = null;

        if (consultationTimingsModelsIntent.size() != 0)
        {
            CalendarDay dayNow = CalendarDay.from(LocalDate.now());
            for (int i = 0; i < 7; i++)
            {
                for (ConsultationTimingsModel consultationTimingsModel : consultationTimingsModelsIntent)
                {
                    // getDayOfWeek() must hold upper-case English names such as MONDAY, the form
                    // DayOfWeek.name() returns.
                    if (consultationTimingsModel.getDayOfWeek().equals(dayNow.getDate().plusDays(i).getDayOfWeek().name()))
                    {
                        // mSelectedDay is set before getTimeSlots, which returns early while it is
                        // null.
                        mSelectedDay = CalendarDay.from(dayNow.getDate().plusDays(i));
                        tvDate.setText(DateTimeFormatter.ofPattern(" d MMM yyyy").format(dayNow.getDate().plusDays(i)));
                        getTimeSlots();
                        break;
                    }
                }
                if (mSelectedDay != null)
                    break;
            }
        }
        // EMPTY_DATE when the loop found no day, NORMAL otherwise.
        setUpCalendar(mSelectedDay == null ? CALENDAR.EMPTY_DATE : CALENDAR.NORMAL);
    }

    /**
     * Applies the details reply in order: the provider header first, because the unavailable-days
     * text uses its name, then the listeners, then the services, which start the selection chain.
     */
    private void getDetailsForEmployee(String responseFromLivevalue)
    {
        setEmployee(JsonParserAppontment.parseEmployeeDetails(responseFromLivevalue));
        setAction();
        getServiceForEmployee(responseFromLivevalue);
    }


    /**
     * Requests organization metadata and, right after sending it, starts the provider-details
     * request. The two replies can arrive in either order. setPriceTagForService reads
     * ONLINEPAYMENT as it stands when the details arrive, and the metadata reply may still change
     * the radios afterwards.
     */
    private void getNoteFromServieOfferingConfig()
    {
        String URL = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(getApplicationContext()) + "?fields=service-configs,organization-date-time";

        FetchCachedResponse fetchuserDetailsCahced = new FetchCachedResponse(BookNewAppointmentUpdated.this, URL, false, progressViewLayout);

        fetchuserDetailsCahced.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse()
        {
            @Override
            public void responseFromLive(String livertesult)
            {

                isServerCallComplete = true;

                print.v("VALUE", "urlgetNoteFromServieOfferingConfig_response " + livertesult);
                parseNote(livertesult, TYPE);
            }

            private void parseNote(String livertesult, String TYPE)
            {

                try
                {
                    // parseNote picks the note for this TYPE. A parse failure only skips the note;
                    // the rest of the reply is still processed.
                    setNote(JsonParserAppontment.parseNote(livertesult, TYPE));

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // The whole reply is stored in AppPreference regardless of its content.
                AppPreference.setMetadataForReactFilter(activity, livertesult);
                try
                {
                    JSONObject responseObject = new JSONObject(livertesult);

                    // Payment options come only from an ACTIVE clinic config and only for clinic
                    // bookings. When online booking is not DISABLED: onlinePaymentOptions DISABLED
                    // shows both radios with online checked; any other value hides both with
                    // online checked; no key turns online payment off, checks and hides pay at
                    // location, and sets payStatus 0.
                    if (TYPE.equals("PHYSICAL_CONSULTATION"))
                    {

                        if (responseObject.has("serviceOfferingConfigs"))
                        {
                            JSONArray jsonArray = responseObject.getJSONArray("serviceOfferingConfigs");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                if (obj.has("type") && obj.getString("type").equals("PHYSICAL_CONSULTATION"))
                                {
                                    if (obj.has("serviceEnabled") && obj.getString("serviceEnabled").equals("ACTIVE"))
                                    {
                                        if (obj.has("properties"))
                                        {
                                            JSONObject jsonObjectProperties = obj.getJSONObject("properties");
                                            if (jsonObjectProperties.has("onlineBookingOptions"))
                                            {
                                                if (!jsonObjectProperties.getString("onlineBookingOptions").equals("DISABLED"))
                                                {
                                                    ONLINEPAYMENT = true;
                                                    // The stored preference is set true here and then
                                                    // false in each of the three cases below.
                                                    AppPreference.setonlinePaymentOptions(activity, true);
                                                    if (jsonObjectProperties.has("onlinePaymentOptions"))
                                                    {
                                                        if (jsonObjectProperties.getString("onlinePaymentOptions").equals("DISABLED"))
                                                        {
                                                            payAtPracticeLocationCheckBox.setVisibility(View.VISIBLE);
                                                            payOnlineCheckBox.setVisibility(View.VISIBLE);
                                                            payOnlineCheckBox.setChecked(true);
                                                            AppPreference.setonlinePaymentOptions(activity, false);
                                                        }
                                                        else
                                                        {
                                                            payAtPracticeLocationCheckBox.setVisibility(View.GONE);
                                                            payOnlineCheckBox.setVisibility(View.GONE);
                                                            payOnlineCheckBox.setChecked(true);
                                                            AppPreference.setonlinePaymentOptions(activity, false);
                                                        }
                                                    }
                                                    else
                                                    {
                                                        ONLINEPAYMENT = false;
                                                        payOnlineCheckBox.setVisibility(View.GONE);
                                                        AppPreference.setonlinePaymentOptions(activity, false);
                                                        payAtPracticeLocationCheckBox.setChecked(true);
                                                        payAtPracticeLocationCheckBox.setVisibility(View.GONE);
                                                        payStatus = 0;
                                                        textViewPrice.setText(getResources().getString(R.string.payatloaction));
                                                    }

                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                catch (JSONException e)
                {
                    // A JSON error in this block also skips the timezone reading below.
                    return;
                }

                try
                {
                    JSONObject uuidObject = new JSONObject(livertesult);

                    // The label becomes the timezone followed by its name in parentheses, after
                    // the localized prefix. Any error leaves timezoneId and the label unchanged.
                    if (uuidObject.has("organizationDateTime"))
                    {
                        JSONObject organizationTime = uuidObject.getJSONObject("organizationDateTime");
                        String orgTimezone = organizationTime.getString("timezone");
                        String orgTZName = organizationTime.getString("name");

                        timezoneId = orgTimezone + " (" + orgTZName + ")";
                        textTimezone.setText(getResources().getText(R.string.all_timings_in_IST) + " " + timezoneId);
                    }
                }
                catch (Exception uuidProb)
                {

                }

                try
                {
                    JSONObject uuidObject = new JSONObject(livertesult);

                    if (uuidObject.has("organizationDateTime"))
                    {
                        JSONObject organizationTime = uuidObject.getJSONObject("organizationDateTime");
                        String orgTimezone = organizationTime.getString("timezone");
                        String orgTZName = organizationTime.getString("name");

                        timezoneId = orgTimezone + " (" + orgTZName + ")";
                        textTimezone.setText(getResources().getText(R.string.all_timings_in_IST) + " " + timezoneId);
                    }
                }
                catch (Exception uuidProb)
                {

                }

            }

            @Override
            public void responseFromLiveError(String string)
            {
            }

            @Override
            public void responseFromCache(String livertesult)
            {
            }
        });
        print.v("VALUE", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
        getResponseFromApi();
    }

    /**
     * Shows, as HTML, the days the provider is away at a branch, with the list in bold, or hides
     * the row when the list is empty. The text joins DOCTORNAME_UPDATED, the localized messages
     * and the trimmed branch name. strunavailabledays must be non-null because equals is called on
     * it.
     */
    public void unavailableDays(String strunavailabledays, String branch)
    {
        if (!strunavailabledays.equals(""))
        {
            String orgName = DOCTORNAME_UPDATED + " " + getResources().getString(R.string.unavailable_message) + " " + branch.trim() + " " + getResources().getString(R.string.unavailable_dates) + " " + "<b>" + strunavailabledays + " </b> ";
            noteunavailable.setText(Html.fromHtml(orgName));
            relativeLayoutunavailable.setVisibility(View.VISIBLE);
        }
        else
        {
            relativeLayoutunavailable.setVisibility(View.GONE);
        }
    }


}
