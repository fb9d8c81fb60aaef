/*
 * Shows the user's video consultations in a paged, pull-to-refresh list and leads on to booking,
 * payment and summary-PDF screens. onCreate wires the action bar, views and listeners, acts on
 * launch extras, then loads the first page. callVideoList builds the request URL from offset and
 * max, and its callbacks pass the JSON to parseResponse. parseResponse turns each appointment into
 * a row through getListModel and adds header, end-of-list or loading rows for the adapter. offset,
 * totalCount, isApiCalling and isEndIsOnQueue are shared by callVideoList, its callbacks and
 * onEndReached, and keep one request in flight at a time; onActivityResult reloads every loaded
 * row when chat, payment or booking screens return.
 */
package com.privonex.health.hppatient.modules.videoconsultation.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.dialog.InviteMyDoctorDialog;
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
import com.privonex.health.hppatient.modules.videoconsultation.adapter.VideoConsultationAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.dialog.FilterDialog;
import com.privonex.health.hppatient.modules.videoconsultation.model.Invoice;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoConsultationListActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; setAction reads the video-status preference through it.
     */
    public Context context;
    /**
     * Holds the rating most recently parsed by getListModel; each row keeps its own reference, so
     * this field reflects only the last row that had a rating.
     */
    public EmployeeInteractionRating employeeInteractionRating;
    /**
     * Progress bar taken from the custom action bar in setUpActionBar and handed to every
     * FetchCachedResponse, so setUpActionBar must run before the first callVideoList.
     */
    public View progressViewLayout;
    public CustomRecyclerView listView;
    /**
     * Buffer for one response's rows: parseResponse clears it, fills it, then passes it to the
     * adapter.
     */
    public ArrayList<ListModel> listModels;
    public RelativeLayout filterBase;
    public VideoConsultationAdapter listAdapter;
    public FloatingCircleButton circleBookVIdeoApp;
    public FileDownloadManager fileDownloadManager;
    public String TYPE_CLINIC = "PHYSICAL_CONSULTATION";
    /**
     * TYPE_VIDEO is the value sent as the TYPE extra when this activity opens the doctor list or
     * the booking screen.
     */
    public String TYPE_VIDEO = "VIDEO_CONSULTATION";
    public String TYPE_TEXT_CONSULTATION = "QUESTIONS";
    /**
     * Request codes for startActivityForResult that onActivityResult branches on; NEW_VIDEO_APP is
     * used for both booking launches and AFTER_PAY for the payment gateway.
     */
    private int START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP = 1983;
    private int START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST = 1984;
    private int START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY = 1996;
    private int START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW = 1986;
    /**
     * offset is the next row index to request and grows by max after each live page; max is the
     * page size; totalCount is the server total from the last response that had one. Example:
     * after two live pages offset is 20.
     */
    private int offset = 0;
    private int max = 10;
    private int totalCount = 0;
    /**
     * isApiCalling is set when a request starts and cleared only by a live response or a live
     * error, so a cached answer alone does not release it. isEndIsOnQueue records a scroll-to-end
     * that arrived while a request was running.
     */
    private boolean isApiCalling = false;
    private boolean isEndIsOnQueue = false;
    /**
     * Gates hideAndShowAddButton: true until the first fade animation has ended.
     */
    public boolean needAnimation = true;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video_consultation_list_activity;
    }

    @Override
    public String getActivityId() {
        return "VideoConsultationListActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: setUpActionBar provides progressViewLayout for the fetch, init creates
        // the views that setAction wires, and getExtras may start another screen before initRv
        // starts the first load.
        super.onCreate(savedInstanceState);
        context = this;
        setUpActionBar();
        init();
        setAction();
        getExtras();
        initRv();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the download manager; onResume forwards the matching resume.
        fileDownloadManager.activityOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        fileDownloadManager.activityOnResume();
        Utils.callMetaData(this);
        // Reloads from the first page on every resume. Right after onCreate this meets the load
        // started by initRv; while that load has not ended, isApiCalling makes this initial call
        // return without doing anything.
        callVideoList(true, false, false);
    }

    public View getProgressView() {
        // Null until setUpActionBar has run.
        return progressViewLayout;
    }

    private void goToNewBook(String from) {
        // Logs a book-appointment event with the given source and type "video", then opens the
        // doctor list in video mode with a delayed start. Sources are "consultation" from launch
        // extras and "empty list" from the empty-state button.
        trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED).put(AnalyticsProperties.PROPERTY_FROM, from).put(AnalyticsProperties.PROPERTY_TYPE, "video").track();
        Intent intent = new Intent(VideoConsultationListActivity.this, HPListTypeList.class);
        intent.putExtra("TYPE", TYPE_VIDEO);
        Utils.startActivityWithDelay(VideoConsultationListActivity.this, intent);
    }

    private void getExtras() {
        // Two independent jumps: GO equal to BOOKNEWVIDEOAPPOINTMENT in any case opens the doctor
        // list, and ASK_CLICK_FROM of "doctor profile" or "my doctors" in any case opens booking
        // for the given doctor. If both extras match, both screens are started.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("GO") != null && "BOOKNEWVIDEOAPPOINTMENT".equalsIgnoreCase(getIntent().getExtras().getString("GO"))) {
                goToNewBook("consultation");
            }
            String from = getIntent().getExtras().getString("ASK_CLICK_FROM");
            if (from != null && !from.trim().isEmpty() &&
                    (from.equalsIgnoreCase("doctor profile") || from.equalsIgnoreCase("my doctors"))) {
                trackWithProperties(AnalyticsEvents.EVENT_BOOK_APPOINTMENT_CLICKED).put(AnalyticsProperties.PROPERTY_FROM, from).put(AnalyticsProperties.PROPERTY_TYPE, "video").track();
                Intent intent = new Intent(VideoConsultationListActivity.this, BookNewAppointmentUpdated.class);
                // The organization comes from saved preferences, not from the extras; the booking
                // result returns under NEW_VIDEO_APP and may lead on to payment.
                intent.putExtra("ORGANIZATIONID", AppPreference.getOrganizationUUId(getApplicationContext()));
                intent.putExtra("LOGOURL", getIntent().getExtras().getString("LOGOURL"));
                intent.putExtra("TYPE", TYPE_VIDEO);
                intent.putExtra("DOCTOR_UUID", getIntent().getExtras().getString("DOCTOR_UUID"));
                intent.putExtra("practiceLocation", getIntent().getExtras().getString("practiceLocation"));
                intent.putExtra("FROM", "VideoConsultationListActivity");
                startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP);
            }

        }
    }

    private void init() {
        // The adapter is given the same listModels instance that parseResponse later clears and
        // fills.
        fileDownloadManager = new FileDownloadManager(VideoConsultationListActivity.this);
        listView = (CustomRecyclerView) findViewById(R.id.listView);
        // Default empty-state texts and button label; parseResponse may swap them when a response
        // has no rows.
        listView.setInfoText(new int[]{R.string.video_empty_text_1, R.string.video_empty_text_2,
                R.string.video_empty_buton_text});
        filterBase = (RelativeLayout) findViewById(R.id.filterBase);
        circleBookVIdeoApp = (FloatingCircleButton) findViewById(R.id.circleBookVIdeoApp);
        listModels = new ArrayList();
        listAdapter = new VideoConsultationAdapter(VideoConsultationListActivity.this, listModels);

        listView.setAdapter(listAdapter);
        listView.setLayoutManager(new

                LinearLayoutManager(getApplicationContext()));
        listView.setItemAnimator(new

                DefaultItemAnimator());
    }

    private void initRv() {
        // Starts a load from offset 0; shared by onCreate and pull-to-refresh.
        callVideoList(true, false, false);
    }

    /**
     * isInitialCall resets offset to 0 and makes a live answer replace the rows; isDataUpdated
     * re-fetches every row loaded so far in one request without moving offset; with both false the
     * page at offset is appended. isShowPB goes to FetchCachedResponse along with the action-bar
     * progress view.
     */
    public void callVideoList(boolean isInitialCall, final boolean isShowPB, final boolean isDataUpdated) {
        // Only one request runs at a time. A paging call that arrives mid-request is remembered in
        // isEndIsOnQueue; initial and reload calls that arrive then are dropped.
        if (isApiCalling) {
            if (isInitialCall || isDataUpdated) {
                // do Nothing
            } else {
                isEndIsOnQueue = true;
            }
            return;
        }
        isApiCalling = true;
        if (isInitialCall) {
            offset = 0;
        }
        String apidata = null;

        if (isDataUpdated) {
            // For a reload the page starts at 0 and its size is the current offset, so all rows
            // loaded so far come back together: after two pages (offset 20) the URL ends with
            // &offset=0&max=20. Otherwise it ends with &offset=<offset>&max=10.
            apidata = ApiConstant.VIDEO_CONSULTATION_LIST + Utils.getTimeZoneMin()
                    + "&token="
                    + AppPreference.getAuthToken(VideoConsultationListActivity.this) + "&offset=" + 0 + "&max=" + offset;
        } else {
            apidata = ApiConstant.VIDEO_CONSULTATION_LIST + Utils.getTimeZoneMin()
                    + "&token="
                    + AppPreference.getAuthToken(VideoConsultationListActivity.this) + "&offset=" + offset + "&max=" + max;
        }
        print.v("VALUE", "29Jun2015 Video URl " + ApiConstant.VIDEO_CONSULTATION_LIST);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(VideoConsultationListActivity.this, apidata, isShowPB, progressViewLayout);
        // A cached copy, if delivered, replaces the adapter contents but leaves isApiCalling set;
        // only the live answer or an error ends the request.
        fetchCachedResponse.getCachedResponse(isInitialCall, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                listAdapter.clearAdapter();
                parseResponse(cachedResponse, true);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                // Initial loads and reloads replace the shown rows; a paging response is appended
                // to them.
                if (isInitialCall || isDataUpdated) {
                    listAdapter.clearAdapter();
                }

                // A reload leaves offset alone because it returned the range already counted.
                if (!isDataUpdated) {
                    offset += max;
                }
                parseResponse(liveResponse, false);
                isApiCalling = false;
                // A queued end-of-list request is run only after an initial load or reload; after
                // a paging call the flag is simply cleared. onEndReached still compares totalCount
                // with the new offset before fetching.
                if (isEndIsOnQueue) {
                    if (isInitialCall || isDataUpdated) {
                        onEndReached();
                    }
                    isEndIsOnQueue = false;
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                // Stops the pull-to-refresh spinner and releases the request lock; offset is
                // unchanged, so the next paging call asks for the same page again.
                listView.refresh(false);
                isApiCalling = false;
            }
        });
    }

    /**
     * Row view types: "1" header, "2" appointment, "3" end of list, "4" loading. A response
     * without "status" is ignored, and a missing "appointments" array throws JSONException, which
     * is caught at the end.
     */
    private void parseResponse(String cachedResponse, boolean isCache) {
        try {
            JSONObject jsonObject = new JSONObject(cachedResponse);
            if (!jsonObject.has("status")) {
                return;
            }
            // listModels is a per-response buffer. It is emptied before this response's rows go
            // into it and are then added to the adapter.
            listModels.clear();
            // totalCount keeps its previous value when the key is absent.
            if (jsonObject.has("totalCount")) {
                totalCount = jsonObject.getInt("totalCount");
            }

            print.v("VALUE", "15Dec2018 parseResponse" + jsonObject);
            JSONArray jsonArrayAppointments = jsonObject.getJSONArray("appointments");
            JSONArray jsonArrayPostAppointments = new JSONArray();
            // "pastAppointments" is optional; when it is missing the empty array above stays and
            // no past section is built.
            try {
                jsonArrayPostAppointments = jsonObject.getJSONArray("pastAppointments");
            } catch (Exception e) {
                e.printStackTrace();
            }
            print.v("VALUE", "15Dec2018 jsonArrayAppointments" + jsonArrayAppointments);

            // adding past consultations on top of the list
            if (jsonArrayPostAppointments != null && jsonArrayPostAppointments.length() > 0) {
                ListModel viewTypeModel = new ListModel();
                viewTypeModel.setViewType("1");//1=separate header
                // Header rows carry the state ids "222" (past) and "111" (upcoming) and a title
                // string.
                viewTypeModel.setStateId("222");
                viewTypeModel.setViewTypeTitle(getString(R.string.video_appointment_list_label_past_consultation));
                listModels.add(viewTypeModel);
            }
            // past appointments
            for (int i = 0; i < jsonArrayPostAppointments.length(); i++) {
                ListModel pastListModel = getListModel(jsonArrayPostAppointments.getJSONObject(i));
                pastListModel.setViewType("2");//2=list item
                listModels.add(pastListModel);
            }

            // adding upcoming consultations
            if (jsonArrayAppointments.length() > 0) {
                // The upcoming header is added only while the adapter is empty, which holds for
                // the cached answer and for initial loads because their callbacks clear the
                // adapter first. Later pages instead drop the loading row the previous page ended
                // with.
                if (listAdapter.getItemCount() == 0) {
                    ListModel viewTypeModel2 = new ListModel();
                    viewTypeModel2.setViewType("1");//1=separate header
                    viewTypeModel2.setStateId("111");
                    viewTypeModel2.setViewTypeTitle(getString(R.string.video_appointment_list_label_upcoming_consultation));
                    listModels.add(viewTypeModel2);
                } else {
                    listAdapter.removeLoadingView();
                }
            }

            ListModel listModel;
            ArrayList<String> alCallDate = new ArrayList<>();

            for (int i = 0; i < jsonArrayAppointments.length(); i++) {
                listModel = null;
                listModel = getListModel(jsonArrayAppointments.getJSONObject(i));

                listModel.setViewType("2");//2=list item
                listModels.add(listModel);

                print.v("VALUE", "15Dec2018 parseResponseForLoop" + alCallDate);
            }

            // An empty cached answer is not shown, so the initial loading state stays until the
            // live answer arrives.
            if (isCache && listModels.isEmpty()) {
                return;
            }

            listView.setRvState(CustomRecyclerView.RVState.NORMAL);
            if (listModels.isEmpty()) {
                // totalOrgCount of exactly 0 gives the invite-a-doctor empty state; a missing key
                // reads as -1 and, like any other count, gives the default booking empty state.
                if (jsonObject.optInt("totalOrgCount", -1) == 0) {
                    listView.setInfoText(new int[]{R.string.video_appointment_empty_text_1, R.string.video_appointment_empty_text_2,
                            R.string.select_doctor_empty_buton_text});
                    listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
                    // Both dialog callbacks are empty, so nothing in this activity reacts to the
                    // dialog's buttons.
                    listView.setActionButtonClickListener(() -> new InviteMyDoctorDialog(VideoConsultationListActivity.this, new InviteMyDoctorDialog.OnBttonClickListener() {
                        @Override
                        public void positiveClicked() {
                        }

                        @Override
                        public void negativeClicked() {

                        }
                    }).showInviteDrDialog());
                } else {
                    listView.setInfoText(new int[]{R.string.video_empty_text_1, R.string.video_empty_text_2,
                            R.string.video_empty_buton_text});
                    listView.doActionButtonVList.setVisibility(View.GONE);
                    // The empty-state button leads to the doctor list with source "empty list".
                    listView.setActionButtonClickListener(() -> goToNewBook("empty list"));
                }
            }
            // No footer row when totalCount is 0. The size check subtracts one for the upcoming
            // header. Example: first page, no past rows, empty adapter, 3 appointments and
            // totalCount 3: listModels holds header plus 3 = 4, and 4-1+0 = 3 matches, so an end
            // row is added. With totalCount 25 and 10 appointments, 11-1+0 = 10, so a loading row
            // is added instead.
            if (totalCount == 0) {
                //do nothing
            } else if (totalCount == (listModels.size() - 1) + listAdapter.getItemCount()) {
                listModel = new ListModel();
                listModel.setViewType("3");//3=end of list
                listModels.add(listModel);
            } else {
                listModel = new ListModel();
                listModel.setViewType("4");//4=loading
                listModels.add(listModel);
            }
            // Rows are always appended here; clearing for a fresh load already happened in the
            // callback.
            listAdapter.addListModels(listModels);
            listView.notifyAdapter();
            listView.refresh(false);
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON no rows are added but the spinner still stops.
            listView.refresh(false);
        }
    }

    private void onEndReached() {
        // Requests the next page only while the server total exceeds the rows requested so far.
        // Example: totalCount 25 and offset 20 fetch rows 20 to 29; offset then becomes 30 and
        // later end events do nothing.
        if (totalCount > offset)
            callVideoList(false, false, false);
    }

    private ListModel getListModel(JSONObject object) {
        // Most fields use opt getters, which give "", false or 0 for missing keys;
        // getLong("duetime") and the getJSONObject and getInt/getDouble/getString calls throw
        // instead. Any exception in this block returns the model as filled so far and skips the
        // rating step below.
        ListModel listModel = new ListModel();
        try {
            print.v("VALUE", "01JUN2015v" + object);
            listModel.setUUID(object.optString("uuid"));
            listModel.setId(object.optString("id"));
            // Service offering sub-fields are copied only when present in the nested object.
            if (Utils.checkHasOrNull(object, "serviceOffering")) {
                JSONObject endObject = object.optJSONObject("serviceOffering");
                print.v("VALUE", "FROM_LIVE_serviceOffering" + endObject);
                ServicesModel servicesModel = new ServicesModel();
                if (endObject.has("id")) {
                    servicesModel.setId(endObject.optString("id"));
                }
                if (endObject.has("name")) {
                    servicesModel.setName(endObject.optString("name"));
                }
                if (endObject.has("offeringsType")) {
                    servicesModel.setOfferingsType(endObject.optString("offeringsType"));
                }
                if (endObject.has("scheduledDurationInMins")) {
                    servicesModel.setScheduledDurationInMins(endObject.optLong("scheduledDurationInMins"));
                }
                listModel.setServicesModel(servicesModel);
            }
            if (Utils.checkHasOrNull(object, "branch")) {
                JSONObject branchJsnobject = null;
                try {
                    branchJsnobject = object.getJSONObject("branch");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listModel.setBranchName(branchJsnobject.optString("name"));
                listModel.setBranchId(branchJsnobject.optString("id"));
            }
            listModel.setScheduledDateStringcc(object.optString("scheduledDateStringcc"));
            listModel.setScheduledTime(object.optString("scheduledTime"));
            listModel.setConsuStatus(object.optString("paymentStatus"));
            listModel.setPayOnline(object.optString("payOnline"));
            // The invoice is attached only when "invoice" is a JSON object. Each field is copied
            // only when it passes checkHasOrNull, and the typed getters throw if its value cannot
            // be converted.
            if (object.has("invoice")) {
                Invoice invoice = new Invoice();
                JSONObject invoiceJsnobject = object.optJSONObject("invoice");
                if (invoiceJsnobject != null) {
                    if (Utils.checkHasOrNull(invoiceJsnobject, "paymentStatus")) {
                        invoice.setPaymentStatus(invoiceJsnobject.getInt("paymentStatus"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "charge")) {
                        invoice.setCharge(invoiceJsnobject.getDouble("charge"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "creditAmount")) {
                        invoice.setCreditAmount(invoiceJsnobject.getDouble("creditAmount"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "discountPercentage")) {
                        invoice.setDiscountPercentage(invoiceJsnobject.getDouble("discountPercentage"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "taxAmount")) {
                        invoice.setTaxAmount(invoiceJsnobject.getDouble("taxAmount"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "taxRate")) {
                        invoice.setTaxRate(invoiceJsnobject.getDouble("taxRate"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "currencyCode")) {
                        invoice.setCurrencyCode(invoiceJsnobject.getString("currencyCode"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "discountFromCode")) {
                        invoice.setDiscountFromCode(invoiceJsnobject.getString("discountFromCode"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "discountFromCode")) {
                        invoice.setDiscountFromCode(invoiceJsnobject.getString("discountFromCode"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "invoiceNumber")) {
                        invoice.setInvoiceNumber(invoiceJsnobject.getString("invoiceNumber"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "name")) {
                        invoice.setName(invoiceJsnobject.getString("name"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "paymentStatusText")) {
                        invoice.setPaymentStatusText(invoiceJsnobject.getString("paymentStatusText"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "totalAmount")) {
                        invoice.setTotalAmount(invoiceJsnobject.getString("totalAmount"));
                    }
                    if (Utils.checkHasOrNull(invoiceJsnobject, "dateCreated")) {
                        invoice.setDateCreated(invoiceJsnobject.getLong("dateCreated"));
                    }
                    listModel.setInvoice(invoice);
                }
            }
            listModel.setConsultationFee(object.optString("consultationFee"));
            // Missing boolean flags read as false.
            listModel.setPaid(object.optBoolean("isPaid"));
            listModel.setPastAppointments(object.optBoolean("isPastAppointment"));

            listModel.setSessionDuration(object.optString("sessionDuration"));
            listModel.setSessionSeconds(object.optString("sessionSeconds"));
            listModel.setStateId(object.optString("stateId"));

            if (Utils.checkHasOrNull(object, "organizationNote")) {
                listModel.setOrganizationNote(object.optString("organizationNote"));
            }
            print.v("VALUE", "04May2015 State id JSON " + listModel.getStateId());
            listModel.setState(object.optString("patientState"));
            listModel.setConsuDateCC(object.optString("requestedDateStringcc"));
            listModel.setConsuDate(object.optString("requestedDate"));
            listModel.setConsuTime(object.optString("requestedTime"));
            listModel.setDateString(object.optString("requestedDateString"));
            // id was already set above with optString; this sets it again only when checkHasOrNull
            // passes.
            if (Utils.checkHasOrNull(object, "id")) {
                listModel.setId(object.optString("id"));
            }
            print.v("VALUE", "17Dec2018 getConsuDateCC + ID" + listModel.getConsuDate() + listModel.getId());
            // reason becomes an empty string when absent.
            listModel.setReason(Utils.checkHasOrNull(object, "reason") ? object.optString("reason") : "");

            if (Utils.checkHasOrNull(object, "encounter")) {
                // encounterId is taken from the encounter's id; the Encounter model copies id and
                // publishStatus only when present.
                JSONObject encounterObject = object.getJSONObject("encounter");
                if (encounterObject != null) {
                    listModel.setEncounterId(encounterObject.optString("id"));
                    Encounter encounter = new Encounter();
                    if (encounterObject.has("id")) {
                        encounter.setId(encounterObject.optString("id"));
                    }
                    if (encounterObject.has("publishStatus")) {
                        encounter.setPublishStatus(encounterObject.optString("publishStatus"));
                    }
                    listModel.setEncounter(encounter);
                }
                if (Utils.checkHasOrNull(encounterObject, "id")) {
                    listModel.setEncounterId(encounterObject.optString("id"));
                }
            }

            if (Utils.checkHasOrNull(object, "user")) {
                // Only the patient's profile icon is read from "user".
                JSONObject userObject = object.optJSONObject("user");
                if (userObject != null) {
                    listModel.setPatientProfileImage(userObject.optString("profileIcon"));
                }
            }

            listModel.setTimezone(object.optString("timezone"));
            listModel.setTimeDifference(object.optString("timeDifference"));
            // duetime is required: getLong throws if it is missing or not a number, and the catch
            // below returns the model without every field that follows.
            listModel.setDuetime(object.getLong("duetime"));
            listModel.setRescheduledByDoctor(object.optBoolean("isRescheduledByDoctor"));

            if (Utils.checkHasOrNull(object, "organization")) {
                // The organization timezone fields are set only when the organization has a
                // timezone object.
                JSONObject jsonOrganization = object.getJSONObject("organization");
                if (Utils.checkHasOrNull(jsonOrganization, "timezone")) {
                    JSONObject orgTimezoneObject = jsonOrganization.getJSONObject("timezone");
                    listModel.setOrganizationTimezoneName(orgTimezoneObject.optString("name"));
                    listModel.setOrganizationTimezoneCode(orgTimezoneObject.optString("timezoneCode"));
                    listModel.setOrganizationTimeDifference(orgTimezoneObject.optString("timeDifference"));
                }
            }

            // The appointment's timezone name comes from a separate top-level
            // "organizationTimezone" object.
            if (Utils.checkHasOrNull(object, "organizationTimezone")) {
                JSONObject jsonOrganization = object.getJSONObject("organizationTimezone");
                if (Utils.checkHasOrNull(jsonOrganization, "name")) {
                    listModel.setAppointmentTimezoneName(jsonOrganization.optString("name"));
                }
            }

            // With requestedForEmployee the doctor's name, image, id, uuid and gender fill the
            // row. Without it the organization supplies the id, uuid, name and its logo as image.
            if (Utils.checkHasOrNull(object, "requestedForEmployee")) {
                JSONObject doctorObject = object.getJSONObject("requestedForEmployee");
                if (Utils.checkHasOrNull(doctorObject, "profileIcon")) {
                    listModel.setProfileImage(doctorObject.optString("profileIcon"));
                }
                if (Utils.checkHasOrNull(doctorObject, "name")) {
                    listModel.setDrName(doctorObject.optString("name"));
                }
                if (Utils.checkHasOrNull(doctorObject, "id")) {
                    listModel.setRequestedForEmployeeId(doctorObject.optString("id"));
                }
                // employeeId becomes "" when the doctor has no uuid.
                listModel.setEmployeeId(Utils.checkHasOrNull(doctorObject, "uuid") ? doctorObject.optString("uuid") : "");
                if (Utils.checkHasOrNull(doctorObject, "gender")) {
                    listModel.setDrGender(doctorObject.optString("gender"));
                }
            } else {
                if (Utils.checkHasOrNull(object, "organization")) {
                    JSONObject doctorObject = object.getJSONObject("organization");
                    if (Utils.checkHasOrNull(doctorObject, "id")) {
                        listModel.setRequestedForEmployeeId(doctorObject.optString("id"));
                    }
                    if (Utils.checkHasOrNull(doctorObject, "uuid")) {
                        listModel.setOrganizationUUId(doctorObject.optString("uuid"));
                    }
                    if (Utils.checkHasOrNull(doctorObject, "name")) {
                        listModel.setDrName(doctorObject.optString("name"));
                    }
                    if (Utils.checkHasOrNull(doctorObject, "logo")) {
                        listModel.setProfileImage(doctorObject.optString("logo"));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return listModel;
        }
        try {
            // The rating is mapped with the app-wide object mapper; any failure is ignored and the
            // row is returned without a rating.
            if (Utils.checkHasOrNull(object, "employeeInteractionRating")) {
                JSONObject employeeInteractionRatingObj = object.getJSONObject("employeeInteractionRating");
                employeeInteractionRating = AppController.getObjectMapper().readValue(employeeInteractionRatingObj.toString(), EmployeeInteractionRating.class);
                listModel.setEmployeeInteractionRating(employeeInteractionRating);
            }
        } catch (Exception e) {
        }

        return listModel;
    }

    private void setAction() {
        // Sets up filter, book button, empty-state, pull-to-refresh and end-of-list listeners, and
        // puts the list in its initial loading state before the first fetch.
        filterBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDialog filterDialog = new FilterDialog(VideoConsultationListActivity.this, new FilterDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String tag) {
                        // The chosen tag goes to the adapter only; no new request is made.
                        listAdapter.setFilter(tag);
                    }
                });
                filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                filterDialog.show();
            }
        });

        listView.setRvState(CustomRecyclerView.RVState.INI_LOAGING);

        // The book button is shown only when the video-status preference is set; the same check
        // runs again whenever the list reports its empty state, ignoring the isEmpty value.
        if (!AppPreference.isVideoStatus(context)) {
            circleBookVIdeoApp.setVisibility(View.GONE);
        } else {
            circleBookVIdeoApp.setVisibility(View.VISIBLE);
        }
        // Opens the same doctor list as goToNewBook but logs no analytics event.
        circleBookVIdeoApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoConsultationListActivity.this, HPListTypeList.class);
                intent.putExtra("TYPE", TYPE_VIDEO);
                Utils.startActivityWithDelay(VideoConsultationListActivity.this, intent);
            }
        });
        listView.setIsEmptyListener(isEmpty -> {
            if (!AppPreference.isVideoStatus(context)) {
                circleBookVIdeoApp.setVisibility(View.GONE);
            } else {
                circleBookVIdeoApp.setVisibility(View.VISIBLE);
            }
        });
        SwipeRefreshLayout swipeRL = listView.getSwipeRL();
        listView.refreshEnable(true);
        // Pull-to-refresh reloads from offset 0; while a request is still running the call is
        // dropped by the guard in callVideoList.
        swipeRL.setOnRefreshListener(() -> {
            initRv();
        });

        // Scrolling to the end asks for the next page through onEndReached.
        listView.setOnEndListner(() -> onEndReached());
    }

    private AppointmentsModel parseAppointmentResponse(String isResponse) {
        // Reads the "appointment" object of a booking response; on JSONException the model is
        // returned with whatever fields were set before the error.
        AppointmentsModel model = new AppointmentsModel();
        try {
            JSONObject ooo = new JSONObject(isResponse);
            JSONObject appointmentObject = ooo.getJSONObject("appointment");

            if (Utils.checkHasOrNull(appointmentObject, "id")) {
                model.setId(appointmentObject.optString("id"));
            }

            if (appointmentObject.has("requestedDateStringcc")) {
                model.setRequestedDate(appointmentObject.optString("requestedDateStringcc"));
            }

            if (appointmentObject.has("requestedTime")) {
                model.setRequestedTime(appointmentObject.optString("requestedTime"));
            }

            if (appointmentObject.has("timezone")) {
                model.setTimezone(appointmentObject.optString("timezone"));
            }

            if (Utils.checkHasOrNull(appointmentObject, "serviceOffering")) {
                JSONObject endObject = appointmentObject.optJSONObject("serviceOffering");
                ServicesModel servicesModel = new ServicesModel();
                if (endObject.has("id")) {
                    servicesModel.setId(endObject.optString("id"));
                }
                if (endObject.has("name")) {
                    servicesModel.setName(endObject.optString("name"));
                }
                if (endObject.has("offeringsType")) {
                    servicesModel.setOfferingsType(endObject.optString("offeringsType"));
                }
                if (endObject.has("scheduledDurationInMins")) {
                    servicesModel.setScheduledDurationInMins(endObject.optLong("scheduledDurationInMins"));
                }

                model.setServicesModel(servicesModel);
            }
        } catch (JSONException e) {
        }
        return model;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_VIDEO_CHAT_WINDOW) {
            callVideoList(false, false, true);
        }

        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY) {
            callVideoList(false, false, true);
        }

        if (requestCode == START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP) {
            print.v("VALUE", "16Jul2015  START_ACTIVITY_ON_RESULT_CODE");
            if (data != null && data.getExtras() != null) {
                boolean is = data.getBooleanExtra("REFRESH_OR_NOT", false);
                String appointmentId = data.getStringExtra("APPOINTMENT_ID");
                boolean paid = data.getBooleanExtra("IS_APPOINTMENT_PAID", false);
                String isResponse = data.getStringExtra("IS_RESPONSE");
                if (is) {
                    callVideoList(false, false, true);
                }
                AppointmentsModel model = new AppointmentsModel();
                model = parseAppointmentResponse(isResponse);
                // The uuid comes from the APPOINTMENT_ID extra, not from the parsed response.
                model.setUuid(appointmentId);
                if (paid) {
                    Intent intent = new Intent(VideoConsultationListActivity.this, AppPaymentGatewayActivity.class);
                    intent.putExtra("MODEL", model);
                    intent.putExtra("APPOINTMENT_UUID", model.getUuid());
                    startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_AFTER_PAY);
                }
            }
        } else if (requestCode == START_ACTIVITY_ON_RESULT_CODE_SELECTDOCTORMAINLIST) {
            if (data != null && data.getExtras() != null) {
                // Each extra is passed on unchanged, so the booking screen gets whatever the
                // doctor list returned, including null values.
                String ORGANIZATIONID = data.getExtras().getString("ORGANIZATIONID");
                String LOGOURL = data.getExtras().getString("LOGOURL");
                String DOCTOR_UUID = data.getExtras().getString("DOCTOR_UUID");
                String TYPE = data.getExtras().getString("TYPE");
                String key = data.getExtras().getString("FROM");
                Intent intent = new Intent(VideoConsultationListActivity.this, BookNewAppointmentUpdated.class);
                intent.putExtra("ORGANIZATIONID", ORGANIZATIONID);
                intent.putExtra("LOGOURL", LOGOURL);
                intent.putExtra("TYPE", TYPE);
                intent.putExtra("FROM", key);
                intent.putExtra("DOCTOR_UUID", DOCTOR_UUID);
                startActivityForResult(intent, START_ACTIVITY_ON_RESULT_CODE_NEW_VIDEO_APP);
            }
        }
    }

    private void setUpActionBar() {
        // Back closes the activity and the other action-bar callbacks do nothing; the progress bar
        // is stored for every list request.
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.video_consultation_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String query) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
    }

    // Opens the consultation summary PDF
    public void startDawnload(String summaryLink) {
        // The URL is the summary base link plus summaryLink, then token, lang (the saved locale
        // after Utils.switchLanguage), sourceType 5 and User-agent parameters; "?&" joins the path
        // to the first parameter. Utils.startPdfViewer opens the built URL.
        String localeCode = AppPreference.getLanguageLocale(AppController.getInstance().getBaseContext());
        localeCode = Utils.switchLanguage(localeCode);
        StringBuilder url = new StringBuilder();
        url.append(ApiConstant.LOG_CONSULTATION_SUMMARYPDFLINK)
                .append(summaryLink)
                .append("?&token=")
                .append(AppPreference.getAuthToken(this))
                .append("&").append("lang")
                .append("=")
                .append(localeCode)
                .append("&").append("sourceType")
                .append("=")
                .append("5")
                .append("&").append("User-agent")
                .append("=")
                .append(Utils.getAgent("", VideoConsultationListActivity.this));
        Utils.startPdfViewer(url.toString(), VideoConsultationListActivity.this);
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies 1 KB at a time until read returns -1, writing only the bytes read; neither stream
        // is flushed or closed, so the caller owns both.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // Fades the book button out or in
    public void hideAndShowAddButton(boolean isHide) {
        // Builds a two-second fade: out when isHide is true, in otherwise.
        Animation fadeOutAnimation = null;
        if (isHide) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        } else {
            fadeOutAnimation = new AlphaAnimation(0.0f, 1.0f);
        }

        fadeOutAnimation.setDuration(2000);
        // The animation is attached only while needAnimation is true.
        if (needAnimation) {
            circleBookVIdeoApp.setAnimation(fadeOutAnimation);
        }
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final visibility is applied when the fade ends, and later calls attach no
                // further animation.
                needAnimation = false;
                circleBookVIdeoApp.setVisibility(isHide ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
