/*
 * Shows video consultation appointments as a paged list and starts a countdown toward each
 * upcoming appointment's start window. callVideoList fetches pages through FetchCachedResponse.
 * parseResponse turns each page into header, appointment and trailing rows using getListModel,
 * then hands them to the adapter. offset, totalCount and isApiCalling coordinate paging, reloads
 * and one queued page request. While parsing, appointments with state "2" that are due within 24
 * hours but beyond the start buffer are collected in dueTimeModelList and sorted by due time; one
 * static CountDownTimer tells the adapter when the nearest one enters the buffer, then moves on to
 * the next. Booking, payment and doctor-selection screens are opened for result, and their results
 * trigger reloads or the next screen.
 */
package com.privonex.health.hppatient.modules.videoconsultation.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.download.FileDownloadManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.EmployeeInteractionRating;
import com.privonex.health.hppatient.models.ServicesModel;
import com.privonex.health.hppatient.modules.appointments.model.AppointmentsModel;
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated;
import com.privonex.health.hppatient.modules.consultation.model.Encounter;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.videoconsultation.adapter.VideoConsultationFragmentAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.dialog.FilterDialog;
import com.privonex.health.hppatient.modules.videoconsultation.model.Invoice;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoConsultationListFragment extends Fragment {

    /**
     * Written by Run5MinTask for each appointment it checks; holds the appointment date time that
     * is passed to Utils.GetDifference.
     */
    private Date lastSyncDate;
    public FloatingCircleButton circleBookVIdeoApp;

    /**
     * Set in onCreateView from getActivity(). Being static, it is shared by every instance of this
     * fragment, and it is what the URL builders, preference reads and intents in this class use.
     */
    public static Activity activity;

    public String timeZone;

    /**
     * Request code for the booking screen; onActivityResult treats a result with this code as a
     * finished booking and may go on to open payment.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    /**
     * Request code whose result carries a chosen organization and doctor, which onActivityResult
     * forwards into a new booking screen.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST = 1984;
    /**
     * Request code for the payment screen; its result reloads every row loaded so far.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1996;
    /**
     * A result with this code triggers the same full reload as a payment result.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;

    /**
     * Sent as TYPE when getExtras opens the booking screen directly.
     */
    public String TYPE_VIDEO = "VIDEO_CONSULTATION";

    /**
     * Server offset of the next page. It is reset to 0 by a cached reload and advanced by max
     * after each live page response, so with max 10 it goes 0, 10, 20.
     */
    private int offset = 0;
    private int max = 10;
    /**
     * Total appointment count reported by the server; onEndReached compares it with offset to
     * decide whether more pages exist, and parseResponse uses it to pick the trailing row type.
     */
    private int totalCount = 0;
    /**
     * True from the moment callVideoList issues a request until the live or live-error callback
     * runs; calls made during that time return at once.
     */
    private boolean isApiCalling = false;
    /**
     * Remembers a paging request that arrived while another request was running, so it can be
     * replayed after a reload response.
     */
    private boolean isEndIsOnQueue = false;
    /**
     * Lets onViewCreated and the following onResume share one initial load; onStop clears it so
     * that returning to the screen loads again.
     */
    private boolean avoidMultipleCall = false;
    /**
     * 300 seconds, the start buffer used when the saved preference is 0.
     */
    public static final long FIVE_MIN_IN_SEC = 5 * 60;
    /**
     * 86400 seconds, the upper bound of the tracking window in compareDueTime.
     */
    public static final long HOUR_24_IN_SEC = 24 * 60 * 60;
    public Run5MinTask run5MinTask;
    /**
     * Single countdown for the nearest tracked appointment. Because it is static, creating one in
     * any instance goes through stopCountTimer, which cancels the previous one.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Loop flag of Run5MinTask: set in onPreExecute, cleared by removeTimer and onCancelled, and
     * checked on each pass of doInBackground.
     */
    public boolean flag1 = false;
    /**
     * Appointments inside the tracking window, kept sorted by due time in seconds so that index 0
     * is the one the countdown runs for.
     */
    public ArrayList<ListModel> dueTimeModelList = new ArrayList<>();
    /**
     * Appointment whose countdown is running; modifyList passes its UUID to the adapter when the
     * countdown ends.
     */
    public ListModel listModelTemp = new ListModel();


    /**
     * Due time in seconds of listModelTemp when its countdown started. leastDueTimeTemp holds the
     * same value so modifyList can compute the elapsed time. Both are zeroed before the next
     * countdown.
     */
    public long leastDueTime = 0;
    public long leastDueTimeTemp = 0;
    /**
     * Seconds that have passed since the list was parsed, summed over each countdown that has
     * finished. Due times from the server are relative to parse time, so later entries are shifted
     * by this amount. parseResponse resets it to 0 when no appointment is tracked.
     */
    public long totalExcapedTime = 0;
    /**
     * Last result of getVideoStartBufferTime, recomputed on every call.
     */
    public long videoStartBufferTime = FIVE_MIN_IN_SEC;


    /**
     * Allows the booking button to be animated only until the first attached fade has finished.
     */
    public boolean needAnimation = true;
    public Context context;
    public Fragment fragment;
    /**
     * Last employee rating parsed by getListModel; each parsed appointment that carries a rating
     * overwrites it.
     */
    public EmployeeInteractionRating employeeInteractionRating;


    public String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    public String TYPE_TEXT_CONSULTATION = "QUESTIONS";
    public RelativeLayout filterBase;
    public VideoConsultationFragmentAdapter listAdapter;
    /**
     * Rows built by parseResponse for the current response: optional headers, appointment rows and
     * one trailing row. The list is cleared at the start of each parse and passed to the adapter
     * through addListModels.
     */
    public ArrayList<ListModel> listModels;
    /**
     * Appointments checked every second by Run5MinTask; cleared when that task reports a match.
     */
    public ArrayList<ListModel> todayModel;
    public View progressViewLayout;
    public CustomRecyclerView listView;
    /**
     * Created in init; receives this fragment's onPause and onResume calls.
     */
    public FileDownloadManager fileDownloadManager;


    /**
     * Adds the model to the tracked list when it falls inside the window, then re-sorts and
     * restarts the countdown on the new head. With a 300 s buffer, a due time of 3600 is tracked;
     * 200 is already inside the buffer and 90000 is beyond 24 h, so both are ignored.
     */
    private void compareDueTime(ListModel listModel) {
        // Only appointments due within the next 24 hours and after the start buffer are tracked
        if (listModel.getDuetime() <= HOUR_24_IN_SEC && listModel.getDuetime() > getVideoStartBufferTime()) {
            print.i("startEnable", "TIME: " + listModel.getDuetime());
            print.i("startEnable", "TIME: " + listModel.getConsuDate() + "   " + listModel.getConsuTime() + "  " + listModel.getUUID());

            dueTimeModelList.add(listModel);

            print.e("startEnable", "dueTimeModelList.size(): " + dueTimeModelList.size());
            if (dueTimeModelList.size() > 0) {
                // Sorting after every add keeps the soonest appointment at index 0, which
                // callDurTimeCounter reads. Restarting the counter lets a newly added, sooner
                // appointment replace the running countdown.
                Collections.sort(dueTimeModelList, new CustomComparator());
                callDurTimeCounter();
            }

        }
    }

    /**
     * Runs when a countdown ends. It tells the adapter that the head appointment has reached its
     * start window, then moves the countdown to the next appointment. Later due times are still
     * relative to parse time, so the promoted entry is shifted by all the time counted so far.
     */
    private void modifyList() {
        print.e("startEnable", "listModels.size()  -  " + listModels.size());
        print.e("startEnable", "dueTimeModelList.size()  -  " + dueTimeModelList.size());
        print.i("startEnable", "listModelTemp.getId()  -  " + listModelTemp.getUUID());
        listAdapter.updateList(listModelTemp.getUUID());

        if (dueTimeModelList.size() >= 2) {

            print.e("startEnable", "dueTimeModelList.get(1).getDuetime(): " + dueTimeModelList.get(1).getDuetime());
            print.e("startEnable", "dueTimeModelList.get(0).getDuetime(): " + dueTimeModelList.get(0).getDuetime());
            print.e("startEnable", "leastDueTimeTemp: " + leastDueTimeTemp);

            // The finished countdown ran for leastDueTimeTemp minus the buffer. Example with a 300
            // s buffer and tracked due times 1000, 4000 and 9000: the first countdown runs 700 s,
            // the total becomes 700, and 4000 becomes 3300, which gives a 3000 s countdown. When
            // that one ends, the total becomes 3700 and 9000 becomes 5300, the time really
            // remaining.
            totalExcapedTime = totalExcapedTime + (leastDueTimeTemp - getVideoStartBufferTime());

            print.e("startEnable", "totalExcapedTime : " + totalExcapedTime);
            print.e("startEnable", "new DueTime : " + (dueTimeModelList.get(1).getDuetime() - totalExcapedTime));
            // Only the promoted entry is adjusted; the others keep their parse-time values until
            // they reach index 1. Removing the head afterwards makes the adjusted entry index 0.
            dueTimeModelList.get(1).setDuetime(dueTimeModelList.get(1).getDuetime() - totalExcapedTime);
            dueTimeModelList.remove(0);

            leastDueTime = 0;
            leastDueTimeTemp = 0;

            callDurTimeCounter();

        } else {
            // With only the finished entry left, tracking ends and no new countdown starts.
            dueTimeModelList.clear();
        }

        // Rebinds every row so the adapter's change for that UUID becomes visible.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the consultation summary PDF for the given UUID in the PDF viewer, on the home
     * activity. The query string carries the auth token, the locale with hyphens turned into
     * underscores (en-US becomes en_US), a sourceType of 5 and the user agent.
     */
    public void startDawnload(String selectedOrgUUId) {
        String language = AppPreference.getLanguageLocale(AppController.getAppContext());
        String modifyLanguage = language.replace("-", "_");
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(ApiConstant.LOG_CONSULTATION_SUMMARYPDFLINK).append(selectedOrgUUId).append("?&token=");

        strBuilder.append(AppPreference.getAuthToken(VideoConsultationListFragment.activity));
        strBuilder.append("&").append("lang").append("=").append(modifyLanguage);
        strBuilder.append("&").append("sourceType").append("=").append("5");

        strBuilder.append("&").append("User-agent").append("=").append(Utils.getAgent("", VideoConsultationListFragment.activity));

        Utils.startPdfViewer(strBuilder.toString(), ContinuousCareHome.getContinuousCareHome());
    }


    /**
     * Starts a countdown for index 0 of dueTimeModelList, or cancels any running countdown when
     * the list is empty. A due time of 3600 s with a 300 s buffer gives a 3300 s countdown
     * (3,300,000 ms) that ticks every second; onFinish calls modifyList. A due time of 0 or less
     * starts no timer and leaves any running one alone.
     */
    private void callDurTimeCounter() {
        if (dueTimeModelList.size() > 0) {
            listModelTemp = dueTimeModelList.get(0);
            leastDueTime = listModelTemp.getDuetime();
            leastDueTimeTemp = listModelTemp.getDuetime();
            if (leastDueTime > 0) {
                // Cancelling first keeps at most one countdown alive, since the static field is
                // about to be replaced.
                stopCountTimer();
                // Fires when the nearest appointment enters the video start buffer
                countDownTimer = new CountDownTimer((leastDueTime - getVideoStartBufferTime()) * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        print.e("startEnable", "onTick: " + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        modifyList();
                    }
                };

                countDownTimer.start();
            }
        } else {

            stopCountTimer();

        }
    }


    /**
     * Passes the request to the adapter, which holds the appointment rows.
     */
    public void startVideoSession() {
        listAdapter.startVideoSession();
    }

    /**
     * Copies the whole input to the output in 1024-byte chunks until read returns -1, writing only
     * the bytes each read filled. Neither stream is flushed or closed here, so the caller owns
     * both.
     */
    private void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        int length = -1;
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
    }

    /**
     * Empty-state button handler used when the server reports organizations; records "empty list"
     * as the click source.
     */
    private void openBookingFromEmptyList() {
        goToNewBook("empty list");
    }

    /**
     * Acts on the extras of the host activity's launch intent and runs once from onCreateView. A
     * GO value of BOOKNEWVIDEOAPPOINTMENT, in any letter case, opens the doctor list. An
     * ASK_CLICK_FROM of "doctor profile" or "my doctors" logs a booking event and opens the
     * booking screen for DOCTOR_UUID. The two checks are independent, so one intent can start both
     * screens.
     */
    private void getExtras() {
        if (VideoConsultationListFragment.activity.getIntent().getExtras() != null) {
            if (VideoConsultationListFragment.activity.getIntent().getExtras().getString("GO") != null) {
                if ("BOOKNEWVIDEOAPPOINTMENT".equalsIgnoreCase(VideoConsultationListFragment.activity.getIntent().getExtras().getString("GO"))) {
                    goToNewBook("consultation");
                }
            }
            String tag_ask_click_from = VideoConsultationListFragment.activity.getIntent().getExtras().getString("ASK_CLICK_FROM");
            if (tag_ask_click_from != null && !tag_ask_click_from.trim().isEmpty()
                    && (tag_ask_click_from.equalsIgnoreCase("doctor profile") || tag_ask_click_from.equalsIgnoreCase("my doctors"))) {
                ContinuousCareHome.getContinuousCareHome().trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                        .put(AnalyticsProperties.PROPERTY_FROM, tag_ask_click_from)
                        .put(AnalyticsProperties.PROPERTY_TYPE, "video")
                        .track();
                Intent intent = new Intent(VideoConsultationListFragment.activity, BookNewAppointmentUpdated.class);
                intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(VideoConsultationListFragment.activity));
                intent.putExtra("LOGOURL", VideoConsultationListFragment.activity.getIntent().getExtras().getString("LOGOURL"));
                intent.putExtra("TYPE", TYPE_VIDEO);
                intent.putExtra("DOCTOR_UUID", VideoConsultationListFragment.activity.getIntent().getExtras().getString("DOCTOR_UUID"));
                intent.putExtra("practiceLocation", VideoConsultationListFragment.activity.getIntent().getExtras().getString("practiceLocation"));
                intent.putExtra("FROM", "VideoConsultationListActivity");
                // The result comes back under the booking request code, so a completed booking
                // goes through the same refresh and payment handling in onActivityResult.
                startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP);
            }
        }
    }

    /**
     * Builds one row from an appointment JSON object. All steps share one try block, so a missing
     * assistedTeamUser or duetime (both read with throwing getters) stops parsing there and
     * returns the model with only the fields set before that point. Optional fields use optString
     * and similar getters, which give an empty string, 0 or false when a key is absent.
     */
    private ListModel getListModel(JSONObject responce) throws ParseException {
        ListModel listModel = new ListModel();

        try {

            print.v("VALUE", "01JUN2015v" + responce);
            listModel.setUUID(responce.optString("uuid"));
            listModel.setId(responce.optString("id"));
            listModel.setAssistedTeamUser(responce.getString("assistedTeamUser"));
            // licenceNumber has its own try block, so its absence only blanks that field instead
            // of ending the parse.
            try {
                if (Utils.checkEmptyOrNull(responce.getString("licenceNumber"))) {
                    listModel.setLicenceNumber(responce.getString("licenceNumber"));
                }
                print.v("VALUE", "licenceNumber" + responce.getString("licenceNumber"));
            } catch (Exception e) {
                listModel.setLicenceNumber("");
            }

            if (responce.has("requestedDateStringcc") && Utils.checkHasOrNull(responce, "requestedDateStringcc")) {
                listModel.setRequestedDate(responce.optString("requestedDateStringcc"));
            }

            if (responce.has("requestedTime") && Utils.checkHasOrNull(responce, "requestedTime")) {
                listModel.setRequestedTime(responce.optString("requestedTime"));
            }

            // Only the keys present in serviceOffering are copied; absent ones keep the
            // ServicesModel defaults.
            if (Utils.checkHasOrNull(responce, "serviceOffering")) {
                JSONObject serviceOffering = responce.optJSONObject("serviceOffering");

                print.v("VALUE", "FROM_LIVE_serviceOffering" + serviceOffering);

                ServicesModel servicesModel = new ServicesModel();
                if (serviceOffering.has("id"))
                    servicesModel.setId(serviceOffering.optString("id"));

                if (serviceOffering.has("name"))
                    servicesModel.setName(serviceOffering.optString("name"));

                if (serviceOffering.has("offeringsType"))
                    servicesModel.setOfferingsType(serviceOffering.optString("offeringsType"));

                if (serviceOffering.has("scheduledDurationInMins"))
                    servicesModel.setScheduledDurationInMins(serviceOffering.optLong("scheduledDurationInMins"));

                listModel.setServicesModel(servicesModel);
            }


            if (Utils.checkHasOrNull(responce, "branch")) {
                JSONObject branch = null;
                try {
                    branch = responce.getJSONObject("branch");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listModel.setBranchName(branch.optString("name"));
                listModel.setBranchId(branch.optString("id"));
            }


            listModel.setScheduledDateStringcc(responce.optString("scheduledDateStringcc"));
            listModel.setScheduledTime(responce.optString("scheduledTime"));
            listModel.setConsuStatus(responce.optString("paymentStatus"));
            listModel.setPayOnline(responce.optString("payOnline"));
            // Invoice values are copied one by one, and only when Utils.checkHasOrNull accepts the
            // key, so a partial invoice keeps defaults for the rest. An invoice value that is not
            // a JSON object leaves the model without an invoice.
            if (responce.has("invoice")) {
                Invoice invoice = new Invoice();
                JSONObject jsonObjectTemp = responce.optJSONObject("invoice");
                if (jsonObjectTemp != null) {
                    if (Utils.checkHasOrNull(jsonObjectTemp, "paymentStatus")) {
                        invoice.setPaymentStatus(jsonObjectTemp.getInt("paymentStatus"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "charge")) {
                        invoice.setCharge(jsonObjectTemp.getDouble("charge"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "creditAmount")) {
                        invoice.setCreditAmount(jsonObjectTemp.getDouble("creditAmount"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "discountPercentage")) {
                        invoice.setDiscountPercentage(jsonObjectTemp.getDouble("discountPercentage"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "taxAmount")) {
                        invoice.setTaxAmount(jsonObjectTemp.getDouble("taxAmount"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "taxRate")) {
                        invoice.setTaxRate(jsonObjectTemp.getDouble("taxRate"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "currencyCode")) {
                        invoice.setCurrencyCode(jsonObjectTemp.getString("currencyCode"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "discountFromCode")) {
                        invoice.setDiscountFromCode(jsonObjectTemp.getString("discountFromCode"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "discountFromCode")) {
                        invoice.setDiscountFromCode(jsonObjectTemp.getString("discountFromCode"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "invoiceNumber")) {
                        invoice.setInvoiceNumber(jsonObjectTemp.getString("invoiceNumber"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "name")) {
                        invoice.setName(jsonObjectTemp.getString("name"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "paymentStatusText")) {
                        invoice.setPaymentStatusText(jsonObjectTemp.getString("paymentStatusText"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "totalAmount")) {
                        invoice.setTotalAmount(jsonObjectTemp.getString("totalAmount"));
                    }
                    if (Utils.checkHasOrNull(jsonObjectTemp, "dateCreated")) {
                        invoice.setDateCreated(jsonObjectTemp.getLong("dateCreated"));
                    }

                    listModel.setInvoice(invoice);
                }
            }
            listModel.setConsultationFee(responce.optString("consultationFee"));
            listModel.setPaid(responce.optBoolean("isPaid"));
            listModel.setPastAppointments(responce.optBoolean("isPastAppointment"));
            listModel.setStartTime(responce.optLong("startTime"));
            listModel.setSessionDuration(responce.optString("sessionDuration"));
            listModel.setSessionSeconds(responce.optString("sessionSeconds"));

            listModel.setStateId(responce.optString("stateId"));

            if (Utils.checkHasOrNull(responce, "organizationNote")) {
                listModel.setOrganizationNote(responce.optString("organizationNote"));
            }

            print.v("VALUE", "04May2015 State id JSON " + listModel.getStateId());
            listModel.setState(responce.optString("patientState"));
            listModel.setConsuDateCC(responce.optString("requestedDateStringcc"));

            listModel.setConsuDate(responce.optString("requestedDate"));
            listModel.setConsuTime(responce.optString("requestedTime"));
            listModel.setDateString(responce.optString("requestedDateString"));

            if (Utils.checkHasOrNull(responce, "id"))
                listModel.setId(responce.optString("id"));
            print.v("VALUE", "17Dec2018 getConsuDateCC + ID" + listModel.getConsuDate() + listModel.getId());
            if (Utils.checkHasOrNull(responce, "reason")) {
                listModel.setReason(responce.optString("reason"));
            } else {
                listModel.setReason("");
            }

            // Both the encounter id and a small Encounter holding id and publishStatus are stored,
            // so rows can use either.
            if (Utils.checkHasOrNull(responce, "encounter")) {
                JSONObject encounterJsonObject = responce.getJSONObject("encounter");
                if (encounterJsonObject != null) {
                    listModel.setEncounterId(encounterJsonObject.optString("id"));
                    Encounter encounter = new Encounter();
                    if (encounterJsonObject.has("id")) {
                        encounter.setId(encounterJsonObject.optString("id"));
                    }
                    if (encounterJsonObject.has("publishStatus")) {
                        encounter.setPublishStatus(encounterJsonObject.optString("publishStatus"));
                    }
                    listModel.setEncounter(encounter);
                }
                if (Utils.checkHasOrNull(encounterJsonObject, "id")) {
                    listModel.setEncounterId(encounterJsonObject.optString("id"));
                }
            }
            if (Utils.checkHasOrNull(responce, "user")) {
                JSONObject userJson = responce.optJSONObject("user");
            }

            if (Utils.checkHasOrNull(responce, "invoice")) {
                JSONObject invoiceId = responce.optJSONObject("invoice");

                if (invoiceId != null) {
                    // optInt gives 0 when the invoice object has no id.
                    listModel.setInvoiceID(invoiceId.optInt("id"));
                }
            }

            listModel.setTimezone(responce.optString("timezone"));
            listModel.setTimeDifference(responce.optString("timeDifference"));

            // duetime, in seconds, is read with getLong, so an appointment without it skips every
            // field parsed after this line.
            listModel.setDuetime(responce.getLong("duetime"));

            listModel.setRescheduledByDoctor(responce.optBoolean("isRescheduledByDoctor"));

            if (Utils.checkHasOrNull(responce, "organization")) {
                JSONObject organization = responce.getJSONObject("organization");
                if (Utils.checkHasOrNull(organization, "timezone")) {
                    JSONObject orgTimeZone = organization.getJSONObject("timezone");
                    listModel.setOrganizationTimezoneName(orgTimeZone.optString("name"));
                    listModel.setOrganizationTimezoneCode(orgTimeZone.optString("timezoneCode"));
                    listModel.setOrganizationTimeDifference(orgTimeZone.optString("timeDifference"));
                }
            }

            if (Utils.checkHasOrNull(responce, "organizationTimezone")) {
                JSONObject organizationTimezone = null;
                organizationTimezone = responce.getJSONObject("organizationTimezone");
                if (Utils.checkHasOrNull(organizationTimezone, "name")) {
                    listModel.setAppointmentTimezoneName(organizationTimezone.optString("name"));
                }
            }
            if (Utils.checkHasOrNull(responce, "patient")) {
                JSONObject patient = null;
                patient = responce.getJSONObject("patient");
                listModel.setPatientId(patient.optInt("id"));
                listModel.setPatientUUID(patient.optString("uuid"));
                listModel.setPatientProfileImage(patient.optString("profileIcon"));
            }
            // Display name, image and requested-for id come from requestedForEmployee when it is
            // present; otherwise they come from the organization, using its name and logo.
            if (Utils.checkHasOrNull(responce, "requestedForEmployee")) {

                JSONObject requestedForEmployee = responce.getJSONObject("requestedForEmployee");

                if (Utils.checkHasOrNull(requestedForEmployee, "profileIcon"))
                    listModel.setProfileImage(requestedForEmployee.optString("profileIcon"));
                if (Utils.checkHasOrNull(requestedForEmployee, "name"))
                    listModel.setDrName(requestedForEmployee.optString("name"));
                if (Utils.checkHasOrNull(requestedForEmployee, "id"))
                    listModel.setRequestedForEmployeeId(requestedForEmployee.optString("id"));
                if (Utils.checkHasOrNull(requestedForEmployee, "uuid")) {
                    listModel.setEmployeeId(requestedForEmployee.optString("uuid"));
                } else {
                    listModel.setEmployeeId("");
                }
                if (Utils.checkHasOrNull(requestedForEmployee, "gender"))
                    listModel.setDrGender(requestedForEmployee.optString("gender"));

            } else if (Utils.checkHasOrNull(responce, "organization")) {

                JSONObject organization = responce.getJSONObject("organization");

                if (Utils.checkHasOrNull(organization, "id"))
                    listModel.setRequestedForEmployeeId(organization.optString("id"));

                if (Utils.checkHasOrNull(organization, "uuid"))
                    listModel.setOrganizationUUId(organization.optString("uuid"));

                if (Utils.checkHasOrNull(organization, "name"))
                    listModel.setDrName(organization.optString("name"));

                if (Utils.checkHasOrNull(organization, "logo"))
                    listModel.setProfileImage(organization.optString("logo"));

            }

            // The organization UUID is read again here so it is set even when requestedForEmployee
            // supplied the display data.
            if (Utils.checkHasOrNull(responce, "organization")) {

                JSONObject organization = responce.getJSONObject("organization");
                if (Utils.checkHasOrNull(organization, "uuid")) {
                    listModel.setOrganizationUUId(organization.optString("uuid"));
                }
            }

            // The rating is only read when the rest of the appointment parsed
            try {
                if (Utils.checkHasOrNull(responce, "employeeInteractionRating")) {

                    JSONObject employeeInteractionRatingJSON = responce.getJSONObject("employeeInteractionRating");

                    try {
                        employeeInteractionRating = AppController.getObjectMapper().readValue(employeeInteractionRatingJSON.toString(), EmployeeInteractionRating.class);
                        listModel.setEmployeeInteractionRating(employeeInteractionRating);
                    } catch (Exception e) {
                    }

                }
            } catch (Exception e) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only appointments with stateId "2" are considered for the start countdown. The date
        // strings are built and logged first. If any of that throws, for example when
        // requestedTime is not a number for Long.parseLong, the catch skips compareDueTime for
        // this row.
        if (listModel.getStateId().equals("2")) {

            try {
                String today = Utils.getDateFromMilliSeconds(String.valueOf(listModel.getStartTime()), "dd-MM-yyyy");
                final String appointmentDate = today.concat(" " + Utils.getTimeFromMiliC(Long.parseLong(listModel.getConsuTime())));
                print.v(appointmentDate + "", "today appointmentDate");

                Date now = Utils.getCurrentDate5min("dd-MM-yyyy hh:mm a", listModel.getOrganizationTimeDifference());
                Date appointment = Utils.convertDate(appointmentDate, "dd-MM-yyyy hh:mm a");

                today = Utils.getDateFromMilliSecondsForAppointments(String.valueOf(System.currentTimeMillis()), "dd MMM yyyy", TimeZone.getDefault().toString());
                String appointmentToday = Utils.getDateFromMilliSeconds(String.valueOf(listModel.getStartTime()), "dd MMM yyyy");

                print.e("enable", "today: " + today);
                print.e("enable", "appointmentToday: " + appointmentToday);
                print.e("enable", "now: " + now);
                print.e("enable", "appointment: " + appointment);
                print.e("enable", "today.equals(appointmentToday): " + today.equals(appointmentToday));
                compareDueTime(listModel);

            } catch (Exception e) {

            }


        }

        return listModel;
    }

    /**
     * Logs a booking click with the given source and opens the doctor list for video
     * consultations. The host activity must be a BaseActivity because of the cast.
     */
    private void goToNewBook(String str) {
        ContinuousCareHome.getContinuousCareHome().trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED)
                .put(AnalyticsProperties.PROPERTY_FROM, str)
                .put(AnalyticsProperties.PROPERTY_TYPE, "video")
                .track();
        Intent intent2 = new Intent(context, HPListTypeList.class);
        intent2.putExtra("TYPE", "VIDEO_CONSULTATION");
        Utils.startActivityWithDelay((BaseActivity) getActivity(), intent2);
    }

    /**
     * Finds the views and creates the adapter over listModels. It must run after onCreateView has
     * set activity and fragment, which the download manager, layout manager and adapter use.
     */
    private void init(View v) {

        fileDownloadManager = new FileDownloadManager(activity);

        listView = v.findViewById(R.id.listView);
        listView.setInfoText(R.string.Video_Consultation, R.string.appointment_empty_text, R.string.book_an_appointment);
        listView.doActionButtonVList.setVisibility(View.VISIBLE);
        filterBase = v.findViewById(R.id.filterBase);
        circleBookVIdeoApp = v.findViewById(R.id.circleBookVIdeoApp);

        listModels = new ArrayList<>();
        todayModel = new ArrayList<>();

        listAdapter = new VideoConsultationFragmentAdapter(fragment, listModels);
        listView.setAdapter(listAdapter);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Swipe-to-refresh handler: a cached reload starting from offset 0.
     */
    private void initRv() {
        callVideoList(true, false, false);
    }

    /**
     * Opens the invite dialog on the home activity; the empty-state button uses it when
     * totalOrgCount is 0.
     */
    private void showInviteDoctorDialog() {
        InviteMyDoctorDialog.OnBttonClickListener onBttonClickListener = new InviteMyDoctorDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
            }

            @Override
            public void negativeClicked() {
            }
        };
        InviteMyDoctorDialog inviteMyDoctorDialog = new InviteMyDoctorDialog(ContinuousCareHome.getContinuousCareHome(), onBttonClickListener);
        inviteMyDoctorDialog.showInviteDrDialog();
    }

    /**
     * Default empty-state button handler, set in setAction. It opens the same doctor list as
     * goToNewBook but logs no analytics event.
     */
    private void openBookingList() {
        Intent intent2 = new Intent(getActivity(), HPListTypeList.class);
        intent2.putExtra("TYPE", "VIDEO_CONSULTATION");
        Utils.startActivityWithDelay((BaseActivity) getActivity(), intent2);
    }

    private void triggerEndReached() {
        onEndReached();
    }

    /**
     * Static entry point that lets code holding a fragment reference request the next page.
     */
    public static void triggerEndReached(VideoConsultationListFragment fragment) { fragment.triggerEndReached(); }

    // Orders appointments by due time, soonest first
    public class CustomComparator implements Comparator<ListModel> {
        /**
         * Private, so comparators are created only within this fragment.
         */
        private CustomComparator() {
        }

        @Override
        public int compare(ListModel o1, ListModel o2) {
            // Ascending by due time; equal due times compare as equal.
            return Long.compare(o1.getDuetime(), o2.getDuetime());
        }
    }

    /**
     * Requests the next page only while the server total exceeds the offset. With totalCount 25
     * and max 10, offsets 10 and 20 load more pages and offset 30 stops.
     */
    private void onEndReached() {
        if (totalCount > offset) {
            callVideoList(false, false, false);
        }
    }

    /**
     * Reads the appointment object of a booking response into an AppointmentsModel: id, requested
     * date and time, timezone and service offering. On a JSONException the fields read so far are
     * kept and the partly filled model is returned.
     */
    private AppointmentsModel parseAppointmentResponse(String result) {
        AppointmentsModel model = new AppointmentsModel();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            jsonObject = jsonObject.getJSONObject("appointment");

            if (Utils.checkHasOrNull(jsonObject, "id"))
                model.setId(jsonObject.optString("id"));

            if (jsonObject.has("requestedDateStringcc"))
                model.setRequestedDate(jsonObject.optString("requestedDateStringcc"));

            if (jsonObject.has("requestedTime"))
                model.setRequestedTime(jsonObject.optString("requestedTime"));

            if (jsonObject.has("timezone"))
                model.setTimezone(jsonObject.optString("timezone"));

            if (Utils.checkHasOrNull(jsonObject, "serviceOffering")) {
                JSONObject serviceOffering = jsonObject.optJSONObject("serviceOffering");

                ServicesModel servicesModel = new ServicesModel();
                if (serviceOffering.has("id"))
                    servicesModel.setId(serviceOffering.optString("id"));

                if (serviceOffering.has("name"))
                    servicesModel.setName(serviceOffering.optString("name"));

                if (serviceOffering.has("offeringsType"))
                    servicesModel.setOfferingsType(serviceOffering.optString("offeringsType"));

                if (serviceOffering.has("scheduledDurationInMins"))
                    servicesModel.setScheduledDurationInMins(serviceOffering.optLong("scheduledDurationInMins"));

                model.setServicesModel(servicesModel);
            }
        } catch (JSONException e) {
        }
        return model;
    }

    /**
     * Rebuilds listModels from one page and appends them to the adapter. The order is a header and
     * rows for pastAppointments, then a header (only when the adapter is empty) and rows for
     * appointments, then one trailing row. A response without a status key changes nothing.
     */
    private void parseResponse(String response, boolean isDataUpdated) {
        // With nothing tracked, time counted against older due times no longer applies.
        if (dueTimeModelList.isEmpty()) {
            totalExcapedTime = 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.has("status"))
                return;
            listModels.clear();

            if (jsonObject.has("totalCount")) {
                totalCount = jsonObject.getInt("totalCount");
            }

            print.v("VALUE", "15Dec2018 parseResponse" + jsonObject);
            // appointments is required; a response without it goes to the catch, which only stops
            // the refresh indicator.
            JSONArray jsonArray = jsonObject.getJSONArray("appointments");
            JSONArray jsonArrayAppointments = new JSONArray();

            // pastAppointments is optional; when it is absent, the empty array means no past
            // header and no past rows.
            try {
                jsonArrayAppointments = jsonObject.getJSONArray("pastAppointments");
            } catch (Exception e) {
                e.printStackTrace();
            }

            print.v("VALUE", "15Dec2018 jsonArrayAppointments" + jsonArray);

            if (jsonArrayAppointments.length() > 0) {
                ListModel listModel = new ListModel();

                listModel.setViewType("1");

                listModel.setStateId("222");
                listModel.setViewTypeTitle(ContinuousCareHome.getContinuousCareHome().getString(R.string.video_appointment_list_label_past_consultation));
                listModels.add(listModel);
            }

            for (int i = 0; i < jsonArrayAppointments.length(); i++) {
                JSONObject ele = jsonArrayAppointments.getJSONObject(i);
                ListModel modelObj = getListModel(ele);
                modelObj.setViewType("2");
                listModels.add(modelObj);
            }


            if (jsonArray.length() > 0) {
                // The upcoming header is added only while the adapter is empty; otherwise the
                // adapter's loading row is removed before the new rows are appended.
                if (listAdapter.getItemCount() == 0) {
                    ListModel listModel = new ListModel();
                    listModel.setViewType("1");
                    listModel.setStateId("111");
                    listModel.setViewTypeTitle(ContinuousCareHome.getContinuousCareHome().getString(R.string.video_appointment_list_label_upcoming_consultation));
                    listModels.add(listModel);
                } else {
                    listAdapter.removeLoadingView();
                }
            }

            ArrayList<ListModel> dueTimeModelList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ele = jsonArray.getJSONObject(i);

                ListModel modelObj = getListModel(ele);
                modelObj.setViewType("2");
                listModels.add(modelObj);

                print.v("VALUE", "15Dec2018 parseResponseForLoop" + dueTimeModelList);
            }

            // Skips the view update when a reload produced no rows. Otherwise the list leaves its
            // loading state and, if it is empty, totalOrgCount chooses the empty-state handler; a
            // missing key reads as -1 and goes to the booking branch.
            if (!(isDataUpdated && listModels.isEmpty())) {
                listView.setRvState(CustomRecyclerView.RVState.NORMAL);

                if (listModels.isEmpty()) {
                    int totalOrgCount = jsonObject.optInt("totalOrgCount", -1);

                    if (totalOrgCount == 0) {
                        listView.setInfoText(R.string.Video_Consultation, R.string.appointment_empty_text, R.string.book_an_appointment);
                        listView.getDoActionButtonVList()
                                .setVisibility(View.VISIBLE);
                        listView.setActionButtonClickListener(() -> showInviteDoctorDialog());
                    } else {
                        listView.setInfoText(R.string.Video_Consultation, R.string.appointment_empty_text, R.string.book_an_appointment);
                        listView.setActionButtonClickListener(() -> openBookingFromEmptyList());
                    }
                }

                if (totalCount != 0) {
                    // check item on full length
                    ListModel model;
                    // Example with totalCount 12: an adapter holding 9 items plus 4 new rows gives
                    // 9 + 4 - 1 = 12, so a view type "3" row is added; any other sum adds a type
                    // "4" row.
                    if (totalCount == listAdapter.getItemCount() + listModels.size() - 1) {
                        model = new ListModel();
                        model.setViewType("3");
                        listModels.add(model);
                    } else {
                        model = new ListModel();
                        model.setViewType("4");
                        listModels.add(model);
                    }
                }


                listAdapter.addListModels(listModels);
                listView.notifyAdapter();
                listView.refresh(false);

                // The booking button's visibility is reapplied from the saved video status after
                // each parse, because it also depends on whether any rows exist.
                boolean status = AppPreference.isVideoStatus(activity);
                setCanBookAppointment(status);
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            listView.refresh(false);
        }
    }

    /**
     * Wires the filter dialog, the empty-state button, the floating booking button, swipe refresh
     * and end-of-list paging, and shows the initial loading state. parseResponse may later replace
     * the empty-state button handler.
     */
    private void setAction() {

        filterBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new FilterDialog(activity, new FilterDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String type) {
                        listAdapter.setFilter(type);
                    }
                });
                // The transparent window background leaves only the dialog's own layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        listView.setActionButtonClickListener(() -> openBookingList());

        listView.setRvState(CustomRecyclerView.RVState.INI_LOAGING);

        circleBookVIdeoApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getActivity(), HPListTypeList.class);
                intent2.putExtra("TYPE", "VIDEO_CONSULTATION");
                Utils.startActivityWithDelay((BaseActivity) getActivity(), intent2);
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = listView.getSwipeRL();
        listView.refreshEnable(true);
        swipeRefreshLayout.setOnRefreshListener(() -> initRv());

        listView.setOnEndListner(() -> triggerEndReached());
    }

    /**
     * Does nothing when no countdown has been created yet.
     */
    private void stopCountTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Single entry point for loading appointments. cache true starts over from offset 0 and allows
     * a cached response first. isDataUpdated true refetches every row loaded so far in one
     * request. Both false loads the next page. Only one request runs at a time.
     */
    public void callVideoList(boolean cache, boolean isNeedProgressBar, boolean isDataUpdated) {
        if (isApiCalling) {
            // Only a plain paging call is queued. A reload requested while busy is dropped, and it
            // also clears any page already queued.
            isEndIsOnQueue = !cache && !isDataUpdated;
            return;
        }
        isApiCalling = true;
        String url;

        if (cache) {
            // Starting over also forgets tracked due times, since the rows are parsed again and
            // getListModel adds them back.
            offset = 0;
            dueTimeModelList.clear();
        }

        if (isDataUpdated) {
            // Reload everything loaded so far in a single page
            url = ApiConstant.VIDEO_CONSULTATION_LIST
                    + Utils.getTimeZoneMin()
                    + "&token=" + AppPreference.getAuthToken(activity)
                    + "&offset=" + 0
                    + "&max=" + offset;
            // With offset 30 the URL asks for offset 0 and max 30, so three pages come back in one
            // response. Tracked due times are cleared because every row is parsed again.
            dueTimeModelList.clear();
        } else {
            // A normal page request: with offset 20 and max 10 it asks for rows 20 to 29.
            url = ApiConstant.VIDEO_CONSULTATION_LIST
                    + Utils.getTimeZoneMin()
                    + "&token=" + AppPreference.getAuthToken(activity)
                    + "&offset=" + offset
                    + "&max=" + max;
        }

        print.v("VALUE", "29Jun2015 Video URl " + ApiConstant.VIDEO_CONSULTATION_LIST);
        // The callbacks below handle both a cached and a live answer. Only the live and live-error
        // callbacks release isApiCalling.
        new FetchCachedResponse(
                activity,
                url,
                isNeedProgressBar,
                ((BaseActivity) getActivity()).getProgressViewLayout()).getCachedResponse(cache,
                1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String responce) {

                        // A cached answer replaces whatever the adapter was showing.
                        listAdapter.clearAdapter();
                        print.d("startEnable", "************************* responseFromCache: ");
                        parseResponse(responce, false);
                    }

                    @Override
                    public void responseFromLive(String responce) {
                        // A reload replaces the adapter contents, while a page response is
                        // appended.
                        if (cache || isDataUpdated) {
                            print.d("startEnable", "************************* clearAdapter: ");
                            listAdapter.clearAdapter();
                        }

                        // A reload keeps the offset, because it refetched rows already counted; a
                        // page response advances it, for example from 10 to 20.
                        if (!isDataUpdated) {
                            offset = offset + max;
                        }
                        print.d("startEnable", "************************* responseFromLive: ");
                        parseResponse(responce, false);
                        isApiCalling = false;
                        // A queued page is requested only after a reload response; after a page
                        // response the queued flag is simply cleared.
                        if (isEndIsOnQueue) {
                            if (cache || isDataUpdated) {
                                onEndReached();
                            }
                            isEndIsOnQueue = false;
                        }
                    }

                    @Override
                    public void responseFromLiveError(String responce) {
                        // On failure the offset stays where it was, so the next request asks for
                        // the same page.
                        listView.refresh(false);
                        isApiCalling = false;
                    }
                });
    }

    public View getProgressView() {
        return progressViewLayout;
    }

    /**
     * The saved buffer is in minutes and is returned in seconds: a saved 10 gives 600, and a saved
     * 0 counts as unset and gives the 300-second default.
     */
    public long getVideoStartBufferTime() {
        videoStartBufferTime = FIVE_MIN_IN_SEC;
        if (AppPreference.getBufferTime(activity) != 0) {
            videoStartBufferTime = AppPreference.getBufferTime(activity) * 60;
        }
        return videoStartBufferTime;
    }

    /**
     * true fades the booking button out and false fades it in, over two seconds. Once an attached
     * animation has ended, needAnimation is false and later calls no longer attach one.
     */
    public void hideAndShowAddButton(boolean hideAndShow) {
        Animation animation = hideAndShow ? new AlphaAnimation(1.0f, 0.0f) : new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(2000);
        if (needAnimation) {
            circleBookVIdeoApp.setAnimation(animation);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                needAnimation = false;
            }
        });
    }

    /**
     * Handles results by request code without checking resultCode. Results from the video chat and
     * payment screens reload all loaded rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW) {
            callVideoList(false, false, true);
        }
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY) {
            callVideoList(false, false, true);
        }
        // After a booking, REFRESH_OR_NOT reloads the list. IS_APPOINTMENT_PAID opens the payment
        // screen with the appointment parsed from IS_RESPONSE and its UUID, and the payment result
        // comes back under the after-pay code.
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP) {
            print.v("VALUE", "16Jul2015  START_ACTIVITY_ON_RESULT_CODE");
            if (data != null) {

                if (data.getExtras() != null) {
                    boolean s = data.getBooleanExtra("REFRESH_OR_NOT", false);
                    String appointmentId = data.getStringExtra("APPOINTMENT_ID");
                    boolean isAppointmentPay = data.getBooleanExtra("IS_APPOINTMENT_PAID", false);

                    String isResponse = data.getStringExtra("IS_RESPONSE");
                    if (s) {
                        callVideoList(false, false, true);
                    }
                    AppointmentsModel model = new AppointmentsModel();

                    model = parseAppointmentResponse(isResponse);
                    model.setUuid(appointmentId);

                    if (isAppointmentPay) {
                        Intent intent2 = new Intent(activity, AppPaymentGatewayActivity.class);
                        intent2.putExtra("MODEL", model);
                        intent2.putExtra("APPOINTMENT_UUID", model.getUuid());
                        startActivityForResult(intent2, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                    }

                }
            }
        } else {
            // A doctor chosen elsewhere is passed unchanged to a new booking screen, whose result
            // comes back under the booking code.
            if (requestCode == START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        String organizationId = data.getExtras().getString("ORGANIZATIONID");
                        String logoUrl = data.getExtras().getString("LOGOURL");
                        String uuid = data.getExtras().getString("DOCTOR_UUID");
                        String type = data.getExtras().getString("TYPE");
                        String from = data.getExtras().getString("FROM");
                        Intent intent2 = new Intent(activity, BookNewAppointmentUpdated.class);
                        intent2.putExtra("ORGANIZATIONID", organizationId);
                        intent2.putExtra("LOGOURL", logoUrl);
                        intent2.putExtra("TYPE", type);
                        intent2.putExtra("FROM", from);
                        intent2.putExtra("DOCTOR_UUID", uuid);
                        startActivityForResult(intent2, START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The fields are set before init, which reads activity and fragment. setAction needs the views
     * that init found, and getExtras runs last because it may start other screens.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_video_consultation_list_activity, container, false);
        context = getContext();
        activity = getActivity();
        fragment = this;
        init(view);
        setAction();
        getExtras();
        return view;
    }

    /**
     * Both timer mechanisms are stopped. The countdown is static and would otherwise keep running
     * and call modifyList after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeTimer();
        stopCountTimer();
    }

    /**
     * Passes the pause on to the download manager created in init.
     */
    @Override
    public void onPause() {
        super.onPause();
        fileDownloadManager.activityOnPause();
    }


    /**
     * Loads only when no load has happened since the last onStop, so the first onResume after
     * onViewCreated does not repeat that load.
     */
    @Override
    public void onResume() {
        super.onResume();
        fileDownloadManager.activityOnResume();
        if (!avoidMultipleCall) {
            callVideoList(true, false, false);
            avoidMultipleCall = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag makes the next onResume load again, so the list refreshes when the
        // screen comes back.
        avoidMultipleCall = false;
    }

    /**
     * Starts the first load as soon as the view exists and marks it done for onResume.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callVideoList(true, false, false);
        avoidMultipleCall = true;
    }

    /**
     * Clearing flag1 ends the doInBackground loop at its next check, and cancel(true) also
     * interrupts the worker thread. Any exception is swallowed.
     */
    public void removeTimer() {
        try {
            flag1 = false;
            if (this.run5MinTask != null) {
                print.i("enable", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%   run5MinTask.onCancelled() ");
                this.run5MinTask.cancel(true);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Booking enabled with rows shows the floating button. Enabled with no rows hides it and
     * leaves the empty-state button. Disabled switches the empty text to the video-off message and
     * hides both the empty-state button and the floating button.
     */
    public void setCanBookAppointment(boolean status) {
        try {
            if (status) {
                if (!listModels.isEmpty()) {
                    circleBookVIdeoApp.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                listView.setInfoText(R.string.Video_Consultation, R.string.off_video_appointment_empty_text, R.string.book_an_appointment);
                listView.doActionButtonVList.setVisibility(View.GONE);
            }
            circleBookVIdeoApp.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Background poll over todayModel. While flag1 is set, it checks each appointment's date and
     * timezone against the current time with Utils.GetDifference and publishes the index of every
     * match. On the UI thread, a match clears todayModel, stops the task and reloads the list from
     * offset 0.
     */
    public class Run5MinTask extends AsyncTask<String, String, String> {

        @Override
        public void onCancelled() {
            super.onCancelled();
            flag1 = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag1 = true;
        }

        @Override
        protected String doInBackground(String... arg0) {
            while (flag1) {
                if (!todayModel.isEmpty()) {
                    for (int i = 0; i < todayModel.size(); i++) {

                        lastSyncDate = todayModel.get(i).getAppointmentDateTime();
                        timeZone = todayModel.get(i).getTimezone();
                        if (Utils.GetDifference(Utils.getCurrentDateTimeLong(), lastSyncDate, 1, timeZone)) {
                            publishProgress("" + i);
                        }
                    }

                    // After each pass over a non-empty list the thread sleeps one second. An
                    // interrupt is ignored, and the loop keeps going until flag1 is false.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Any match gets the same response regardless of its index: drop today's list, end
            // polling and reload, swallowing any exception.
            try {
                todayModel.clear();
                removeTimer();
                callVideoList(true, false, false);
            } catch (Exception e) {
            }
        }
    }
}
