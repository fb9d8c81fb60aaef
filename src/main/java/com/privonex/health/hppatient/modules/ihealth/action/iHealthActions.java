/*
 * Connects the app user to an iHealth account through a WebView login, keeps that user's tokens in
 * a JSON array in preferences, and pulls readings from iHealth so they can be posted in one batch
 * to the app's bulk tracker endpoint. enable() chooses between a full login, a token refresh or
 * simply switching sync on. A login or refresh reply goes to AuthResponse, which stores the tokens
 * through setiHealthData. fetchDatafromiHealth() walks AppConstant.IHEALTH_DATA_TYPES through
 * fetchData page by page, collects parsed entries, stamps last-sync times and calls sendDataToCC.
 * A background thread moves the SyncProgressDialog toward progressLimit; a limit of 100 ends the
 * run, closes the dialog and reports the stored response, with failureOccured choosing failure or
 * success.
 */
package com.privonex.health.hppatient.modules.ihealth.action;

import app.window.UiHelper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.helpers.InputLogUtils;

import logging.DebugLogger;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.ihealth.dialog.SyncProgressDialog;
import com.privonex.health.hppatient.modules.ihealth.dialog.iHealthLoginDialog;
import com.privonex.health.hppatient.modules.ihealth.listener.iHealthListener;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.ihealth.parser.iHealthDataParser;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries the whole state of a login or sync run; starting a run through
 * fetchDatafromiHealth() resets the flags and lists it uses.
 */
public class iHealthActions implements JSONConstant {
    /**
     * Reports whether the constructor found a stored iHealth entry for the current app user; no
     * method here updates it after construction.
     */
    public Boolean getAccount() {
        return accountStatus;
    }

    public Boolean accountStatus = false;
    public void setListener(iHealthListener listener) {
        this.listener = listener;
    }

    /**
     * Type codes passed to generateiHealthURL and recorded in typeList; their string form is the
     * key for each type's last-sync preference.
     */
    public final static int TYPE_BLOOD_SUGAR = 1, TYPE_WEIGHT = 2, TYPE_BLOOD_PRESSURE = 3, TYPE_BLOOD_OXYGEN = 4,
            TYPE_SLEEP = 5, TYPE_FOOD = 6, TYPE_SPORT = 7, TYPE_TEMP = 8;
    /**
     * Sent as the response when a run collected no entries, so the listener can tell an empty sync
     * from a count of sent records.
     */
    public static final String NO_DATA_FETCHED = "-1";
    private final int sendLimit = 25;
    private BaseActivity baseActivity;
    private iHealthLoginDialog loginDialog;
    private SyncProgressDialog syncDialog;
    private List<BulkTrackerEntryData> bulkTrackerEntryDatas;
    /**
     * Ceiling the progress thread climbs toward; the value 100 also signals that the run is over
     * and the dialog should close.
     */
    private int progressLimit;
    private int successFulSentData;
    /**
     * Message handed to the listener when the dialog closes: a server reply, a success count,
     * "-101", "" or NO_DATA_FETCHED.
     */
    private String response;
    private boolean redirected = false;
    /**
     * Set by any failed fetch or upload in a run, and cleared only when a new run starts;
     * closeProgressDialog uses it to pick onFailure over onSuccess.
     */
    private boolean failureOccured = false;
    private final String TAG = "iHealth";
    /**
     * Overall last-sync value read just before setLastSyncDateAndTime() stamps the current time,
     * so that a failed upload can put the old value back.
     */
    private String tempLastSyncDateandTime = "";
    /**
     * Per-type last-sync values from before stamping, kept in the same order as typeList so they
     * can be restored by index.
     */
    private final List<String> tempTypeLastSync = new ArrayList<>();
    /**
     * Pattern for reading the stored expiry strings, which setiHealthData writes with
     * Date.toString.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.US);
    private iHealthListener listener;
    /**
     * Index into AppConstant.IHEALTH_DATA_TYPES of the type being fetched during a full run.
     */
    private int iHealthTypeCount = 0;

    /**
     * Types that answered without an error in this run, each listed once; only these types get
     * their last-sync time stamped.
     */
    public List<Integer> typeList = new ArrayList<>();

    public iHealthActions(BaseActivity baseActivity){
        this.baseActivity = baseActivity;
        bulkTrackerEntryDatas = new ArrayList<>();
        // Loads the stored tokens for the current app user into preferences before any other call
        // reads them.
        accountStatus=getiHealthData();
    }

    /**
     * A linear scan keeps each type only once, so later pages of the same type add nothing.
     */
    private void addTypeToList(int type) {
        boolean found = false;
        for (Integer integer : typeList) {
            if (integer == type) {
                found = true;
                break;
            }
        }
        if (!found) {
            typeList.add(type);
        }
    }

