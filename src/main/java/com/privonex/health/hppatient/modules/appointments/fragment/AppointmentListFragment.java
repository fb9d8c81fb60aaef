/*
 * Shows the patient's clinic appointments as a paged list loaded from the server, turning each
 * JSON appointment into an AppointmentsModel row and adding a trailing guide row. On creation, on
 * resume and on swipe-to-refresh the list reloads from offset 0. The end-of-list listener calls
 * onEndReached, which requests the next page while totalCount exceeds offset. The fields offset,
 * totalCount, isApiCalling and isEndIsOnQueue are shared by the request callbacks and decide
 * whether a call runs, is dropped or is replayed. The appointmentsModels list is the same instance
 * the adapter displays. Activity results chain doctor selection to booking and booking to the
 * payment gateway, and several of these paths end in a reload of the rows already loaded.
 */
package com.privonex.health.hppatient.modules.appointments.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.EmployeeInteractionRating;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.appointments.adapter.AppointmentsListAdapter;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.model.DoctorModelUpdated;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.videoconsultation.model.Invoice;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import j2.AppointmentListEndListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p2.ActionButtonListener;
import p2.EmptyListListener;

/**
 * The views and the list are created in init, so every method that touches verticalListView,
 * appointmentsModels or circleBookAppointment needs onCreateView to have run first.
 */
public class AppointmentListFragment extends Fragment{

    /**
     * Set to the current instance in init, so it holds the last fragment whose view was created.
     */
    public static Fragment fragment;

    private CustomRecyclerView verticalListView;
    private List<AppointmentsModel> appointmentsModels;
    /**
     * The three request codes are compared in onActivityResult to tell which started activity has
     * returned.
     */
    public int START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST = 1984;
    public int START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT = 1985;
    public int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1996;

    /**
     * Bundle key that onActivityCreated reads into canBookAppointment, with false when the key is
     * absent.
     */
    public static String FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT = "1";
    public boolean canBookAppointment;

    /**
     * Passed as the TYPE extra when onActivityCreated opens the booking screen directly.
     */
    public String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    public String TYPE_VIDEO = "VIDEO_CONSULTATION";
    public String TYPE_TEXT_CONSULTATION = "QUESTIONS";
    private AppointmentsListAdapter appointmentsListAdapter;
    public FloatingCircleButton circleBookAppointment;
    public Activity activity;
    public EmployeeInteractionRating employeeInteractionRating;


    public  DoctorModelUpdated myDoctorModel = new DoctorModelUpdated();


    /**
     * Start index of the next page. It is reset to 0 for a reload and grows by max after each live
     * page response, so it counts the rows requested so far, not the rows shown.
     */
    private int offset = 0;
    /**
     * Page size. Example: with totalCount 23 the pages use offsets 0, 10 and 20, after which
     * offset is 30 and onEndReached stops.
     */
    private int max = 10;
    /**
     * The server's total from the last response that carried a totalCount key. It is kept
     * unchanged when a response lacks one.
     */
    private int totalCount = 0;

    /**
     * True from the moment a request is built until its live response or live error arrives. A
     * cache response alone does not clear it.
     */
    private boolean isApiCalling = false;
    /**
     * Records that a next-page request arrived while another call was running, so it can be
     * replayed once that call finishes.
     */
    private boolean isEndIsOnQueue = false;

    public AppointmentListFragment() {
        // Required empty public constructor
    }

