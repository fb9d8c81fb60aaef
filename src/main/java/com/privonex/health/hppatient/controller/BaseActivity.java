/*
 * Serves as the abstract base that the app's screens extend: a subclass supplies its layout id and
 * activity id, and onCreate sets that layout, reads the session timeout, applies the stored
 * language and background, logs an analytics entry and, on the login page with no token, sends an
 * init request through Utils.initNative. onResume and onPause pair up to register the network
 * receiver and forward lifecycle to the download manager, and onResume signs out when the saved
 * session time has lapsed. Sign-out runs signout, then postSignOut, then clearCache, which empties
 * stored account data before the login screen opens. Static state (the filter listener, the
 * activity stack, metaData) is shared by all activities in the process, while pickers, downloads
 * and permission results reach callers through listener fields set just before each request.
 */
package com.privonex.health.hppatient.controller;

import app.window.UiHelper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import logging.ErrorLogger;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import logging.DebugLogger;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.AppConstant;
import com.privonex.health.hppatient.appconstant.BuildConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.customview.fileuploadview.FilePickListener;
import com.privonex.health.hppatient.dialog.DatePickerFragment;
import com.privonex.health.hppatient.dialog.DatePickerFragmentUpdated;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.MandatoryUpdateDialog;
import com.privonex.health.hppatient.dialog.TimePickerFragment;
import com.privonex.health.hppatient.dialog.UserPermissionDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.SplashActivity;
import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.home.listener.FilterListener;
import com.privonex.health.hppatient.home.login_flow.ChooseNewAccountActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsManager;
import com.privonex.health.hppatient.managers.analytics.model.People;
import com.privonex.health.hppatient.managers.download.FileDownloadManager;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.internet.NetworkChangedBroadcastReceiver;
import com.privonex.health.hppatient.managers.notification.ClearNotificationBubbles;
import com.privonex.health.hppatient.managers.notification.NotificationConstants;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.profile.MyProfileDetails;
import com.privonex.health.hppatient.managers.socket.Credentials;
import com.privonex.health.hppatient.managers.socket.SocketManager;
import com.privonex.health.hppatient.managers.utils.LocaleHelper;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.UtilsKT;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.mix_panel.MixPanel;
import com.privonex.health.hppatient.modules.googlefit.action.GoogleFitActions;
import com.privonex.health.hppatient.modules.googlefit.listener.GooglefitListener;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.payment.discount.model.OrderDetailsModel;
import com.privonex.health.hppatient.payment.discount.model.makepaymentmodels.MakePaymentResultModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import callback.FileDownloadCallback;

/**
 * BaseActivity is the base class for all the Activities.
 * This class will handle the functions which are reused, and which should be done by the activity
 */

