/*
 * Drives an Android booking form for one provider: it reads the provider, organization and
 * optional preset service and location from the launch extras, fetches the provider's details, and
 * fills the service, practice location, price, note and time-slot controls. The live details reply
 * is stored in AppPreference, and the later price, currency and consultation-timing lookups read
 * that stored copy. Choosing a service reloads the locations, choosing a location reloads price
 * and timings, and choosing a date clears the time and fetches slots. Submitting validates the
 * form in order, posts the booking once, then opens the matching list screen and, for paid
 * appointments, the payment screen.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.CustomCalanderWithDisable.CustomCalenderDialog;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditText;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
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
import com.privonex.health.hppatient.modules.appointments.model.AppointmentTimingModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the calendar dialog's date callback, but its saveClicked here does nothing; dates
 * actually chosen on this screen arrive through showDateDialog and its DatePickerDialog listener.
 */
public class BookNewAppointmentUpdatedOld extends BaseActivity implements CustomCalenderDialog.OnSaveListener_date {

    /**
     * Provider details shown on this screen and forwarded to the timings screen; ORGANIZATIONID,
     * LOGOURL, DOCTOR_UUID, TYPE and FROM come from the launch extras. TYPE is compared against
     * PHYSICAL_CONSULTATION and VIDEO_CONSULTATION in many places with TYPE.equals, so the launch
     * intent must supply it.
     */
    public String DOCTORNAME_UPDATED = "", DESIGNATION_UPDATED = "", ACADAMICS_UPDATED = "", LOGOURL = "", ORGANIZATIONID = "", DOCTOR_UUID = "", TYPE = "", FROM = "", PracticeLocation = "", selectedTime;

    public View progressViewLayout;
    public LinkTypeText textViewConsultationTime;
    public FloatingEditText timeSlotDropDownLabel, textViewChooseService, textViewChooseDoctorLabel, editTextAskQuestionFormAge;
    public SquareEditText editTextResonBookVideo;
    public LinearLayout linearLayoutBase, paymentLayout;
    public RelativeLayout relativeLayout7, relativeLayoutPrice, relativeLayout8, relativeLayoutTiming, editTextUserNameOverLay, relCalender, reltimeSlot;
    public RadioButtonCustom payAtPracticeLocationCheckBox, payOnlineCheckBox;
    public TextViewBase tvAcadamics;
    public DropDownView servicesDropdown, timeSlotDropDown, docOrConsultationDropDown;
    public RipplesButton imageViewLocation, submitAddVideoAppointment;
    public Activity activity;
    public SmallTextView textViewQualifications;
    public RelativeLayout relativeLayout6, relativeLayoutNote;
    public ImageViewBase ivProfile;
    public ArrayList<BranchModel> branchModelsvalue;
    /**
     * Timings for the current service and location, rebuilt by getConsultationTimings;
     * setConsultationTimings opens the timings screen only while this is non-null.
     */
    public ArrayList<ConsultationTimingsModel> consultationTimingsModelsIntent;
    public ArrayList<AppointmentTimingModel> appointmentTimingModels;
    public MediumTextViewSecondary textViewTimingsIn, textViewSpecialization, textViewPriceType, textViewOrgTimeZone, textViewPrice, tvDepartment, note;
    public MediumTextView textViewViaPhone, tvDrName;
    public TextViewBase textViewErrorMessageTimeSlot;
    /**
     * Cleared by the service-config reply when physical consultations have online payment
     * DISABLED; while false, setPriceTagForService returns early and leaves the price text and
     * payment choice as that reply set them.
     */
    public boolean ONLINEPAYMENT = true;
    /**
     * Formatted currency-and-cost text of the last non-zero physical consultation fee; the payment
     * listeners put it back into textViewPrice when pay online is chosen again.
     */
    public String price;
    /**
     * selectedService and selectedPracticeLocation hold ids of the current choices, selectedDate
     * the picked day as dd-MM-yyyy, and locationID a preset location id from the extras that the
     * service dropdown clears once the user picks a service.
     */
    public String COST = "", selectedDate, selectedService, selectedPracticeLocation, employeeUUID = "", locationID = "";
    public String TYPE_OF_APPOINTMENT = "";
    public DoctorOrOrganizationModel DOCTORORORGANIZATIONMODEL_TEMP_FOR_LOCATION = null;
    public String mapurl = "";
    /**
     * Raw employee-details reply, kept so setServicesDropdownList can look up which services a
     * preset location offers.
     */
    public String responseFromLivevalue;
    /**
     * 1 means pay online and 0 pay at the practice location; sent as the payOnline parameter for
     * bookings that are not video consultations.
     */
    public Integer payStatus = 0;
    public FloatingEditText editTextPhoneNo;
    public Double lattitude, longitude;
    public ArrayList<DropDownModel> dropDownModels;
    /**
     * Organization time zone id read from the details reply and forwarded to the timings screen;
     * stays empty when the reply has no timezoneId key or fails to parse.
     */
    public String timezoneId = "";
    public CustomCalenderDialog.OnSaveListener_date savachanges;
    public int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    public int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    /**
     * Set to true by each live reply handled on this screen.
     */
    public boolean isServerCallComplete = false;

    @Override
    public String getActivityId() {
        return "BookNewAppointmentUpdatedOld";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_book_new_appointment_updated;
    }

    /**
     * Progress view passed to every request made here; it stays null until setUpActionBar runs,
     * which is why onCreate sets the bar up before the first fetch.
     */
    public View getProgressView() {
        return progressViewLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        branchModelsvalue = new ArrayList<BranchModel>();
        // Extras are read before init because init loads LOGOURL into the profile image, and
        // before the fetch because its URL is built from DOCTOR_UUID.
        if (getIntent().getExtras() != null) {
            ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            LOGOURL = getIntent().getExtras().getString("LOGOURL");
            DOCTOR_UUID = getIntent().getExtras().getString("DOCTOR_UUID");
            TYPE = getIntent().getExtras().getString("TYPE");
            FROM = getIntent().getExtras().getString("FROM");
            // The three optional keys default to empty strings, so the equals("") checks in the
            // preselection code treat a missing extra as no preset.
            try {
                PracticeLocation = getIntent().getExtras().getString("practiceLocation", "");
                serviceId = getIntent().getExtras().getString("serviceId", "");
                locationID = getIntent().getExtras().getString("locationID", "");
            } catch (Exception e) {
            }


        }
        // Order matters: the action bar supplies the progress view, init binds the views that the
        // replies write into, and only then is the details request started.
        setUpActionBar();
        init();
        Utils.hideSoftKeyboard(this);
        getResponseFromApi();
    }

