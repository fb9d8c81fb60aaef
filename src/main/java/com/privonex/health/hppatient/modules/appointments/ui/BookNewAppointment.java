/*
 * Runs the screen where a patient books an appointment with an individual doctor or with a doctor
 * inside an organization, chosen by PORTAL_TYPE. onCreate copies intent extras into fields, builds
 * the action bar, binds views and wires listeners, then fetches the doctor or consultation list.
 * The live response sets the time-zone labels and fills the dropdown. The selected
 * DoctorOrOrganizationModel drives the weekly timing table and switches the submit button between
 * booking and phoning. A booking posts the form and, on success, returns a refresh flag to the
 * caller and finishes, with canSubmit guarding against repeated posts.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import app.window.UiHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import helpers.DateFieldFormatter;
import logging.DebugLogger;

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
import com.privonex.health.hppatient.modules.appointments.adapter.AppointmentTimingAdapter;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentTimingModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookNewAppointment extends BaseActivity {

    /**
     * Filled from the server's orgTimeZone value and appended to every timing row built
     * afterwards, so it must be set before the rows are parsed.
     */
    public String strOrgTimeZone = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are copied only when both ORGANIZATIONID and DOCTORNAME are present. The other
        // four keys are then copied as they are, so a missing key replaces its field default with
        // null.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("ORGANIZATIONID") != null && getIntent().getExtras().getString("DOCTORNAME") != null) {
            ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            DOCTORNAME = getIntent().getExtras().getString("DOCTORNAME");
            DRID = getIntent().getExtras().getString("DRID");
            DESIGNATION = getIntent().getExtras().getString("DESIGNATION");
            LOGOURL = getIntent().getExtras().getString("LOGOURL");
            PORTAL_TYPE = getIntent().getExtras().getString("PORTAL_TYPE");
        }
        print.v("VALUE", "15Sep2015 ORGANIZATIONID " + ORGANIZATIONID + " DOCTORNAME " + DOCTORNAME);
        print.v("VALUE", "15Sep2015 DESIGNATION " + DESIGNATION + " LOGOURL " + LOGOURL);
        print.v("VALUE", "15Sep2015 PORTAL_TYPE " + PORTAL_TYPE);
        print.v("VALUE", "15Sep2015 DRID " + DRID);
        // The order matters. The action bar supplies the progress view used by the fetch, init
        // needs LOGOURL, DOCTORNAME and DESIGNATION already read, setAction needs the bound views,
        // and the fetch touches textViewChooseDoctorLabel.
        setUpActionBar();
        init();
        setAction();
        Utils.hideSoftKeyboard(this);
        getDoctorOrConsultationList();
        findViewById(R.id.editTextResonBookVideo).requestFocus();
    }

    /**
     * Shared with videoAppointmentTimingAdapter: parseQuestionListResponse clears and refills this
     * same list, and the adapter shows it after refreshList.
     */
    public ArrayList<AppointmentTimingModel> appointmentTimingModels;

    public String ORGANIZATIONID = "", DOCTORNAME = "", DRID = "", DESIGNATION = "", LOGOURL = "";
    /**
     * Any value other than "individual" (case-insensitive) selects the organization endpoint and
     * parsing. The per-row DRID match in setDropdownList also requires the value to equal
     * "organization".
     */
    public String PORTAL_TYPE = "individual";

    /**
     * Passed to setResult as the result code on a successful booking, not used as a request code.
     */
    public int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    public RelativeLayout editTextUserNameOverLay;

    public DropDownView docOrConsultationDropDown;
    public FloatingEditText editTextDateAndTime;
    public ListView listViewVideoAppointmentTimings;
    public AppointmentTimingAdapter videoAppointmentTimingAdapter;
    public RelativeLayout relativeLayout6, relativeLayout7, relativeLayout8;
    public RelativeLayout relativeLayoutTiming;
    public RipplesButton submitAddVideoAppointment;
    public DateAndTimePickerDialog dateAndTimePickerDialog;

    public LinearLayout linearLayoutBase;
    public MediumTextView textViewDrName;
    public MediumTextViewSecondary textViewTitle3;
    public SmallTextView textViewQualifications;
    public MediumTextViewSecondary textViewSpecialization, textViewOrgTimeZone, textViewTimingsIn;
    public MediumTextViewSecondary textViewChooseDoctorLabel;
    public RipplesButton imageViewLocation;
    public FloatingEditText editTextPhoneNo;
    public SquareEditText editTextResonBookVideo;
    public CachedImageView imageViewUserImage;
    public ImageView imageViewArrow;

    public MediumTextView textViewViaPhone;
    /**
     * Set to the first entry of the fetched list and not changed by later dropdown selections. The
     * location click returns early while it is still null.
     */
    public DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL_TEMP_FOR_LOCATION = null;
    public LinkTypeText textViewConsultationTime;

    public View progressViewLayout;
    /**
     * Set only when a live response arrives; until then the submit button's click does nothing.
     */
    public boolean isServerCallComplete = false;

    @Override
    public String getActivityId() {
        return "BookNewAppointment";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_book_new_appointment;
    }

    public View getProgressView() {
        return progressViewLayout;
    }

    private void getDoctorOrConsultationList() {
        // Individual portals use the consultations endpoint with the organization id, the device
        // time-zone offset in minutes and the auth token.
        String urlGetOrgDetails = ApiConstant.GET_CONSULTATIONS_LIST_FOR_DOCTOR + "organizationId=" + ORGANIZATIONID + "&timezoneOffset=" + Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(this);
        if (!PORTAL_TYPE.equalsIgnoreCase("individual")) {
            textViewChooseDoctorLabel.setVisibility(View.VISIBLE);
            urlGetOrgDetails = ApiConstant.GET_DETAILS_FOR_ORG_APPOINTMENT_VIEW + "organizationId=" + ORGANIZATIONID + "&timezoneOffset=" + Utils.getTimeZoneMin() + "&token=" + AppPreference.getAuthToken(this) + "&isForVideoAppointment=false";
        }
        // The auth token is left out of the log
        print.v("VALUE", "05Aug2015 " + urlGetOrgDetails.split("&token=")[0]);
        // Only the live callback does any work, so nothing is shown from cache and a failed
        // request leaves the dropdown empty and submission disabled.
        FetchCachedResponse responseObject = new FetchCachedResponse(this, urlGetOrgDetails, false, getProgressView());
        responseObject.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String respData) {
                isServerCallComplete = true;
                // The time zone is read before the list is parsed, so strOrgTimeZone is already
                // set when the timing rows append it.
                getOrgTimeZone(respData);
                if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
                    parseIndividual(respData);
                } else {
                    DebugLogger.log("24Aug2015 responseFromLive ", respData, "VALUE");
                    parseOrganization(respData);
                }
            }

            private void parseIndividual(String respData) {
                setDropdownList(JsonParserAppontment.parseIndividual(respData));
            }

            private void parseOrganization(String respData) {
                setDropdownList(JsonParserAppontment.parseOrganization(respData));
            }

            @Override
            public void responseFromCache(String respData) {

            }

            @Override
            public void responseFromLiveError(String respData) {

            }
        });
    }

    /**
     * Updates the two time-zone labels only when the response has a true status. Any parse failure
     * is caught and leaves both labels unchanged.
     */
    private void getOrgTimeZone(String respData) {
        try {
            JSONObject jsonObject = new JSONObject(respData);
            if (Utils.checkHasOrNull(jsonObject, "status")) {
                if (jsonObject.optBoolean("status")) {
                    if (Utils.checkHasOrNull(jsonObject, "orgTimeZone")) {
                        strOrgTimeZone = jsonObject.optString("orgTimeZone");
                        textViewOrgTimeZone.setText(strOrgTimeZone);
                    }
                    if (Utils.checkHasOrNull(jsonObject, "timeDifference")) {
                        // If orgTimeZone was absent, strOrgTimeZone keeps its earlier value, which
                        // may be the initial empty string, and that is formatted into the timings
                        // text.
                        textViewTimingsIn.setText(getString(R.string.appointment_timings, strOrgTimeZone, jsonObject.optString("timeDifference").trim()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The slot step, in minutes, handed to the date and time picker through setTimeDifference.
     */
    private int getTimeSlot() {
        return 15;
    }

    private void init() {
        textViewTimingsIn = findViewById(R.id.textViewTimingsIn);
        textViewOrgTimeZone = findViewById(R.id.textViewOrgTimeZone);
        textViewChooseDoctorLabel = findViewById(R.id.textViewChooseDoctorLabel);
        textViewViaPhone = findViewById(R.id.textViewViaPhone);
        linearLayoutBase = findViewById(R.id.linearLayoutBase);
        relativeLayout7 = findViewById(R.id.relativeLayout7);
        relativeLayout8 = findViewById(R.id.relativeLayout8);
        relativeLayout6 = findViewById(R.id.relativeLayout6);
        relativeLayoutTiming = findViewById(R.id.relativeLayout5);
        imageViewLocation = findViewById(R.id.imageViewLocation);
        imageViewArrow = findViewById(R.id.imageViewArrow);
        textViewConsultationTime = findViewById(R.id.textViewConsultationTime);
        imageViewUserImage = findViewById(R.id.imageViewUserImage);
        // The loader gets a loading image and an error image before LOGOURL is requested, so a
        // failed download falls back to the default doctor icon.
        imageViewUserImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewUserImage.setLoadingAndErrorImage(R.drawable.loading,
                R.drawable.default_doctor_icon_on_error_2);
        imageViewUserImage.loadImageFromUrl(LOGOURL, 2);
        textViewSpecialization = findViewById(R.id.textViewSpecialization);
        docOrConsultationDropDown = findViewById(R.id.docOrConsultationDropDown);
        // This is the appointment date-and-time field despite its id. showDateTimeDialog writes it
        // in dd-MM-yyyy hh:mm a, and the booking call reads it in that pattern.
        editTextDateAndTime = findViewById(R.id.editTextAskQuestionFormAge);
        appointmentTimingModels = new ArrayList<>();
        textViewDrName = findViewById(R.id.textViewTitle2);
        textViewDrName.setText(DOCTORNAME);
        textViewTitle3 = findViewById(R.id.textViewTitle3);
        textViewTitle3.setText(DESIGNATION);
        textViewQualifications = findViewById(R.id.textViewQualifications);
        listViewVideoAppointmentTimings = findViewById(R.id.listViewVideoAppointmentTimings);
        // The adapter is built over appointmentTimingModels, so later changes to that list appear
        // after refreshList and need no new adapter.
        videoAppointmentTimingAdapter = new AppointmentTimingAdapter(this, listViewVideoAppointmentTimings, appointmentTimingModels);
        listViewVideoAppointmentTimings.setAdapter(videoAppointmentTimingAdapter);
        editTextUserNameOverLay = findViewById(R.id.editTextUserNameOverLay);
        submitAddVideoAppointment = findViewById(R.id.submitAddVideoAppointment);
        editTextPhoneNo = findViewById(R.id.editTextPhoneNo);
        editTextResonBookVideo = findViewById(R.id.editTextResonBookVideo);
    }

    /**
     * Rebuilds the timing table from a JSON array with one object per day. It clears the list
     * first, so selecting another doctor replaces the rows instead of appending. For example,
     * {"day":"Mon","isWorking":true,"timeSlot":[{"beginTime":"09:00","endTime":"12:00"},{"beginTime":"14:00","endTime":"17:00"}]}
     * with zone "UTC" gives a Mon row whose time is "09:00 - 12:00", a line break, then "14:00 -
     * 17:00 UTC". A day without isWorking gets a row with only its day name. A JSONException stops
     * the loop and keeps the rows already added.
     */
    private void parseQuestionListResponse(String respData) {
        appointmentTimingModels.clear();
        try {
            print.v("VALUE", "15Sep2015  resp " + respData);
            JSONArray ja = new JSONArray(respData);
            for (int i = 0; i < ja.length(); i++) {
                AppointmentTimingModel model = new AppointmentTimingModel();
                JSONObject jsonObject = ja.getJSONObject(i);
                if (jsonObject.has("day"))
                    model.setWeek(jsonObject.optString("day"));
                if (jsonObject.has("isWorking")) {
                    // A non-working day shows the "not available" string instead of any slots,
                    // even if timeSlot is present.
                    if (jsonObject.optBoolean("isWorking") == false) {
                        model.setTime(getString(R.string.time_not_avilable));
                    } else if (jsonObject.has("timeSlot")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("timeSlot");
                        StringBuilder stringBuilder = new StringBuilder();

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject subJsonObject = jsonArray.getJSONObject(j);
                            // A line break goes before every range except the first, so the text
                            // never starts with an empty line.
                            if (!stringBuilder.toString().trim().isEmpty())
                                stringBuilder.append("\n");
                            stringBuilder.append(subJsonObject.optString("beginTime")).append(" - ").append(subJsonObject.optString("endTime"));
                        }
                        // The zone is added once after the last range, not after each one, and the
                        // outer trim drops the trailing space when strOrgTimeZone is empty.
                        String strTime = TextUtils.concat(stringBuilder.toString().trim(), " ", strOrgTimeZone).toString().trim();
                        model.setTime(strTime);
                    }
                }
                appointmentTimingModels.add(model);
                videoAppointmentTimingAdapter.refreshList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAction() {
        // The timing list sits inside a scrolling parent. Blocking interception on both DOWN and
        // UP keeps the parent from taking the gesture, and returning true marks every event as
        // consumed after the list has handled it itself.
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
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });
        imageViewLocation.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DOCTORORORGANIZATIONMODEL_TEMP_FOR_LOCATION == null)
                    return;
            }
        });
        editTextUserNameOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimeDialog();
            }
        });
        // The button's mode is read from its current text. The SUBMIT text books through
        // validateText, and the CALL text dials the selected model's contact number.
        // setDropdownList and the dropdown listener set that text to match
        // isAppointmentOnCallOnly.
        submitAddVideoAppointment.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isServerCallComplete) {
                    if (submitAddVideoAppointment.getTextView().getText().toString().equalsIgnoreCase(getResources().getString(R.string.video_consultation_SUBMIT))) {
                        // canSubmit is false while a booking request is in flight, so repeated
                        // taps do not post twice.
                        if (canSubmit) {
                            validateText();
                        }
                    } else if (submitAddVideoAppointment.getTextView().getText().toString().equalsIgnoreCase(getResources().getString(R.string.video_consultation_CALL))) {
                        print.v("VALUE", "17Feb17 " + DOCTORORORGANIZATIONMODEL.getContactNumber());
                        // A null or blank contact number shows a message instead of starting a
                        // call.
                        if (DOCTORORORGANIZATIONMODEL.getContactNumber() == null || DOCTORORORGANIZATIONMODEL.getContactNumber().trim().length() == 0) {
                            Utils.showToast(BookNewAppointment.this, getString(R.string.This_Virtual_Practice));
                        } else
                            Utils.phoneCall(BookNewAppointment.this, DOCTORORORGANIZATIONMODEL.getContactNumber());
                    }
                }
            }
        });
        // The consultation-time link and the timing row both toggle the same table.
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
     * The currently selected doctor or consultation. It is set from the first list entry, replaced
     * by a DRID match in organization mode, and replaced again on each dropdown selection. The
     * booking call and the phone action read it.
     */
    public DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL;

    /**
     * Chooses the initial selection and builds the dropdown entries. The first model is selected
     * first, and for individual portals the submit button and form sections switch between
     * call-only and booking mode. An empty list selects nothing but still installs an empty
     * dropdown.
     */
    private void setDropdownList(ArrayList<DoctorOrOrganizationModel> doctorOrganizationModels) {
        ArrayList<DropDownModel> dropDownModels = new ArrayList<DropDownModel>();
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            // Call-only models hide the reason field and the form blocks and show the via-phone
            // text. Other models show the booking form again.
            if (doctorOrganizationModels.size() > 0) {
                DOCTORORORGANIZATIONMODEL = doctorOrganizationModels.get(0);
                DOCTORORORGANIZATIONMODEL_TEMP_FOR_LOCATION = doctorOrganizationModels.get(0);
                docOrConsultationDropDown.setText(doctorOrganizationModels.get(0).getName());
                parseQuestionListResponse(doctorOrganizationModels.get(0).getTimeingResp());
                CLINIC_APPOINTMENT_TIMESLOT_INTERVAL_LOCAL = doctorOrganizationModels.get(0).getAppointmentSlot();
                if (DOCTORORORGANIZATIONMODEL.isAppointmentOnCallOnly()) {
                    submitAddVideoAppointment.getTextView().setText(getResources().getString(R.string.video_consultation_CALL));
                    relativeLayout7.setVisibility(View.GONE);
                    editTextResonBookVideo.setVisibility(View.GONE);
                    linearLayoutBase.setVisibility(View.GONE);
                    textViewViaPhone.setVisibility(View.VISIBLE);
                } else {
                    submitAddVideoAppointment.getTextView().setText(getResources().getString(R.string.video_consultation_SUBMIT));
                    relativeLayout7.setVisibility(View.VISIBLE);
                    editTextResonBookVideo.setVisibility(View.VISIBLE);
                    linearLayoutBase.setVisibility(View.VISIBLE);
                    textViewViaPhone.setVisibility(View.GONE);
                }
            }
        } else {
            // For organizations the first entry becomes the selection but the button mode is not
            // changed here, so it stays as the layout or a previous selection left it.
            if (doctorOrganizationModels.size() > 0) {
                DOCTORORORGANIZATIONMODEL = doctorOrganizationModels.get(0);
                DOCTORORORGANIZATIONMODEL_TEMP_FOR_LOCATION = doctorOrganizationModels.get(0);
                textViewChooseDoctorLabel.setVisibility(View.GONE);
                docOrConsultationDropDown.setText(doctorOrganizationModels.get(0).getName());
                parseQuestionListResponse(doctorOrganizationModels.get(0).getTimeingResp());
                CLINIC_APPOINTMENT_TIMESLOT_INTERVAL_LOCAL = doctorOrganizationModels.get(0).getAppointmentSlot();
            }
        }
        for (DoctorOrOrganizationModel model : doctorOrganizationModels) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText(model.getName());
            dropDownModel.setObject(model);
            dropDownModels.add(dropDownModel);
            if (PORTAL_TYPE.equalsIgnoreCase("organization")) {
                // In organization mode, a row whose employee id equals DRID (case-insensitive)
                // becomes the selection, replacing the first entry, and fills the designation and
                // qualification labels.
                if (model.getEmployeeId().equalsIgnoreCase(DRID)) {
                    docOrConsultationDropDown.setText(model.getName());
                    parseQuestionListResponse(model.getTimeingResp());
                    DOCTORORORGANIZATIONMODEL = model;
                    textViewSpecialization.setText(model.getDesignation());
                    textViewQualifications.setText(model.getQualifications());
                }
            } else {
                // In individual mode this runs for every row, so the specialization label ends up
                // showing the last model's designation. For rows [A, B] it shows B's.
                textViewSpecialization.setText(model.getDesignation());
            }
        }
        docOrConsultationDropDown.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                print.v("VALUE", " ORGANIZATIONID " + ORGANIZATIONID);
                textViewChooseDoctorLabel.setVisibility(View.GONE);
                docOrConsultationDropDown.setText(((DoctorOrOrganizationModel) model.getObject()).getName());
                parseQuestionListResponse(((DoctorOrOrganizationModel) model.getObject()).getTimeingResp());
                DOCTORORORGANIZATIONMODEL = (DoctorOrOrganizationModel) model.getObject();
                if (PORTAL_TYPE.equalsIgnoreCase("organization")) {
                    imageViewUserImage.loadImageFromUrl(((DoctorOrOrganizationModel) model.getObject()).getProfileIcon(), 2);
                    textViewDrName.setText(((DoctorOrOrganizationModel) model.getObject()).getName());
                }
                CLINIC_APPOINTMENT_TIMESLOT_INTERVAL_LOCAL = ((DoctorOrOrganizationModel) model.getObject()).getAppointmentSlot();
                if (DOCTORORORGANIZATIONMODEL.isAppointmentOnCallOnly()) {
                    submitAddVideoAppointment.getTextView().setText(getResources().getString(R.string.video_consultation_CALL));
                    relativeLayout7.setVisibility(View.GONE);
                    editTextResonBookVideo.setVisibility(View.GONE);
                    linearLayoutBase.setVisibility(View.GONE);
                    textViewViaPhone.setVisibility(View.VISIBLE);
                } else {
                    submitAddVideoAppointment.getTextView().setText(getResources().getString(R.string.video_consultation_SUBMIT));
                    relativeLayout7.setVisibility(View.VISIBLE);
                    editTextResonBookVideo.setVisibility(View.VISIBLE);
                    linearLayoutBase.setVisibility(View.VISIBLE);
                    textViewViaPhone.setVisibility(View.GONE);
                }

                textViewSpecialization.setText(((DoctorOrOrganizationModel) model.getObject()).getDesignation());
                textViewQualifications.setText(((DoctorOrOrganizationModel) model.getObject()).getQualifications());
            }
        });

    }

    /**
     * Sets the list's height to the sum of its rows so it can sit fully expanded inside a
     * scrolling parent. Each row is built fresh through getView and measured with zero specs,
     * which is UNSPECIFIED, to get its natural height. Dividers are added between rows only: 3
     * rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.book_appointment_title_bar_text);
        // Kept so getProgressView can hand it to every FetchCachedResponse. This method must
        // therefore run before any request is built.
        this.progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without setting a result, so the caller receives no
                // refresh flag.
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String k) {

            }
        });
    }

    private void showTimingTable() {
        // With no timing rows, a message is shown instead of an empty table. Otherwise each call
        // flips the list's visibility and swaps the arrow to match.
        if (appointmentTimingModels.size() > 0) {
            if (listViewVideoAppointmentTimings.getVisibility() == View.VISIBLE) {
                listViewVideoAppointmentTimings.setVisibility(View.GONE);
                imageViewArrow.setImageResource(R.drawable.down_arrow_link);
            } else {
                listViewVideoAppointmentTimings.setVisibility(View.VISIBLE);
                imageViewArrow.setImageResource(R.drawable.up_arrow_link);
            }
        } else {
            Utils.showToast(BookNewAppointment.this, getResources().getString(R.string.video_timing_not_avilable));
        }
    }

    /**
     * Reset to true when the booking fails in any of the handled ways. It stays false after
     * success because the activity finishes.
     */
    public boolean canSubmit = true;
    /**
     * Starts at 5 and is overwritten with the selected model's appointment slot when the first
     * entry is picked or the dropdown changes. A DRID match does not update it.
     */
    public int CLINIC_APPOINTMENT_TIMESLOT_INTERVAL_LOCAL = 5;

    /**
     * Checks run in order and stop at the first failure. An empty date shows an error on the date
     * field, and an empty or whitespace-only reason only moves focus to it. The phone field is not
     * checked.
     */
    private void validateText() {
        if (Utils.textIsEmpty(editTextDateAndTime)) {
            editTextDateAndTime.setValidateResult(false, getResources().getString(R.string.video_consultation_book_new_video_consultation_date_empty_error));
        } else if (editTextResonBookVideo.getText().toString().trim().length() == 0) {
            editTextResonBookVideo.requestFocus();
        } else {
            // Cleared before the request starts so that a second tap during the call is ignored by
            // the submit handler.
            canSubmit = false;
            bookVideoAppointmentApi();
        }
    }

    /**
     * Posts the booking as two parallel arrays. Keys and values must stay the same length and
     * order because they are matched by index here and in the log loop below.
     */
    private void bookVideoAppointmentApi() {
        // Passes one type/label pair to the inherited setMixPanelEntry before the request is
        // built.
        setMixPanelEntry(new String[][]{new String[]{"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Appointment_Form)}});
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, ApiConstant.VIDEO_ADD_APPOINTMENT, false, getProgressView());
        String API_PARAMS[];
        String API_PARAMS_KEY[];
        if (PORTAL_TYPE.equalsIgnoreCase("individual")) {
            API_PARAMS_KEY = new String[]{"organizationId", "appointmentDate",
                    "appointmentTime", "reason", "phone", "deviceType"
                    , "timezoneOffset", "type", "token", "forEmployee", "employeeId", "departmentId", "consultationId", "tz"};
            // The date field is reformatted twice from its dd-MM-yyyy hh:mm a text. One copy keeps
            // only the dd-MM-yyyy part for appointmentDate, and the other keeps only hh:mm a for
            // appointmentTime.
            API_PARAMS = new String[]{ORGANIZATIONID, DateFieldFormatter.formatFieldDate(editTextDateAndTime, "dd-MM-yyyy", "dd-MM-yyyy hh:mm a"), DateFieldFormatter.formatFieldDate(editTextDateAndTime, "hh:mm a", "dd-MM-yyyy hh:mm a"),
                    editTextResonBookVideo.getText().toString(),
                    editTextPhoneNo.getText().toString(),
                    ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(), "1", AppPreference.getAuthToken(this), "false", "", "", DOCTORORORGANIZATIONMODEL.getConsultationId(), Utils.getTimeZoneName()};
        } else {
            boolean forEmployeeOrNot = false;
            String employeeIdLocal = "";
            // A non-empty dropdown label marks the booking as for an employee and sends the
            // selected model's employee id. An empty label sends forEmployee "false" with an empty
            // id. The organization branch leaves consultationId empty, while the individual branch
            // sends it.
            if (docOrConsultationDropDown.getText().length() != 0) {
                forEmployeeOrNot = true;
                employeeIdLocal = DOCTORORORGANIZATIONMODEL.getEmployeeId();
            }
            API_PARAMS_KEY = new String[]{"organizationId", "appointmentDate",
                    "appointmentTime", "reason", "phone", "deviceType"
                    , "timezoneOffset", "type", "token", "forEmployee", "employeeId", "departmentId", "consultationId", "tz"};
            API_PARAMS = new String[]{ORGANIZATIONID, DateFieldFormatter.formatFieldDate(editTextDateAndTime, "dd-MM-yyyy", "dd-MM-yyyy hh:mm a"), DateFieldFormatter.formatFieldDate(editTextDateAndTime, "hh:mm a", "dd-MM-yyyy hh:mm a"),
                    editTextResonBookVideo.getText().toString(),
                    editTextPhoneNo.getText().toString(),
                    ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(), "1", AppPreference.getAuthToken(this), forEmployeeOrNot + "", employeeIdLocal, "", "", Utils.getTimeZoneName()};
        }

        // Logs each parameter; the auth token is masked
        for (int i = 0; i < API_PARAMS_KEY.length; ) {
            // The loop has no increment of its own. The index advances only through the value
            // returned by appendLogAndAdvance.
            i = LogBuilderHelper.appendLogAndAdvance(new StringBuilder("06Aug2015 Name : ").append(API_PARAMS_KEY[i]).append(" Value : "),
                    "token".equals(API_PARAMS_KEY[i]) ? "****" : API_PARAMS[i], "VALUE", i, 1);
        }
        // Only the live callback parses the result. A cached reply is just logged and does not
        // reset canSubmit.
        fetchCachedResponse.postResponse(API_PARAMS_KEY, API_PARAMS, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String respData) {
                DebugLogger.log("23Jan2015 successResponse ", respData, "VALUE");
            }

            @Override
            public void responseFromLive(String respData) {
                DebugLogger.log("23Jan2015 successResponse ", respData, "VALUE");
                parseApiResponse(respData);

            }

            private void parseApiResponse(String successResponse) {
                print.v("VALUE", "14Jul2015 responseFromLive " + successResponse);
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    if (jsonObject.has("status")) {
                        // A true status returns REFRESH_OR_NOT = true to the caller and closes the
                        // screen. A false status re-enables submission so the user can retry.
                        if (jsonObject.optBoolean("status")) {
                            Utils.showToast(BookNewAppointment.this, getResources().getString(R.string.new_apointment_booked));
                            Intent intent = new Intent();
                            intent.putExtra("REFRESH_OR_NOT", true);
                            setResult(START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT, intent);
                            finish();
                        } else {
                            canSubmit = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canSubmit = true;
                }
            }

            @Override
            public void responseFromLiveError(String respData) {
                // A failed request re-enables the submit button so the form can be sent again.
                canSubmit = true;
            }
        });
    }

    private void showDateTimeDialog() {

        // The save callback gets selectedTime as a full dd-MM-yyyy HH:mm string, which is parsed
        // to milliseconds and compared with now.
        dateAndTimePickerDialog = new DateAndTimePickerDialog(BookNewAppointment.this, false, new DateAndTimePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String selectedDate, String selectedTime) {
                // Rejects a time at least one whole day in the past, using integer division by
                // 86,400,000 ms. A time 25 hours ago gives 90,000,000 / 86,400,000 = 1 and is
                // rejected. One 23 hours ago gives 82,800,000 / 86,400,000 = 0 and is accepted, as
                // is any future time. An accepted time is stored in dd-MM-yyyy hh:mm a.
                if (Long.parseLong(Utils.getCurrentDateInMilis()) - Long.parseLong(Utils.getMiliSecondsFromGivenDateString(selectedTime, "dd-MM-yyyy HH:mm")) > 0 && ((Long.parseLong(Utils.getCurrentDateInMilis()) - Long.parseLong(Utils.getMiliSecondsFromGivenDateString(selectedTime, "dd-MM-yyyy HH:mm"))) / (1000 * 60 * 60 * 24)) >= 1) {
                    Utils.showToast(BookNewAppointment.this, getResources().getString(R.string.day_before_yesterday));
                } else
                    editTextDateAndTime.setText(Utils.formatDate(selectedTime, "dd-MM-yyyy hh:mm a",
                            "dd-MM-yyyy HH:mm"));
            }
        });
        Window window = dateAndTimePickerDialog.getWindow();
        // The window is made transparent before show so the dialog's own layout supplies the
        // visible background. The 15-minute step is applied after show.
        UiHelper.setWindowColor(Color.TRANSPARENT, window);
        dateAndTimePickerDialog.show();
        dateAndTimePickerDialog.setTimeDifference(getTimeSlot());
    }

    /**
     * Turns an "H:M" text into total minutes as a string: "02:45" gives 2 × 60 + 45 = "165". Parts
     * after the second colon are ignored, so "01:30:10" gives "90". Text without a colon, or with
     * non-numeric parts, throws.
     */
    public String convertHH_MM_ToMin(String strTime) {
        String[] parts = strTime.split(":");
        int numberOfHour = Integer.parseInt(parts[0]);
        int numberOfMins = Integer.parseInt(parts[1]);
        int totalMinute = (numberOfHour * 60) + numberOfMins;
        return totalMinute + "";
    }
}
