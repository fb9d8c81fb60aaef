/*
 * Lets the patient browse one day at a time, list the free slots the server returns for a service
 * at a branch, choose one and post a booking. The day lives in selectedDay and the chosen slot in
 * selectedMinutes. moveDay changes the day and calls loadSlots, which clears the choice, fetches
 * that day's slots and hands them to showSlots. The adapters report a pick through the selection
 * callbacks or clearData, each of which records the minutes, and book posts them with the same day
 * string used for the fetch; a refused booking fetches the slots again.
 */
package com.privonex.health.hppatient.modules.services.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.services.adapter.AfternoonAdapter;
import com.privonex.health.hppatient.modules.services.adapter.MorningAdapter;
import com.privonex.health.hppatient.modules.services.model.PracticeLocationModel;
import com.privonex.health.hppatient.modules.services.model.ServicesModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.consultation.BackActionBarListener;
import app.consultation.LiveResponseListener;

/**
 * Books a service at one practice location without choosing a care provider: the patient moves
 * through the days, picks a free slot (the server's slots, in minutes from midnight, split into
 * morning and afternoon) and books it. Extras: "serviceModel" and "practiceLocationModel".
 */
public class ServiceOnlyAppointmentsActivity extends BaseActivity implements MorningAdapter.TimingSelectionInterfaceMorning,
        AfternoonAdapter.TimingSelectionAfterNoon {
    /**
     * Slots are minutes from midnight, so 720 splits the day: 570 (9:30) is morning and 720 itself
     * is afternoon.
     */
    private static final int NOON = 12 * 60;
    private ServicesModel serviceModel;
    private PracticeLocationModel practiceLocationModel;
    /**
     * Starts at the current moment; only its date matters, since day() and the label format just
     * the date.
     */
    private final Calendar selectedDay = Calendar.getInstance();
    /**
     * null means no slot is chosen; book refuses to post while it is null.
     */
    private Integer selectedMinutes;
    private MorningAdapter morningAdapter;
    private AfternoonAdapter afternoonAdapter;
    private TextView textDate, textNoSlots;
    private View progressViewLayout;

    @Override
    public String getActivityId() {
        return "ServiceOnlyAppointmentsActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_service_only_appointments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before loadSlots, because it sets progressViewLayout, which every request is
        // given.
        setUpActionBar();
        // A missing extras bundle becomes an empty one, so both models come back null and are
        // shown and sent as empty strings.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        serviceModel = (ServicesModel) extras.getSerializable("serviceModel");
        practiceLocationModel = (PracticeLocationModel) extras.getSerializable("practiceLocationModel");
        ((TextView) findViewById(R.id.textServiceName)).setText(serviceModel == null ? "" : serviceModel.getName());
        ((TextView) findViewById(R.id.textPracticeLocation)).setText(practiceLocationModel == null ? "" : practiceLocationModel.getBranchName());
        textDate = findViewById(R.id.textDate);
        textNoSlots = findViewById(R.id.textNoSlots);
        RecyclerView rvMorning = findViewById(R.id.rvMorning);
        RecyclerView rvAfternoon = findViewById(R.id.rvAfternoon);
        // Three slot buttons per row in each list.
        rvMorning.setLayoutManager(new GridLayoutManager(this, 3));
        rvAfternoon.setLayoutManager(new GridLayoutManager(this, 3));
        morningAdapter = new MorningAdapter(this, this);
        afternoonAdapter = new AfternoonAdapter(this, this);
        rvMorning.setAdapter(morningAdapter);
        rvAfternoon.setAdapter(afternoonAdapter);
        findViewById(R.id.btnPrevDay).setOnClickListener(v -> moveDay(-1));
        findViewById(R.id.btnNextDay).setOnClickListener(v -> moveDay(1));
        findViewById(R.id.btnBookService).setOnClickListener(v -> book());
        // The first fetch is for today.
        loadSlots();
    }

    /** The screen's buttons as dispatched by app.ui.ClickDispatcher (kind 1), told apart by id. */
    public static void handleClick(ServiceOnlyAppointmentsActivity activity, android.view.View v) {
        if (v == null) return;
        if (v.getId() == R.id.btnPrevDay) activity.moveDay(-1);
        else if (v.getId() == R.id.btnNextDay) activity.moveDay(1);
        else if (v.getId() == R.id.btnBookService) activity.book();
    }

    /** The link to the patient's appointments (app.registration ActivityClickListener). */
    public static void onAppointmentsLinkClick(ServiceOnlyAppointmentsActivity activity, android.view.View v) {
        activity.startActivity(new android.content.Intent(activity, com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain.class));
    }

    /** A posted day move (services.ui.ActionRunnable, kind 0): moves the shown day by days. */
    public static void runAction(ServiceOnlyAppointmentsActivity activity, int days) {
        activity.moveDay(days);
    }

    /** Days before today cannot be chosen. */
    private void moveDay(int days) {
        // Works on a copy so selectedDay stays unchanged when the move is refused.
        Calendar next = (Calendar) selectedDay.clone();
        next.add(Calendar.DAY_OF_MONTH, days);
        Calendar today = Calendar.getInstance();
        // year*400 plus day of year orders dates because a day of year never exceeds 366: 31 Dec
        // 2024 gives 809966 and 1 Jan 2025 gives 810001. A day earlier than today is ignored and
        // nothing is fetched.
        if (next.get(Calendar.YEAR) * 400 + next.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.YEAR) * 400 + today.get(Calendar.DAY_OF_YEAR))
            return;
        selectedDay.setTimeInMillis(next.getTimeInMillis());
        loadSlots();
    }

    private String day() {
        // This string is both the query value and the key the reply is read under, so both uses
        // must keep the same dd-MM-yyyy format; Locale.ENGLISH keeps it independent of the device
        // locale.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(selectedDay.getTime());
    }

    private void loadSlots() {
        // A slot chosen on the previous day must not be booked on the new one.
        selectedMinutes = null;
        textDate.setText(new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(selectedDay.getTime()));
        // The same day is sent as start and end, so exactly one day is asked for; employeeId stays
        // empty because no care provider is chosen, and currentTs is the device time in seconds.
        String url = ApiConstant.GET_TIMESLOT_FOR_DATE
                + "branchId=" + (practiceLocationModel == null ? "" : practiceLocationModel.getBranchId())
                + "&serviceOfferingId=" + (serviceModel == null ? "" : serviceModel.getId())
                + "&employeeId="
                + "&startDate=" + day()
                + "&endDate=" + day()
                + "&currentTs=" + (System.currentTimeMillis() / 1000L)
                + "&customAppId=" + AppPreference.getOrganizationUUId(this);
        new FetchCachedResponse(this, url, false, progressViewLayout).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                ArrayList<Integer> morning = new ArrayList<>();
                ArrayList<Integer> afternoon = new ArrayList<>();
                try {
                    // The slots are keyed by the day asked for (dd-MM-yyyy).
                    JSONObject byDay = new JSONObject(response).optJSONObject("timeSlots");
                    // A missing timeSlots object or no entry for the day yields no slots.
                    JSONArray slots = byDay == null ? null : byDay.optJSONArray(day());
                    for (int i = 0; slots != null && i < slots.length(); i++) {
                        // Each value is read as a long and narrowed to int minutes.
                        int minutes = (int) slots.getLong(i);
                        if (minutes < NOON) morning.add(minutes);
                        else afternoon.add(minutes);
                    }
                } catch (Exception e) {
                    // A parse error keeps the slots collected before it; showSlots still runs
                    // afterwards, so the lists are replaced on every live reply.
                    e.printStackTrace();
                }
                showSlots(morning, afternoon);
            }

            // Cached replies are ignored, so the lists change only on a live answer.
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLiveError(String response) {
                // A failed fetch shows both lists empty along with the no-slots message.
                showSlots(new ArrayList<>(), new ArrayList<>());
            }
        });
    }

    private void showSlots(ArrayList<Integer> morning, ArrayList<Integer> afternoon) {
        morningAdapter.addTimings(morning);
        afternoonAdapter.addTimings(afternoon);
        // The message shows only when both halves are empty.
        textNoSlots.setVisibility(morning.isEmpty() && afternoon.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A slot was picked in one list (0 morning, 1 afternoon): the other list loses its selection.
     */
    public void clearData(int list, int minutes) {
        // list 0 clears the afternoon adapter's selection and list 1 the morning's; any other
        // value only records the minutes.
        selectedMinutes = minutes;
        if (list == 0 && afternoonAdapter != null) {
            afternoonAdapter.clearAdater();
            afternoonAdapter.notifyDataSetChanged();
        } else if (list == 1 && morningAdapter != null) {
            morningAdapter.clearAdater();
            morningAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTimeSelectedMorning(Integer item, int position) {
        // A pick in either half replaces the previous choice, so one slot is held at a time.
        selectedMinutes = item;
    }

    @Override
    public void onTimeAfterNoonSelected(Integer item, int position) {
        selectedMinutes = item;
    }

    /** Without a chosen slot nothing is sent. */
    private void book() {
        if (selectedMinutes == null) {
            Utils.showToast(this, getString(R.string.service_booking_choose_slot));
            return;
        }
        // names and values are parallel arrays of twelve entries matched by index, so a field
        // added to one must go at the same place in the other.
        String[] names = {"type", "branchId", "employeeId", "serviceOfferingId", "appointmentDate", "appointmentTime",
                "organizationId", "deviceType", "timezoneOffset", "reason", "token", "payOnline"};
        // type is "1", employeeId and reason are empty, appointmentDate is day(), appointmentTime
        // is the chosen minutes as text (570 for 9:30) and payOnline is "0".
        String[] values = {"1", practiceLocationModel == null ? "" : practiceLocationModel.getBranchId(), "",
                serviceModel == null ? "" : serviceModel.getId(), day(), String.valueOf(selectedMinutes),
                AppPreference.getOrganizationUUId(this), ApiConstant.DEVICE_TYPE, Utils.getTimeZoneMin(), "",
                AppPreference.getAuthToken(this), "0"};
        new FetchCachedResponse(this, ApiConstant.BOOK_APPOINTMENT, false, progressViewLayout).postResponse(names, values, 1, new LiveResponseListener() {
            @Override
            public void responseFromLive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A false or missing status counts as a refusal.
                    if (jsonObject.optBoolean("status")) {
                        Utils.showToast(ServiceOnlyAppointmentsActivity.this, getString(R.string.service_booking_done));
                        finish();
                    } else {
                        Utils.showToast(ServiceOnlyAppointmentsActivity.this, jsonObject.optString("message"));
                        // Refetching the day also clears the choice, so the patient must pick
                        // again.
                        loadSlots();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = BackActionBarListener.setUp(this, R.string.service_booking_title);
        // The action bar's progress bar is kept for the requests and also registered with the base
        // activity.
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
    }
}