    private String generateiHealthURL(int type) {

        // An empty per-type last-sync value means no START_TIME is sent, so the server is asked
        // for all records.
        String startDateTime = getLastSyncDateAndTime(type).trim();

        // The template keeps two %s slots, filled below with the type's path name and sv value. It
        // ends open so that fetchData can append the page number after page_index=.
        String urlString = ApiConstant.IHEALTH_USER_DATA_URL+
                AppPreference.getiHealthUserID(baseActivity) + "/%s.json/?" +
                "client_id=" + baseActivity.getString(R.string.IHEALTH_CLIENT_ID) +
                "&client_secret="  + baseActivity.getString(R.string.IHEALTH_CLIENT_SECRET) +
                "&redirect_uri="  + baseActivity.getString(R.string.IHEALTH_REDIRECT_URL) +
                "&access_token=" + AppPreference.getiHealthAccessToken(baseActivity) +
                "&sc=" + baseActivity.getString(R.string.IHEALTH_SC) +
                "&sv=%s&";

        // The stored time is in milliseconds; it is turned into seconds and moved back 172800
        // seconds. For example, 1000000000000 becomes 1000000000 - 172800 = 999827200.
        if (!startDateTime.isEmpty()) {
            urlString += "START_TIME=" + ((Long.parseLong(startDateTime) / 1000) -  172800) + "&";
            print.d(TAG, "Last sync time " + startDateTime);
            print.d(TAG, "After subtraction " + ((Long.parseLong(startDateTime) / 1000) -  172800));
        }

        urlString += "page_index=";
        String url = null;
        // A type code with no case here leaves url null.
        switch (type) {
            case TYPE_BLOOD_SUGAR:
                url = String.format(urlString, "glucose", baseActivity.getString(R.string.IHEALTH_BLOOD_SUGAR_SV));
                break;
            case TYPE_WEIGHT:
                url = String.format(urlString, "weight", baseActivity.getString(R.string.IHEALTH_WEIGHT_SV));
                break;
            case TYPE_BLOOD_PRESSURE:
                url = String.format(urlString, "bp", baseActivity.getString(R.string.IHEALTH_BLOOD_PRESSURE_SV));
                break;
            case TYPE_BLOOD_OXYGEN:
                url = String.format(urlString, "spo2", baseActivity.getString(R.string.IHEALTH_BLOOD_OXYGEN_SV));
                break;
            case TYPE_SLEEP:
                url = String.format(urlString, "sleep", baseActivity.getString(R.string.IHEALTH_SLEEP_SV));
                break;
            case TYPE_FOOD:
                url = String.format(urlString, "food", baseActivity.getString(R.string.IHEALTH_FOOD_SV));
                break;
            case TYPE_SPORT:
                url = String.format(urlString, "sport", baseActivity.getString(R.string.IHEALTH_SPORT_SV));
                break;
            case TYPE_TEMP:
                url = String.format(urlString, "temperature", baseActivity.getString(R.string.IHEALTH_TEMP_SV));
                break;
        }
        return url;
    }