    /**
     * isMyAppointments restarts paging at offset 0 and empties the list when live data arrives.
     * bringOnlyFreshData re-fetches every row loaded so far in one request without moving the
     * paging position. With both false the call appends the next page.
     */
    public void callAppointmentListApi(boolean isMyAppointments, boolean bringOnlyFreshData) {
        // Only one request runs at a time, and any call made meanwhile is dropped. A plain
        // next-page call sets the queue flag. A reset or fresh call clears it, because its own
        // reload makes a pending page request stale.
        if (isApiCalling) {
            if ((isMyAppointments) || bringOnlyFreshData)
                isEndIsOnQueue = false;
            else
                isEndIsOnQueue = true;
            return;
        }
        // The guard is set before the URL is built. Every early return above it leaves the state
        // unchanged.
        isApiCalling = true;
        // The reset happens before the URL is built, so a reset request always asks for offset=0.
        if (isMyAppointments)
            offset = 0;
        StringBuilder apiUrlStringBuilder = new StringBuilder();

        // The constant is followed directly by the first parameter, so the constant itself must
        // supply the query separator. The auth token is sent as a query parameter.
        apiUrlStringBuilder.append(ApiConstant.GET_ALL_APPOINTMENTS);
        apiUrlStringBuilder.append("appointmentType=1");
        apiUrlStringBuilder.append("&timezoneOffset=");
        apiUrlStringBuilder.append(Utils.getTimeZoneMin());
        apiUrlStringBuilder.append("&token=");
        apiUrlStringBuilder.append(AppPreference.getAuthToken(getActivity()));

        // A fresh reload asks for offset 0 with max equal to the current offset. Example: after
        // two pages offset is 20, so the request is offset=0&max=20 and covers both pages at once.
        if (bringOnlyFreshData) {
            apiUrlStringBuilder.append("&offset=").append(0).append("&max=").append(offset);
        } else {
            apiUrlStringBuilder.append("&offset=").append(offset).append("&max=").append(max);
        }

        String apiUrl = apiUrlStringBuilder.toString();
        // The cast needs the host activity to be a BaseActivity, and the progress view comes from
        // it. The callback below receives cached text, live text or a live error message.
        new FetchCachedResponse(getActivity(), apiUrl, false, ((BaseActivity)getActivity()).getProgressViewLayout()).getCachedResponse(isMyAppointments, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String cachedStringResponse) {

                // A cached response always replaces the whole list and is parsed in cache mode. It
                // leaves offset and isApiCalling untouched, so the live response still decides the
                // paging.
                appointmentsModels.clear();
                appointmentsListAdapter.clearAdapter();
                parseAppointmentListResponse(cachedStringResponse, true);
            }

            @Override
            public void responseFromLive(String liveStringResponse) {

                // Reset and fresh loads replace the list. A plain page load keeps the existing
                // rows and appends to them.
                if (isMyAppointments || bringOnlyFreshData) {
                    appointmentsModels.clear();
                    appointmentsListAdapter.clearAdapter();
                }
                // A fresh reload leaves offset alone because it fetched exactly the range already
                // covered. Advancing here would skip a page on the next scroll.
                if(!bringOnlyFreshData){
                    offset += max;
                }
                // The guard must be released before the replay below. onEndReached calls back into
                // this method, and while isApiCalling is still true that call would only be
                // dropped and queued again.
                parseAppointmentListResponse(liveStringResponse, false);

                isApiCalling = false;
                // The replay uses the flags of the call that just finished. A page request queued
                // behind a reset or fresh load is replayed, and in every case the flag is cleared
                // afterwards.
                if (isEndIsOnQueue) {
                    if (isMyAppointments || bringOnlyFreshData)
                        onEndReached();
                    isEndIsOnQueue = false;
                }
            }

            @Override
            public void responseFromLiveError(String errorMessage) {

                // On error the spinner stops and the guard is released. offset has not moved, so
                // the same page can be requested again.
                verticalListView.refresh(false);
                isApiCalling = false;
            }
        });

    }

    /**
     * needWaitingForPreviousCall has no effect on the result. Waiting is decided only by the
     * isApiCalling guard in the two-argument form.
     */
    public void callAppointmentListApi(boolean isMyAppointments, boolean needWaitingForPreviousCall, boolean bringOnlyFreshData) {
        callAppointmentListApi(isMyAppointments, bringOnlyFreshData);
    }

    /**
     * Must run before any request is made, because the response callbacks use verticalListView,
     * appointmentsModels and the adapter.
     */
    private void init(View rootView) {

        fragment = this;
        activity = getActivity();
        verticalListView = rootView.findViewById(R.id.verticalListView);
        // These are the default empty-state texts. setCanBookAppointment and
        // parseAppointmentListResponse may swap them later.
        verticalListView.setInfoText(new int[]{R.string.Clinic_Consultation, R.string.appointment_empty_text, R.string.book_an_appointment});
        verticalListView.doActionButtonVList.setVisibility(View.VISIBLE);
        verticalListView.setEmptyCaseImage(R.drawable.appointments_empty_case_icon);
        appointmentsModels = new ArrayList<>();
        // The adapter gets this same list instance, so changes made to appointmentsModels during
        // parsing become visible through notifyAdapter. The cast works because the list was
        // created as an ArrayList on the line above.
        appointmentsListAdapter = new AppointmentsListAdapter(this, (ArrayList<AppointmentsModel>) appointmentsModels);
        verticalListView.setAdapter(appointmentsListAdapter);
        verticalListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        verticalListView.setItemAnimator(new DefaultItemAnimator());
        circleBookAppointment = rootView.findViewById(R.id.circleBookAppointment);
    }


    /**
     * A reset load that starts paging again from offset 0. It also serves as the swipe-to-refresh
     * handler.
     */
    private void initRv(){
        callAppointmentListApi(true, false, false);
    }

    /**
     * Requests another page only while the server reports more rows than offset covers. Example:
     * with totalCount 12 and offset 10, one more page is fetched; after that offset is 20 and
     * further calls do nothing.
     */
    private void onEndReached() {
        if (totalCount > offset) {
            callAppointmentListApi(false, false, false);
        }
    }


    /**
     * Appends view-type-1 rows for each appointment in the response, then updates the empty state,
     * the guide row, the booking button and the adapter. The caller clears the list beforehand
     * when the rows should be replaced.
     */
    private void parseAppointmentListResponse(String res, boolean isFromCache) {
        // The value -1 means the response had no totalOrgCount or the parse failed before reaching
        // it.
        int totalOrgCount = -1;
        try {
            JSONObject jsonresponse = new JSONObject(res);
            if (jsonresponse.has("totalCount")) {
                totalCount = jsonresponse.getInt("totalCount");
            }
            // Only a trailing type-3 guide row is removed before new rows are appended. This keeps
            // the guide row last after the page is added.
            if (appointmentsModels.size() > 0 && appointmentsModels.get(appointmentsModels.size() - 1).getViewType() == 3) {
                appointmentsModels.remove(appointmentsModels.size() - 1);
            }
            if (jsonresponse.has("appointments")) {
                JSONArray appointmentListArr = jsonresponse.getJSONArray("appointments");
                for (int i = 0; i < appointmentListArr.length(); i++) {
                    // Each appointment is parsed inside its own try block. An exception from any
                    // lookup or conversion drops only that row, and the loop continues with the
                    // next one.
                    try {

                    JSONObject o = appointmentListArr.getJSONObject(i);
                    AppointmentsModel appointmentsModel = new AppointmentsModel();
                    // Type 1 marks a real appointment row. Types 2 and 3 are the guide rows added
                    // after the loop.
                    appointmentsModel.setViewType(1);
                    if(Utils.checkHasOrNull(o, "uuid")){
                        appointmentsModel.setUuid(o.optString("uuid"));
                    }
                    if(Utils.checkHasOrNull(o, "id")){
                        appointmentsModel.setId(o.optString("id"));
                    }
                    // The invoice is attached only when the value is a JSON object. optJSONObject
                    // returns null for anything else, and then the model gets no invoice.
                    if (o.has("invoice")) {
                        Invoice invoice = new Invoice();
                        JSONObject jsonObject = o.optJSONObject("invoice");
                        if (jsonObject != null) {
                            if (Utils.checkHasOrNull(jsonObject, "id")) {
                                invoice.setId(jsonObject.getString("id"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "paymentStatus")){
                                // paymentStatus is read as an int, while charge and the other
                                // amounts are read as doubles. A value that cannot be converted
                                // throws, and the whole appointment is dropped.
                                invoice.setPaymentStatus(jsonObject.getInt("paymentStatus"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "charge")){
                                invoice.setCharge(jsonObject.getDouble("charge"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "creditAmount")){
                                invoice.setCreditAmount(jsonObject.getDouble("creditAmount"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "discountPercentage")){
                                invoice.setDiscountPercentage(jsonObject.getDouble("discountPercentage"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "taxAmount")){
                                invoice.setTaxAmount(jsonObject.getDouble("taxAmount"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "taxRate")){
                                invoice.setTaxRate(jsonObject.getDouble("taxRate"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "currencyCode")){
                                invoice.setCurrencyCode(jsonObject.getString("currencyCode"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "discountFromCode")){
                                invoice.setDiscountFromCode(jsonObject.getString("discountFromCode"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "discountFromCode")){
                                invoice.setDiscountFromCode(jsonObject.getString("discountFromCode"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "invoiceNumber")){
                                invoice.setInvoiceNumber(jsonObject.getString("invoiceNumber"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "name")){
                                invoice.setName(jsonObject.getString("name"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "paymentStatusText")){
                                invoice.setPaymentStatusText(jsonObject.getString("paymentStatusText"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "totalAmount")){
                                // totalAmount is stored as a string, unlike the numeric amounts
                                // above.
                                invoice.setTotalAmount(jsonObject.getString("totalAmount"));
                            }
                            if(Utils.checkHasOrNull(jsonObject, "dateCreated")){
                                // dateCreated is read as a long.
                                invoice.setDateCreated(jsonObject.getLong("dateCreated"));
                            }
                            appointmentsModel.setInvoice(invoice);
                        }
                    }
                    if(Utils.checkHasOrNull(o, "payOnline")){
                        appointmentsModel.setPayOnline(o.optString("payOnline"));
                    }
                    if(Utils.checkHasOrNull(o, "serviceOffering")){
                        JSONObject jsonObject = o.optJSONObject("serviceOffering");
                        ServicesModel servicesModel = new ServicesModel();
                        if(jsonObject.has("id")){
                            servicesModel.setId(jsonObject.optString("id"));
                        }
                        if(jsonObject.has("name")){
                            servicesModel.setName(jsonObject.optString("name"));
                        }
                        if(jsonObject.has("offeringsType")){
                            servicesModel.setOfferingsType(jsonObject.optString("offeringsType"));
                        }
                        if(jsonObject.has("scheduledDurationInMins")){
                            servicesModel.setScheduledDurationInMins(jsonObject.optLong("scheduledDurationInMins"));
                        }
                        appointmentsModel.setServicesModel(servicesModel);
                    }
                    if(Utils.checkHasOrNull(o, "consultationFee")){
                        appointmentsModel.setConsultationFee(o.optString("consultationFee"));
                    }
                    // When the key is present this overwrites the id set earlier from the same
                    // key.
                    if(o.has("id")){
                        appointmentsModel.setId(o.optString("id"));
                    }
                    if(o.has("requestedDateStringcc")){
                        appointmentsModel.setRequestedDate(o.optString("requestedDateStringcc"));
                    }
                    if(o.has("requestedTime")){
                        appointmentsModel.setRequestedTime(o.optString("requestedTime"));
                    }
                    if(o.has("stateId")){
                        appointmentsModel.setStatus(o.optString("stateId"));
                    }
                    // Defaults to false when the key is absent.
                    appointmentsModel.setRescheduledByDoctor(o.optBoolean("isRescheduledByDoctor", false));
                    if(o.has("patientState")){
                        appointmentsModel.setQuestionStatusName(o.optString("patientState"));
                    }

                    // The note becomes an empty string when Utils.checkHasOrNull rejects the key.
                    if(Utils.checkHasOrNull(o, "organizationNote")){
                        appointmentsModel.setOrganizationNote(o.optString("organizationNote"));
                    } else{
                        appointmentsModel.setOrganizationNote("");
                    }
                    if(o.has("isPaid")){
                        appointmentsModel.setIsPaid(o.optBoolean("isPaid"));
                    }

                    if(o.has("paymentStatus")){
                        appointmentsModel.setPaymentStatus(o.optString("paymentStatus"));
                    }

                    if(o.has("type")){
                        appointmentsModel.setType(o.optString("type"));
                    }

                    if(o.has("timezone")){
                        appointmentsModel.setTimezone(o.optString("timezone"));
                    }

                    if(Utils.checkHasOrNull(o, "organizationTimezone")){
                        // The object is rebuilt from its string form. Text that does not parse as
                        // an object throws JSONException, and the appointment is dropped.
                        JSONObject jsonObject = new JSONObject(o.optString("organizationTimezone"));
                        appointmentsModel.setAppointmentTimezoneCode(jsonObject.optString("name"));
                    }
                    if(o.has("timeDifference")){
                        appointmentsModel.setTimeDifference(o.optString("timeDifference"));
                    }
                    if(Utils.checkHasOrNull(o, "reason")){
                        appointmentsModel.setReson(o.optString("reason"));
                    }
                    if(Utils.checkHasOrNull(o, "encounter")){
                        JSONObject jsonObject = new JSONObject(o.optString("encounter"));
                        Encounter encounter = new Encounter();
                        if(jsonObject.has("id")){
                            encounter.setId(jsonObject.optString("id"));
                        }
                        if(jsonObject.has("publishStatus")){
                            encounter.setPublishStatus(jsonObject.optString("publishStatus"));
                        }
                        appointmentsModel.setEncounter(encounter);

                        if(Utils.checkHasOrNull(jsonObject,"id")){
                             appointmentsModel.setEncounterID(jsonObject.optString("id"));
                        }
                    }
                    // getJSONObject throws when the value is not an object, which drops the
                    // appointment. Inside it, missing fields become an empty string, and a missing
                    // gender becomes "-1".
                    if (o.has("requestedForEmployee")) {
                        JSONObject employeeObj = o.getJSONObject("requestedForEmployee");
                        if (Utils.checkHasOrNull(employeeObj, "profileIcon")) {
                            appointmentsModel.setLogoUrl(employeeObj.optString("profileIcon"));
                        } else {
                            appointmentsModel.setLogoUrl("");
                        }
                        if (Utils.checkHasOrNull(employeeObj, "name")) {
                            appointmentsModel.setDrName(employeeObj.optString("name"));
                        } else {
                            appointmentsModel.setDrName("");
                        }
                        if (Utils.checkHasOrNull(employeeObj, "uuid")) {
                            appointmentsModel.setEmployeeId(employeeObj.optString("uuid"));
                        } else {
                            appointmentsModel.setEmployeeId("");
                        }
                        if (Utils.checkHasOrNull(employeeObj, "gender")) {
                            appointmentsModel.setDrGender(employeeObj.optString("gender"));
                        } else {
                            appointmentsModel.setDrGender("-1");
                        }

                        // The logo URL is set again here using isNull, so this line decides the
                        // final logo value.
                        appointmentsModel.setLogoUrl(employeeObj.isNull("profileIcon") ? "" : employeeObj.optString("profileIcon"));
                    }


                    if(Utils.checkHasOrNull(o, "branch")){
                        JSONObject branchObj = o.getJSONObject("branch");
                        appointmentsModel.setBranchName(branchObj.optString("name"));
                        appointmentsModel.setBranchId(branchObj.optString("id"));
                    }
                    // Timezone fields are filled only when the organization has a timezone. Name
                    // and id are always set, and optString gives an empty string for a missing
                    // key.
                    if (Utils.checkHasOrNull(o, "organization")) {
                        JSONObject organizationObj = o.getJSONObject("organization");
                        if (Utils.checkHasOrNull(organizationObj, "timezone")) {
                            JSONObject timezoneObj = organizationObj.getJSONObject("timezone");
                            appointmentsModel.setOrganizationTimezoneCode(timezoneObj.optString("timezoneCode"));
                            appointmentsModel.setOrganizationTimeDifference(timezoneObj.optString("timeDifference"));
                            appointmentsModel.setOrganizationTimezoneName(timezoneObj.optString("name"));
                        }
                        appointmentsModel.setOrganizationName(organizationObj.optString("name"));
                        appointmentsModel.setOrganizationId(organizationObj.optString("id"));
                        if(Utils.checkHasOrNull(organizationObj,"uuid")){
                            appointmentsModel.setOrganizationUUID(organizationObj.optString("uuid"));
                        }

                    }

                    if (Utils.checkHasOrNull(o, "patient")) {
                        JSONObject patientObj = o.getJSONObject("patient");
                        // optInt gives 0 when the patient has no id.
                        appointmentsModel.setPatientId(patientObj.optInt("id"));
                        if(Utils.checkHasOrNull(patientObj,"uuid")){
                            appointmentsModel.setPatientUUID(patientObj.optString("uuid"));
                        }
                    }
                    // These two are set on every row, and optString gives an empty string when a
                    // key is missing.
                    appointmentsModel.setScheduledDateStringcc(o.optString("scheduledDateStringcc"));
                    appointmentsModel.setScheduledTime(o.optString("scheduledTime"));
                    if (Utils.checkHasOrNull(o, "employeeInteractionRating")) {
                        JSONObject employeInteractionRatingObj = o.getJSONObject("employeeInteractionRating");
                        // Mapped with the shared Jackson mapper. The field keeps the rating of the
                        // last item that had one. A mapping failure skips only this item.
                        employeeInteractionRating = AppController.getObjectMapper().readValue(employeInteractionRatingObj.toString(), EmployeeInteractionRating.class);
                        appointmentsModel.setEmployeeInteractionRating(employeeInteractionRating);

                    }

                    appointmentsModels.add(appointmentsModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // totalOrgCount is read only after the loop. If parsing the top-level object throws,
            // it stays -1.
            totalOrgCount = jsonresponse.optInt("totalOrgCount", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cache result with no rows leaves the view as it is, so the live response decides the
        // empty state.
        if(isFromCache && appointmentsModels.isEmpty()){
            //Empty case
        } else {
            verticalListView.setRvState(CustomRecyclerView.RVState.NORMAL);
            if (appointmentsModels.isEmpty()) {
                // A totalOrgCount of 0 keeps the booking-invite texts. Any other value, including
                // the -1 default, switches to the NODATA state and hides the booking button.
                if (totalOrgCount == 0) {
                    verticalListView.setInfoText(new int[]{R.string.Clinic_Consultation, R.string.appointment_empty_text, R.string.book_an_appointment});
                } else {
                    verticalListView.setRvState(CustomRecyclerView.RVState.NODATA);
                    circleBookAppointment.setVisibility(View.GONE);
                }
            }
            // The guide row comes last. Type 2 means every row has been loaded, and type 3 means
            // more remain. Example: with totalCount 12, after the first page size 10 does not
            // equal 12, so type 3 is added. The next page removes it, adds 2 rows to reach 12, and
            // gets type 2.
            if (totalCount != 0) {
                AppointmentsModel guideModel;
                if (totalCount == appointmentsModels.size()) {
                    guideModel = new AppointmentsModel();
                    guideModel.setViewType(2);
                } else {
                    guideModel = new AppointmentsModel();
                    guideModel.setViewType(3);
                }
                appointmentsModels.add(guideModel);
            }

            try {
                // This runs after the guide row is added, so whenever totalCount is non-zero the
                // list is not empty in setCanBookAppointment. Exceptions from the preference
                // lookup are ignored.
                setCanBookAppointment(AppPreference.isClinicstatus(activity));
            } catch (Exception e) {

            }
            // The adapter is notified only once, after all the list changes. The refresh spinner
            // stops after that.
            verticalListView.notifyAdapter();
            verticalListView.refresh(false);
        }
    }

    /**
     * Reads the single appointment object returned by the booking screen. It never returns null.
     * On a JSON error it returns the model with whatever fields were set before the failure.
     */
    private AppointmentsModel parseAppointmentResponse(String res) {
        AppointmentsModel appointmentsModel = new AppointmentsModel();
        try {
            JSONObject jsonObject = new JSONObject(res);
            JSONObject o = jsonObject.getJSONObject("appointment");
            if(Utils.checkHasOrNull(o, "id")){
                appointmentsModel.setId(o.optString("id"));
            }
            if(o.has("requestedDateStringcc")){
                appointmentsModel.setRequestedDate(o.optString("requestedDateStringcc"));
            }
            if(o.has("requestedTime")){
                appointmentsModel.setRequestedTime(o.optString("requestedTime"));
            }
            if(o.has("timezone")){
                appointmentsModel.setTimezone(o.optString("timezone"));
            }
            if(Utils.checkHasOrNull(o, "serviceOffering")){
                JSONObject jsonOffer = o.optJSONObject("serviceOffering");
                ServicesModel servicesModel = new ServicesModel();
                if(jsonOffer.has("id")){
                    servicesModel.setId(jsonOffer.optString("id"));
                }
                if(jsonOffer.has("name")){
                    servicesModel.setName(jsonOffer.optString("name"));
                }
                if(jsonOffer.has("offeringsType")){
                    servicesModel.setOfferingsType(jsonOffer.optString("offeringsType"));
                }
                if(jsonOffer.has("scheduledDurationInMins")){
                    servicesModel.setScheduledDurationInMins(jsonOffer.optLong("scheduledDurationInMins"));
                }
                appointmentsModel.setServicesModel(servicesModel);
            }
        } catch (JSONException e) {
        }
        return appointmentsModel;
    }

    /**
     * The list starts in the initial-loading state until the first response arrives.
     */
    private void setAction() {
        verticalListView.setRvState(CustomRecyclerView.RVState.INI_LOAGING);
        verticalListView.setActionButtonClickListener(new ActionButtonListener(this, 1));
        circleBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNewBook("");
            }
        });
        verticalListView.setIsEmptyListener(EmptyListListener.INSTANCE);
        // setOnRefresh in case of partial data has shown
        SwipeRefreshLayout swipeRefreshLayout = verticalListView.getSwipeRL();
        verticalListView.refreshEnable(true);
        // A pull-to-refresh starts a reset load through initRv, which restarts paging from offset
        // 0.
        swipeRefreshLayout.setOnRefreshListener(this::initRv);
        verticalListView.setOnEndListner(new AppointmentListEndListener(this));
    }

    public static void onEmptyStateChanged(boolean isEmpty) {

    }

    /**
     * Static entry point that lets other classes reach the private goToNewBook.
     */
    public static void invokeEmptyListAction(AppointmentListFragment appointmentListFragment) {
        appointmentListFragment.goToNewBook("empty list");
    }

    /**
     * Static entry point that lets other classes reach the private onEndReached.
     */
    public static void invokeEndReached(AppointmentListFragment appointmentListFragment) {
        appointmentListFragment.onEndReached();
    }

    /**
     * Opens the provider list for physical consultations. It is started through the Utils helper,
     * which needs a BaseActivity host.
     */
    private void goToNewBook(String from){
        Intent intent = new Intent(getActivity(), HPListTypeList.class);
        intent.putExtra("TYPE", "PHYSICAL_CONSULTATION");
        Utils.startActivityWithDelay((BaseActivity) getActivity(), intent);
    }

    /**
     * Requests the organization's service configuration and handles only the live response. Cached
     * data and errors are ignored. The list request at the end starts at once, without waiting for
     * the metadata.
     */
    public void getMETADATA() {

        String apiUrlStringBuilder = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(getActivity()) + "?fields=service-configs";

        new FetchCachedResponse(getActivity(), apiUrlStringBuilder, false, null).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromCache(String cachedStringResponse) {

            }

            @Override
            public void responseFromLive(String liveStringResponse) {
                parseOnlineBookingEnabled(liveStringResponse);
            }

            @Override
            public void responseFromLiveError(String errorMessage) {

            }
        });

        callAppointmentListApi(true, false);

    }


    /**
     * Looks for PHYSICAL_CONSULTATION entries in serviceOfferingConfigs and stores their
     * onlinePaymentOptions in preferences. When several entries match, the last one stored wins.
     */
    private void parseOnlineBookingEnabled(String metaData) {

        JSONObject metaDataObject = null, serviceConfig = null;
        JSONArray serviceOfferingConfigsArray = null;
        String serviceType = "";
        try {
            metaDataObject = new JSONObject(metaData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.checkHasOrNull(metaDataObject, "serviceOfferingConfigs")) {
            serviceOfferingConfigsArray = metaDataObject.optJSONArray("serviceOfferingConfigs");
            if (serviceOfferingConfigsArray.length() > 0) {
                JSONObject properties = null;

                for (int i = 0; i < serviceOfferingConfigsArray.length(); i++) {

                    try {
                        serviceConfig = serviceOfferingConfigsArray.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (Utils.checkHasOrNull(serviceConfig, "type")) {

                        try {
                            serviceType = serviceConfig.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // serviceType starts as an empty string, so this comparison never runs on
                        // null.
                        if (serviceType.equals("PHYSICAL_CONSULTATION")) {
                            if (Utils.checkHasOrNull(serviceConfig, "properties")) {
                                try {
                                    properties = serviceConfig.getJSONObject("properties");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    properties = null;
                                }

                                if (Utils.checkHasOrNull(properties, "onlinePaymentOptions")) {
                                    try {
                                        AppPreference.setIfPatientEnableToPaymentBookClinic(properties.getString("onlinePaymentOptions"), getActivity());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Reads the fragment arguments once the host activity exists. GO=BOOKNEWAPPOINTMENT opens the
     * provider list, and the isvalue flag may open the booking screen directly.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            if ("BOOKNEWAPPOINTMENT".equalsIgnoreCase(getArguments().getString("GO"))) {
                goToNewBook("consultation");
            }

            // The booking screen opens only when ASK_CLICK_FROM is "doctor profile" or "my
            // doctors", compared without regard to case. The other extras are copied from the host
            // activity's intent, and the result comes back under the new-appointment code.
            if (getArguments().getBoolean("isvalue")) {
                String askClickFrom = getActivity().getIntent().getExtras().getString("ASK_CLICK_FROM");
                if (askClickFrom != null && !askClickFrom.trim().isEmpty() && (askClickFrom.equalsIgnoreCase("doctor profile") || askClickFrom.equalsIgnoreCase("my doctors"))) {
                    Intent intentNew_Book = new Intent(getActivity(), BookNewAppointmentUpdated.class);
                    intentNew_Book.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(getActivity().getApplicationContext()));
                    intentNew_Book.putExtra("LOGOURL", getActivity().getIntent().getExtras().getString("LOGOURL"));
                    intentNew_Book.putExtra("TYPE", TYPE_CLINIC);
                    intentNew_Book.putExtra("DOCTOR_UUID", getActivity().getIntent().getExtras().getString("DOCTOR_UUID"));
                    intentNew_Book.putExtra("FROM", "AppointmentsListMain");
                    intentNew_Book.putExtra("practiceLocation", getActivity().getIntent().getExtras().getString("practiceLocation"));
                    startActivityForResult(intentNew_Book, START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT);
                }
            }

            canBookAppointment = getArguments().getBoolean(FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
        }
    }

    /**
     * A chosen doctor is forwarded to the booking screen and returns early without a reload. A
     * booking result with extras may trigger a reload and a payment step, then returns. Every
     * other case falls through to the fresh reload at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST) {
            if (data != null && data.getExtras() != null) {
                String organizationId = data.getExtras().getString("ORGANIZATIONID");
                String logoUrl = data.getExtras().getString("LOGOURL");
                String doctorId = data.getExtras().getString("DOCTOR_UUID");
                String from = data.getExtras().getString("FROM");

                Intent intentNew_Book = new Intent(getActivity(), BookNewAppointmentUpdated.class);
                intentNew_Book.putExtra("ORGANIZATIONID", organizationId);
                intentNew_Book.putExtra("LOGOURL", logoUrl);
                intentNew_Book.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                intentNew_Book.putExtra("DOCTOR_UUID", doctorId);
                intentNew_Book.putExtra("FROM", from);
                intentNew_Book.putExtra("practiceLocation", data.getExtras().getString("practiceLocation"));
                startActivityForResult(intentNew_Book, START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT);
                return;
            }
        } else if (requestCode == START_ACTIVITY_ON_RESULT_CODE_NEW_APPOINTMENT) {
            if (data != null && data.getExtras() != null) {

                boolean isRefresh = data.getBooleanExtra("REFRESH_OR_NOT", false);
                String appointmentID = data.getStringExtra("APPOINTMENT_ID");
                boolean isAppointmentPaid = data.getBooleanExtra("IS_APPOINTMENT_PAID", false);
                String responseUrl = data.getStringExtra("IS_RESPONSE");

                if (isRefresh) {
                    // A fresh reload re-fetches every row loaded so far, so the user keeps the
                    // current paging position.
                    callAppointmentListApi(false, false, true);

                }
                AppointmentsModel afterPaymnetModel = new AppointmentsModel();
                // IS_RESPONSE carries the booking response JSON. The appointment UUID comes from a
                // separate extra.
                afterPaymnetModel = parseAppointmentResponse(responseUrl);
                afterPaymnetModel.setUuid(appointmentID);

                // The payment gateway gets the parsed model, and its result comes back under the
                // after-pay code.
                if (isAppointmentPaid) {
                    Intent intent = new Intent(getContext(), AppPaymentGatewayActivity.class);
                    intent.putExtra("MODEL", afterPaymnetModel);
                    intent.putExtra("APPOINTMENT_UUID", afterPaymnetModel.getUuid());
                    startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                }
                return;

            } else if (data != null) {
                boolean isRefresh = data.getBooleanExtra("REFRESH_OR_NOT", false);
            }
        } else if (requestCode == START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY) {
            // the list is refreshed below
        }
        // This reload covers the after-pay result, request codes with no match, and the first two
        // branches when they come back without data.
        callAppointmentListApi(false, false, true);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_new_appointment_list, container, false);
        // init must come before setAction, which uses the views it creates. initRv then starts the
        // first reset load.
        init(rootView);
        setAction();
        initRv();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first display the load started in onCreateView may still be running, and then
        // this reset call is dropped by the guard without queueing anything.
        callAppointmentListApi(true, false, false);
    }

    /**
     * The parameter shadows the field of the same name, and this method does not change the field.
     * When booking is allowed, the button shows only if the list is non-empty. Otherwise the
     * off-clinic empty text replaces the default, and both the action button and the booking
     * button are hidden.
     */
    public void setCanBookAppointment(boolean canBookAppointment) {
        int val = View.GONE;
        if (canBookAppointment) {
            val = appointmentsModels.isEmpty() ? View.GONE : View.VISIBLE;
            circleBookAppointment.setVisibility(val);
        } else {
            verticalListView.setInfoText(new int[]{R.string.Clinic_Consultation, R.string.off_clinic_appointment_empty_text, R.string.book_an_appointment});
            verticalListView.doActionButtonVList.setVisibility(View.GONE);
            circleBookAppointment.setVisibility(val);
            verticalListView.notifyAdapter();

        }
    }


}