public abstract class BaseActivity extends AppCompatActivity implements JSONConstant, AppConstant,
        BuildConstant, TrackerConstants, NotificationConstants,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        NetworkChangedBroadcastReceiver.NetworkChangedListener {

    /**
     * Static, so a listener set on one screen through setFilter is the one getFilter returns on
     * every other screen; it stays referenced until replaced.
     */
    public static FilterListener filterListener;
    /**
     * Created lazily by getActivityStack and shared by all activities in the process; the shown
     * code only creates and clears it.
     */
    private static Stack<String> activityList;
    /**
     * Public constant "1"; postSignOut uses the same text "1" as the extra key under which it
     * passes the sign-out flag.
     */
    public static final String AUTO_LOG_OUT_REASON = "1";

    /**
     * Milliseconds, read from preferences on each onCreate; onResume compares it in whole minutes,
     * so 900000 means a 15 minute limit and a remainder below a minute is dropped, e.g. 150000
     * counts as 2 minutes.
     */
    private long SESSION_TIMEOUT;

    /**
     * Receives the outcome of permission requests made with codes 1984 and 1983 in
     * onRequestPermissionsResult; while it is null those outcomes are dropped, apart from the
     * settings dialog shown when the first result is a denial.
     */
    public FilePickListener filePickListener;
    /**
     * Labels for showPopUpListLanguage; a subclass fills it before calling, and each label is
     * matched against the current locale's language string resources, so a label that matches none
     * selects en_US.
     */
    public String[] listLanguages;
    /**
     * Looked up in init by R.id.baseLayout, so every layout returned by getLayoutResourceId needs
     * a view with that id: setBg, hideSoftKey and both snackbar helpers use it without a null
     * check.
     */
    public View baseLayout;
    /**
     * Holds only the latest caller: each showDateDialog variant overwrites it, and onDateSet
     * forwards to whatever is stored when the picker reports.
     */
    public DateSetListiner dateSetListiner;
    /**
     * Overwritten by showTimeDialog and read by onTimeSet; a time reported before any
     * showTimeDialog call finds it null.
     */
    public TimeSetListiner timeSetListiner;
    /**
     * Created in init for this activity; onResume and onPause forward their lifecycle to it, and
     * startDownload hands it each URL.
     */
    public FileDownloadManager fileDownloadManager;
    /**
     * One receiver per activity, registered in onResume and unregistered in onPause, so only a
     * resumed screen receives connectivity callbacks.
     */
    private final NetworkChangedBroadcastReceiver networkChangedBroadcastReceiver = new NetworkChangedBroadcastReceiver();
    /**
     * Set by setFileDownloadListiner and called from onDownloadCompleted with the downloaded path
     * before that path is copied by saveFile.
     */
    public FileDownloadListiner fileDownloadListiner;
    /**
     * Passed to FetchCachedResponse by VPlistValidation and signout; it stays null until a
     * subclass calls setProgressViewLayout.
     */
    public View progressViewLayout;
    public String mLangaugeSelected = "US";
    public final int REQUEST_READ_ENTRY_FROM_DNURSE = 227;
    public final int REQUEST_ADD_TRACKER_FROM_GRAPH = 705;


    public static String metaData;
    private boolean ignoreSession = false;
    private boolean activityRestarted;
    /**
     * When true, showInAppNotification shows nothing; toggled through
     * hideInAppNotification(boolean).
     */
    private boolean hideInAppNotification;
    /**
     * Built once per activity on the first showMandatoryUpdate(String) call and reused afterwards;
     * oninitNativeResponse dismisses it when the installed version is no longer behind.
     */
    private MandatoryUpdateDialog mandatoryUpdateDialog;

    /**
     * Resets the stored server URLs, custom app id, UUID and terms to empty, points ApiConstant
     * back at the base, CC and operations URLs from string resources, refreshes the country phone
     * code, then fetches the first organization page. Only a live success does anything further:
     * parseMTPApiResponse opens ChooseNewAccountActivity with the reply, while a live error is
     * only logged and a cached reply is ignored.
     */
    public void VPlistValidation() {
        AppPreference.setAPP_BASE_URL("", this);
        AppPreference.setAPP_CC_URL("", this);
        AppPreference.setAPP_OPERATIONS_URL("", this);
        AppPreference.setCustomAppID("", this);
        AppPreference.setUUId("", this);
        AppPreference.setTerms("", this);
        // clearCache makes this same call with the same arguments, so both paths leave ApiConstant
        // on the resource defaults.
        ApiConstant.cloudUrl(AppController.getAppContext().getResources().getString(R.string.BASE_URL), AppController.getAppContext().getResources().getString(R.string.BASE_URL_CC_API), AppController.getAppContext().getResources().getString(R.string.OPERATIONS_BASE_URL), "0");
        Utils.getCountryPhoneCode(this);
        // Paging is appended with '&', so this relies on ORGANIZATIONLIST already containing a
        // query string; the request asks for ten entries starting at offset 0.
        String url = ApiConstant.ORGANIZATIONLIST + "&offset=0" + "&limit=10";

        new FetchCachedResponse(this, url, false, progressViewLayout).getCachedResponse(false, 0, new FetchCachedResponse.FindCachedResponse() {


            @Override
            public void responseFromLive(String successResponse) {
                DebugLogger.log("01Dec2017 successResponse ", successResponse, "VALUE");
                // Passed on as the raw string; parseMTPApiResponse itself checks that it is JSON
                // before starting ChooseNewAccountActivity.
                parseMTPApiResponse(successResponse);
            }

            @Override
            public void responseFromLiveError(String failureResponse) {
                DebugLogger.log("01Dec2017 failureResponse ", failureResponse, "VALUE");

            }

            @Override
            public void responseFromCache(String successResponse) {

            }
        });
    }

    /**
     * Order matters: the content view must exist before init looks up baseLayout, and init must
     * run before hideSoftKey and setBg, which use baseLayout. setBg ends in setLang, which on the
     * login page can call recreate once; the steps after it still run on this instance before the
     * activity is rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        // Read on every creation, so a timeout changed in preferences takes effect for the next
        // activity created; onResume uses this copy.
        SESSION_TIMEOUT = AppPreference.getAppSessionTimeoutInMilli(this);
        // Shows a dialog only on ContinuousCareHome; for other screens this returns without
        // effect.
        checkForAutoRevokePermission();
        print.v("VALUE", "Activity ID " + getActivityId());
        init();
        hideSoftKey();
        setBg();
        // A MixPanel entry is sent for every activity creation, including creations caused by
        // recreate after a language change.
        new MixPanel(this).sendMixPanelEntry();
        setCoachMarkInBase();
        // Passing the activity picks the static overload taking a BaseActivity, which only sends
        // the init request on the login page without a token; the String overload is the one that
        // shows the update dialog.
        showMandatoryUpdate(this);
    }

    /**
     * interface to notify the Success or Failure of API call in particular activity.
     */
    public interface APIListener {
        /**
         * Implementers get plain-text replies here and payment replies through the
         * MakePaymentResultModel overload; failure may throw JSONException, so a caller of failure
         * has to handle it.
         */
        void success(final String response);

        void success(MakePaymentResultModel paymentResultModel);

        void failure(final VolleyError error) throws JSONException;
    }

    // Method to save an file in public directory
    public Uri saveFile(Context context, String filePath) {

        // Assuming file is exists in `filePath`
        print.e("security-2021", "saveFile: " + filePath);
        // Stays null unless a PDF is inserted on API 29+; every other path, including the whole
        // pre-29 branch, ends with null, so a null result does not by itself mean the copy failed.
        Uri uri = null;

        final ContentResolver resolver = context.getContentResolver();
        String mimeType = Utils.getMimeType(filePath);
        // Takes the text after the last '/', e.g. "/files/report.pdf" gives "report.pdf"; a path
        // ending in '/' gives an empty name and the method returns null before touching the media
        // store.
        String displayName = filePath.substring(filePath.lastIndexOf("/") + 1);

        if (displayName.length() == 0)
            return null;
        // For API level 29 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // IS_PENDING is set true so the new Downloads entry stays hidden from other apps until
            // the bytes are copied; it is switched to false only after a complete copy. DATE_ADDED
            // is in seconds while DATE_TAKEN is in milliseconds.
            ContentValues updateMeta = new ContentValues();
            updateMeta.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            updateMeta.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            updateMeta.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            updateMeta.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            updateMeta.put(MediaStore.MediaColumns.IS_PENDING, true);

            updateMeta.put(MediaStore.Downloads.DISPLAY_NAME, displayName);

            // Only PDF files are inserted into the media store
            if (mimeType.endsWith("pdf")) {
                // The check is on the MIME text's suffix, so "application/pdf" qualifies; for any
                // other type uri stays null and nothing is written.
                uri = resolver.insert(MediaStore.Files.getContentUri("external"), updateMeta);
            }


            if (uri != null) {
                try {

                    // Parsing and then taking getPath also accepts a file: URI; for a plain path
                    // such as "/data/x/a.pdf" the path comes back unchanged.
                    Uri attachmentUri = Uri.parse(filePath);
                    File file = new File(attachmentUri.getPath());

                    print.i("security-2021", "uri: " + uri);
                    print.i("security-2021", "attachmentUri: " + attachmentUri);
                    print.i("security-2021", "file: " + file);

                    // The authority has to match a FileProvider declared for this app, and the
                    // file has to lie in one of its configured paths; otherwise getUriForFile
                    // throws IllegalArgumentException, which the catch below turns into deleting
                    // the pending entry and returning null.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.privonex.health.hppatient.provider", file);

                    final InputStream input = resolver.openInputStream(contentUri);
                    final OutputStream output;
                    // If the output cannot be opened, saveFileToStream is never reached to close
                    // input, so it is closed here before the exception is rethrown to the outer
                    // catch.
                    try {
                        output = resolver.openOutputStream(uri);
                    } catch (Exception e) {
                        input.close();
                        throw e;
                    }
                    // saveFileToStream closes both streams, so nothing here needs closing after a
                    // normal return.
                    saveFileToStream(input, output);
                    // Reusing updateMeta with IS_PENDING now false publishes the entry; the update
                    // call also writes the other columns again with the same values.
                    updateMeta.put(MediaStore.MediaColumns.IS_PENDING, false);
                    resolver.update(uri, updateMeta, null, null);
                    return uri;
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.logError(e, new StringBuilder().append("saveFile Exception: "), "security-2021");
                    // Removes the half-written pending entry so no empty file is left in Downloads
                    // after a failure.
                    resolver.delete(uri, null, null);
                    return null;
                }

            }
        }
        // For below API level 29
        else {
            // Below API 29 the file is only copied into a Downloads folder inside the app's
            // private files directory under its own name; nothing reaches shared storage and no
            // Uri is returned.
            try {
                File filenew = new File(filePath);
                File path = new File(
                        new File(getApplicationContext().getFilesDir(), Environment.DIRECTORY_DOWNLOADS), filenew.getName());
                // Creates the private Downloads folder on first use; the parent is never null
                // because the path was built from a parent directory.
                path.getParentFile().mkdirs();
                boolean created = BaseActivity.copyFile(filenew, path);
                print.v("VALUE", "29Jan2016 fileCreate " + created);
            } catch (Exception e) {
                e.printStackTrace();
                print.v("VALUE", e.getMessage());
            }
            try {
                File filenew = new File(filePath);
                File path = new File(
                        new File(getApplicationContext().getFilesDir(), Environment.DIRECTORY_DOWNLOADS), filenew.getName());
                path.getParentFile().mkdirs();
                boolean created = BaseActivity.copyFile(filenew, path);
                print.v("VALUE", "29Jan2016 fileCreate " + created);
            } catch (Exception e) {
                e.printStackTrace();
                print.v("VALUE", e.getMessage());
            }
        }


        return null;
    }

    // Utility method to copy the input stream into the output stream
    private void saveFileToStream(InputStream input, OutputStream output)
            throws IOException {
        // try-with-resources closes output and finally closes input. Data moves in 4 KiB chunks
        // until read returns -1. Copy errors are printed and then rethrown to the caller.
        try (OutputStream out = output) {
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            input.close();
        }
    }

    /**
     * Requests the init info on the login page when no user is logged in
     *
     * @param activity
     */
    public static void showMandatoryUpdate(final BaseActivity activity) {
        // For any other activity, or when an auth token is stored, the call from onCreate does
        // nothing.
        if (activity instanceof LoginPageWithSingleField && AppPreference.getAuthToken(activity).equalsIgnoreCase("")) {
            Utils.initNative(activity);
        }
    }

    /**
     * Show mandatory update when it is needed.
     */

    public void showMandatoryUpdate(String url) {
        // The url is fixed when the dialog is first built; a later call with a different url shows
        // the existing dialog unchanged. The window is made transparent once, at creation.
        if (mandatoryUpdateDialog == null) {
            mandatoryUpdateDialog = new MandatoryUpdateDialog(this, null, url);
            UiHelper.setWindowColor(Color.TRANSPARENT, mandatoryUpdateDialog.getWindow());
        }
        // Repeated calls while it is already visible do nothing, so several init replies cannot
        // stack dialogs.
        if (!mandatoryUpdateDialog.isShowing()) {
            mandatoryUpdateDialog.show();
        }
    }

    private void checkForAutoRevokePermission() {
        // All four conditions must hold: the screen is ContinuousCareHome, the user has not
        // answered before, the device runs API 30 or later and the app is not exempt. The SDK test
        // comes before isAutoRevokeWhitelisted, so that API-30 call is never reached on older
        // devices.
        if (this instanceof ContinuousCareHome && !AppPreference.getAutoRevokePermissionStatus(this)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !getPackageManager().isAutoRevokeWhitelisted()) {
            showDialogForAutoRevokePermission();
        }
    }

    private void showDialogForAutoRevokePermission() {
        // Non-cancelable, so the user has to press a button; both buttons record an answer, so the
        // question comes back only if that stored status is reset.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.auto_revoke_permission))
                .setMessage(getResources().getString(R.string.disable_auto_revoke_permission)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.R)
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreference.setAutoRevokePermissionStatus(AppController.getAppContext(), true);
                        // Opens the system screen for this package by action string, with NEW_TASK
                        // added; the answer is stored before the screen opens, whatever the user
                        // does there.
                        Intent intent = new Intent("android.intent.action.AUTO_REVOKE_PERMISSIONS",
                                Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton(getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreference.setAutoRevokePermissionStatus(AppController.getAppContext(), true);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showVerifyPhoneNumberDialog(String message) {
        Dialog dialog = new UserPermissionDialog(this, message, new UserPermissionDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
                // Opens this package's system details page with request code 6002; the negative
                // callback is empty.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 6002);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private static Stack<String> getActivityStack() {
        // Created on first use; being static, the same stack serves every activity for the life of
        // the process.
        if (activityList == null) {
            activityList = new Stack<>();
        }
        return activityList;
    }

    public void clearActivityStack() {
        getActivityStack().clear();
    }

    public static FilterListener getFilter() {
        return filterListener;
    }

    public static void setFilter(FilterListener filterListener) {
        BaseActivity.filterListener = filterListener;
    }

    /**
     * Clear the cached user details on sign out
     */
    public void clearCache() {

        // The first six resets match VPlistValidation; after them the API base URLs are restored
        // to the resource defaults, so requests made after sign-out go to the default servers.
        AppPreference.setAPP_BASE_URL("", this);
        AppPreference.setAPP_CC_URL("", this);
        AppPreference.setAPP_OPERATIONS_URL("", this);
        AppPreference.setCustomAppID("", this);
        AppPreference.setUUId("", this);
        AppPreference.setTerms("", this);
        AppPreference.setNutritionUrl("", this);
        ApiConstant.cloudUrl(AppController.getAppContext().getResources().getString(R.string.BASE_URL), AppController.getAppContext().getResources().getString(R.string.BASE_URL_CC_API), AppController.getAppContext().getResources().getString(R.string.OPERATIONS_BASE_URL), "0");
        // Emptying the token is what makes signout, appFeature, getunreadCount and the static
        // showMandatoryUpdate treat the user as logged out from here on.
        AppPreference.setAuthToken("", this);
        AppPreference.setBLEBGENTRY("", this);
        // A template with every counter at zero, rather than an empty string, so the stored
        // notification JSON keeps its shape with all counts reset.
        AppPreference.setNotificationJSON("{\"module\":\"notification\",\"phrUnreadCount\":0,\"trackersUnreadCount\":0,\"reviewNotesUnreadCount\":0,\"questionReplyUnreadCount\":0,\"questionCount\":0,\"videoAppointmentCount\":0,\"inPersonAppointmentCount\":0,\"questionAnswerCount\":0,\"videoAppointmentConfirmCount\":0,\"inPersonAppointmentConfirmCount\":0,\"totalConsultationCount\":0,\"totalPhrCount\":0,\"missedTrackerEntryCount\":0}", this);
        AppPreference.setHealthJournalTextCache("", this);
        AppPreference.setAskQuestionTextCache("", this);
        AppPreference.setAskCenterQuestionTextCache("", this);
        AppPreference.setOmronHEM9210Enabled(this, false);

        AppPreference.setPatientHasBloodPressure(this,false);
        AppPreference.setPatientHasBloodSugar(this,false);

        AppPreference.setSensorPulseDataRequestPayload("",this);
        AppPreference.setSensorPulseDataRequestPayloadDateTime("",this);

        // Organization contacts become an empty JSON object, unlike the other organization fields,
        // which become empty strings.
        AppPreference.setOrganizationContacts(this, "{}");
        AppPreference.setOrganizationId("", this);
        AppPreference.setOrganizationUUId("", this);
        AppPreference.setOrganizationName(this, "");
        AppPreference.setOrganizationAdminAddress(this, "");
        AppPreference.setUserUUId("", this);
        AppPreference.savePRIMARY_PID(this, "");
        AppPreference.savePRIMARY_TOKEN(this, "");
        AppPreference.saveBackground(this, "");
        AppPreference.setcreditSystemEnabled("false", this);
        AppPreference.setCallingCode(this, "");
        AppPreference.setConfiguration(this,"");
        AppPreference.setVelterenPage(0, this);
        AppPreference.setEnableVelteren(false, this);
        AppPreference.setVelterenCache("", this, "VELTEREN_VALUE");
        AppPreference.setYanoPIN("", this);
        AppPreference.setYanoENTRY("", this);
        // Cached single-field entry text is stored per mode name; a mode missing from this list
        // keeps its text after sign-out.
        String[] modes = {"Blood Sugar", "Temperature", "Waist Measurement", "Weight", "Height"};

        for (String mode : modes) {
            AppPreference.setSingleFieldTrackerEntryTextCache("", this, mode);
        }
        // Asks iHealthActions to reset its account as part of sign-out.
        iHealthActions actions = new iHealthActions(this);
        actions.resetAccount();
        // Passes null as the analytics user, the counterpart of
        // setUpUserDetailsForAnalyticsFromSharedPreference.
        setPeople(null);
        // The socket token is emptied before the socket closes, so a later onNetworkChanged finds
        // no token and does not reopen it.
        AppPreference.setSocketToken("",this);
        getSocket().close();
        MyProfileDetails.getInstance().setProfileDetails(null);

        AppPreference.setPiPStatus(this, false);

        AppPreference.setAPICallFirst(this, false);
        boolean googlefitStatus = AppPreference.getGoogleFitEnabled(this);
        // The Google Fit sign-out happens only if the listener later reports CONNECTED; other
        // results and failures are ignored, and the enabled flag below is cleared without waiting
        // for that callback.
        if (googlefitStatus) {
            try {
                final GoogleFitActions googleFitActions = new GoogleFitActions(this, "all");
                // Kept as a local final so the anonymous listener can hand this activity to
                // signOut.
                final BaseActivity act = this;
                googleFitActions.setListener(new GooglefitListener() {
                    @Override
                    public void onSuccess(String error) {


                        if (error.equalsIgnoreCase(googleFitActions.CONNECTED)) {
                            googleFitActions.signOut((Activity) act);
                        } else if (error.equalsIgnoreCase(googleFitActions.DATA_RECEIVED)) {
                        } else if (error.equalsIgnoreCase(googleFitActions.DATA_EMPTY)) {
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            } catch (Exception e) {
                print.v(e.getMessage(), "NEW TEST");
            }

        }
        // Each sync key is reset: the empty key, "all" and the numeric ones; a key not listed here
        // keeps its last-sync value after sign-out.
        AppPreference.setGoogleFitEnabled(false, this);
        AppPreference.setGoogleFitLastSync("", "", this);
        AppPreference.setGoogleFitLastSync("all", "", this);
        AppPreference.setGoogleFitLastSync("1", "", this);
        AppPreference.setGoogleFitLastSync("3", "", this);
        AppPreference.setGoogleFitLastSync("2", "", this);
        AppPreference.setGoogleFitLastSync("45", "", this);
        AppPreference.setGoogleFitLastSync("8", "", this);
        AppPreference.setGoogleFitLastSync("43", "", this);
        AppPreference.setGoogleFitLastSync("15", "", this);

        // The same keys, except the empty one, get their FitGENTRY value set back to 0.
        AppPreference.setFitGENTRY("all", 0, this);
        AppPreference.setFitGENTRY("1", 0, this);
        AppPreference.setFitGENTRY("3", 0, this);
        AppPreference.setFitGENTRY("2", 0, this);
        AppPreference.setFitGENTRY("45", 0, this);
        AppPreference.setFitGENTRY("8", 0, this);
        AppPreference.setFitGENTRY("43", 0, this);
        AppPreference.setFitGENTRY("15", 0, this);
    }

    /**
     * Get the progress dialog view layout
     *
     * @return progressViewLayout view
     */
    public View getProgressViewLayout() {
        return progressViewLayout;
    }

    /**
     * Set the progress dialog view layout
     */
    public void setProgressViewLayout(View progressViewLayout) {
        this.progressViewLayout = progressViewLayout;
    }

    /*----------------------------------------
    ----------- Permission handling --------------
    ------------------------------------------*/

    /**
     * To check whether all the required permissions are granted or not for BLE Scanning
     *
     * @param activity
     * @param mBluetoothAdapter
     * @param requestCode       request code used for the permission request
     * @return true if bluetooth is enabled and all the required permissions are granted
     */
    public boolean checkBluetoothDeviceConnectionProcedure(Activity activity, BluetoothAdapter mBluetoothAdapter, int requestCode) {
        // Returns true only through checkNeededPermissions, meaning location is on, the adapter is
        // on or null, and every scan permission is granted. With location off a GPS alert is
        // shown; with a disabled adapter the method asks for the connect/scan permissions on API
        // 31+ when missing, otherwise it starts the enable request. Each of those paths returns
        // false, so the caller has to check again after the user acts.
        if(Utils.isLocationEnabled(activity)) {
            // A null adapter is treated the same as an enabled one, so on a device without
            // Bluetooth the result depends only on the permissions.
            if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) {

                String[] neededPermissions = Utils.getNeededPermissionsForBluetoothScan();

                return BaseActivity.checkNeededPermissions(activity, neededPermissions, requestCode);

            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On API 31 and later these two runtime permissions are checked before asking
                    // to enable Bluetooth; if either is missing both are requested with the
                    // caller's code and the enable prompt is not shown.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        checkNeededPermissions(activity,
                                new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, requestCode);
                        return false;

                    }
                }
                // Launched with startActivity, not for a result, so this class never learns
                // whether the user enabled Bluetooth.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(enableBtIntent);
            }
        }
        else {
            Utils.buildAlertMessageNoGps(activity);
        }
        return false;
    }

    /**
     * Checks whether requested permissions are granted or not.
     *
     * @param activity activity
     * @param NEEDED_PERMISSIONS permissions required to check
     * @param requestCode request code used for the permission request
     * @return true if all permissions has been granted or false on denied
     */
    public static boolean checkNeededPermissions(Activity activity, String[] NEEDED_PERMISSIONS, int requestCode) {
        // Collects the permissions not yet granted; if there are none it returns true without
        // prompting. Otherwise it requests exactly those with the given request code and returns
        // false; the answer arrives later in onRequestPermissionsResult. Example: CAMERA granted
        // and READ_EXTERNAL_STORAGE denied means only the storage permission is requested and the
        // result is false.
        print.i("permission-check", "checkNeededPermissions :" +requestCode);
        ArrayList<String> deniedPermissionList = new ArrayList<>();
        for (String permission : NEEDED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permission);
            }

        }

        if (deniedPermissionList.size() > 0) {
            boolean shouldShowAlert = false;
            for (String permission : deniedPermissionList) {
                // Plain assignment, so only the rationale flag of the last denied permission
                // decides which branch runs; both branches request the same list with the same
                // code and differ in their log line.
                shouldShowAlert = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }

            if (shouldShowAlert) {
                print.e("permission-check", "shouldShowAlert if");
                ActivityCompat.requestPermissions(activity, deniedPermissionList.toArray(new String[deniedPermissionList.size()]), requestCode);
            } else {
                print.e("permission-check", "shouldShowAlert else");
                String[] request = new String[deniedPermissionList.size()];
                for (int i = 0; i < deniedPermissionList.size(); i++) {
                    request[i] = deniedPermissionList.get(i);
                }
                requestNeededPermissions(activity, request, requestCode);
            }
            return false;
        }
        return true;
    }

    /**
     * App requests needed permissions
     *
     * @param activity activity
     * @param permissions permissions to request
     * @param referClass request code used for the permission request
     */
    private static void requestNeededPermissions(Activity activity, String[] permissions, int referClass) {
        ActivityCompat.requestPermissions(activity, permissions, referClass);
    }

    /**
     * Checks whether user manually denied the permission or not.
     *
     * @param activity activity
     * @param NEEDED_PERMISSIONS permissions required
     * @return true if user denied the permission manually or else false
     */
    public static boolean isPermissionsManuallyOverRidden(Activity activity, String[] NEEDED_PERMISSIONS) {
        // Returns true when at least one permission is denied and the rationale flag of any denied
        // permission is false. The platform also reports false for a permission never requested, so such a
        // permission counts here as well. When all are granted, the result is false.
        ArrayList<String> deniedPermissionList = new ArrayList<>();
        for (String permission : NEEDED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permission);
            }

        }

        if (deniedPermissionList.size() > 0) {
            boolean shouldShowAlert = true;
            for (String permission : deniedPermissionList) {
                // Any single false makes the combined flag false. Example: two denied permissions
                // with rationale flags true and false give false, so the method returns true; with
                // both true it returns false.
                shouldShowAlert &= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }

            if (!shouldShowAlert) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check self permission for the requested permission.
     *
     * @param requestedPermission permission to be checked for self permission request
     * @return true if permission granted or else false
     */

    public boolean checkManifestPermition(String requestedPermission) {
        // An empty name counts as granted. For a denied permission, when the platform says a
        // rationale should be shown the app's own dialog from Utils.setPermissionDilog appears;
        // otherwise the system prompt is requested with code 6000, whose denial in
        // onRequestPermissionsResult also leads to setPermissionDilog. Both cases return false, so
        // the caller has to ask again after the user answers.
        if(requestedPermission.equals("")) {
            return true;
        }
        print.v("VALUE", "14Feb17  PERMISSION RQST " + requestedPermission);
        print.v("VALUE", "14Feb17  PERMISSION RQST RESP " + ContextCompat.checkSelfPermission(this, requestedPermission));
        if (ContextCompat.checkSelfPermission(this, requestedPermission) != PackageManager.PERMISSION_GRANTED) {
            print.v("VALUE", "14Feb17  PERMISSION NOT GRANTED");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, requestedPermission)) {
                Utils.setPermissionDilog(this, requestedPermission);
                print.v("VALUE", "14Feb17  SHOW APP DIALOG");

            } else {
                print.v("VALUE", "14Feb17  SHOW OS DIALOG");
                ActivityCompat.requestPermissions(this, new String[]{requestedPermission}, 6000);
            }
            return false;
        } else {
            print.v("VALUE", "14Feb17  PERMISSION_GRANTED ");
            return true;
        }
    }

    /**
     * Called when the activity is first created.
     * Handle the things which should be done by other activities
     */
    private void init() {
        // Runs after setContentView in onCreate, so the lookup sees the subclass layout.
        baseLayout = findViewById(R.id.baseLayout);
        // The download manager is tied to this activity instance; onResume and onPause check it
        // for null before use.
        fileDownloadManager = new FileDownloadManager(this);
    }

    /**
     * The Activity should give the layout id which the activity wants to set
     *
     * @return layout id to set
     */
    public abstract int getLayoutResourceId();

    /**
     * This method is used to manually set the language which user selected
     *
     * @param key pass the key of it
     */
    public void setLang(String key) {
        // Stores the key, applies it to the application context, maps it to a default phone code,
        // then applies the separately stored language code to this activity through setLanguage.
        AppPreference.setLanguageLocale(this, key);
        LocaleHelper.setLocale(getApplicationContext(), key);
        setPhoneCode(key);
        setLanguage(this, AppPreference.getLanguageCODE(this));

        // A launch through SplashActivity resets the first-language flag, so the next pass of the
        // login page below rebuilds itself once in the chosen language.
        if (this instanceof SplashActivity) {
            // Do stuff depending on whether or not the application is launching.
            AppPreference.setFirstLanguageCODE(getApplicationContext(), false);
        }
        // Trace: after the splash screen sets the flag false, the login page's onCreate reaches
        // this through setBg, sets the flag true and calls LocaleHelperBaseActivity, which
        // recreates the page; on the recreated page the flag is true and no further recreate
        // happens.
        if (!AppPreference.getFirstLanguageCODE(getApplicationContext()) && this instanceof LoginPageWithSingleField) {
            AppPreference.setFirstLanguageCODE(getApplicationContext(), true);
            LocaleHelperBaseActivity(key);
        }
    }

    /**
     * Common implementation of setting language on the basis of local
     *
     * @param activity - Context or Activity
     * @param str      - Language Code
     */
    public void setLanguage(Context activity, String str) {
        Locale locale;
        // Adjusts a stored code before building a Locale, e.g. "pt-br" becomes Locale("pt"); the
        // language-only Locale carries no country.
        if (str.equals("pt-br")) {
            str = "pt";
        }
        if(str.equals("sq")) {
            str = "sq";
        }

        locale = new Locale(str);
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Mutates the existing Configuration object and pushes it back into the same Resources
        // with the current display metrics, so only the resources of the context passed in change.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * This method is used to set the default phone code for the given language key
     *
     * @param key pass the key of it
     */
    public void setPhoneCode(String key) {
        // Keys are compared ignoring case. The first group stores upper-case country codes (e.g.
        // "pt_BR" gives "BR"), while "sq", "ro", "am", "te", "hu" and "de" store the key itself;
        // any other key, including "en_US", stores "IN".
        if (key.equalsIgnoreCase("ru-rRU")) {
            AppPreference.setDefaultPhoneCode("RU", getApplicationContext());
        } else if (key.equalsIgnoreCase("pt_BR")) {
            AppPreference.setDefaultPhoneCode("BR", getApplicationContext());
        } else if (key.equalsIgnoreCase("fr")) {
            AppPreference.setDefaultPhoneCode("FR", getApplicationContext());
        } else if (key.equalsIgnoreCase("es-rES")) {
            AppPreference.setDefaultPhoneCode("ES", getApplicationContext());
        } else if (key.equalsIgnoreCase("th")) {
            AppPreference.setDefaultPhoneCode("TH", getApplicationContext());
        } else if (key.equalsIgnoreCase("hi")) {
            AppPreference.setDefaultPhoneCode("IN", getApplicationContext());
        } else if (key.equalsIgnoreCase("lv")) {
            AppPreference.setDefaultPhoneCode("LV", getApplicationContext());
        }else if (key.equalsIgnoreCase("it-rIT")) {
            AppPreference.setDefaultPhoneCode("IT", getApplicationContext());
        }
        else if (key.equalsIgnoreCase("sq")) {
            AppPreference.setDefaultPhoneCode("sq", getApplicationContext());
        }
        else if (key.equalsIgnoreCase("ro")) {
            AppPreference.setDefaultPhoneCode("ro", getApplicationContext());
        }
        else if (key.equalsIgnoreCase("am")) {
            AppPreference.setDefaultPhoneCode("am", getApplicationContext());
        }
        else if (key.equalsIgnoreCase("te")) {
            AppPreference.setDefaultPhoneCode("te", getApplicationContext());
        }
        else if (key.equalsIgnoreCase("hu")) {
            AppPreference.setDefaultPhoneCode("hu", getApplicationContext());
        }
        else if (key.equalsIgnoreCase("de")) {
            AppPreference.setDefaultPhoneCode("de", getApplicationContext());
        } else {
            AppPreference.setDefaultPhoneCode("IN", getApplicationContext());
        }
    }

    /**
     * Called from onStart when the application returns from the background
     */
    public void onApplicationEnterForeground() {

    }

    /**
     * Creates language dropdown
     *
     * @param position : position of the language
     */
    public void showPopUpListLanguage(Integer position) {
        // Shows the labels with position preselected. A tap compares the label with each language
        // string resource in the current locale, stores the matching locale key, rebuilds the
        // activity through LocaleHelperBaseActivity and stores the phone code; recreate does not
        // end the handler, so the phone code and dismiss still run. The key-to-phone-code pairs
        // match setPhoneCode, with "en_US" as the fallback key.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setSingleChoiceItems(listLanguages, position, (dialog, which) -> {
            String strName = listLanguages[which];
            if (strName.equalsIgnoreCase(getResources().getString(R.string.Russian))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "ru-rRU");
                LocaleHelperBaseActivity("ru-rRU");
                AppPreference.setDefaultPhoneCode("RU", getApplicationContext());
            } else if (strName.equalsIgnoreCase(getResources().getString(R.string.BrazilianPortuguese))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "pt_BR");
                LocaleHelperBaseActivity("pt_BR");
                AppPreference.setDefaultPhoneCode("BR", getApplicationContext());
            } else if (strName.equalsIgnoreCase(getResources().getString(R.string.French))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "fr");
                LocaleHelperBaseActivity("fr");
                AppPreference.setDefaultPhoneCode("FR", getApplicationContext());
            } else if (strName.equalsIgnoreCase(getResources().getString(R.string.Spanish))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "es-rES");
                LocaleHelperBaseActivity("es-rES");
                AppPreference.setDefaultPhoneCode("ES", getApplicationContext());
            } else if (strName.equalsIgnoreCase(getResources().getString(R.string.Thai))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "th");
                LocaleHelperBaseActivity("th");
                AppPreference.setDefaultPhoneCode("TH", getApplicationContext());
            } else if (strName.equalsIgnoreCase(getResources().getString(R.string.hindi))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "hi");
                LocaleHelperBaseActivity("hi");
                AppPreference.setDefaultPhoneCode("IN", getApplicationContext());
            } else if (strName.equalsIgnoreCase(getResources().getString(R.string.Lativian))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "lv");
                LocaleHelperBaseActivity("lv");
                AppPreference.setDefaultPhoneCode("LV", getApplicationContext());
            }
            else if (strName.equalsIgnoreCase(getResources().getString(R.string.Italian))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "it-rIT");
                LocaleHelperBaseActivity("it-rIT");
                AppPreference.setDefaultPhoneCode("IT", getApplicationContext());
            }
            else if (strName.equalsIgnoreCase(getResources().getString(R.string.Albanian))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "sq");
                LocaleHelperBaseActivity("sq");
                AppPreference.setDefaultPhoneCode("sq", getApplicationContext());
            }
            else if (strName.equalsIgnoreCase(getResources().getString(R.string.Romanian))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "ro");
                LocaleHelperBaseActivity("ro");
                AppPreference.setDefaultPhoneCode("ro", getApplicationContext());
            }
            else if (strName.equalsIgnoreCase(getResources().getString(R.string.Amharic))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "am");
                LocaleHelperBaseActivity("am");
                AppPreference.setDefaultPhoneCode("am", getApplicationContext());
            }
            else if (strName.equalsIgnoreCase(getResources().getString(R.string.Telugu))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "te");
                LocaleHelperBaseActivity("te");
                AppPreference.setDefaultPhoneCode("te", getApplicationContext());
            }
            else if (strName.equalsIgnoreCase(getResources().getString(R.string.Hungarian))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "hu");
                LocaleHelperBaseActivity("hu");
                AppPreference.setDefaultPhoneCode("hu", getApplicationContext());
            }
            else if (strName.equalsIgnoreCase(getResources().getString(R.string.German))) {
                AppPreference.setLanguageLocale(getApplicationContext(), "de");
                LocaleHelperBaseActivity("de");
                AppPreference.setDefaultPhoneCode("de", getApplicationContext());
            }
            else {
                AppPreference.setLanguageLocale(getApplicationContext(), "en_US");
                LocaleHelperBaseActivity("en_US");
                AppPreference.setDefaultPhoneCode("IN", getApplicationContext());
            }
            dialog.dismiss();
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Only forwards; the language is applied later, in setBg during onCreate and through
        // setLanguage in onStart.
        super.attachBaseContext(base);
    }

    /**
     * When user set different language!
     * For the first time - we're restart the activity
     * So this method will help to restart our activity
     */
    private void restartActivity() {
        // Reuses the activity's own intent, so extras survive the restart; finish runs first and
        // the new instance is started from the same intent.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * The Activity should give the id which identifies the activity
     *
     * @return id of the activity
     */
    public abstract String getActivityId();
    /**
     * Used for change / set the language dynamically.
     *
     * @param languageToLoad
     */
    public void LocaleHelperBaseActivity(String languageToLoad) {
        // LocaleHelper gets the key, then the stored language code is applied to this activity's
        // resources, then recreate rebuilds the screen, which runs onCreate again and with it
        // setBg and setLang. The callers reached from onCreate and onResume guard with a
        // preference flag so the rebuild happens once.
        LocaleHelper.setLocale(this, languageToLoad);
        setLanguage(this, AppPreference.getLanguageCODE(this));
        recreate();
    }

    /**
     * POP UP
     * Pop up for any kind of content
     *
     * @param content   Text Content
     * @param pointer   Pointer position
     * @param elementId View the popup is shown for
     */
    public void showSingleTextPopup(String content, PopupWindowManager.POP_UP_POSITION pointer, View elementId) {

        // A fresh PopupWindowManager is created on each call and not kept by the activity.
        PopupWindowManager manager = new PopupWindowManager(this);
        manager.showSingleTextPopup(content, pointer, elementId);

    }


    /**
     * Setting default background on the need of mix of components.
     * Common application background
     */
    private void setBg() {

        // Besides the background, this applies the stored language locale through setLang, which
        // also stores the matching default phone code. "en_US" (Locale.US.toString()) is used
        // while no locale is stored.
        baseLayout.setBackgroundColor(getResources().getColor(R.color.app_bg));
        // The "IN" default is written first and then replaced by setLang's mapping; e.g. a stored
        // locale "fr" ends with "FR", while "en_US" keeps "IN".
        AppPreference.setDefaultPhoneCode("IN", getApplicationContext());
        String storedLocale = AppPreference.getLanguageLocale(this);
        setLang(storedLocale == null || storedLocale.isEmpty() ? Locale.US.toString() : storedLocale);
    }

    private void setCoachMarkInBase() {
        switch (getActivityId()) {

            case "ContinuousCareHome":
                break;

            case "RemoteMonitoringOnDashboard":
                break;
        }
    }

    /**
     * Set the mix panel model in order to view in mix panel page
     *
     * @param properties [ {KEY,VALUE}, {KEY,VALUE}, {KEY,VALUE} ]
     */
    public void setMixPanelEntry(String[][] properties) {
        // Each row is a key/value pair: element 0 is the key and element 1 the value, so a row
        // shorter than two throws ArrayIndexOutOfBoundsException. Example:
        // {{"Screen","Home"},{"Tab","Reports"}} makes two setMixPanelModel calls, then one
        // setMixPanelModels.
        MixPanel mixPanel = new MixPanel(this);
        for (int i = 0; i < properties.length; i++) {
            mixPanel.setMixPanelModel(properties[i][0], properties[i][1]);
        }
        mixPanel.setMixPanelModels();
    }


    @Override
    public void onStart() {
        super.onStart();
        print.i("LifeCycle", "BaseActivity  onStart");
        // AppController's background flag marks a return from the background; then both the
        // application-level handler and this activity's onApplicationEnterForeground hook run.
        if (AppController.getInstance().getWasInBackground()) {
            AppController.getInstance().onApplicationEnteringForeground();
            onApplicationEnterForeground();
        }
        // The stored language code is applied on every start, so this activity's resources follow
        // the stored language again after another screen changed it.
        setLanguage(this, AppPreference.getLanguageCODE(this));
    }

    /**
     * On time receive from Time Dialog
     *
     * @param view      TimePicker
     * @param hourOfDay hour
     * @param minute    min
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Forwards unchanged; timeSetListiner has to have been set through showTimeDialog before
        // the picker reports.
        timeSetListiner.onTimeReceive(view, hourOfDay, minute);
    }

    /**
     * On date receive from Date Dialog
     *
     * @param view
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so one is added: March arrives as 2 and is forwarded
        // as 3, giving listeners 1 to 12.
        dateSetListiner.onDateReceive(view, year, monthOfYear + 1, dayOfMonth);
    }

    /**
     * Time Dialog Listiner
     */
    public interface TimeSetListiner {
        void onTimeReceive(TimePicker view, int hourOfDay, int minute);
    }

    /**
     * Date Dialog Listiner
     */
    public interface DateSetListiner {
        /**
         * monthOfYear here is 1-based because onDateSet adds one before calling it.
         */
        void onDateReceive(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Show the Date Dialog Picker
     *
     * @param listener
     */
    public void showDateDialog(DateSetListiner listener) {
        // The listener is stored on the activity instead of being handed to the fragment; the
        // fragment gets this activity, and onDateSet reads the stored listener. All date variants
        // share the "date_picker" tag.
        this.dateSetListiner = listener;
        FragmentManager fm = getSupportFragmentManager();
        DatePickerFragment datePickerFragment = new DatePickerFragment(this);
        datePickerFragment.show(fm, "date_picker");
    }

    /**
     * Same as above, but the fragment also receives the access value and a Calendar to start from.
     */
    public void showDateDialog(String access, Calendar calendar, DateSetListiner listener) {
        this.dateSetListiner = listener;
        FragmentManager fm = getSupportFragmentManager();
        DatePickerFragment datePickerFragment = new DatePickerFragment(this, access, calendar);
        datePickerFragment.show(fm, "date_picker");
    }



    /**
     * Show the Date Dialog Picker
     *
     * @param listener
     */
    public void showDateDialogUpdated(DateSetListiner listener) {
        // Uses DatePickerFragmentUpdated but the same dateSetListiner field, so a pending listener
        // from another variant is replaced.
        this.dateSetListiner = listener;
        FragmentManager fm = getSupportFragmentManager();
        DatePickerFragmentUpdated datePickerFragment = new DatePickerFragmentUpdated(this);
        datePickerFragment.show(fm, "date_picker");
    }


    /**
     * Show the Time Dialog Picker
     *
     * @param listener
     */

    public void showTimeDialog(TimeSetListiner listener) {
        // Stored in timeSetListiner, which onTimeSet forwards to; the fragment is shown under the
        // "time_picker" tag.
        this.timeSetListiner = listener;
        FragmentManager fm = getSupportFragmentManager();
        TimePickerFragment timePickerFragment = new TimePickerFragment(this);
        timePickerFragment.show(fm, "time_picker");
    }

    /**
     * File Download Listiner
     */
    public interface FileDownloadListiner {
        void downLoadCompleted(String message);
    }

    /**
     * Set the Filepath which should be downloaded to the cache
     *
     * @param url      file to download
     * @param activity activity
     * @param listener File listener
     */
    public void setFileDownloadListiner(String url, Activity activity, FileDownloadListiner listener) {
        print.v("VALUE", "17Jan2015 file setFileDownloadListiner");
        // The listener has to be stored before the download starts, since completion reads it in
        // onDownloadCompleted.
        this.fileDownloadListiner = listener;
        startDownload(url);
    }

    /**
     * Start Download of the File
     *
     * @param url file to download
     */
    public void startDownload(String url) {
        print.v("VALUE", "17Jan2015 file startDownload");
        // Calling startDownload directly reuses whatever listener an earlier
        // setFileDownloadListiner stored, or none.
        fileDownloadManager.downLoadFie(url, new FileDownloadCallback(BaseActivity.this));
    }

    /**
     * Forwards a finished download to the given activity
     */
    public static void notifyDownloadCompleted(BaseActivity context, String message) {
        // Static so code holding only a BaseActivity reference can reach the private
        // onDownloadCompleted.
        context.onDownloadCompleted(message);
    }

    /**
     * After file completely downloaded, notify this method
     *
     * @param message path of the file after download
     */
    private void onDownloadCompleted(String message) {
        // The listener is told first, then the path goes to saveFile, which on API 29+ publishes
        // PDFs to Downloads and below that copies into private storage; the Uri saveFile returns
        // is not used. fileDownloadListiner has to be set, or this call throws
        // NullPointerException.
        fileDownloadListiner.downLoadCompleted(message);
        saveFile(this,message);

    }

    /**
     * Hide SoftKeyboard when user taps outside the editText
     */
    private void hideSoftKey() {
        // Uses baseLayout, so it depends on init having found that view first.
        Utils.hideSoftKeyboardOnClick(baseLayout, this);
    }

    /**
     * Get Base Layout View
     *
     * @return Base layout of the activity
     */
    public View getBaseLayout() {
        return baseLayout;
    }

    public void showSnackBarMessage(String errMsg) {
        // Colors come from the title bar resources; the text view is found by the Material
        // library's R.id.snackbar_text id inside the snackbar view.
        Snackbar snackbar = Snackbar.make(getBaseLayout(), errMsg, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(getResources().getColor(R.color.app_title_bar_color));
        TextView snackTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        snackTextView.setTextColor(getResources().getColor(R.color.app_title_bar_text_color));
        snackbar.show();
    }

    public final void showInAppNotification(String message) {
        // Final so subclasses cannot bypass the flag; when hideInAppNotification(true) has set it,
        // the message is dropped, not queued.
        if (!hideInAppNotification) {
            Snackbar.make(baseLayout, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * On lifecycle callback - called before on destroy
     */
    @Override
    public void onDestroy() {

        // Analytics are flushed before super.onDestroy on every destroy, including the one caused
        // by recreate after a language change.
        AnalyticsManager.flush();
        super.onDestroy();
    }

    public void setIgnoreSession(boolean b) {
        this.ignoreSession = b;
    }

    public static void appFeature(final BaseActivity context) {

        // Only with a stored auth token; the raw reply is saved as the feature matrix without
        // parsing, and a failure only logs, leaving the previous matrix in place.
        if (!AppPreference.getAuthToken(context).equals("")) {
            final String url = ApiConstant.GET_APP_FEATURE;
            final APIInternetService apii = new APIInternetService(url, false, null);
            apii.API_GET(context, 1, new APIInternetService.ResponseListener() {
                @Override
                public void responseFailure(VolleyError failureMessage) {
                    print.v("print", "14Jul2017  responseFailure" + failureMessage);
                    print.v("print", "14Jul2017  responseFailure Message " + failureMessage.getMessage());
                    print.v("print", "14Jul2017  responseFailure LocalizedMessage " + failureMessage.getLocalizedMessage());

                }

                @Override
                public void responseSuccess(String successMessage) {
                    print.v("VALUE", "14Jul2017 " + successMessage);
                    AppPreference.setFeatureMatrix(successMessage.toString(), context);
                }
            });
        }
    }

    /**
     * get unread notification count
     *
     * @param context baseActivity
     */
    public static void getunreadCount(final Context context) {
        // Nothing is sent without an auth token. On success a "value" field sets the notification
        // badge, which requires context to be a ContinuousCareHome; with any other context the
        // cast throws and the inner catch absorbs it. The outer catch absorbs any failure while
        // building the request.
        try {
            /**
             * only when the user is logged in to the app
             */
            if (!AppPreference.getAuthToken(context).equals("")) {
                // Parallel arrays: the name at index i goes with the value at index i, so userId
                // pairs with the stored user UUID and userType with "CUSTOMER".
                String[] params = new String[]{"userId", "userType"};

                Object[] values = new Object[]{AppPreference.getUserUUId(context), "CUSTOMER"};
                String url = ApiConstant.INAPPUNREAD;
                print.v("VALUE", "url" + url);

                for (int i = 0; i < params.length; i++) {
                    print.v("VALUE", "name" + params);
                    print.v("VALUE", "value" + values);

                }
                final APIInternetService apii = new APIInternetService(url, false, null);
                apii.CC_API_POST(context, params, values, 1, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseFailure(VolleyError failureMessage) {
                        print.v("VALUE", "getunreadCountfailureResponse" + failureMessage);

                    }

                    @Override
                    public void responseSuccess(String successMessage) {
                        print.v("VALUE", "getunreadCount" + successMessage);

                        JSONObject data = null;

                        try {
                            // A reply that is not JSON is caught by the JSONException handler and
                            // leaves the badge unchanged.
                            data = new JSONObject(successMessage);
                            try {

                                /**
                                 * set the unread count of notification
                                 */

                                if (Utils.checkHasOrNull(data, "value")) {
                                    ((ContinuousCareHome) context).actionBar.setNotification(data.optString("value"), ((ContinuousCareHome) context));
                                }


                            } catch (Exception e) {

                                e.printStackTrace();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * set the mix panel entry
     *
     * @param people object of people
     */
    public static final void setPeople(People people) {
        // clearCache passes null here; setUpUserDetailsForAnalyticsFromSharedPreference passes a
        // filled People.
        AnalyticsManager.setPeople(people);
    }

    public void setUpUserDetailsForAnalyticsFromSharedPreference() {
        // Only non-blank values are set. With no profile info the name falls back to the user id,
        // e.g. user id "42" gives id "42", name "42" and no email or phone; with profile info the
        // full name replaces it, and a blank full name leaves the name unset.
        People people = new People();
        String userId = AppPreference.getUserId(this);
        if (userId != null && !userId.trim().isEmpty()) {
            people.setUserId(userId);
        }
        // Any exception here skips setPeople, so the analytics user is left as it was.
        try {
            // Falls back to the user id when no profile info is available
            if (Utils.profileDetails() != null && Utils.profileDetails().getProfileInfo() != null) {
                userId = Utils.profileDetails().getProfileInfo().getFullName();
            }
            if (userId != null && !userId.trim().isEmpty()) {
                people.setName(userId);
            }
            String username = Utils.profileDetails() != null && Utils.profileDetails().getProfileInfo() != null ? Utils.profileDetails().getProfileInfo().getUsername() : null;
            if (username != null && !username.trim().isEmpty()) {
                people.setEmail(username);
            }
            String phone = Utils.profileDetails() != null && Utils.profileDetails().getPatient() != null ? Utils.profileDetails().getPatient().getPhone() : null;
            if (phone != null && !phone.trim().isEmpty()) {
                people.setPhone(phone);
            }
            setPeople(people);
        } catch (Exception e) {

        }
    }

    /**
     * Returns true by default
     */
    public static boolean disableMyDevice() {
        return true;
    }

    public static void enableiHealth(View view, Activity activity) {
        // Hides the view on every call.
        view.setVisibility(View.GONE);
    }

    public static void enableGoogleFit(View view) {
        view.setVisibility(View.GONE);
    }

    public static void disableReadFrom(View view) {
        // disableMyDevice returns true, so this condition is false and the view is left as it is.
        if (!disableMyDevice()) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fixed switches: this and the getters below return constants, so every screen reading them
     * sees the same value on every call.
     */
    public static boolean readDeviceStatus() {
        return false;
    }

    /**
     * HomeActivity to enable velteren
     * */
    public static boolean readVelterenStatus(Activity activity) {
        // Reads the stored flag that clearCache sets to false at sign-out.
        return AppPreference.getEnableVelteren(activity);
    }


    /**
     * HomeActivity to FAU view
     */

    public static int readFAUHelp() {
        // Returns a drawable resource id, not a flag.
        return R.drawable.cc_help_icon_white;
    }

    /**
     * Activit to show the Ble For Bood Glucose
     *
     */
    public static void enableBLEBG(View view) {
        // Makes the view visible on every call.
        view.setVisibility(View.VISIBLE);
    }
    public static boolean getRegistrationPage() {
        return false;
    }
    public static boolean showReact() {
        return false;
    }

    public static boolean setVelterenDisplay() {
        return false;
    }
    public static boolean setYanoDisplay() {
        return false;
    }
    public static boolean showEmergency() {
        return false;
    }
    public static boolean showCredits() {
        return true;
    }
    public static boolean showDashboardUI() {
        return false;
    }


    // Copies source into dest only when dest does not exist yet
    public static Boolean copyFile(File source,File dest) throws IOException {

        // Returns TRUE when dest did not exist and the copy threw nothing, FALSE when dest already
        // existed or the copy failed; on failure the new dest is deleted, so a later call can try
        // again. transferFrom copies up to src.size() bytes from position 0 in one call. Both
        // channels are closed in finally, and exceptions from createNewFile or close reach the
        // caller as IOException.
        if (!dest.exists()) {
            dest.createNewFile();

            FileChannel src = null;
            FileChannel srcnew = null;
            try {
                src = new FileInputStream(source).getChannel();
                srcnew = new FileOutputStream(dest).getChannel();
                srcnew.transferFrom(src, 0, src.size());
            } catch (Exception e) {
                e.printStackTrace();
                dest.delete();
                return false;
            } finally {
                if (src != null) {
                    src.close();
                }
                if (srcnew != null) {
                    srcnew.close();
                }

            }
            return true;
        }
        return false;
    }

    public void signout(int flag) {
        // With no auth token nothing happens, not even the local clean-up. The logout URL is built
        // from the token before postSignOut clears it; only flags 1899 and 401 send the request,
        // and 401 adds clearToken=1. Example: a session expiry in onResume passes 1899, so LOG_OUT
        // + "token=..." is requested and postSignOut runs right after the request is issued, while
        // the callbacks only log.
        if (!AppPreference.getAuthToken(this).equals("")) {
            String url;
            if (flag == 401) {
                url = ApiConstant.LOG_OUT + "clearToken=1&token=" + AppPreference.getAuthToken(this);
            } else {
                url = ApiConstant.LOG_OUT + "token=" + AppPreference.getAuthToken(this);
            }
            if (flag == 1899 || flag == 401) {
                new FetchCachedResponse(this, url, false, getProgressViewLayout()).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String successResponse) {
                        DebugLogger.log("23Jan2015 successResponse ", successResponse, "VALUE");
                    }

                    @Override
                    public void responseFromLive(String successResponse) {
                        DebugLogger.log("23Jan2015 successResponse ", successResponse, "VALUE");
                    }

                    @Override
                    public void responseFromLiveError(String failureResponse) {
                        DebugLogger.log("23Jan2015 responseFromLive ", failureResponse, "VALUE");
                    }

                    private void parseApiLogOutResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.has("status")) {
                                object.optBoolean("status");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            postSignOut(flag);
        }
    }

    public void postSignOut(int flag) {
        // clearCache runs first, so the login screen starts with the token and account data
        // already emptied; the flag goes into the intent under the extra key "1".
        clearCache();
        Intent intent = new Intent(this, LoginPageWithSingleField.class);

        intent.putExtra("1", flag);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Makes the login page's onResume reapply the stored locale once through
        // LocaleHelperBaseActivity.
        AppPreference.setLanguageStatus(this, true);
        startActivity(intent);
        // finishAffinity closes this activity and the ones below it in the task, leaving the newly
        // started login page.
        finishAffinity();
        finish();
    }



    @Override
    public void onNetworkChanged(boolean isConnected) {
        print.d("Baseactivity", "onNetworkChanged isConnectedOrConnecting = " + isConnected);
        // Only a connection with a stored socket token reopens the socket; a disconnect does
        // nothing here, and after sign-out the emptied token keeps it closed.
        if (isConnected && !AppPreference.getSocketToken(this).trim().isEmpty()) {
            getSocket().open(new Credentials().setToken(AppPreference.getSocketToken(this)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        print.v("LifeCycle", "BaseActivity onResume ");
        /**
         * Changed the Language of the page
         */
        if (this instanceof LoginPageWithSingleField) {
            // The flag is cleared before LocaleHelperBaseActivity calls recreate, so the rebuilt
            // page's onResume sees false and does not rebuild again.
            if (AppPreference.getLanguageStatus(this)) {
                AppPreference.setLanguageStatus(this, false);
                LocaleHelperBaseActivity(AppPreference.getLanguageLocale(this));
            }
        }


        // On the login and account-choice screens the custom app id is cleared each time they
        // resume.
        if(this instanceof LoginPageWithSingleField || this instanceof ChooseNewAccountActivity|| this instanceof ChooseNewAccountActivity){
            AppPreference.setCustomAppID("",getApplicationContext());
        }

        AppController.activityResumed();
        // The screen in front hears of connectivity changes (onNetworkChanged reopens the socket).
        networkChangedBroadcastReceiver.setNetworkChangedListener(this);
        // Registered on every resume and unregistered in onPause, keeping the two calls paired.
        registerReceiver(networkChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (fileDownloadManager != null) {
            fileDownloadManager.activityOnResume();
        }
        try {
            /**
             * session time is not equals to zero
             */
            if (!AppPreference.getAppRememberSession(this) && AppPreference.getsessionTime(this) != 0) {
                /**
                 * get the current time
                 */
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // This is whole minutes since the stored timestamp, truncated, compared with
                // SESSION_TIMEOUT in whole minutes. Exceeding it signs out with 1899; reaching it
                // exactly does not sign out.
                long totalMinutes = (currentTime - AppPreference.getsessionTime(this)) / 60000;

                // Example: stored time 10:00:00 and now 10:16:30 give 16 minutes; with a 900000 ms
                // timeout the limit is 15, so 16 > 15 signs out with flag 1899. At 10:15:59 the
                // result is 15 and the session stays.
                if (totalMinutes > SESSION_TIMEOUT / 60000) {
                    signout(1899);
                }

                // The stored time is reset whether or not the session expired, so the next resume
                // skips this check until a new time is stored.
                AppPreference.setsessionTime(0L, this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Empty by default; it does something only in a subclass that overrides it.
     */
    public void onReceivingSocketMessage(String action, Object data){

    }

    @Override
    public void onRestart() {
        super.onRestart();
        activityRestarted = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppController.activityPaused();
        // Undoes the registration made in onResume, so a paused screen gets no connectivity
        // callbacks.
        unregisterReceiver(networkChangedBroadcastReceiver);
        if (fileDownloadManager != null) {
            fileDownloadManager.activityOnPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        try {
            boolean permissionGranted = true;
            print.v("permission-check", "onRequestPermissionsResult BaseActivity :" + requestCode);

            // Only codes 1984, 1983 and 6000 are handled here; others go to the superclass. Any
            // exception while handling is swallowed.
            switch (requestCode) {
                case 1984:
                    print.e("permission-check", "Base Activity");

                    // A denied or missing first result skips the listener and shows the
                    // enable-permission dialog. Otherwise every result is checked: e.g. [GRANTED,
                    // DENIED] reports onCameraPermissionDenied, while [GRANTED, GRANTED] reports
                    // onCameraPermissionOk.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        for (int entry : grantResults) {
                            print.e("permission-check", "grantResults: " + entry);
                            if (entry == PackageManager.PERMISSION_DENIED) {
                                permissionGranted = false;
                                break;
                            }
                        }

                        if (permissionGranted) {
                            print.e("permission-check", " permission OK");
                            if (filePickListener != null) {
                                filePickListener.onCameraPermissionOk();
                            }
                        } else {
                            print.e("permission-check", " permission denied");
                            if (filePickListener != null) {
                                filePickListener.onCameraPermissionDenied();
                            }
                        }
                    } else {
                        // Permission Denied
                        print.e("permission-check", " PackageManager.PERMISSION_DENIED");
                        UtilsKT.Companion.showEnablePermissionDialog(this, false);
                    }

                    break;

                case 1983:
                    print.e("FileUpload", "Base Activity - FILE_SELECT_CODE");

                    // Same rules as the camera case, but reported through onFilePermissionOk or
                    // onFilePermissionDenied.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        for (int entry : grantResults) {
                            print.e("permission-check", "grantResults: " + entry);
                            if (entry == PackageManager.PERMISSION_DENIED) {
                                permissionGranted = false;
                                break;
                            }
                        }

                        if (permissionGranted) {
                            print.e("permission-check", "FILE_SELECT_CODE permission OK");
                            if (filePickListener != null) {
                                filePickListener.onFilePermissionOk();
                            }
                        } else {
                            print.e("permission-check", "FILE_SELECT_CODE permission denied");
                            if (filePickListener != null) {
                                filePickListener.onFilePermissionDenied();
                            }
                        }
                    } else {
                        print.e("permission-check", "FILE_SELECT_CODE PackageManager.PERMISSION_DENIED");
                        UtilsKT.Companion.showEnablePermissionDialog(this, false);
                    }

                    break;


                case 6000:
                    // 6000 is the code checkManifestPermition uses; only the first permission is
                    // looked at, and a denial shows the app's permission dialog for it.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        print.v("VALUE", "29Sep2016 MY_PERMISSIONS_REQUEST_READ_PHONE_STATE");
                    } else {
                        Utils.setPermissionDilog(this, permissions[0]);
                    }
                    break;

                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }catch (Exception e){

        }
    }

    public void oninitNativeResponse(String response) {
        try {
            // Nothing is stored unless "status" is true. Steps run in order, so an exception
            // partway, such as a configuration without patientFeedbackEnabled, skips the later
            // vpRestricted and mandatory-update steps.
            JSONObject info = new JSONObject(response);
            if (Utils.checkHasOrNull(info, "status") && info.optBoolean("status")) {
                JSONObject updateInfo = info.optJSONObject("updateInfo");

                // count of health network
                if (Utils.checkHasOrNull(info, "alreNoCount")) {
                    AppPreference.sethealthNetworkCount(info.optString("alreNoCount"), this);
                }

                // Location like (IN)
                if (Utils.checkHasOrNull(info, "countryId")) {
                    AppPreference.setCountryId(info.optString("countryId"), this);
                }


                // Organization contacts
                if (Utils.checkHasOrNull(info, "organization")) {
                    // The whole organization object is stored as JSON text; the fields below are
                    // stored separately as well.
                    AppPreference.setOrganizationContacts(this, info.optString("organization"));
                }

                // Organization details
                if (Utils.checkHasOrNull(info, "organization")) {
                    JSONObject organizationObject = info.optJSONObject("organization");
                    if (organizationObject != null) {
                        AppPreference.setOrganizationAdminAddress(this, organizationObject.optString("contactEmail", ""));
                        AppPreference.setOrganizationUUId(organizationObject.optString("uuid", ""), this);
                        if(Utils.checkHasOrNull(organizationObject, "configuration")) {
                            // getJSONObject and getBoolean throw JSONException when the key is
                            // missing, which ends this method through the catch below.
                            AppPreference.setFeedbackStatus(this, organizationObject.getJSONObject("configuration").getBoolean("patientFeedbackEnabled"));
                        }
                    }
                    AppPreference.setOrganizationId(organizationObject.optString("id", ""), this);
                    AppPreference.setOrganizationName(this, organizationObject.optString("name", ""));

                }
                // A restricted account clears the task and opens VPSubscriptionExpiredActivity;
                // processing continues on to the update check.
                if (Utils.checkHasOrNull(info, "vpRestricted") && info.optBoolean("vpRestricted", false)) {
                    Intent intent = new Intent(this, VPSubscriptionExpiredActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                if (Utils.checkHasOrNull(updateInfo, "mandatoryVersion")) {
                    // A positive comparison is treated as the mandatory version being ahead of the
                    // installed one; the dialog also needs an updateUrl to appear.
                    int response1 = Utils.versionCompare(updateInfo.optString("mandatoryVersion"), Utils.getAppVersionName(this));
                    if (response1 > 0) {
                        if (Utils.checkHasOrNull(updateInfo, "updateUrl")) {
                            showMandatoryUpdate(updateInfo.optString("updateUrl"));
                        }
                    } else if (mandatoryUpdateDialog != null && mandatoryUpdateDialog.isShowing()) {
                        mandatoryUpdateDialog.dismiss();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnFilePickListener(FilePickListener filePickListener) {
        this.filePickListener = filePickListener;
    }




    public void clearUserUnreadNotificationBubbleCount(String notificationId){
        // Creates a new ClearNotificationBubbles for each call and passes the notification id to
        // its API call.
        ClearNotificationBubbles clearNotificationBubbles = new ClearNotificationBubbles(this);
        clearNotificationBubbles.callNotificationClearApi(notificationId);
    }


    public SocketManager getSocket(){
        // The socket belongs to AppController, so every activity gets the same instance.
        return AppController.getInstance().getSocket();
    }

    public void parseMTPApiResponse(String response) {
        try {

            print.v("16122019 ", response);
            // Parsing only validates the response
            JSONObject mainObject = new JSONObject(response);


            // ChooseNewAccountActivity receives the reply as raw text under the "resp" extra; an
            // invalid reply throws earlier and nothing is started.
            Intent resultCheck = new Intent(this, ChooseNewAccountActivity.class);
            resultCheck.putExtra("resp",response);
            startActivity(resultCheck);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideInAppNotification(boolean hideNotification){
        hideInAppNotification = hideNotification;
    }

    /**
     * These pass straight to AnalyticsManager's static methods; stopTimer and track send null as
     * the extra argument.
     */
    public final void startTimer(AnalyticsEvents events) {
        AnalyticsManager.startTimer(events);
    }

    public final void stopTimer(AnalyticsEvents events) {
        AnalyticsManager.stopTimer(events, null);
    }

    /**
     * This and trackWithProperties make no AnalyticsManager static call here; they only create an
     * EventBuilder for the event and return it.
     */
    public final AnalyticsManager.EventBuilder stopTimerWithProperties(AnalyticsEvents events) {
        return new AnalyticsManager.EventBuilder(events);
    }

    public final void track(AnalyticsEvents events) {
        AnalyticsManager.track(events, null);
    }

    public final AnalyticsManager.EventBuilder trackWithProperties(AnalyticsEvents events) {
        return new AnalyticsManager.EventBuilder(events);
    }

    public interface ApplyCouponListener {
        void success(OrderDetailsModel orderDetailsModel);

        void failure(final VolleyError error);
    }

    public interface MetaCallListener {
        void success();
        void failure();
    }

    public void patientDataConsentRequestDialog(Activity activity) {
        // Labels in order: title, description, then the Not now and Agree button texts; the colors
        // array is built in the same order.
        String[] title= {getResources().getString(R.string.consent_request),getResources().getString(R.string.consent_request_description),
                getResources().getString(R.string.Not_now),getResources().getString(R.string.agree_caps)};
        int[] color= {Utils.getColor(this,R.color.app_label_color), Utils.getColor(this,R.color.app_label_color_secondary), Utils.getColor(this,R.color.app_dialog_label_color),
                Utils.getColor(this,R.color.skip_gray)};
        Dialog userPermissionDialog = new FourViewCustomDialog(this, title,  color,
                new FourViewCustomDialog.OnBttonClickListener() {
                    @Override
                    public void positiveClicked() {
                        // Agreeing stores consent for the given activity, then asks for
                        // READ_PHONE_STATE through checkManifestPermition, whose system prompt
                        // uses code 6000.
                        AppPreference.setPatientConsentForDataSharing(activity,true);
                       checkManifestPermition(Manifest.permission.READ_PHONE_STATE);
                    }

                    @Override
                    public void negativeClicked() {
                        AppPreference.setPatientConsentForDataSharing(activity,false);

                        // Declining stores the refusal and closes this activity together with the
                        // ones below it in the task.
                        finishAffinity();
                    }
                });

        userPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userPermissionDialog.show();
        // Called after show, yet it still makes the dialog ignore back presses and outside taps.
        userPermissionDialog.setCancelable(false);
    }

}