    /**
     * Sets the back icon and title, keeps the bar's progress view for the requests, and finishes
     * the activity on back; the other bar callbacks do nothing.
     */
    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.book_appointment_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String text) {
            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }
        });
    }

    private void getResponseFromApi() {
        try {
            employeeUUID = DOCTOR_UUID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One request asks for roles, branches, departments, services, timings, branch details,
        // organization time and academics; the reply feeds every dropdown on this screen.
        String url = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + employeeUUID
                + "?fields=roles,branches,departments,offeringTypes,services,timings,branch-details,organization-time,academics";
        print.v("VALUE", "03/12/2018_URL" + url);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressView());
        // Only responseFromLive acts on a reply; the cache and error callbacks are empty, so a
        // failed request leaves the form empty without a message.
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                // The raw reply is kept for the preset-location lookup in setServicesDropdownList,
                // which runs later in this same callback.
                responseFromLivevalue = response;
                isServerCallComplete = true;
                try {
                    // A reply that is not valid JSON only skips the time zone; caching and parsing
                    // below still run.
                    JSONObject jsonObject = new JSONObject(responseFromLivevalue);
                    if (jsonObject.has("timezoneId")) {
                        timezoneId = jsonObject.getString("timezoneId");
                        print.e("timezoneId", timezoneId);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stored before parsing because the price, currency and timings lookups reached
                // through getDetailsForEmployee read this stored copy rather than the response
                // variable.
                AppPreference.setCacheApiEmployeeDetails(getApplicationContext(), response);
                // The service-config request is started before the employee details are parsed;
                // the note and the online-payment setting come from its reply.
                getNoteFromServieOfferingConfig();
                getDetailsForEmployee(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
        print.v("VALUE", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    /**
     * Opens the consultation timings screen with the provider's name, designation and
     * qualification, the current service and location names, the time zone and the logo. Every
     * path that fills consultationTimingsModelsIntent runs after SERVICEMODEL has been set, and a
     * missing location is passed as an empty name.
     */
    private void setConsultationTimings() {
        if (consultationTimingsModelsIntent != null) {
            print.v("VALUE", "ConsultationTimingsModelsArray" + consultationTimingsModelsIntent);
            Intent intent = new Intent(this, ConsultationTimings.class);
            intent.putExtra("ConsultationTimingsModelsArray", consultationTimingsModelsIntent);
            intent.putExtra("name", DOCTORNAME_UPDATED);
            intent.putExtra("designation", DESIGNATION_UPDATED);
            intent.putExtra("qualification", ACADAMICS_UPDATED);
            intent.putExtra("selectedService", SERVICEMODEL.getName());
            intent.putExtra("selectedPracticeLocation", BRANCH_MODEL == null ? "" : BRANCH_MODEL.getName());
            intent.putExtra("timezoneId", timezoneId);
            intent.putExtra("LOGOURL", LOGOURL);

            startActivity(intent);
        } else {
            Utils.showToast(this, "Please choose a Service and Practice Location");

        }

    }

    /**
     * Hides the note row for null, empty or the literal text "null"; otherwise prefixes the
     * localized note label in bold and renders the whole string as HTML, so markup in the article
     * is interpreted.
     */
    private void setNote(String article) {
        print.v("VALUE", "setNote" + article);
        if (article == null || article.isEmpty() || article.equals("null")) {
            relativeLayoutNote.setVisibility(View.GONE);
            note.setText("");
            note.setVisibility(View.GONE);

        } else {
            relativeLayoutNote.setVisibility(View.VISIBLE);
            note.setVisibility(View.VISIBLE);
            String str = "<b>" + getResources().getString(R.string.note_) + " </b> ";
            str += article;
            note.setText(Html.fromHtml(str));
        }

    }

    /**
     * Builds the practice-location dropdown for the chosen service and preselects one location,
     * which loads its price and timings through setLocation. An empty list shows a single
     * placeholder whose object is null; the listener ignores it, and selectedPracticeLocation
     * stays null so getTimeSlots returns without a request.
     */
    private void setPracticeLocationForEmployee(ArrayList<BranchModel> branchModels) {
        final ArrayList<DropDownModel> dropDownModels = new ArrayList<DropDownModel>();
        if (branchModels.isEmpty()) {
            DropDownModel dropDownModel = new DropDownModel();
            dropDownModel.setText("No Practice Location for the selected service");
            dropDownModel.setObject(null);
            dropDownModels.add(dropDownModel);
            docOrConsultationDropDown.setText(dropDownModel.getText());
            selectedPracticeLocation = null;
            // Timings are still looked up, with a null branch id, so
            // consultationTimingsModelsIntent follows the new service rather than the previous
            // location.
            getConsultationTimings(selectedService, null);
        } else {

            // Without a preset location the first branch is chosen; with one, only a branch with
            // the same id is chosen.
            if (locationID.equals("")) {
                setLocation(branchModels.get(0));
            } else {
                // A preselected location that is not in the list leaves the selection unset
                for (int i = 0; i < branchModels.size(); i++) {
                    print.v(locationID, branchModels.get(i).getId() + "  1111111111111");
                    if (locationID.equals(branchModels.get(i).getId())) {

                        setLocation(branchModels.get(i));
                        break;
                    }
                }
            }
            for (BranchModel branchModel : branchModels) {
                DropDownModel dropDownModel = new DropDownModel();
                print.v("VALUE", "branchModel+name+id" + branchModel.getName() + branchModel.getId());
                dropDownModel.setText(branchModel.getName());
                dropDownModel.setObject(branchModel);
                dropDownModels.add(dropDownModel);

            }

        }
        print.v("VALUE", "dropDownModels" + dropDownModels);
        docOrConsultationDropDown.setOnItemSelectedListener(BookNewAppointmentUpdatedOld.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel updatedModel) {
                // Placeholder entries carry no BranchModel, so picking one changes nothing.
                if (updatedModel.getObject() == null) {
                    return;
                }
                textViewChooseDoctorLabel.setText(((BranchModel) updatedModel.getObject()).getName());
                textViewChooseDoctorLabel.setVisibility(View.GONE);
                imageViewLocation.setVisibility(View.VISIBLE);
                docOrConsultationDropDown.setText(((BranchModel) updatedModel.getObject()).getName());
                // Copies the fields the booking and the location views use: the id goes into the
                // request, the rest describe the address and map link.
                BRANCH_MODEL = (BranchModel) updatedModel.getObject();
                selectedPracticeLocation = ((BranchModel) updatedModel.getObject()).getId();
                practicelocationAdress = ((BranchModel) updatedModel.getObject()).getAddress();
                lattitude = ((BranchModel) updatedModel.getObject()).getLatitude();
                longitude = ((BranchModel) updatedModel.getObject()).getLongitude();
                state = ((BranchModel) updatedModel.getObject()).getState();
                zip = ((BranchModel) updatedModel.getObject()).getZip();
                city = ((BranchModel) updatedModel.getObject()).getCity();
                mapurl = ((BranchModel) updatedModel.getObject()).getLocationMapUrl();
                country = ((BranchModel) updatedModel.getObject()).getCountry();
                name = ((BranchModel) updatedModel.getObject()).getName();
                // Price and payment rows are hidden first and then shown again by
                // setPriceTagForService as the new cost requires, so a previous location's fee
                // does not linger.
                relativeLayoutPrice.setVisibility(View.GONE);
                paymentLayout.setVisibility(View.GONE);
                // Listeners are attached again here; setAction also runs once the provider details
                // have loaded.
                setAction();
                getPriceForService(selectedService, selectedPracticeLocation);
                getConsultationTimings(selectedService, selectedPracticeLocation);
                if (updatedModel.getObject() != null) {
                    textViewChooseDoctorLabel.setText(((BranchModel) updatedModel.getObject()).getName());
                    textViewChooseDoctorLabel.setVisibility(View.GONE);
                    imageViewLocation.setVisibility(View.VISIBLE);
                    docOrConsultationDropDown.setText(((BranchModel) updatedModel.getObject()).getName());
                    BRANCH_MODEL = (BranchModel) updatedModel.getObject();
                    selectedPracticeLocation = ((BranchModel) updatedModel.getObject()).getId();
                    practicelocationAdress = ((BranchModel) updatedModel.getObject()).getAddress();
                    lattitude = ((BranchModel) updatedModel.getObject()).getLatitude();
                    longitude = ((BranchModel) updatedModel.getObject()).getLongitude();
                    state = ((BranchModel) updatedModel.getObject()).getState();
                    zip = ((BranchModel) updatedModel.getObject()).getZip();
                    city = ((BranchModel) updatedModel.getObject()).getCity();
                    mapurl = ((BranchModel) updatedModel.getObject()).getLocationMapUrl();
                    country = ((BranchModel) updatedModel.getObject()).getCountry();
                    name = ((BranchModel) updatedModel.getObject()).getName();
                    relativeLayoutPrice.setVisibility(View.GONE);
                    paymentLayout.setVisibility(View.GONE);
                    getPriceForService(selectedService, selectedPracticeLocation);
                    getConsultationTimings(selectedService, selectedPracticeLocation);

                }


            }

        });
    }

    /**
     * Filters the stored details reply down to the timings for one service and branch; the parser
     * runs twice, once for the log line and once for the field.
     */
    private void getConsultationTimings(String offeringId, String branchId) {
        print.v("VALUE", "JsonParserConsultationTimings" + JsonParserAppontment.parseConsultationTimings(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), offeringId, branchId));
        consultationTimingsModelsIntent = JsonParserAppontment.parseConsultationTimings(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), offeringId, branchId);
    }

    /**
     * Shows the fee for the current service and location. A null cost shows the free text with no
     * payment choice. For a physical consultation with online payment allowed, pay online is
     * preselected and payStatus becomes 1; a cost that parses to zero, such as "0.00", shows the
     * free text and hides the choice, while "500" shows e.g. "USD 500" and keeps it. Video
     * consultations never show the choice. A non-null cost must parse as a float.
     */
    private void setPriceTagForService(String cost) {
        COST = cost;
        if (cost != null) {
            // The currency code is read from the stored details reply for this location and the
            // selected service.
            String currencyCode = getCurrencyCodeForPracticeLocation(selectedPracticeLocation);
            relativeLayoutPrice.setVisibility(View.VISIBLE);
            paymentLayout.setVisibility(View.VISIBLE);
            print.v("VALUE", "TYPE_OF_APPOINTMENT" + TYPE);
            if (TYPE.equals("PHYSICAL_CONSULTATION")) {
                // With online payment disabled, the pay-at-location text set from the
                // service-config reply is kept and nothing else changes.
                if (!ONLINEPAYMENT) {
                    return;
                }
                textViewPriceType.setText(getResources().getString(R.string.CLINIC_CONSULTATION_FEE));
                paymentLayout.setVisibility(View.VISIBLE);
                payOnlineCheckBox.setChecked(true);
                payAtPracticeLocationCheckBox.setChecked(false);
                payStatus = 1;
                if (Float.valueOf(cost) != 0) {


                    textViewPrice.setText(currencyCode + " " + cost);
                    // Keeps the formatted fee so switching back to pay online can restore it after
                    // the pay-at-location text replaced it.
                    price = textViewPrice.getText().toString();
                    return;
                } else {
                    textViewPrice.setText(getResources().getString(R.string.video_consultation_FREE));
                    paymentLayout.setVisibility(View.GONE);
                    return;
                }
            }
            if (TYPE.equals("VIDEO_CONSULTATION")) {
                textViewPriceType.setText(getResources().getString(R.string.VIDEO_CONSULTATION_FEE));
                paymentLayout.setVisibility(View.GONE);
                if (Float.valueOf(cost) != 0) {

                    textViewPrice.setText(currencyCode + " " + cost);
                    return;
                } else {
                    textViewPrice.setText(getResources().getString(R.string.video_consultation_FREE));
                    paymentLayout.setVisibility(View.GONE);
                    return;
                }
            }
        } else {
            // A null cost still labels the fee by appointment type but shows it as free and hides
            // the payment choice.
            if (TYPE.equals("PHYSICAL_CONSULTATION")) {
                textViewPriceType.setText(getResources().getString(R.string.CLINIC_CONSULTATION_FEE));
            } else if (TYPE.equals("VIDEO_CONSULTATION")) {
                textViewPriceType.setText(getResources().getString(R.string.VIDEO_CONSULTATION_FEE));
            }
            paymentLayout.setVisibility(View.GONE);
            textViewPrice.setText(R.string.Free_smallcaps);
            relativeLayoutPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the time dropdown from slot start times given in minutes from midnight. An empty list
     * adds one blank entry, shows the no-slot message and disables the dropdown; otherwise the
     * dropdown is enabled and each entry keeps its minute value as its object.
     */
    private void setTimeSlotDropDown(final ArrayList<Integer> branchModels) {
        final ArrayList<DropDownModel> dropDownModels = new ArrayList<DropDownModel>();
        print.v("VALUE", "branchModels" + branchModels.toString());
        if (branchModels.isEmpty()) {

            dropDownModels.add(new DropDownModel());
            textViewErrorMessageTimeSlot.setText(getResources().getString(R.string.book_new_appointment_no_time_slot_avialbale));
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            timeSlotDropDown.setEnabledUpdated(false);
        } else {
            timeSlotDropDown.setEnabledUpdated(true);

            for (int i = 0; i < branchModels.size(); i++) {
                DropDownModel dropDownModel = new DropDownModel();
                // Slots are minutes from midnight, shown as hh:mm AM/PM
                Integer updated = branchModels.get(i) / 60;
                // Worked example: 810 minutes gives hour 13, 13 % 12 = 1 and minute 30, shown as
                // 01:30 PM; 0 gives hour 0, shown as 12:00 AM because a zero remainder becomes 12;
                // 720 gives 12:00 PM.
                Integer updated1 = updated % 12;
                if (updated1 == 0) {
                    updated1 = 12;
                }
                Integer updated2 = branchModels.get(i) % 60;
                String endTime = (updated1 < 10 ? "0" : "") + updated1 + ":" + (updated2 < 10 ? "0" : "") + updated2
                        + " " + (updated >= 12 ? "PM" : "AM");
                dropDownModel.setText(endTime);
                dropDownModel.setObject(branchModels.get(i));

                dropDownModels.add(dropDownModel);

            }
        }
        print.v("VALUE", "dropDownModels" + dropDownModels);

        timeSlotDropDown.setOnItemSelectedListener(BookNewAppointmentUpdatedOld.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel updatedModel) {

                timeSlotDropDownLabel.setVisibility(View.VISIBLE);
                imageViewLocation.setVisibility(View.VISIBLE);
                // The chosen label is rebuilt from the stored minute value with the same formula
                // the entries use, so both texts match.
                Integer time = (Integer) updatedModel.getObject();
                Integer reminder = time / 60;
                Integer updated1 = reminder % 12;
                if (updated1 == 0) {
                    updated1 = 12;
                }
                Integer updated2 = (time) % 60;
                String endTime = (updated1 < 10 ? "0" : "") + updated1 + ":" + (updated2 < 10 ? "0" : "") + updated2
                        + " " + (reminder >= 12 ? "PM" : "AM");
                timeSlotDropDownLabel.setText(endTime);
                textViewErrorMessageTimeSlot.setVisibility(View.GONE);
                print.v("VALUE", "TimeSlot" + updatedModel.getObject());
                // selectedTime keeps the raw minute count as text, e.g. "810", and that is what
                // the booking sends as appointmentTime.
                selectedTime = updatedModel.getObject().toString();
            }

        });

    }

    /**
     * Reads the currency code from the stored details reply for the given location and the
     * selected service.
     */
    private String getCurrencyCodeForPracticeLocation(String locationId) {
        return JsonParserAppontment.parseCurrencyCodeNew(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), locationId, selectedService);
    }

    /**
     * Callback required by the calendar dialog interface; nothing on this screen uses it.
     */
    @Override
    public void saveClicked(int dd, int mm, int yyyy) {

    }


    /**
     * Shows the provider, binds the form listeners, then builds the service list, whose
     * preselection cascades into location, price and timings.
     */
    private void getDetailsForEmployee(String response) {
        EmployeeModel employeeModel = JsonParserAppontment.parseEmployeeDetails(response);
        setEmployee(employeeModel);
        setAction();
        getServiceForEmployee(response);

    }

    /**
     * Fetches the organization's service configuration; its reply supplies the note for this
     * appointment type and, for physical consultations, whether online payment is offered.
     */
    private void getNoteFromServieOfferingConfig() {
        String url = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(getApplicationContext()) + "?fields=service-configs";
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressView());
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLive(String response) {
                isServerCallComplete = true;
                print.v("VALUE", "urlgetNoteFromServieOfferingConfig_response " + response);
                parseNote(response, TYPE);

            }

            @Override
            public void responseFromLiveError(String response) {

            }

            private void parseNote(String response, String typeOfAppointment) {
                try {
                    setNote(JsonParserAppontment.parseNote(response, typeOfAppointment));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The raw config reply is stored in AppPreference even when the note could not be
                // parsed.
                AppPreference.setMetadataForReactFilter(activity, response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only an ACTIVE PHYSICAL_CONSULTATION entry with
                    // properties.onlinePaymentOptions is read; any value other than DISABLED turns
                    // online payment on, and a missing key leaves the current setting unchanged.
                    if (typeOfAppointment.equals("PHYSICAL_CONSULTATION")) {
                        if (jsonObject.has("serviceOfferingConfigs")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("serviceOfferingConfigs");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (object.has("type") && object.getString("type").equals("PHYSICAL_CONSULTATION")) {
                                    if (object.has("serviceEnabled") && object.getString("serviceEnabled").equals("ACTIVE")) {
                                        if (object.has("properties")) {
                                            JSONObject propertyObject = object.getJSONObject("properties");
                                            if (propertyObject.has("onlinePaymentOptions")) {
                                                if (propertyObject.getString("onlinePaymentOptions").equals("DISABLED")) {
                                                    // Disabling forces pay at location: both options are
                                                    // hidden, payStatus becomes 0, the setting is
                                                    // stored, and the price row shows the
                                                    // pay-at-location text.
                                                    ONLINEPAYMENT = false;
                                                    payOnlineCheckBox.setVisibility(View.GONE);
                                                    AppPreference.setonlinePaymentOptions(activity, false);
                                                    payAtPracticeLocationCheckBox.setChecked(true);
                                                    payAtPracticeLocationCheckBox.setVisibility(View.GONE);
                                                    payStatus = 0;
                                                    textViewPrice.setText(getResources().getString(R.string.payatloaction));
                                                } else {
                                                    ONLINEPAYMENT = true;
                                                    AppPreference.setonlinePaymentOptions(activity, true);
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
        print.v("VALUE", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    /**
     * Parses the locations that offer the given service from the reply passed in and hands them to
     * the dropdown builder.
     */
    private void getPracticeLocationForEmployee(String response, String serviceOfferingId) {

        ArrayList<BranchModel> branchModels = JsonParserAppontment.parsePracticeLocation(response, serviceOfferingId, activity);

        setPracticeLocationForEmployee(branchModels);
    }

    /**
     * Reads the cost for the service and branch from the stored details reply and shows it; the
     * parser's null result means no cost.
     */
    private void getPriceForService(String offeringId, String branchId) {
        setPriceTagForService(JsonParserAppontment.parseCost(AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()), offeringId, branchId));
    }

    /**
     * Only services matching TYPE are listed, so a video booking sees only video offerings.
     */
    private void getServiceForEmployee(String response) {
        ArrayList<ServicesModel> servicesModels = JsonParserAppontment.parseServicesList(response, TYPE);

        setServicesDropdownList(servicesModels, response);
    }

    /**
     * Requests the free slots for the picked date at the current service, location and provider.
     * It does nothing until both ids are set, so a service with no locations never fetches slots.
     */
    private void getTimeSlots() {
        if (selectedService == null || selectedPracticeLocation == null) {
            return;
        }
        textViewErrorMessageTimeSlot.setVisibility(View.GONE);

        // startDate and endDate are both the picked day, and currentTs is the current time in
        // whole seconds since the epoch.
        String urlGetTimeSlotForSelectedDate = ApiConstant.GET_TIMESLOT_FOR_DATE + "branchId=" + selectedPracticeLocation + "&serviceOfferingId=" + selectedService + "&employeeId=" + employeeUUID + "&startDate=" + selectedDate + "&endDate=" + selectedDate + "&currentTs=" + (System.currentTimeMillis() / 1000)
                + "&timezoneOffsetInMins=-330&customAppId=" + ORGANIZATIONID;
        print.e("TIME_LOG", "03/12/2018 " + urlGetTimeSlotForSelectedDate);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, urlGetTimeSlotForSelectedDate, false, getProgressView());
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {


            }

            @Override
            public void responseFromLive(String response) {
                isServerCallComplete = true;
                print.v("VALUE", "urlGetTimeSlotForSelectedDate_response " + response);
                print.v("VALUE", "selectedDate " + selectedDate);
                parseTimeSlots(response);

            }

            @Override
            public void responseFromLiveError(String response) {

            }

            private void parseTimeSlots(String response) {
                // Parses the slots for the picked date and rebuilds the time dropdown, replacing
                // entries from any earlier date.
                setTimeSlotDropDown(JsonParserAppontment.parseTimeSlots(response, selectedDate));

            }
        });
        print.v("VALUE", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    /**
     * Binds the layout's views and sets their initial state: price, payment and note rows and the
     * slot error stay hidden until data arrives, and the service and location labels are cleared
     * so validateText treats them as empty until a choice is made.
     */
    private void init() {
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
        relativeLayoutTiming = (RelativeLayout) findViewById(R.id.relativeLayout5);
        imageViewLocation = (RipplesButton) findViewById(R.id.imageViewLocation);
        textViewConsultationTime = (LinkTypeText) findViewById(R.id.textViewConsultationTime);
        ivProfile = (ImageViewBase) findViewById(R.id.ivProfile);
        ivProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The logo from the extras is shown first; setEmployee later replaces it with the
        // provider's profile icon.
        ImageLoader.getInstance().displayImage(LOGOURL, ivProfile);
        textViewSpecialization = (MediumTextViewSecondary) findViewById(R.id.textViewSpecialization);
        docOrConsultationDropDown = (DropDownView) findViewById(R.id.docOrConsultationDropDown);
        timeSlotDropDown = (DropDownView) findViewById(R.id.timeSlotDropDown);
        editTextAskQuestionFormAge = (FloatingEditText) findViewById(R.id.editTextAskQuestionFormAge);
        appointmentTimingModels = new ArrayList<>();
        servicesDropdown = (DropDownView) findViewById(R.id.servicesDropdown);
        tvDrName = (MediumTextView) findViewById(R.id.tvDrName);
        tvAcadamics = (TextViewBase) findViewById(R.id.tvAcadamics);
        timeSlotDropDownLabel = (FloatingEditText) findViewById(R.id.timeSlotDropDownLabel);
        tvDepartment = (MediumTextViewSecondary) findViewById(R.id.tvDepartment);
        textViewErrorMessageTimeSlot = (TextViewBase) findViewById(R.id.textViewErrorMessageTimeSlot);
        textViewErrorMessageTimeSlot.setTextColor(getResources().getColor(R.color.REJECTED_APPOINTMENT_COLOUR));
        textViewErrorMessageTimeSlot.setVisibility(View.GONE);
        textViewQualifications = (SmallTextView) findViewById(R.id.textViewQualifications);
        editTextUserNameOverLay = (RelativeLayout) findViewById(R.id.editTextUserNameOverLay);
        submitAddVideoAppointment = (RipplesButton) findViewById(R.id.submitAddVideoAppointment);
        editTextPhoneNo = (FloatingEditText) findViewById(R.id.editTextPhoneNo);
        editTextResonBookVideo = (SquareEditText) findViewById(R.id.editTextResonBookVideo);
        textViewChooseService.setText("");
        textViewChooseService.setVisibility(View.GONE);
        textViewChooseDoctorLabel.setText("");
        textViewChooseDoctorLabel.setVisibility(View.GONE);
        payAtPracticeLocationCheckBox = (RadioButtonCustom) findViewById(R.id.payAtPracticeLocationCheckBox);
        payOnlineCheckBox = (RadioButtonCustom) findViewById(R.id.payOnlineCheckBox);
        relCalender = findViewById(R.id.relCalender);
        reltimeSlot = findViewById(R.id.reltimeSlot);


    }


    /**
     * Attaches the form listeners: both date rows open the date picker, submit runs validation,
     * both timing rows open the timings screen, and the two payment options are kept opposite each
     * other.
     */
    private void setAction() {


        imageViewLocation.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });
        editTextUserNameOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });
        relCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });
        submitAddVideoAppointment.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateText();
            }
        });
        textViewConsultationTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConsultationTimings();
            }
        });
        relativeLayoutTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConsultationTimings();

            }

        });
        // Unchecking either payment option checks the other; payStatus follows the online option,
        // 1 when it is checked and 0 otherwise, and the price text switches between the stored fee
        // and the pay-at-location text.
        payAtPracticeLocationCheckBox.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    payOnlineCheckBox.setChecked(false);
                    payStatus = 0;
                    textViewPrice.setText(getResources().getString(R.string.payatloaction));
                } else {
                    payOnlineCheckBox.setChecked(true);
                    payStatus = 1;
                    textViewPrice.setText(price);
                }
            }
        });
        payOnlineCheckBox.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    textViewPrice.setText(price);
                    payAtPracticeLocationCheckBox.setChecked(false);
                    payStatus = 1;
                } else {
                    payAtPracticeLocationCheckBox.setChecked(true);
                    payStatus = 0;
                    textViewPrice.setText(getResources().getString(R.string.payatloaction));
                }
            }
        });
    }

    /**
     * Guards against sending the same booking twice; validateText clears it before the request and
     * only the failure paths of bookVideoAppointmentApi set it again.
     */
    public boolean canSubmit = true;

    /**
     * Posts the booking built from the form's selections. Keys and values are parallel arrays
     * matched by index, so a new parameter must be added at the same position in both.
     */
    private void bookVideoAppointmentApi() {
        setMixPanelEntry(new String[][]{
                {"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Appointment_Form)},
        });


        String URL = ApiConstant.BOOK_APPOINTMENT;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, URL, false, getProgressView());
        String selectedDateValue = Utils.formatDate(selectedDate, "dd/MM/yyyy", "dd-MM-yyyy");
        String parameter_key[] = {"type", "branchId", "employeeId", "serviceOfferingId", "patientId", "appointmentDate", "appointmentTime", "phone", "phoneCallingCode", "bookedBy", "organizationId", "forEmployee", "deviceType", "timezoneOffset", "makeAppointmentFree", "reason", "token", "payOnline", "customAppId"};
        // type is "2" for video and "1" otherwise; payOnline is "1" for video and payStatus for
        // other types, e.g. "0" when paying at the location. The reason comes from the free-text
        // field and the token from AppPreference.
        String parameter_value[] = {TYPE.equals("VIDEO_CONSULTATION") ? "2" : "1", selectedPracticeLocation, employeeUUID, selectedService, "-1", selectedDateValue, selectedTime, "", "", "1", AppPreference.getOrganizationUUId(getApplicationContext()), "false", ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(), "false", editTextResonBookVideo.getText().toString(), AppPreference.getAuthToken(BookNewAppointmentUpdatedOld.this), TYPE.equalsIgnoreCase("VIDEO_CONSULTATION") ? "1" : payStatus.toString(), "-1"};
        for (int i = 0; i < parameter_key.length; i++) {
            print.v("VALUE", "06Aug2018 Name : " + parameter_key[i] + " Value : " + parameter_value[i]);
        }
        fetchCachedResponse.postResponse(parameter_key, parameter_value, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "23Jan2019 successResponse " + response);

            }

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "23Jan2018 successResponse " + response);
                parseApiResponse(response);


            }

            private void parseApiResponse(String response) {

                print.v("VALUE", "14Jul2018 responseFromLive " + response);
                try {
                    JSONObject rootObject = new JSONObject(response);

                    if (rootObject.has("status")) {
                        // A true status navigates away and leaves canSubmit false; a false or
                        // missing status, a parse error or a transport error sets it again so the
                        // user can retry.
                        if (rootObject.optBoolean("status")) {
                            String appointmentuuid = "";
                            if (rootObject.has("appointment")) {
                                JSONObject appointmentObject = rootObject.getJSONObject("appointment");
                                // The appointment uuid stays empty when the reply has no usable
                                // uuid, and is still passed on as APPOINTMENT_ID.
                                if (Utils.checkHasOrNull(appointmentObject, "uuid")) {
                                    appointmentuuid = appointmentObject.optString("uuid");
                                }
                            }

                            // Video bookings open the video consultation list and physical ones
                            // the appointments list, each told to refresh and given the new id,
                            // paid flag and raw reply; this activity finishes in both cases.
                            if (TYPE.equalsIgnoreCase("VIDEO_CONSULTATION")) {
                                Intent intent = new Intent(activity, VideoConsultationListActivity.class);
                                intent.putExtra("REFRESH_OR_NOT", true);
                                intent.putExtra("APPOINTMENT_ID", appointmentuuid);
                                intent.putExtra("IS_APPOINTMENT_PAID", rootObject.optBoolean("isAppointmentPaid"));
                                intent.putExtra("IS_RESPONSE", response);
                                startActivity(intent);
                                finish();
                                Utils.showToast(activity, getResources().getString(R.string.video_new_video_apointment_booked));
                            } else if (TYPE.equalsIgnoreCase("PHYSICAL_CONSULTATION")) {
                                Utils.showToast(activity, getResources().getString(R.string.new_apointment_booked));
                                Intent intent = new Intent(activity, AppointmentsListMain.class);
                                intent.putExtra("REFRESH_OR_NOT", true);
                                intent.putExtra("APPOINTMENT_ID", appointmentuuid);
                                intent.putExtra("IS_APPOINTMENT_PAID", rootObject.optBoolean("isAppointmentPaid"));
                                intent.putExtra("IS_RESPONSE", response);
                                startActivity(intent);
                                finish();
                            }

                            // A paid appointment also opens the payment gateway with a model
                            // parsed from the reply; it is started after the list screen, so it
                            // opens above it.
                            if (rootObject.optBoolean("isAppointmentPaid")) {
                                AppointmentsModel appointmentsModel = new AppointmentsModel();
                                appointmentsModel = parseAppointmentResponse(response);
                                appointmentsModel.setUuid(appointmentuuid);
                                Intent intent = new Intent(activity, AppPaymentGatewayActivity.class);
                                intent.putExtra("MODEL", appointmentsModel);
                                intent.putExtra("APPOINTMENT_UUID", appointmentsModel.getUuid());
                                startActivityForResult(intent, 1996);
                                finish();
                            }
                        } else {
                            canSubmit = true;
                        }


                    } else {
                        canSubmit = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canSubmit = true;
                }

            }

            @Override
            public void responseFromLiveError(String response) {

                canSubmit = true;
            }
        });
    }

    /**
     * Builds a partial appointment model for the payment screen from the reply's appointment
     * object: id, requested date and time, time zone and service offering. A missing appointment
     * object throws inside the try, and the model comes back with whatever fields were set before
     * the failure.
     */
    private AppointmentsModel parseAppointmentResponse(String response) {
        AppointmentsModel appointmentsModel = new AppointmentsModel();
        JSONObject rootObject = null;
        try {
            rootObject = new JSONObject(response);
            JSONObject appointmentObject = rootObject.getJSONObject("appointment");

            if (Utils.checkHasOrNull(appointmentObject, "id")) {
                appointmentsModel.setId(appointmentObject.optString("id"));
            }

            if (appointmentObject.has("requestedDateStringcc")) {
                appointmentsModel.setRequestedDate(appointmentObject.optString("requestedDateStringcc"));
            }
            if (appointmentObject.has("requestedTime")) {
                appointmentsModel.setRequestedTime(appointmentObject.optString("requestedTime"));
            }


            if (appointmentObject.has("timezone")) {
                appointmentsModel.setTimezone(appointmentObject.optString("timezone"));
            }

            // Service offering details are copied only when the key is present; each field is set
            // only if its key exists.
            if (Utils.checkHasOrNull(appointmentObject, "serviceOffering")) {
                JSONObject servicesModelObject = appointmentObject.optJSONObject("serviceOffering");
                ServicesModel servicesModel = new ServicesModel();
                if (servicesModelObject.has("id")) {
                    servicesModel.setId(servicesModelObject.optString("id"));
                }

                if (servicesModelObject.has("name")) {
                    servicesModel.setName(servicesModelObject.optString("name"));
                }


                if (servicesModelObject.has("offeringsType")) {
                    servicesModel.setOfferingsType(servicesModelObject.optString("offeringsType"));
                }
                if (servicesModelObject.has("scheduledDurationInMins")) {
                    servicesModel.setScheduledDurationInMins(servicesModelObject.optLong("scheduledDurationInMins"));
                }

                appointmentsModel.setServicesModel(servicesModel);
            }
        } catch (JSONException e) {
            return appointmentsModel;
        }
        return appointmentsModel;
    }

    /**
     * Builds the display name from the localized honorific and the capitalized first and last
     * names; if that throws, the plain first and last names are joined instead.
     */
    private void setEmployee(EmployeeModel employeeModel) {

        try {
            DOCTORNAME_UPDATED = Utils.getLocalizedHonorific(activity, employeeModel.getHonorific()) + Utils.capitalizeFirstLetter(employeeModel.getFirstName()) + " " + Utils.capitalizeFirstLetter(employeeModel.getLastName());
        } catch (Exception e) {
            DOCTORNAME_UPDATED = employeeModel.getFirstName() + " " + employeeModel.getLastName();
        }

        DESIGNATION_UPDATED = employeeModel.getDesignation();
        ACADAMICS_UPDATED = employeeModel.getAcadamics();
        tvDrName.setText(DOCTORNAME_UPDATED);
        tvDepartment.setText(DESIGNATION_UPDATED);
        tvAcadamics.setText(employeeModel.getAcadamics());
        // Replaces the logo shown by init with the provider's own profile icon.
        ImageLoader.getInstance().displayImage(employeeModel.getProfileIcon(), ivProfile);


    }

    /**
     * Preset service id from the launch extras; an empty string means none.
     */
    public String serviceId = "";

    /**
     * Builds the service dropdown and preselects a service, which cascades through setService into
     * locations, price and timings. A preset service id picks the matching service; otherwise a
     * preset location picks services offered there; otherwise the first service is chosen. A
     * preset id that matches nothing leaves no service selected.
     */
    private void setServicesDropdownList(final ArrayList<ServicesModel> servicesModels, final String response) {
        dropDownModels = new ArrayList<DropDownModel>();
        if (servicesModels == null || servicesModels.isEmpty()) {
            print.v("VALUE", "ifservicesModels" + servicesModels);
            DropDownModel dropDownModel1 = new DropDownModel();
            dropDownModel1.setText("No Services for the selected healthcare provider");
            dropDownModel1.setObject(null);
            dropDownModels.add(dropDownModel1);

            servicesDropdown.setText(dropDownModel1.getText());
        } else {


            if (serviceId.equals("")) {
                if (serviceId.equals("") && !locationID.equals("")) {
                    ArrayList<String> updatedservices = new ArrayList<String>();
                    // Entries returned for the preset location are compared with the service ids
                    // below.
                    updatedservices = JsonParserAppontment.getServiceName(responseFromLivevalue, locationID);
                    for (int i = 0; i < servicesModels.size(); i++) {
                        for (int j = 0; j < updatedservices.size(); j++) {
                            if (updatedservices.get(j).equals(servicesModels.get(i).getId())) {
                                setService(servicesModels.get(i), response);
                                // The break leaves only the inner loop, so each service matching
                                // the location is passed to setService in list order and the last
                                // one stays selected.
                                break;
                            }
                        }

                    }
                } else {
                    setService(servicesModels.get(0), response);
                }

            } else {

                for (int i = 0; i < servicesModels.size(); i++) {
                    if (serviceId.equals(servicesModels.get(i).getId())) {
                        setService(servicesModels.get(i), response);
                        print.v(serviceId, servicesModels.get(i).getId() + "  1111111111111");

                        break;
                    }
                }
            }

            for (ServicesModel servicesModel : servicesModels) {
                DropDownModel dropDownModel = new DropDownModel();
                // Entry text is the name followed by the duration and the localized minutes label
                // in parentheses.
                dropDownModel.setText(servicesModel.getName() + "(" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
                dropDownModel.setObject(servicesModel);
                dropDownModels.add(dropDownModel);
                print.v("VALUE", "forloop" + servicesModel.getName());
            }
        }


        // Picking a service stores it, clears the preset locationID so the new location list
        // defaults to its first entry, and reloads locations for that service.
        servicesDropdown.setOnItemSelectedListener(BookNewAppointmentUpdatedOld.this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel updatedModel) {
                if (updatedModel.getObject() == null) {
                    return;
                }
                textViewChooseService.setText(((ServicesModel) updatedModel.getObject()).getName() + "( " + ((ServicesModel) updatedModel.getObject()).getScheduledDurationInMins() + getResources().getString(R.string.min) + "  )");
                textViewChooseService.setVisibility(View.GONE);
                servicesDropdown.setText(((ServicesModel) updatedModel.getObject()).getName() + "( " + ((ServicesModel) updatedModel.getObject()).getScheduledDurationInMins() + getResources().getString(R.string.min) + "  )");
                SERVICEMODEL = (ServicesModel) updatedModel.getObject();
                selectedService = ((ServicesModel) updatedModel.getObject()).getId();
                locationID = "";
                getPracticeLocationForEmployee(response, SERVICEMODEL.getId());

            }
        });
    }

    /**
     * Applies a service choice in code: updates the dropdown and the hidden label that
     * validateText checks, stores the id and model, then loads that service's practice locations.
     */
    public void setService(ServicesModel servicesModel, String response) {
        servicesDropdown.setText(servicesModel.getName() + " (" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
        selectedService = servicesModel.getId();
        SERVICEMODEL = servicesModel;
        textViewChooseService.setText(servicesModel.getName() + " (" + servicesModel.getScheduledDurationInMins() + getResources().getString(R.string.min) + " )");
        getPracticeLocationForEmployee(response, selectedService);
    }

    /**
     * Applies a location choice: stores its id and address and map fields, then loads timings and
     * price for the current service there; unlike the dropdown listener it does not rebind
     * listeners or hide the price rows first.
     */
    public void setLocation(BranchModel branchModel) {
        docOrConsultationDropDown.setText(branchModel.getName());
        textViewChooseDoctorLabel.setText(branchModel.getName());
        selectedPracticeLocation = branchModel.getId();
        BRANCH_MODEL = branchModel;
        practicelocationAdress = branchModel.getAddress();
        name = branchModel.getName();
        lattitude = branchModel.getLatitude();
        longitude = branchModel.getLongitude();
        state = branchModel.getState();
        zip = branchModel.getZip();
        city = branchModel.getCity();
        mapurl = branchModel.getLocationMapUrl();
        country = branchModel.getCountry();
        imageViewLocation.setVisibility(View.VISIBLE);
        getConsultationTimings(selectedService, selectedPracticeLocation);
        getPriceForService(selectedService, selectedPracticeLocation);

    }

    /**
     * Details of the chosen location, written by setLocation and by the location dropdown
     * listener.
     */
    public BranchModel BRANCH_MODEL;
    public String practicelocationAdress = "";
    public String city = "";
    public String state = "";
    public String country = "";
    public String zip = "";
    public String name = "";
    public ServicesModel SERVICEMODEL;

    /**
     * Checks service, location, date and time in that order and stops at the first empty one; the
     * date and time errors share the slot error text. The booking is sent only when all four are
     * filled and canSubmit is set.
     */
    private void validateText() {

        if (Utils.textIsEmpty(textViewChooseService)) {
            textViewChooseService.setValidateResult(false, getResources().getString(R.string.book_new_appointment_service_validation));
            return;
        }
        if (Utils.textIsEmpty(textViewChooseDoctorLabel)) {
            textViewChooseDoctorLabel.setValidateResult(false, getResources().getString(R.string.book_new_appointment_branch_validation));
            return;

        } else if (Utils.textIsEmpty(editTextAskQuestionFormAge)) {
            // editTextAskQuestionFormAge holds the picked date, written by showDateDialog.
            textViewErrorMessageTimeSlot.setText(getResources().getString(R.string.book_new_appointment_no_date_slot_avialbale));
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            return;

        } else if (timeSlotDropDownLabel.getText().toString().trim().isEmpty()) {
            textViewErrorMessageTimeSlot.setText(getResources().getString(R.string.book_new_appointment_no_time_slot_avialbale));
            textViewErrorMessageTimeSlot.setVisibility(View.VISIBLE);
            return;
        } else if (canSubmit) {
            // canSubmit is cleared before the request and set back when it fails or the reply has
            // a false or no readable status.
            canSubmit = false;
            bookVideoAppointmentApi();
        }
    }


    /**
     * Opens the date picker; saving stores the date as dd-MM-yyyy, clears any earlier time choice
     * so a slot from another day cannot be submitted, and fetches slots for the new date.
     */
    public void showDateDialog() {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, false, new DatePickerDialog.OnSaveListener() {

            @Override
            public void saveClicked(String date, String newDate) {
                selectedDate = Utils.formatDate(newDate, "dd-MM-yyyy", "dd-MM-yyyy");

                editTextAskQuestionFormAge.setText(Utils.formatDate(newDate, "dd-MM-yyyy", "dd-MM-yyyy"));
                print.v("VALUE", "SELECTEDDATE" + editTextAskQuestionFormAge.getText());
                textViewErrorMessageTimeSlot.setVisibility(View.GONE);
                selectedTime = "";
                timeSlotDropDown.setText("");
                timeSlotDropDownLabel.setText("");
                getTimeSlots();

            }
        });
        datePickerDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();

    }

    /**
     * Shows the custom calendar dialog with a fixed list of date strings written in MM/dd/yyyy
     * form.
     */
    public void showDateDialogUpdated() {

        ArrayList<String> selectedDates = new ArrayList<>();
        selectedDates.add("01/18/2019");
        selectedDates.add("01/24/2019");
        selectedDates.add("02/03/2019");
        selectedDates.add("02/12/2019");
        selectedDates.add("02/21/2019");
        selectedDates.add("02/26/2019");
        CustomCalenderDialog customCalenderDialog = new CustomCalenderDialog(this, selectedDates);
        customCalenderDialog.show();


    }
}