    private void logintoiHealth() {
        redirected = false;
        // The WebView client watches the login pages; reaching the redirect URL ends the web part
        // of the flow.
        loginDialog = new iHealthLoginDialog(baseActivity, new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                print.d(TAG, "2052016 onPageFinished " + url + " " + redirected);

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                print.d(TAG, "2052016 onPageStarted " + url + " " + redirected);
                print.d(TAG, " On Page Started " + url + " " + redirected);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                print.d(TAG, " Error code " + errorCode);
                print.d(TAG, "2052016 onReceivedError failingUrl " + failingUrl + " " + redirected + "  errorCode "+errorCode);
                // A page load error ends the login: the dialog closes and the error code is
                // reported as a string.
                closeLoginDialog();
                if (listener != null) {
                    listener.onFailure(""+errorCode);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.getSettings().setAllowFileAccess(false);
                print.d(TAG, "2052016 shouldOverrideUrlLoading " + url + " " + redirected);

                // Only the configured redirect URL carries the login result. Every other URL is
                // loaded in the same view, and returning true tells the WebView the client handled
                // it.
                if (url.startsWith(baseActivity.getString(R.string.IHEALTH_REDIRECT_URL))) {

                    // A redirect carrying an error parameter is reported to the listener with the
                    // whole URL.
                    if (url.contains("&error=")) {
                        closeLoginDialog();
                        if (listener != null) {
                            listener.onFailure(url);
                        }
                        return false;
                    }

                    // The code is the rest of the URL after "&code="; for example,
                    // ...?state=x&code=abc gives abc, which is then exchanged for tokens.
                    String temp = url.substring(url.indexOf("&code=") + 6);
                    getAuthToken(temp);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // The dialog is shown only while MyDevicesActivity.visibleStatus is 0; otherwise it is
        // built but not shown.
        if (MyDevicesActivity.visibleStatus == 0) {
            UiHelper.setWindowColor(Color.TRANSPARENT,loginDialog.getWindow());
            loginDialog.show();
        }
    }

    private void getAuthToken(String code) {
        // Exchanges the authorization code for tokens with grant_type=authorization_code. A live
        // reply goes to AuthResponse; an error reaches the listener and closes the login dialog.
        String urlString = ApiConstant.IHEALTH_AUTH_URL+
                "client_id=" + baseActivity.getString(R.string.IHEALTH_CLIENT_ID) +
                "&client_secret="  + baseActivity.getString(R.string.IHEALTH_CLIENT_SECRET) +
                "&grant_type=authorization_code" +
                "&redirect_uri="  + baseActivity.getString(R.string.IHEALTH_REDIRECT_URL) +
                "&code=" + code;

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, urlString, false, baseActivity.getProgressViewLayout());
        print.d(TAG, "URL: " + ApiConstant.IHEALTH_AUTH_URL);

        // Cached replies are only logged; only a live reply is acted on.
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.d(TAG, "CacheResponse received");
            }

            @Override
            public void responseFromLive(String response) {
                print.d(TAG, "LiveResponse received");
                AuthResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
                print.e(TAG, "Error From Live Server");
                if (listener != null) {
                    listener.onFailure(response);
                }
                closeLoginDialog();
            }
        });
    }

    /**
     * True once the current time is past the given date.
     */
    private boolean isExpired(Calendar date) {
        Calendar today = Calendar.getInstance();
        return today.after(date);
    }

    private boolean isValidAuthToken() {
        Calendar date = Calendar.getInstance();
        try {
            // The stored expiry string is parsed back into a date. An empty or unreadable string
            // counts as invalid, so the caller refreshes or logs in again.
            date.setTime(dateFormat.parse(AppPreference.getiHealthAccessTokenExpiry(baseActivity)));
            return !isExpired(date);
        } catch (ParseException e) {
            return false;
        }
    }

    private boolean isValidRefreshAuthToken() {
        Calendar date = Calendar.getInstance();
        try {
            // Same check for the refresh token; false sends refreshAuthToken back to a full
            // WebView login.
            date.setTime(dateFormat.parse(AppPreference.getiHealthRefreshTokenExpiry(baseActivity)));
            return !isExpired(date);
        } catch (ParseException e) {
            return false;
        }
    }

    private void refreshAuthToken() {
        // A missing, unreadable or expired refresh expiry leaves only the full login.
        if (!isValidRefreshAuthToken()) {
            logintoiHealth();
        } else {
            // Asks for new tokens with the stored refresh token and iHealth user ID; the reply is
            // handled by AuthResponse, just as a first login's reply is.
            String urlString = ApiConstant.IHEALTH_AUTH_URL+
                    "&client_id=" + baseActivity.getString(R.string.IHEALTH_CLIENT_ID) +
                    "&client_secret="  + baseActivity.getString(R.string.IHEALTH_CLIENT_SECRET) +
                    "&response_type=refresh_token" +
                    "&redirect_uri="  + baseActivity.getString(R.string.IHEALTH_REDIRECT_URL) +
                    "&refresh_token=" + AppPreference.getiHealthRefreshToken(baseActivity) +
                    "&UserID=" + AppPreference.getiHealthUserID(baseActivity);

            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, urlString, false, baseActivity.getProgressViewLayout());
            print.d(TAG, "URL: " + ApiConstant.IHEALTH_AUTH_URL);

            fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String response) {
                    print.d(TAG, "CacheResponse received");
                }

                @Override
                public void responseFromLive(String response) {
                    print.d(TAG, "LiveResponse received");
                    AuthResponse(response);
                }

                @Override
                public void responseFromLiveError(String response) {
                    // An error here only reaches the listener; no dialog is closed on this path.
                    print.e(TAG, "Error From Live Server");
                    if (listener != null) {
                        listener.onFailure(response);
                    }
                }
            });
        }
    }


    /**
     * Handles a token reply from either login or refresh. A reply with ErrorCode is a failure and
     * turns sync off; any other reply is stored through setiHealthData, reported as success and
     * turns sync on.
     */
    private void AuthResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (Utils.checkHasOrNull(json, "ErrorCode")) {
                if (listener != null) {
                    listener.onFailure(response);
                }
                setSyncEnabled(false);
                closeLoginDialog();
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, json.optInt("Expires") / 60 - 2);

                Calendar refreshcalendar = Calendar.getInstance();
                refreshcalendar.add(Calendar.MINUTE, json.optInt("RefreshTokenExpires") / 60 - 2);
                // Stores the tokens for the current app user and reloads them into the single-user
                // preferences.
                setiHealthData(json);

                if (listener != null) {
                    listener.onSuccess(response);
                }
                setSyncEnabled(true);

                closeLoginDialog();

                // Expiry is stored as Expires/60 - 2 minutes from now, so a short lifetime can
                // already be past. Expires 100 gives 1 - 2 = -1 minute, and a refresh follows at
                // once.
                if (!isValidAuthToken()) {
                    refreshAuthToken();
                }

            }
        } catch (JSONException e) {
            print.d("AuthResponse Exception",e.getMessage());
        }
    }


    /**
     * Clears the single-user token preferences, then fills them from the JSON entry whose
     * AppUserID matches the current app user. Returns true only when such an entry exists; with no
     * entry, or on bad JSON, the preferences stay empty and false is returned.
     */
    private Boolean getiHealthData() {
        JSONArray jsonArray = new JSONArray();
        try {
            AppPreference.setiHealthAccessToken("", baseActivity);
            AppPreference.setiHealthAccessTokenExpiry("", baseActivity);
            AppPreference.setiHealthRefreshToken("", baseActivity);
            AppPreference.setiHealthRefreshTokenExpiry("", baseActivity);
            AppPreference.setiHealthUserID("", baseActivity);

            if (!AppPreference.getihealthUserdatas(baseActivity).equals("")) {

                String ihealthString = AppPreference.getihealthUserdatas(baseActivity);
                JSONArray userArray = new JSONArray(ihealthString);
                for (int i = 0; i < userArray.length(); i++) {
                    JSONObject ihealditem = userArray.getJSONObject(i);
                    JSONObject item = ihealditem.getJSONObject("iHealthData");
                    // Only the first matching entry is used; its LastSyncDateAndTime also becomes
                    // the overall last-sync value.
                    if (AppPreference.getUserUUId(baseActivity).equals(item.optString("AppUserID"))) {
                        AppPreference.setiHealthAccessToken(item.optString("AccessToken"), baseActivity);
                        AppPreference.setiHealthAccessTokenExpiry(item.optString("accessTokenExpires"), baseActivity);
                        AppPreference.setiHealthRefreshToken(item.optString("RefreshToken"), baseActivity);
                        AppPreference.setiHealthRefreshTokenExpiry(item.optString("RefreshTokenExpiry"), baseActivity);
                        AppPreference.setiHealthUserID(item.optString("UserID"), baseActivity);
                        AppPreference.setiHealthLastSync("", item.optString("LastSyncDateAndTime"), baseActivity);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            print.d("AuthResponse Exception",e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Stores a new entry for the current app user in the JSON array, replacing any existing one
     * (whose LastSyncDateAndTime it keeps), then reloads it through getiHealthData. A first entry's
     * LastSyncDateAndTime starts empty.
     */
    private void setiHealthData(JSONObject object) {
        JSONObject userObject;
        JSONArray jsonArray = new JSONArray();
        try {

            // An empty preference starts a new array, so the first login writes a one-element
            // array.
            if (!AppPreference.getihealthUserdatas(baseActivity).equals("")) {
                String ihealthString = AppPreference.getihealthUserdatas(baseActivity);
                jsonArray = new JSONArray(ihealthString);
            }

            Calendar calendar = Calendar.getInstance();
            // Expiry times are stored as Date.toString of now plus Expires/60 - 2 minutes. Expires
            // 3600 gives 58 minutes from now, and integer division drops any partial minute.
            calendar.add(Calendar.MINUTE, object.optInt("Expires") / 60 - 2);

            Calendar refreshcalendar = Calendar.getInstance();
            refreshcalendar.add(Calendar.MINUTE, object.optInt("RefreshTokenExpires") / 60 - 2);
            userObject = new JSONObject();

            userObject.put("iHealthData", new JSONObject()
                    .put("AccessToken", object.optString("AccessToken"))
                    .put("accessTokenExpires", calendar.getTime().toString())
                    .put("RefreshTokenExpiry", refreshcalendar.getTime().toString())
                    .put("UserID", object.optString("UserID"))
                    .put("AppUserID", AppPreference.getUserUUId(baseActivity))
                    .put("RefreshToken", object.optString("RefreshToken"))
                    .put("LastSyncDateAndTime", ""));

            // index starts at the array length, so with no match put() appends; a match overwrites
            // that slot in place.
            int index = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i).getJSONObject("iHealthData");
                if (AppPreference.getUserUUId(baseActivity).equals(item.optString("AppUserID"))) {
                    index = i;
                    userObject.getJSONObject("iHealthData").put("LastSyncDateAndTime", item.optString("LastSyncDateAndTime"));
                    break;
                }
            }
            jsonArray.put(index, userObject);

            AppPreference.setihealthUserdatas(baseActivity, jsonArray.toString());

            getiHealthData();
        } catch (JSONException e) {
            print.d("AuthResponse Exception",e.getMessage());
        }
    }

    /**
     * Does nothing when no login dialog was ever built.
     */
    private void closeLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Fetches one page of one type; the page number is appended to a URL ending in page_index=.
     * Each good page adds parsed entries, then asks for the next page, moves to the next type, or,
     * after the last type, stamps sync times and uploads. Any error sets failureOccured and pushes
     * progress to 100, which ends the run.
     */
    public void fetchData(final String urlString, final int type, final boolean isLast, int pageCount) {

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(baseActivity, urlString + pageCount, false, baseActivity.getProgressViewLayout());
        print.d(TAG, "URL to iH: type " + type + " page " + pageCount);
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                InputLogUtils.logMessage("CacheResponse: ", response, TAG);
            }

            @Override
            public void responseFromLive(String response) {
                print.d(TAG, "LiveResponse: " + response);
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    // Bad JSON ends the run; object stays null, so nothing more happens in this
                    // callback.
                    e.printStackTrace();
                    failureOccured = true;
                    setProgressLimit(100, response);
                }

                if (object != null) {
                    // A reply with an Error field counts as a failed run even though the server
                    // answered.
                    if (Utils.checkHasOrNull(object,"Error")) {
                        failureOccured = true;
                        setProgressLimit(100, response);
                    } else {
                        // The type is recorded before parsing, so it gets a new last-sync time
                        // even when the page holds no records.
                        addTypeToList(type);

                        // Parsed entries accumulate across all pages and types until sendDataToCC
                        // reads them.
                        bulkTrackerEntryDatas.addAll(iHealthDataParser.parseiHealthData(response, type));
                        int count = object.optInt("RecordCount", 0);
                        // Pages hold up to 50 records: with RecordCount 120, page 1 (50) and page
                        // 2 (100) ask for more, and page 3 (150) stops.
                        if (pageCount * 50 < count) {
                            fetchData(urlString, type, isLast, pageCount + 1);
                        } else {

                            // start next type
                            boolean filterLast = false;
                            int[] dataTypes = AppConstant.IHEALTH_DATA_TYPES;
                            // Moves to the next entry in IHEALTH_DATA_TYPES, and the fetch of the
                            // final index is flagged isLast. With three types, finishing index 0
                            // moves the count to 1 (not last); finishing index 1 moves it to 2,
                            // and that fetch is last.
                            if (!isLast && iHealthTypeCount < dataTypes.length) {
                                iHealthTypeCount += 1;
                                filterLast = (iHealthTypeCount == dataTypes.length - 1);
                                fetchData(generateiHealthURL(dataTypes[iHealthTypeCount]), dataTypes[iHealthTypeCount], filterLast,  1);
                                // Returning here keeps the upload below from running before the
                                // last type is done.
                                return;
                            }

                            // send data to CC
                            if (isLast && !failureOccured) {
                                setProgressLimit(50, response);
                                // The old overall last-sync value is kept before stamping, so that
                                // a failed upload can restore it.
                                tempLastSyncDateandTime = getLastSyncDateAndTime();
                                setLastSyncDateAndTime();
                                successFulSentData = 0;
                                sendDataToCC();
                            }
                        }
                    }
                }
            }

            @Override
            public void responseFromLiveError(String response) {
                print.e(TAG, "Error From Live Server");
                // A network error from iHealth ends the run as a failure, with the error text as
                // the response.
                failureOccured = true;
                setProgressLimit(100, response);
            }
        });
    }

    /**
     * Posts the given entries as one JSON array to the bulk tracker endpoint. isLast decides
     * whether this reply ends the run, and segment sets the progress reached on success
     * (segment*50+50). Failures restore the last-sync values saved before stamping.
     */
    private void sendData(List<BulkTrackerEntryData> datas, final boolean isLast, final float segment) {
        JSONArray array = new JSONArray();
        try {
            for (BulkTrackerEntryData data : datas) {
                // An entry whose toJSON throws ends the loop; entries already added are still
                // sent.
                array.put(data.toJSON());
                print.d(TAG, "bulkTrackerEntry  date" + data.getDate());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String CC_URL = ApiConstant.BULK_TRACKER_ENTRY;
        // keys and values are paired by position, so both arrays must keep the same order and
        // length.
        String[] keys = {"token", "bulkTrackerEntryData", "takenFrom", "timezoneoffset", "tz"};
        String[] values = {AppPreference.getAuthToken(baseActivity), array.toString(), "4", Utils.getTimeZoneMin(), Utils.getTimeZoneName()};

        print.d(TAG, "URL to CC: " + CC_URL);
        print.d(TAG, "bulkTrackerEntry  length" + array.length());

        new APIInternetService(CC_URL, false, baseActivity.getProgressViewLayout()).CC_API_POST(baseActivity, keys, values, 1, new APIInternetService.ResponseListener() {

            @Override
            public void responseSuccess(String jsonObjectResp) {
                DebugLogger.log("successResponse",jsonObjectResp,"VALUE");
                parseApiResponse(jsonObjectResp);

            }

            @Override
            public void responseFailure(VolleyError error) {
                // A network failure ends the run only when this was the last batch; the last-sync
                // values are then restored and "-101" is reported.
                failureOccured=true;
                if (isLast) {
                    setLastSyncDateAndTime(tempLastSyncDateandTime);
                    setProgressLimit(100, "-101");
                }

            }

            private void parseApiResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply counts as success only when status is present and true; successCount
                    // adds to the running total.
                    if (Utils.checkHasOrNull(object, "status") && object.optBoolean("status")) {
                        successFulSentData += object.optInt("successCount");
                        // With segment 1 from sendDataToCC, this is 1*50+50 = 100.
                        setProgressLimit((int) segment * 50 + 50, response);
                        if (isLast) {
                            // A failure from an earlier batch still undoes the stamped times, and
                            // the run reports "-101" instead of the count.
                            if (failureOccured) {
                                setLastSyncDateAndTime(tempLastSyncDateandTime);
                            }
                            setProgressLimit(100, failureOccured ? "-101" : "" + successFulSentData);

                        }
                    } else {
                        // A missing or false status fails the run at once, whatever isLast is:
                        // last-sync values are restored and an empty response is reported.
                        failureOccured = true;
                        setLastSyncDateAndTime(tempLastSyncDateandTime);
                        setProgressLimit(100, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failureOccured = true;
                    setLastSyncDateAndTime(tempLastSyncDateandTime);
                    setProgressLimit(100, "");
                }
            }


        });
    }

    /**
     * Runs a simulated progress bar on a background thread, updating the dialog every 100 ms on
     * the UI thread. Each step below progressLimit adds a random 1 to progressValue. Steps shrink
     * to at most 2 once past 70% of progressLimit, and grow to at most 10 once the limit is 100.
     * The dialog only shows values at or below the limit, or above 100 clamped to 100.
     */
    private void startProgressThread() {
        isProgress = true;
        final SecureRandom random = new SecureRandom();

        new Thread() {
            // Upper bound of each random step; the UI-thread callback changes it, and the first
            // steps are 1 to 5.
            public int progressValue = 5;
            // Progress shown so far; it starts at 1 and only grows.
            public int totalProgress = 1;

            @Override
            public void run() {
                while (isProgress) {
                    if (totalProgress < progressLimit) {
                        // nextInt(progressValue)+1 gives 1..progressValue, for example 1..5 early
                        // in a run.
                        totalProgress += random.nextInt(progressValue) + 1;
                    }
                    // Update the progress bar

                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressLimit != 100) {
                                // With limit 50, steps are up to 5 below 35 and up to 2 from 35 up
                                // to 46. At 47 or above, the last step size is kept.
                                if (totalProgress < progressLimit * 7 / 10) {
                                    progressValue = 5;
                                } else if (totalProgress < progressLimit * 19 / 20) {
                                    progressValue = 2;
                                }
                            } else {
                                progressValue = 10;
                            }
                            // With limit 10 and a total of 12, nothing new is shown until the
                            // limit rises to 50 or 100.
                            if (totalProgress <= progressLimit || totalProgress > 100) {
                                syncDialog.setProgress(totalProgress < 100 ? totalProgress : 100);
                            }
                        }
                    });
                    try {
                        // The loop ends only when the limit is 100 and the bar has reached it;
                        // after a 1 s pause, the dialog closes on the UI thread.
                        if (progressLimit == 100) {
                            if (totalProgress >= 100 || totalProgress < 0) {
                                isProgress = false;
                                Thread.sleep(1000);
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeProgressDialog();
                                    }
                                });
                            }
                        }
                        Thread.sleep(100);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Loop flag for the progress thread; startProgressThread sets it, and it is cleared once a
     * limit-100 run reaches the end.
     */
    private boolean isProgress;

    /**
     * Updates limit and response together; the last call before the dialog closes decides what the
     * listener receives.
     */
    private synchronized void setProgressLimit(int progressLimit, String response) {
        this.progressLimit = progressLimit;
        this.response = response;
    }

    /**
     * Setting syncDialog to null lets the next fetchDatafromiHealth(type, isLast) build a fresh
     * dialog and reset the run state.
     */
    private void closeProgressDialog() {
        syncDialog.dismiss();
        syncDialog = null;
        if (listener != null) {
            if (failureOccured) {
                listener.onFailure(response);
            } else {
                listener.onSuccess(response);
            }
        }
    }

    /**
     * Sends all collected entries in a single batch marked last, with segment 1 so that success
     * lands on 100; an empty collection ends the run with NO_DATA_FETCHED.
     */
    private void sendDataToCC() {

        if (bulkTrackerEntryDatas.size() == 0) {
            setProgressLimit(100, NO_DATA_FETCHED);
        } else {
            // The upload works on a copy, so it does not follow later changes to
            // bulkTrackerEntryDatas.
            List<BulkTrackerEntryData> datas = new ArrayList<>();
            for (BulkTrackerEntryData data : bulkTrackerEntryDatas) {
                datas.add(data);
            }
            if (datas.size() > 0) {
                sendData(datas, true, 1);
            }

        }
    }

    /**
     * Starts a full sync of every type in IHEALTH_DATA_TYPES: shows the dialog, starts the
     * progress thread, resets the run state and fetches the first type with isLast false.
     */
    public void fetchDatafromiHealth() {
        syncDialog = new SyncProgressDialog(baseActivity);
        UiHelper.setWindowColor(Color.TRANSPARENT,syncDialog.getWindow());
        syncDialog.show();
        int[] dataTypes = AppConstant.IHEALTH_DATA_TYPES;
        // The fetch stage gets a limit of 50 divided by the type count, for example 10 for 5
        // types; integer division rounds down.
        setProgressLimit(50 / dataTypes.length, "");
        startProgressThread();
        failureOccured = false;
        tempLastSyncDateandTime = "";

        bulkTrackerEntryDatas.clear();
        // Restarting at index 0 lets fetchData walk the type list from the beginning.
        iHealthTypeCount = 0;

        int type = dataTypes[0];
        fetchDatafromiHealth(type, false);
    }

    /**
     * Fetches one type or continues a run; a fresh dialog and reset state come only when no sync
     * dialog is open. typeList is cleared on each call, so stamping covers only types fetched
     * after this call.
     */
    public void fetchDatafromiHealth(final int type, final boolean isLast) {
        if (syncDialog == null) {
            syncDialog = new SyncProgressDialog(baseActivity);
            UiHelper.setWindowColor(Color.TRANSPARENT,syncDialog.getWindow());
            syncDialog.show();

            // A single-type run gets the whole fetch stage, limit 50.
            setProgressLimit(50, "");
            startProgressThread();

            failureOccured = false;
            tempLastSyncDateandTime = "";
            bulkTrackerEntryDatas.clear();
        }

        typeList.clear();
        fetchData(generateiHealthURL(type), type, isLast, 1);
    }

    /**
     * Connected means a non-blank access token in preferences, as loaded by getiHealthData or
     * cleared by resetAccount.
     */
    public boolean isAccountConnected() {
        return !AppPreference.getiHealthAccessToken(baseActivity).trim().isEmpty();
    }

    public boolean isSyncEnabled() {
        return isAccountConnected() && AppPreference.getiHealthEnabled(baseActivity);
    }

    /**
     * Saves each fetched type's old last-sync value, then stamps that type and the overall value
     * with the current time in milliseconds. The overall value is then copied into the stored JSON
     * entry.
     */
    private void setLastSyncDateAndTime() {
        tempTypeLastSync.clear();
        for (Integer integer : typeList) {
            tempTypeLastSync.add(getLastSyncDateAndTime(integer));
            AppPreference.setiHealthLastSync(integer.toString(), Utils.getCurrentDateInMilis(), baseActivity);
        }
        AppPreference.setiHealthLastSync("", Utils.getCurrentDateInMilis(), baseActivity);
           setiHealthUpdate(AppPreference.getiHealthLastSync(baseActivity));

    }

    /**
     * Per-type times are put back to the values saved before they were stamped. The overall value
     * takes the given date.
     */
    private void setLastSyncDateAndTime(String date) {
        // Both lists are walked by index together, and the shorter one bounds the loop.
        for (int i = 0; i < typeList.size() && i < tempTypeLastSync.size(); i++) {
            AppPreference.setiHealthLastSync(typeList.get(i).toString(), tempTypeLastSync.get(i), baseActivity);
        }
        AppPreference.setiHealthLastSync("", date, baseActivity);
        setiHealthUpdate(AppPreference.getiHealthLastSync(baseActivity));

    }

    public String getLastSyncDateAndTime() {

        return AppPreference.getiHealthLastSync(baseActivity);
    }
    public String getLastSyncDateAndTime(int type) {
        return AppPreference.getiHealthLastSync(String.valueOf(type), baseActivity);
    }


    /**
     * Turning sync on also sends an analytics event; turning it off only writes the flag.
     */
    private void setSyncEnabled(boolean isEnabled) {
        if (isEnabled) {
            baseActivity.track(AnalyticsEvents.EVENT_I_HEALTH_ENABLED);
        }
        AppPreference.setiHealthEnabled(isEnabled, baseActivity);
    }

    /**
     * Removes the current app user's stored entry, clears the access token and overall last sync,
     * sets every type's last sync to a fixed value and turns sync off. Only the first matching
     * entry is removed; with no match, or on bad JSON, nothing is written.
     */
    public void resetAccount() {

        JSONArray ihealthArray = new JSONArray();
        try {
            if (!AppPreference.getihealthUserdatas(baseActivity).equals("")) {
                String ihealthUserdatas = AppPreference.getihealthUserdatas(baseActivity);
                ihealthArray = new JSONArray(ihealthUserdatas);
                for (int i = 0; i < ihealthArray.length(); i++) {
                    JSONObject ihealditem = ihealthArray.getJSONObject(i);
                    JSONObject item = ihealditem.getJSONObject("iHealthData");
                    if (AppPreference.getUserUUId(baseActivity).equals(item.optString("AppUserID"))) {
                        AppPreference.setiHealthAccessToken("", baseActivity);
                        AppPreference.setiHealthLastSync("", "", baseActivity);
                        // The loop breaks right after the removal, so the shifted indices are
                        // never read.
                        ihealthArray.remove(i);
                        AppPreference.setihealthUserdatas(baseActivity, ihealthArray.toString());
                        for (int j = 0; j < AppConstant.IHEALTH_DATA_TYPES.length; j++) {
                            // The fixed value becomes each type's START_TIME base on the next
                            // fetch, in place of an empty value.
                            AppPreference.setiHealthLastSync(String.valueOf(AppConstant.IHEALTH_DATA_TYPES[j]), "1572331655000", baseActivity);
                        }

                        setSyncEnabled(false);
                        break;
                    }
                }

            }
        }catch (JSONException e){
            return;
        }
    }

    /**
     * Rewrites the current app user's entry with the same token fields and the given
     * LastSyncDateAndTime. The array is written back even without a match, and an empty preference
     * becomes an empty array string.
     */
    private void setiHealthUpdate(String date) {
        JSONObject userObject;
        JSONArray jsonArray = new JSONArray();
        try {

            if (!AppPreference.getihealthUserdatas(baseActivity).equals("")) {

                String ihealthString = AppPreference.getihealthUserdatas(baseActivity);
                jsonArray = new JSONArray(ihealthString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ihealditem = jsonArray.getJSONObject(i);
                    JSONObject item = ihealditem.getJSONObject("iHealthData");
                    if (AppPreference.getUserUUId(baseActivity).equals(item.optString("AppUserID"))) {

                        userObject = new JSONObject();

                        userObject.put("iHealthData", new JSONObject()
                                .put("AccessToken", item.optString("AccessToken"))
                                .put("accessTokenExpires", item.optString("accessTokenExpires"))
                                .put("RefreshTokenExpiry", item.optString("RefreshTokenExpiry"))
                                .put("UserID", item.optString("UserID"))
                                .put("AppUserID", AppPreference.getUserUUId(baseActivity))
                                .put("RefreshToken", item.optString("RefreshToken"))
                                .put("LastSyncDateAndTime", date));
                        jsonArray.put(i, userObject);


                        break;
                    }
                }

            }
            AppPreference.setihealthUserdatas(baseActivity, jsonArray.toString());

        } catch (JSONException e) {
            print.d("AuthResponse Exception",e.getMessage());
        }
    }

    /**
     * No token means a WebView login, and an expired access token means a refresh; otherwise sync
     * is just switched on.
     */
    public void enable() {
        if (!isAccountConnected()) {
            logintoiHealth();
        } else if (!isValidAuthToken()) {
            refreshAuthToken();
        } else {
            setSyncEnabled(true);
        }

    }

    /**
     * Only clears the enabled flag; the tokens and stored entry stay, so isAccountConnected still
     * returns true.
     */
    public void disable() {
        setSyncEnabled(false);
    }

}
