/*
 * Syncs health readings from Google Fit for one tracker, or for all trackers, up to the server
 * while a progress dialog runs. checkGoogleFitPermissions builds the fitness options and checks
 * the grant, and it must run before accessGoogleFit, which reads history and then sleep sessions
 * from the last saved entry up to now. Both responses go to GoogleFitDataParser, and the collected
 * entries are posted in one bulk request; once the server accepts them, the latest entry time is
 * saved per tracker in AppPreference. A background thread moves the dialog toward the limit set by
 * setProgressLimit. When the limit is 100 and the counter catches up, the dialog closes and
 * reports EMPTY or RECEIVED to the listener, but only when the sync was marked active. signOut and
 * clearValues reset the stored sync state.
 */
package com.privonex.health.hppatient.modules.googlefit.action;

import app.window.UiHelper;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Window;

import androidx.annotation.NonNull;

import logging.DebugLogger;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.googlefit.GoogleFitDataParser;
import com.privonex.health.hppatient.modules.googlefit.listener.GooglefitListener;
import com.privonex.health.hppatient.modules.ihealth.dialog.SyncProgressDialog;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleFitActions implements JSONConstant, TrackerConstants {
    /**
     * Request code passed to GoogleSignIn.requestPermissions when any Fit read permission is
     * missing.
     */
    public final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 101;
    public final int PERMISSIONS_REQUEST_CODE_GOOGLE_FIT = 100;
    public String REQUEST_CONNECT = "200";
    /**
     * Built in checkGoogleFitPermissions; accessGoogleFit and sleep pass it to
     * getAccountForExtension, so that method has to run first on this instance.
     */
    public FitnessOptions fitnessOptions = null;
    /**
     * Bounds of the current read in epoch milliseconds, set by accessGoogleFit and reused by
     * sleep, so history and sleep sessions cover the same interval.
     */
    public long startTime, endTime;
    private BaseActivity baseActivity;
    public GoogleFitDataParser googleFitDataParser;
    private SyncProgressDialog syncDialog;
    public GoogleSignInAccount account = null;
    private ArrayList<BulkTrackerEntryData> bulkTrackerEntryDatas;
    private GooglefitListener googlefitListener;
    /**
     * Same value that sendGoogleHistoryData passes as the progress response when there is nothing
     * new to upload.
     */
    public static final String NO_DATA_FETCHED = "-1";
    private final int sendLimit = 25;
    private boolean redirected = false;
    /**
     * Set by any failed read or upload and reset only in accessGoogleFit; once set, even a later
     * successful response finishes with "-101".
     */
    private boolean failureOccured = false;
    private final String TAG = "iHealth";
    private String tempLastSyncDateandTime = "";
    public GoogleSignInClient googleSignInClient;
    public String CONNECTED = "CONNECTED";
    public String DATA_RECEIVED = "RECEIVED";
    public String DATA_EMPTY = "EMPTY";
    /**
     * Gates the listener call in closeProgressDialog. It is set only when a sync ends with nothing
     * new or with an accepted upload, so failure paths close the dialog without notifying the
     * listener.
     */
    public boolean isActive = false;

    /**
     * 0 until the first sleep response of a sync is handled; handleSessionRead checks it so
     * parsing and upload run once per accessGoogleFit.
     */
    public int sleepStatus = 0;

    public String TRACKER_ID;
    /**
     * Points at this instance; handed to GoogleFitDataParser and used to chain the sleep read.
     */
    public GoogleFitActions googleFitActions;

    /**
     * Number of entries the server accepted in the current sync; 0 means no data was sent.
     */
    private int successFulSentData;

    /**
     * Latest entry time of the batch being uploaded, held until the server reports success and
     * only then saved as the tracker's last Fit entry.
     */
    private long pendingLastFitEntry;

    /**
     * Set in checkGoogleFitPermissions and needed by signOut to build the sign-in client.
     */
    private GoogleSignInOptions signInOptions;
    /**
     * Keeps the progress thread's loop running; the thread clears it itself once the dialog can
     * close.
     */
    private boolean isProgress;


    /**
     * Asks for read access to every data type the sync can query, whatever the tracker. If the
     * account lacks any of them, the permission flow starts with request code 101 and its result
     * goes back to the activity; otherwise the listener gets CONNECTED at once.
     */
    public void checkGoogleFitPermissions() {

        print.e("GFI", "checkGoogleFitPermissions");
        fitnessOptions =
                FitnessOptions.builder()
                        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_READ)
                        .addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE, FitnessOptions.ACCESS_READ)
                        .addDataType(HealthDataTypes.TYPE_BLOOD_GLUCOSE, FitnessOptions.ACCESS_READ)
                        .addDataType(HealthDataTypes.TYPE_BODY_TEMPERATURE, FitnessOptions.ACCESS_READ)
                        .addDataType(HealthDataTypes.TYPE_OXYGEN_SATURATION, FitnessOptions.ACCESS_READ)
                        .addDataType(HealthDataTypes.TYPE_MENSTRUATION, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
                        .build();
        // These options only request email and are used by signOut, not by the Fit reads.
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        account =
                GoogleSignIn.getAccountForExtension(baseActivity, fitnessOptions);

        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            print.e("GFI", "request GoogleFitPermissions");
            GoogleSignIn.requestPermissions(
                    baseActivity,
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    account,
                    fitnessOptions);

        } else {
            print.e("GFI", "checkGoogleFitPermissions: ok");
            googlefitListener.onSuccess(CONNECTED);
        }
    }

    public void setListener(GooglefitListener listener) {
        googlefitListener = listener;
    }


    /**
     * The tracker ID chooses the data types in readRequest and the preference keys for the last
     * entry and the last sync.
     */
    public GoogleFitActions(BaseActivity baseActivity, String trackerID) {
        this.baseActivity = baseActivity;
        bulkTrackerEntryDatas = new ArrayList<>();
        TRACKER_ID = trackerID;
        googleFitActions = this;
    }


    /**
     * Starts one sync: opens the dialog, resets per-sync state, works out the time window and
     * reads history; the sleep read and the upload follow through callbacks.
     */
    public void accessGoogleFit() {
        sleepStatus = 0;
        syncDialog = new SyncProgressDialog(baseActivity);
        Window window = syncDialog.getWindow();

        UiHelper.setWindowColor(Color.TRANSPARENT, window);
        syncDialog.show();
        // A first limit of 8 keeps the bar low while reads run; every outcome later raises it to
        // 100, which is what lets the thread close the dialog.
        setProgressLimit(8, "");
        startProgressThread();
        // Per-sync flags and counters are reset here, so calling again on the same instance starts
        // from a clean state.
        failureOccured = false;
        successFulSentData = 0;
        isActive = false;
        tempLastSyncDateandTime = "";
        bulkTrackerEntryDatas.clear();
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        endTime = cal.getTimeInMillis();
        // Fixed earliest start used when no entry has been saved; only hour and minute are
        // cleared, so seconds and milliseconds stay those of now.
        cal.set(2014, Calendar.OCTOBER, 28);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);


        startTime = cal.getTimeInMillis();
        // Precedence is the tracker's own saved entry, then the "all" key's, then the fixed
        // default; for example tracker "2" with nothing saved but "all" at time T starts reading
        // at T.
        if (AppPreference.getLastFitENTRY(TRACKER_ID, baseActivity) != 0) {
            startTime = AppPreference.getLastFitENTRY(TRACKER_ID, baseActivity);
        } else if (AppPreference.getLastFitENTRY("all", baseActivity) != 0) {
            startTime = AppPreference.getLastFitENTRY("all", baseActivity);
        }

        // A fresh parser per sync, so its collected entries start empty.
        googleFitDataParser = new GoogleFitDataParser(baseActivity, googleFitActions);

        DataReadRequest readRequest = readRequest(startTime, endTime);

        // Invoke the History API to fetch the data with the query.
        final Task<DataReadResponse> response;
        response = Fitness.getHistoryClient(baseActivity, GoogleSignIn.getAccountForExtension(baseActivity, fitnessOptions))
                .readData(readRequest);

        // A failed history read is logged and ends the sync; the sleep read and upload run only
        // after a successful one.
        response
                .addOnSuccessListener(this::handleDataRead)
                .addOnFailureListener(e -> {
                    logDataReadError(e);
                    failureOccured = true;
                    setProgressLimit(100, "-101");
                });
    }


    private static void logDataReadError(Exception e) {
        print.w("GFI", "There was an error reading data from Google Fit" + e.toString());
    }

    /**
     * Parses history into the parser's entry list, then chains the sleep read; the upload waits
     * until both have been parsed.
     */
    private void handleDataRead(DataReadResponse response) {

        print.e("GFI", "accessGoogleFit response---: " + response);
        googleFitDataParser.parseGoogleFitHistoryData(response);
        googleFitActions.sleep();

    }

    /**
     * Reads sleep sessions from all apps over the same window whatever the tracker is; a failure
     * ends the sync with "-101".
     */
    public void sleep() {

        SessionReadRequest request = new SessionReadRequest.Builder()
                .readSessionsFromAllApps()
                .includeSleepSessions()
                .read(DataType.TYPE_SLEEP_SEGMENT)
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        // Invoke the Sessions API to fetch the session with the query.
        Task<SessionReadResponse> task =
                Fitness.getSessionsClient(baseActivity,
                        GoogleSignIn.getAccountForExtension(baseActivity, fitnessOptions))
                        .readSession(request);

        // Process the session read response.
        task.addOnSuccessListener(this::handleSessionRead)
                .addOnFailureListener(e -> {
                    logSleepError(e);
                    failureOccured = true;
                    setProgressLimit(100, "-101");
                });
    }

    /**
     * Static route to the instance handler, so the response still passes the sleepStatus check.
     */
    public static void onSessionReadSuccess(GoogleFitActions actions, SessionReadResponse response) { actions.handleSessionRead(response); }

    /**
     * Only the first response in a sync parses sleep data and starts the upload with endTime as
     * the max date; later ones are ignored.
     */
    private void handleSessionRead(SessionReadResponse response) {
        Log.e("GFI", "accessGoogleFit response---: " + response);
        if (sleepStatus == 0) {
            googleFitDataParser.parseGoogleFitSleep(response);
            sleepStatus = 1;
            sendGoogleHistoryData(googleFitDataParser.getBulkTrackerEntryData(), endTime);
        }
    }


    private static void logSleepError(Exception e) {
        Log.w("GFI", "There was an error reading data from Google Fit", e);
    }

    /**
     * Runs on the UI thread when the progress thread finishes. The listener hears DATA_EMPTY when
     * no entries were accepted, including the "-1" case, and DATA_RECEIVED when the summed
     * successCount is above 0.
     */
    private void closeProgressDialog() {

        syncDialog.dismiss();
        syncDialog = null;
        if (isActive) {
            if (successFulSentData == 0) {
                googlefitListener.onSuccess(DATA_EMPTY);
            } else {
                googlefitListener.onSuccess(DATA_RECEIVED);

            }
        }
    }


    //build read data requests for the passed parameters startTime and EndTime
    public DataReadRequest readRequest(long startTime, long endTime) {

        DataReadRequest.Builder builder = new DataReadRequest.Builder();
        if (TRACKER_ID.equals("3")) {
            builder.read(HealthDataTypes.TYPE_BLOOD_GLUCOSE);
        } else if (TRACKER_ID.equals("1")) {
            builder.read(HealthDataTypes.TYPE_BLOOD_PRESSURE);
        } else if (TRACKER_ID.equals("2")) {
            builder.read(DataType.TYPE_WEIGHT);
        } else if (TRACKER_ID.equals("45")) {
            builder.read(DataType.TYPE_HEIGHT);
        } else if (TRACKER_ID.equals("43")) {
            builder.read(HealthDataTypes.TYPE_BODY_TEMPERATURE);
        } else if (TRACKER_ID.equals("8")) {
            builder.read(DataType.TYPE_HEART_RATE_BPM);
        } else if (TRACKER_ID.equals("15")) {
            builder.read(HealthDataTypes.TYPE_OXYGEN_SATURATION);
        } else if (TRACKER_ID.equals("75")) {
            builder.read(HealthDataTypes.TYPE_MENSTRUATION);
        } else if (TRACKER_ID.equals("74")) {
            builder.read(DataType.TYPE_BODY_FAT_PERCENTAGE);
        } else if (TRACKER_ID.equals("78")) {
            builder.read(DataType.TYPE_CALORIES_EXPENDED);
            // Tracker "78" requests the aggregate calorie type alongside the raw samples.
            builder.read(DataType.AGGREGATE_CALORIES_EXPENDED);
        } else if (TRACKER_ID.equals("72")) {
            builder.read(DataType.TYPE_STEP_COUNT_DELTA);
        } else if (TRACKER_ID.equals("5")) {
            builder.read(DataType.TYPE_SLEEP_SEGMENT);
        } else {
            builder.read(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                    .read(DataType.TYPE_WEIGHT)
                    .read(DataType.TYPE_HEIGHT)
                    .read(DataType.TYPE_HEART_RATE_BPM)
                    .read(HealthDataTypes.TYPE_BLOOD_GLUCOSE)
                    .read(HealthDataTypes.TYPE_BODY_TEMPERATURE)
                    .read(HealthDataTypes.TYPE_OXYGEN_SATURATION)
                    .read(HealthDataTypes.TYPE_MENSTRUATION)
                    .read(DataType.TYPE_BODY_FAT_PERCENTAGE)
                    .read(DataType.TYPE_CALORIES_EXPENDED)
                    .read(DataType.AGGREGATE_CALORIES_EXPENDED)
                    .read(DataType.TYPE_SLEEP_SEGMENT)
                    .read(DataType.TYPE_STEP_COUNT_DELTA);
        }

        builder.setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .enableServerQueries();
        DataReadRequest readRequest = builder.build();
        return readRequest;
    }


    //Method for send data to Server
    private void sendData(List<BulkTrackerEntryData> bulkTrackerEntryDatas
            , boolean isHistory, float segment) {
        JSONArray response = new JSONArray();
        // The try wraps the whole loop, so a JSONException on one entry stops the rest from being
        // added, yet the partial array is still sent.
        try {
            for (BulkTrackerEntryData bt : bulkTrackerEntryDatas) {
                response.put(bt.toJSON());
                print.d("TAG", "bulkTrackerEntry  date" + bt.getDate());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiConstant.BULK_TRACKER_ENTRY;
        String[] params = new String[]{"token", "bulkTrackerEntryData",
                "takenFrom", "timezoneoffset", "tz"};
        String[] values =
                new String[]{AppPreference.getAuthToken(baseActivity)
                        , response.toString(), "9", Utils.getTimeZoneMin(), Utils.getTimeZoneName()};
        print.d("TAG", "URL to CC: " + url);
        print.d("TAG", "bulkTrackerEntry  length" + response.length());
        APIInternetService service = new APIInternetService(url, false,
                baseActivity.getProgressViewLayout());
        service.CC_API_POST(baseActivity, params, values, 1,
                new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        DebugLogger.log("successResponse", successResponse, "LOG");
                        parseApiResponse(successResponse);
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        // A network failure ends the sync with "-101"; isActive stays false, so
                        // the listener is not told.
                        failureOccured = true;
                        setProgressLimit(100, "-101");
                    }

                    private void parseApiResponse(String successResponse) {
                        try {
                            JSONObject response = new JSONObject(successResponse);
                            // Accepted only when status is present and true; successCount adds to
                            // the running total and the pending latest entry is saved, so the next
                            // sync starts from it.
                            if (Utils.checkHasOrNull(response, "status") && response.optBoolean("status")) {
                                // set Result
                                successFulSentData += (response.optInt("successCount"));
                                AppPreference.setFitGENTRY(TRACKER_ID, pendingLastFitEntry, baseActivity);

                                // With segment 1 this sets 50 + 50 = 100 with the raw response;
                                // the next call replaces that response with the outcome.
                                setProgressLimit(50 + (50 * (int) segment), successResponse);
                                // A failure flagged earlier in the sync still ends with "-101",
                                // even though this upload was accepted.
                                if (failureOccured) {
                                    setProgressLimit(100, "-101");
                                } else {
                                    isActive = true;
                                    setProgressLimit(100, successFulSentData + "");
                                }
                            } else {
                                // A false or missing status, and below an unparsable body, mark
                                // failure and finish with an empty response; isActive stays false.
                                print.e("GFI", "parseApiResponse: FAILURE ");
                                failureOccured = true;
                                setProgressLimit(100, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failureOccured = true;
                            setProgressLimit(100, "");
                        }
                    }
                });


    }

    //stores the latest entry time and sends the parsed entries to the server
    private void sendGoogleHistoryData(List<BulkTrackerEntryData> bulkTrackerEntryDatas, long maxDate) {
        ArrayList<Date> dates = new ArrayList<>();

        for (int i = 0; i < bulkTrackerEntryDatas.size(); i++) {
            BulkTrackerEntryData btt = bulkTrackerEntryDatas.get(i);
            Date stringtoDate = Utils.setStringtoDate(btt.getDate());
            dates.add(stringtoDate);

            print.d("TAG", "bulkTrackerEntry  date" + TRACKER_ID + AppPreference.getLastFitENTRY(TRACKER_ID, baseActivity));

        }
        // && binds before ||, so this reads as (a saved entry exists and there is exactly one
        // entry) or there are no entries. For example, a tracker with a saved entry whose read
        // returns one entry counts 0 sent, sets isActive and finishes with "-1", which the
        // listener sees as DATA_EMPTY.
        if (AppPreference.getLastFitENTRY(TRACKER_ID, baseActivity) != 0
                && dates.size() == 1
                || dates.size() <= 0) {
            successFulSentData = 0;
            isActive = true;
            setProgressLimit(100, "-1");
        } else {
            // Sorted then reversed, so index 0 holds the latest date. It is saved once the
            // server accepts the upload and becomes the next sync's start time.
            Collections.sort(dates);
            Collections.reverse(dates);
            long max = Utils.setDateToMill(dates.get(0));

            // Held, not saved yet, so a failed upload keeps the old start time for the next sync.
            pendingLastFitEntry = max;
            sendData(bulkTrackerEntryDatas, true, 1f);
        }

        // Written in both branches before the upload's outcome is known; googleFitLastSyncTime
        // reads it back as milliseconds.
        AppPreference.setGoogleFitLastSync(TRACKER_ID, Utils.getCurrentDateInMilis(), baseActivity);
    }

    /**
     * Synchronized writer; the progress thread reads progressLimit without the lock to steer and
     * end the animation.
     */
    private synchronized void setProgressLimit(int i, String s) {
        progressLimit = i;
        response = s;
    }

    private int progressLimit;
    private String response;

    /**
     * Ticks about every 100 ms, adding a random step to a counter and pushing it to the dialog on
     * the UI thread; the step size shrinks near the current limit.
     */
    private void startProgressThread() {
        isProgress = true;
        SecureRandom random = new SecureRandom();
        Thread thread = new Thread() {
            public int progressValue = 5;
            public int totalProgress = 1;

            @Override
            public void run() {
                while (isProgress) {

                    // The step is 1 to progressValue: up to 5 early, up to 2 near the limit, up to
                    // 10 once the limit is 100.
                    totalProgress += ((random.nextInt(progressValue)) + 1);
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressLimit !=
                                    100) {
                                // Integer math: with limit 8 the thresholds are 5 and 7 (56/10 and
                                // 152/20). Below 5 the step is up to 5, at 5 or 6 it is up to 2,
                                // and from 7 the previous size is kept.
                                if (totalProgress < (progressLimit * 7 / 10)) {
                                    progressValue = 5;
                                } else if (totalProgress < (progressLimit * 19 / 20)) {
                                    progressValue = 2;
                                }
                            } else {
                                progressValue = 10;
                            }
                            // The dialog is only updated while the counter is within the limit or
                            // past 100, where it shows 100; the counter keeps growing past the
                            // limit, so the bar can reach 100 before the sync ends.
                            if (totalProgress <= progressLimit
                                    || totalProgress > 100) {

                                syncDialog.setProgress((totalProgress < 100 ?
                                        totalProgress : 100));
                            }


                        }
                    });
                    try {
                        // The loop ends only once the limit is 100 and the counter has reached
                        // 100, or has gone negative from int overflow; the one-second pause lets
                        // the full bar show before closing.
                        if (progressLimit == 100) {
                            if (totalProgress >= 100 ||
                                    totalProgress < 0) {
                                isProgress = false;
                                Thread.sleep(1000);


                                baseActivity.runOnUiThread(new Runnable
                                        () {
                                    @Override
                                    public void run() {
                                        closeProgressDialog();
                                    }
                                });
                            }
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Needs signInOptions from checkGoogleFitPermissions; once the sign-out task completes, with
     * or without success, the stored sync state is cleared.
     */
    public void signOut(Activity activity) {
        googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
        googleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                clearValues(activity);
            }
        });
    }

    /**
     * Blanks the last-sync string and zeros the last entry for "all" and the 12 IDs that
     * readRequest maps, so the next accessGoogleFit starts from the fixed default.
     */
    public void clearValues(Activity activity) {
        AppPreference.setGoogleFitLastSync("all", "", activity);
        AppPreference.setGoogleFitLastSync("1", "", activity);
        AppPreference.setGoogleFitLastSync("3", "", activity);
        AppPreference.setGoogleFitLastSync("2", "", activity);
        AppPreference.setGoogleFitLastSync("45", "", activity);
        AppPreference.setGoogleFitLastSync("8", "", activity);
        AppPreference.setGoogleFitLastSync("43", "", activity);
        AppPreference.setGoogleFitLastSync("15", "", activity);
        AppPreference.setGoogleFitLastSync("75", "", activity);
        AppPreference.setGoogleFitLastSync("78", "", activity);
        AppPreference.setGoogleFitLastSync("74", "", activity);
        AppPreference.setGoogleFitLastSync("72", "", activity);
        AppPreference.setGoogleFitLastSync("5", "", activity);

        AppPreference.setFitGENTRY("all", 0L, activity);
        AppPreference.setFitGENTRY("1", 0L, activity);
        AppPreference.setFitGENTRY("3", 0L, activity);
        AppPreference.setFitGENTRY("2", 0L, activity);
        AppPreference.setFitGENTRY("45", 0L, activity);
        AppPreference.setFitGENTRY("8", 0L, activity);
        AppPreference.setFitGENTRY("43", 0L, activity);
        AppPreference.setFitGENTRY("15", 0L, activity);
        AppPreference.setFitGENTRY("75", 0L, activity);
        AppPreference.setFitGENTRY("78", 0L, activity);
        AppPreference.setFitGENTRY("74", 0L, activity);
        AppPreference.setFitGENTRY("72", 0L, activity);
        AppPreference.setFitGENTRY("5", 0L, activity);
    }

    /**
     * Returns the raw stored value: blank, or a milliseconds string.
     */
    public String getLastSyncDateAndTime(String trackerID) {
        return AppPreference.getGoogleFitLastSync(baseActivity, trackerID);
    }

    /**
     * A blank stored value is returned as is. Otherwise it is parsed as milliseconds, formatted as
     * "d MMM yyyy, h:mm a" and prefixed with the resource text; a value that is not digits makes
     * parseLong throw NumberFormatException.
     */
    public String googleFitLastSyncTime(String trackerID) {
        String lastSyncTime = AppPreference.getGoogleFitLastSync(baseActivity, trackerID);
        String strTemp = "";
        if (!lastSyncTime.trim().isEmpty()) {
            strTemp = Utils.convertDateObjectToDateString(Utils.getDateFromMili
                            (Long.parseLong
                                    (lastSyncTime)),
                    "d MMM yyyy, h:mm a");
            lastSyncTime = baseActivity.getResources().getString(R.string.tracker_sync_with_ihealth_last_sync_text)
                    + strTemp;
        }
        return lastSyncTime;
    }
}
