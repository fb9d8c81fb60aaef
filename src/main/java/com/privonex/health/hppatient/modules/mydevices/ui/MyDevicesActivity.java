/*
 * Runs the screen where a patient links health accounts and Bluetooth meters and turns them on or
 * off: iHealth sync, Google Fit, the Omron, Polar, BLE glucose, Yano and health-monitor connect
 * buttons, and the Velteren switch. onCreate sets up the action bar, binds views and restores
 * stored switch states in init, attaches listeners in setAction, sets section visibility in
 * initFeatures, then fetches the tracker list in callAllTrackers to decide which connect buttons
 * stay visible. Each Bluetooth path checks location, then runtime permissions, then the adapter,
 * and passes a per-device request code so onRequestPermissionsResult and onActivityResult can
 * resume that device's flow. Shared state lives in AppPreference flags and in the iHealthActions
 * and GoogleFitActions helpers, whose single listener is replaced by whichever handler set it
 * last. Outcomes are reported through FourViewCustomDialog instances that several show methods
 * build the same way.
 */
package com.privonex.health.hppatient.modules.mydevices.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.velteren.ui.VelterenGuideActivity;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.google.GoogleSignInButton;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.UtilsKT;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.DeviceUtils;
import com.privonex.health.hppatient.modules.googlefit.action.GoogleFitActions;
import com.privonex.health.hppatient.modules.googlefit.listener.GooglefitListener;
import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.ihealth.listener.iHealthListener;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.Omron;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.BLEDeviceConnectionActivity;
import com.privonex.health.hppatient.modules.polarble.ui.PolarDeviceListActivity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDevicesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Besides tagging the iHealth connect failure log, this is the value getActivityId returns for
     * this screen.
     */
    private final String TAG = "MyDeviceActivity";
    /**
     * Request code for the entry screens started by both callOMRON and callHealthMonitor; a
     * RESULT_OK under it opens the blood pressure log and closes this screen.
     */
    private final int REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY = 403;
    private final int REQUEST_CODE_ADD_BLOOD_SUGAR_TRACKER_ENTRY = 404;
    /**
     * Static, so the value outlives this activity and is shared by every instance; this class sets
     * it to 1 on a successful iHealth connect and to 0 before the first-connect dialog, and never
     * reads it.
     */
    public static int visibleStatus = 0;
    /**
     * These request codes are case labels in onRequestPermissionsResult and onActivityResult,
     * which Java allows only because they are final with constant initializers; keep them that
     * way.
     */
    public final int PERMISSIONS_REQUEST_CODE_GOOGLE_FIT = 100;
    public final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 101;
    /**
     * Not final, so unlike the codes below it cannot serve as a case label.
     */
    public int REQUEST_CODE_FOR_SCAN = 145;// scan activity request code
    /**
     * Each scan code ties one connect path together: it goes to the permission check and to the
     * adapter check, and the matching case in onRequestPermissionsResult or onActivityResult
     * resumes that same device's flow.
     */
    public final int REQUEST_CODE_FOR_SCAN_POLAR = 1455;
    public final int REQUEST_CODE_FOR_SCAN_OMRON = 1456;
    public final int REQUEST_CODE_FOR_SCAN_GLUCOMETER = 1457;
    public final int REQUEST_CODE_FOR_SCAN_HEALTH_MONITOR = 1458;
    public final int REQUEST_CODE_FOR_SCAN_YANO = 1459;
    public ImageView imgLHPLogo;
    /**
     * Obtained in init from the system BluetoothManager and passed to every
     * Utils.isBluetoothAdapterEnabled call, so init must run before any connect button can act.
     */
    public android.bluetooth.BluetoothAdapter btAdapter;
    public BluetoothManager btManager;
    /**
     * Guards request code 6000 in onRequestPermissionsResult: at 1 that result is consumed and the
     * flag goes back to 0; at 0 the result is treated as a Google Fit permission answer.
     */
    private int flag = 0;
    // Views
    private View lytiHealth, lytOmronBP,lytYano, lytHealthM, lytGoogleFit, lytbleBG, lytVelteren;
    private GoogleSignInButton googleSignInButton;
    private Switch switchiHealth, switchOmronBP, switchGoogleFit, switchiVelteren;
    /**
     * bloodSugarIntent and alltrackers both target MyTrackersActivity; bloodSugarIntent is the
     * go-to-tracker target offered after iHealth and Google Fit syncs.
     */
    private Intent bloodSugarIntent, alltrackers, pulseIntent;
    private SmallTextView  txtiHealthLastSynced;
    private LinearLayout lytiHealthButtons;
    private DialogOkCancelTextView btniHealthResetAccount;
    private LinearLayout lytGoogleFitButtons;
    private DialogOkCancelTextView btniHealthSyncNow;
    private DialogOkCancelTextView btnLHPConnect;
    private DialogOkCancelTextView btnGoogleFitSync;
    private DialogOkCancelTextView btnOmronBPConnect;
    private DialogOkCancelTextView btnOmronHelp,btnPolarConnect,btnbleBGConnect,btnbleBGeHelp,btnVelterenHelp;
    private DialogOkCancelTextView btnYanoConnect,btnYanoGeHelp,btnVelterenConnect;
    private DialogOkCancelTextView btnGoogleFitReset;
    private SmallTextView txtGoogleFitLastSynced;
    /**
     * Names of active trackers collected by callAllTrackers; recreated on each call, and in this
     * class only its emptiness is read, to show or hide the LHP and Omron connect buttons.
     */
    public  ArrayList<String> allTrackersModels;
    private TextViewBase txtOmronBPDescription;
    private GoogleFitActions googleFitActions;
    /**
     * Set by setUpActionBar; later hidden through getProgressViewLayout when Google Fit state
     * changes and at the end of most onActivityResult cases.
     */
    private View progressViewLayout;
    /**
     * Created first in init, before the iHealth switch state and last-sync text are read from it;
     * its one listener is replaced by the connect switch and by the Sync Now button, so callbacks
     * reach whichever set it last.
     */
    private iHealthActions iHealthActions;

    /**
     * Proceeds only when Utils.isBluetoothAdapterEnabled returns true for
     * REQUEST_CODE_FOR_SCAN_HEALTH_MONITOR; onActivityResult calls this method again for that code
     * on RESULT_OK.
     */
    private void callHealthMonitor() {
        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_HEALTH_MONITOR)) {
            // clear the cached tracker entry text before opening a new entry
            AppPreference.setSingleFieldTrackerEntryTextCache("", this, "TRACKER_ID");
            Intent intentAddNewTrackerEntry = new Intent(MyDevicesActivity.this, HealthMonitorTrackerEntry.class);
            // NAVIGATION_FROM 1 and HAS_ATTACHMENT true are the same extras callOMRON sends to its
            // entry screen.
            intentAddNewTrackerEntry.putExtra("NAVIGATION_FROM", 1);
            intentAddNewTrackerEntry.putExtra("TYPE", Utils.getTracker(this, "Health Monitor"));
            intentAddNewTrackerEntry.putExtra("TRACKER_ID", "73");
            intentAddNewTrackerEntry.putExtra("HAS_ATTACHMENT", true);
            // Started with the blood pressure request code, so a RESULT_OK from this entry screen
            // is handled exactly like one from callOMRON: the blood pressure log opens and this
            // screen finishes.
            startActivityForResult(intentAddNewTrackerEntry, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
        }
    }

    /**
     * Two gates: the adapter check for REQUEST_CODE_FOR_SCAN_OMRON, then the isViewActive tag on
     * btnOmronBPConnect. That tag mirrors the stored Omron enabled preference set in init and by
     * the switch handler; a missing (null) or false tag opens nothing and shows no message.
     */
    private void callOMRON() {
        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_OMRON)) {
            Boolean isActive=(Boolean)btnOmronBPConnect.getTag(R.id.isViewActive);
            if(isActive!=null && isActive) {

                Intent addBloodPressureIntent = new Intent(this, AddBloodPressureTrackerEntry.class);
                addBloodPressureIntent.putExtra("NAVIGATION_FROM", 1);
                addBloodPressureIntent.putExtra("TYPE", "Blood Pressure");
                addBloodPressureIntent.putExtra("TRACKER_ID", "1");
                addBloodPressureIntent.putExtra("HAS_ATTACHMENT", true);
                startActivityForResult(addBloodPressureIntent, REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY);
            }
        }
    }

    private void callYANO() {
        // Yano runs only on API 27 and up. Below that, the Velteren switch, its connect button and
        // its stored flag are all turned off, the same reset the Velteren switch performs on older
        // versions, and an SDK message is shown with the Yano title.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            // On API 27 and up the whole flow is handed to DeviceUtils.callYano; no switch, button
            // or preference is touched here.
            DeviceUtils.callYano(this);
        }else{
            switchiVelteren.setChecked(false);
            btnVelterenConnect.setVisibility(View.GONE);
            AppPreference.setEnableVelteren(false, this);
            showVelterenSDKDialog(R.string.yano_glucometer,R.string.sdk_msg);
        }
    }

    /**
     * Permissions asked for before Google Fit access, used by both the sign-in button and the
     * Google Fit switch with PERMISSIONS_REQUEST_CODE_GOOGLE_FIT; static, so no instance is
     * needed.
     */
    public static String[] getNeededPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION};
    }

    /**
     * Turns the stored iHealth sync time into display text. A blank value is returned unchanged so
     * callers can hide the label; otherwise the value is read as epoch milliseconds and appended
     * to the last-sync prefix using the pattern d MMM yyyy, h:mm a. A non-numeric stored value
     * makes Long.parseLong throw NumberFormatException, which is not caught here.
     */
    private String getiHealthLastSyncTime() {
        String timeString = iHealthActions.getLastSyncDateAndTime();

        if (!timeString.trim().isEmpty()) {
            // formatting the date with our requirements and concatenate
            Date getDate = Utils.getDateFromMili(Long.parseLong(timeString));
            String lastSyncTime = getResources().getString(R.string.tracker_sync_with_ihealth_last_sync_text);
            timeString = lastSyncTime + Utils.convertDateObjectToDateString(getDate, "d MMM yyyy, h:mm a");
        }

        return timeString;
    }

    /**
     * Binds every view field and restores saved switch states. setAction and initFeatures
     * dereference these fields, and setGoogleFit needs googleFitActions, so onCreate must call
     * this before them.
     */
    private void init() {
        iHealthActions = new iHealthActions(this);
        switchiHealth = (Switch) findViewById(R.id.switchiHealth);
        switchOmronBP = (Switch) findViewById(R.id.switchOmronBP);
        txtOmronBPDescription = (TextViewBase) findViewById(R.id.txtOmronBPDescription);
        lytiHealthButtons = (LinearLayout) findViewById(R.id.lytiHealthButtons);
        txtiHealthLastSynced = (SmallTextView) findViewById(R.id.txtiHealthLastSynced);
        btniHealthSyncNow = (DialogOkCancelTextView) findViewById(R.id.btniHealthSync);
        btniHealthResetAccount = (DialogOkCancelTextView) findViewById(R.id.btniHealthReset);
        btnOmronBPConnect = (DialogOkCancelTextView) findViewById(R.id.btnOmronBPConnect);
        btnOmronHelp = (DialogOkCancelTextView) findViewById(R.id.btnOmronHelp);
        btnPolarConnect = (DialogOkCancelTextView) findViewById(R.id.btnPolarConnect);
        btnbleBGConnect = (DialogOkCancelTextView) findViewById(R.id.btnbleBGConnect);
        btnbleBGeHelp = (DialogOkCancelTextView) findViewById(R.id.btnbleBGeHelp);
        btnVelterenHelp = (DialogOkCancelTextView) findViewById(R.id.btnVelterenHelp);
        lytiHealth = findViewById(R.id.lytiHealth);
        lytVelteren = findViewById(R.id.lytVelteren);
        lytOmronBP = findViewById(R.id.lytOmronBP);
        lytHealthM = findViewById(R.id.lytLHP);
        btnLHPConnect = (DialogOkCancelTextView) findViewById(R.id.btnLHPConnect);
        lytbleBG = findViewById(R.id.lytbleBG);
        imgLHPLogo = (ImageView) findViewById(R.id.imgLHPLogo);
        Utils.linktopBrandingLog(imgLHPLogo);
        switchiVelteren = (Switch) findViewById(R.id.switchiVelteren);
        // The iHealth switch shows iHealthActions.isSyncEnabled(), and the button row below
        // follows the same value.
        switchiHealth.setChecked(iHealthActions.isSyncEnabled());
        switchOmronBP.setChecked(AppPreference.getOmronHEM9210Enabled(this));
        lytYano = findViewById(R.id.lytYano);
        btnYanoConnect = (DialogOkCancelTextView) findViewById(R.id.btnYanoConnect);
        btnYanoGeHelp = (DialogOkCancelTextView) findViewById(R.id.btnYanoGeHelp);
        btnVelterenConnect = (DialogOkCancelTextView) findViewById(R.id.btnVelterenConnect);
        String timeString = getiHealthLastSyncTime();
        txtiHealthLastSynced.setText(timeString);
        // The last-sync label is hidden whenever the formatted text is blank, for example before
        // any sync has been stored.
        txtiHealthLastSynced.setVisibility(timeString.trim().isEmpty() ? View.GONE : View.VISIBLE);

        if (switchiHealth.isCheck()) {
            lytiHealthButtons.setVisibility(View.VISIBLE);
        } else {
            lytiHealthButtons.setVisibility(View.GONE);
        }
        // The Omron connect button's colour and its isViewActive tag both come from the stored
        // Omron state; callOMRON reads that tag to decide whether to open the entry screen.
        btnOmronBPConnect.setTextColor(Utils.getColor(this,switchOmronBP.isCheck()?R.color.button_enabled:R.color.button_disabled));
        btnOmronBPConnect.setTag(R.id.isViewActive,switchOmronBP.isCheck());
        bloodSugarIntent = new Intent(this, MyTrackersActivity.class);
        // Stores the fixed page numbers 1 and 2 through setiHealthPage and setVelterenPage; this
        // class only writes them.
        AppPreference.setiHealthPage(1, this);
        alltrackers = new Intent(this, MyTrackersActivity.class);
        AppPreference.setVelterenPage(2, this);
        pulseIntent = new Intent(this, IndividualTrackerLogWithGraph.class);
        pulseIntent.putExtra("TYPE", "Pulse");
        pulseIntent.putExtra("ISMONITORED", false);
        pulseIntent.putExtra("TRACKER_ID", "8");
        switchOmronBP = (Switch) findViewById(R.id.switchOmronBP);
        //BP Sensor

        setOmronDescription();
        // Fetched after setOmronDescription, which relies on BleManager and BleUtils rather than
        // on this adapter.
        btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        btAdapter = btManager.getAdapter();

        // googlefit initialization
        googleFitActions = new GoogleFitActions(this, "all");
        // Google Fit views are bound here, before setGoogleFit in setAction attaches listeners to
        // them and may start a permission check.
        lytGoogleFit = findViewById(R.id.lytGoogleFit);
        switchGoogleFit = (Switch) findViewById(R.id.switchGoogleFit);
        googleSignInButton = (GoogleSignInButton) findViewById(R.id.googleSignInButton);
        btnGoogleFitSync = (DialogOkCancelTextView) findViewById(R.id.btnGoogleFitSync);
        btnGoogleFitReset = (DialogOkCancelTextView) findViewById(R.id.btnGoogleFitReset);
        lytGoogleFitButtons = (LinearLayout) findViewById(R.id.lytGoogleFitButtons);
        txtGoogleFitLastSynced = (SmallTextView) findViewById(R.id.txtGoogleFitLastSynced);
        // In this class the Velteren and Yano sections are only ever made visible here and are never
        // hidden again.
        if(BaseActivity.setVelterenDisplay()) {
            lytVelteren.setVisibility(View.VISIBLE);
        }
        if(BaseActivity.setYanoDisplay()) {
            lytYano.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after setAction and only decides section visibility: the Omron section follows a
     * TrackerUtils feature check, the LHP section follows BaseActivity.readDeviceStatus, and the
     * iHealth, BLE glucose and Google Fit sections go through BaseActivity helpers. Google Fit is
     * offered only while the stored auth token equals the primary token; with any other token the
     * section is hidden.
     */
    private void initFeatures() {
        lytOmronBP.setVisibility(TrackerUtils.isOmronBloodPressureFeatureEnabled() ? View.VISIBLE : View.GONE);
        lytiHealth.setVisibility(View.VISIBLE);
        if(BaseActivity.readDeviceStatus()) {
            lytHealthM.setVisibility(View.VISIBLE);
        }else{
            lytHealthM.setVisibility(View.GONE);
        }
        BaseActivity.enableiHealth(lytiHealth,this);
        BaseActivity.enableBLEBG(lytbleBG);
        if (AppPreference.getAuthToken(MyDevicesActivity.this).equals(AppPreference.getPRIMARY_TOKEN(MyDevicesActivity.this))) {
            BaseActivity.enableGoogleFit(lytGoogleFit);
        } else {
            lytGoogleFit.setVisibility(View.GONE);
        }
    }

    /**
     * Opens MyDeviceFAQActivity through Utils.startActivityWithDelay, passing the given content id
     * in the context extra; callers pass MyDeviceFAQActivity constants.
     */
    private void openHelpPage(int contentId) {
        Intent intent = new Intent(MyDevicesActivity.this, MyDeviceFAQActivity.class);
        intent.putExtra("context", contentId);
        Utils.startActivityWithDelay(MyDevicesActivity.this, intent);
    }

    /**
     * Attaches every listener after init has bound the views; the Google Fit part is delegated to
     * setGoogleFit, and the stored Velteren state is applied to its switch before that switch's
     * listener exists.
     */
    private void setAction() {

        // oMRON BP switch
        switchOmronBP.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch v, boolean isOn) {
                // The new state is stored first, then the connect button is recoloured and
                // retagged, so the next callOMRON sees the change at once.
                AppPreference.setOmronHEM9210Enabled(MyDevicesActivity.this, isOn);
                btnOmronBPConnect.setTextColor(Utils.getColor(MyDevicesActivity.this,isOn?R.color.button_enabled:R.color.button_disabled));
                btnOmronBPConnect.setTag(R.id.isViewActive,isOn);
                if (isOn) {
                    if (!BleUtils.isDeviceHasBluetooth(MyDevicesActivity.this)) {
                    } else if (!BleUtils.isDeviceBLECompatible(MyDevicesActivity.this)) {
                    }
                }
            }
        });

        // ihealth
        switchiHealth.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch v, boolean isOn) {
                // A fresh listener is installed on every toggle, replacing whatever Sync Now set;
                // only this listener updates the switch and button row after a connect attempt.
                iHealthActions.setListener(new iHealthListener() {

                    @Override
                    public void onSuccess(String message) {
                    try {
                        visibleStatus =1;
                    }catch (Exception e){
                    }
                        // Connection established
                        showDialogSync(R.string.my_devices_connect_dialog_title, R.string.my_devices_connect_dialog_success_ihealth, null);
                        switchiHealth.setChecked(true);
                        lytiHealthButtons.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String message) {
                        // Connection failed
                        int connectResponse = R.string.my_devices_connect_dialog_failure;
                        // Codes are compared after trimming, so " -2" also matches; -2 and -8 each
                        // select their own message, and any other code keeps the generic failure
                        // text and is logged.
                        if (message.trim().equalsIgnoreCase("-2"))
                            connectResponse = R.string.my_devices_connect_dialog_failure_internet_connection;
                        else if (message.trim().equalsIgnoreCase("-8"))
                            connectResponse = R.string.my_devices_connect_dialog_failure_internet_timeout_error;
                        else
                            print.e(TAG, " Failure Response Code " + message.trim());
                        showDialogSync(R.string.my_devices_connect_dialog_title, connectResponse, null);
                        // A failure forces the switch off and hides the buttons, whichever toggle
                        // started the attempt.
                        switchiHealth.setChecked(false);
                        lytiHealthButtons.setVisibility(View.GONE);
                    }
                });

                if (isOn) {
                    // When turned on, the switch is set at once to isAccountConnected(), so for an
                    // account never connected it snaps back off and the info dialog appears;
                    // enabling then happens only from confirmSyncDialog.
                    switchiHealth.setChecked(iHealthActions.isAccountConnected());
                    if (!iHealthActions.isAccountConnected()) {
                        visibleStatus =0;
                        // If the user is connecting to ihealth for the first time, a dialog will display information
                        confirmSyncDialog(R.string.my_devices_connect_dialog_info_ihealth);
                    } else {
                        // If the user has previously established a connection to ihealth
                        iHealthActions.enable();
                        lytiHealthButtons.setVisibility(View.VISIBLE);
                    }
                } else {
                    lytiHealthButtons.setVisibility(View.GONE);
                    // Turning off hides the buttons and disables sync but keeps the account,
                    // unlike the reset dialog, which calls resetAccount.
                    iHealthActions.disable();
                }
            }
        });

        // ihealth reset account
        btniHealthResetAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showiHealthResetDialog();
            }
        });

        // ihealth manual sync
        btniHealthSyncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the connect listener, so any later connect result also arrives here
                // until the switch is toggled again.
                iHealthActions.setListener(new iHealthListener() {
                    @Override
                    public void onSuccess(String message) {
                        // Successfully connected to ihealth
                        int messageCode = R.string.ihealth_sync_text;
                        int messageTitle = R.string.ihealth_sync_title;
                        Intent intent = bloodSugarIntent;

                        // syncAmount stays 0 when the message is not an integer, for example "" or
                        // "abc".
                        int syncAmount = 0;
                        try {
                            syncAmount = Integer.parseInt(message.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Trace: "5" parses to 5, so the default sync text shows with the
                        // go-to-tracker button for bloodSugarIntent; "0", "-1" or a non-numeric
                        // "abc" give the no-data title and text with no tracker button; an empty
                        // message skips this branch and shows the default text with the button.
                        if (!message.trim().isEmpty() && (message.trim().equalsIgnoreCase("-1") || syncAmount == 0)) {
                            messageCode = R.string.my_devices_sync_dialog_sync_no_data;
                            messageTitle = R.string.my_devices_sync_dialog_title_ihealth;
                            intent = null;
                        }

                        showDialogSync(messageTitle, messageCode, intent);
                        // The label is made visible unconditionally and refilled from the stored
                        // time; if that time is blank, the label shows but stays empty.
                        txtiHealthLastSynced.setVisibility(View.VISIBLE);
                        txtiHealthLastSynced.setText(getiHealthLastSyncTime());
                    }

                    @Override
                    public void onFailure(String message) {
                        // If error occurred while connecting to ihealth
                        int messageCode = R.string.my_devices_sync_dialog_sync_failure;
                        int title = R.string.my_devices_connect_dialog_title;
                        // -2, -8 and -101 each pick their own message; every branch uses the same
                        // title and offers no tracker button.
                        if (message.trim().equalsIgnoreCase("-2")) {
                            messageCode = R.string.my_devices_sync_dialog_sync_failure_internet_connection;
                            showDialogSync(title, messageCode, null);
                        } else if (message.trim().equalsIgnoreCase("-8")) {
                            messageCode = R.string.my_devices_sync_dialog_sync_failure_internet_timeout_error;
                            showDialogSync(title, messageCode, null);
                        } else if (message.trim().equalsIgnoreCase("-101")) {
                            messageCode = R.string.my_devices_sync_dialog_sync_failure_partial_success;
                            showDialogSync(title, messageCode, null);
                        } else showDialogSync(title, messageCode, null);
                    }
                });
                // Called after setListener so the listener above is the installed one when
                // fetching starts.
                iHealthActions.fetchDatafromiHealth();
            }
        });

        // Button to connect to omron
        btnOmronBPConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Omron.log("1.0) Omron BP connect tapped.");

                // Location services must be on first; otherwise only Utils.buildAlertMessageNoGps
                // runs. The permission request code passed next is the one
                // onRequestPermissionsResult handles by checking the adapter and calling
                // callOMRON.
                if (Utils.isLocationEnabled(MyDevicesActivity.this)) {
                    if (checkNeededPermissions(MyDevicesActivity.this, Utils.getNeededPermissionsForBluetoothScan(), REQUEST_CODE_FOR_SCAN_OMRON)) {
                        callOMRON();
                    }
                } else
                    Utils.buildAlertMessageNoGps(MyDevicesActivity.this);
            }
        });

        // Button to connect to Health monintro
        btnLHPConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the Omron button, but with the health monitor request code and
                // ending in callHealthMonitor.
                if (Utils.isLocationEnabled(MyDevicesActivity.this)) {
                    if (checkNeededPermissions(MyDevicesActivity.this, Utils.getNeededPermissionsForBluetoothScan(), REQUEST_CODE_FOR_SCAN_HEALTH_MONITOR)) {
                        callHealthMonitor();
                    }
                } else
                    Utils.buildAlertMessageNoGps(MyDevicesActivity.this);
            }
        });

        // Button to help omron BP
        btnOmronHelp.setOnClickListener(this);
        // Button to connect Polar
        btnPolarConnect.setOnClickListener(this);
        // Button to connect ble BG
        btnbleBGConnect.setOnClickListener(this);
        // Button to help for ble BG
        btnbleBGeHelp.setOnClickListener(this);
        // Button to help for Velteren
        btnVelterenHelp.setOnClickListener(this);
        // Button to connect to Yano
        btnYanoConnect.setOnClickListener(this);
        // Button to help for Yano
        btnYanoGeHelp.setOnClickListener(this);
        // Button to connect to velteren
        btnVelterenConnect.setOnClickListener(this);
        // Google fit setup
        setGoogleFit();
        // Restores the stored Velteren state before the check listener below is attached.
        if (AppPreference.getEnableVelteren(this)) {
            switchiVelteren.setChecked(true);
            btnVelterenConnect.setVisibility(View.VISIBLE);
        }
        switchiVelteren.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch v, boolean isOn) {
                // Touching this switch never turns Velteren on directly. On API 27+ an enabled Velteren
                // is turned off; otherwise the switch stays off and only the buttons of the
                // confirmation dialog enable it. Below API 27 it is forced off and an SDK message
                // is shown.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                    // On API 27 and up a stored true is simply cleared; a stored false opens the
                    // enable dialog with a null intent, so that dialog shows no go-to-tracker
                    // label.
                    if (AppPreference.getEnableVelteren(MyDevicesActivity.this)) {
                        switchiVelteren.setChecked(false);
                        btnVelterenConnect.setVisibility(View.GONE);
                        AppPreference.setEnableVelteren(false, MyDevicesActivity.this);
                    } else {
                        switchiVelteren.setChecked(false);
                        btnVelterenConnect.setVisibility(View.GONE);
                        showVelterenDialogSync(R.string.velteren_enable, R.string.velteren_enable_sub, null);
                    }
                } else{
                    switchiVelteren.setChecked(false);
                    btnVelterenConnect.setVisibility(View.GONE);
                    AppPreference.setEnableVelteren(false, MyDevicesActivity.this);
                    showVelterenSDKDialog(R.string.velteren_enable,R.string.velteren_sdk_msg);
                }
            }
        });
    }

    /**
     * Sets the description for the omron HEM-9210 device
     */
    private void setOmronDescription() {
        // Trace: without the blood pressure flag the connect button is hidden and the no-tracker
        // text shows; with the flag and BleManager requirements met, the connect button shows with
        // the standard text; otherwise the text names missing Bluetooth, then missing BLE support,
        // and is hidden when neither check fails. The switch is hidden in all three branches.
        if (!AppPreference.getPatientHasBloodPressure(this)) {
            btnOmronBPConnect.setVisibility(View.GONE);
            switchOmronBP.setVisibility(View.GONE);
            txtOmronBPDescription.setText(R.string.my_devices_omron_hem_9210_desc_dont_have_tracker);
        } else if (BleManager.isBasicRequirementsAvailable(this)) {
            txtOmronBPDescription.setText(R.string.my_devices_omron_hem_9210_desc);
            btnOmronBPConnect.setVisibility(View.VISIBLE);
            switchOmronBP.setVisibility(View.GONE);
        } else {
            btnOmronBPConnect.setVisibility(View.GONE);
            switchOmronBP.setVisibility(View.GONE);

            // 0 marks that no reason was found; Android resource ids are never 0, so it cannot
            // clash with a real string id.
            int lblIdOmronDesc = 0;
            if (!BleUtils.isDeviceHasBluetooth(this))
                lblIdOmronDesc = R.string.my_devices_omron_hem_9210_desc_no_bt;
            else if (!BleUtils.isDeviceBLECompatible(this))
                lblIdOmronDesc = R.string.my_devices_omron_hem_9210_desc_no_ble_comp;
            if (lblIdOmronDesc != 0) {
                txtOmronBPDescription.setVisibility(View.VISIBLE);
                txtOmronBPDescription.setText(lblIdOmronDesc);
            } else
                txtOmronBPDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before callAllTrackers, since it stores the action bar's progress view in
     * progressViewLayout, which callAllTrackers passes to FetchCachedResponse and which the Google
     * Fit and result handlers later hide.
     */
    private void setUpActionBar() {

        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

        customActionBar.setActionBarTitle(R.string.my_devices_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        //manage menu click event
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                // The action bar menu item opens the general device FAQ page.
                openHelpPage(MyDeviceFAQActivity.CONTEXT_MY_DEVICE_FAQ);
            }

            @Override
            public void onSearchButtonClick(String query) {
                //manage search click event
            }

            @Override
            public void onMenuMainButtonClick() {
                //manage menu main click event
            }
        });
        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {
            }

            @Override
            public void searchInitialClicked() {
            }
        });
    }

    /**
     * Requests the tracker list URL built from ApiConstant and passes each cached or live response
     * that arrives through checkResponse, so buttons can be set once from cache and again from the
     * server. allTrackersModels is created once per call, so a second response appends to the
     * first one's names; since only emptiness is read, the result is the same.
     */
    public void callAllTrackers() {
        allTrackersModels = new ArrayList<>();
        String server_URL = ApiConstant.GET_TRACKER_LIST + "&apiVersion=" + ApiConstant.API_VERSION;
        print.v("LOG", "28Oct2015  url " + server_URL);
        // progressViewLayout is passed through here and is only set once setUpActionBar has run.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, server_URL, false, progressViewLayout);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                print.v("LOG", "29Jun2015 responseFromCache " + response);
                checkResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                print.v("LOG", "29Jun2015 responseFromLive " + response);
                checkResponse(response);
            }

            // A live error changes nothing, so the screen keeps whatever a cached response or the
            // layout defaults set.
            @Override
            public void responseFromLiveError(String error) {
            }

            private void checkResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing status skips every update, including the emptiness check; a false
                    // status or missing trackables skips the loop but still reaches the emptiness
                    // check, which hides the LHP and Omron buttons if no names were collected yet.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status") && Utils.checkHasOrNull(jsonObject, "trackables")) {
                            JSONArray TrackersJsonArray = jsonObject.optJSONArray("trackables");
                            // reset once so that a later tracker does not clear a flag set by an earlier one
                            AppPreference.setPatientHasBloodPressure(MyDevicesActivity.this, false);
                            // If a JSONException is thrown later in the loop, both flags stay as
                            // reset here plus whatever was set before the failure.
                            AppPreference.setPatientHasBloodSugar(MyDevicesActivity.this, false);

                            for (int i = 0; i < TrackersJsonArray.length(); i++) {
                                JSONObject TrackersJsonObject = TrackersJsonArray.getJSONObject(i);
                                AllTrackersModel mAllTrackersModel = new AllTrackersModel();

                                mAllTrackersModel.setType(1);
                                if (Utils.checkHasOrNull(TrackersJsonObject, "name")) {
                                    mAllTrackersModel.setText(Utils.getTracker(getApplicationContext(),TrackersJsonObject.optString("name").trim()));
                                }

                                if (Utils.checkHasOrNull(TrackersJsonObject, "id")) {
                                    mAllTrackersModel.setId(TrackersJsonObject.optString("id"));
                                }


                                if (Utils.checkHasOrNull(TrackersJsonObject, "trackables")) {
                                    JSONArray SubTrackersJsonArray = TrackersJsonObject.optJSONArray("trackables");

                                    // Only second-level trackables are checked for activity;
                                    // top-level entries just supply the nested array.
                                    for (int j = 0; j < SubTrackersJsonArray.length(); j++) {
                                        JSONObject SubTrackersJsonObject = SubTrackersJsonArray.getJSONObject(j);
                                        AllTrackersModel subAllTrackersModel = new AllTrackersModel();
                                        subAllTrackersModel.setType(2);
                                        if (Utils.checkHasOrNull(SubTrackersJsonObject, "name")) {
                                            String strNAme=Utils.getTracker(getApplicationContext(),SubTrackersJsonObject.optString("name").trim());
                                            subAllTrackersModel.setText(strNAme);
                                            subAllTrackersModel.setResorceId(TrackerUtils.getTrackerIcon(SubTrackersJsonObject.optString("name"), getApplicationContext()));

                                            // A sub-tracker counts only with a name and an active
                                            // field that is true; ids outside the listed cases are
                                            // ignored even when active.
                                            if (SubTrackersJsonObject.has("active") && SubTrackersJsonObject.optBoolean("active")) {
                                                switch (SubTrackersJsonObject.optString("id")) {
                                                    // Trace for id "1": the name is collected, the Omron
                                                    // connect button shows and the blood pressure flag
                                                    // is stored as true; setOmronDescription already ran
                                                    // in init, so it used the flag stored before this
                                                    // response.
                                                    case "1":
                                                        allTrackersModels.add(strNAme);
                                                        btnOmronBPConnect.setVisibility(View.VISIBLE);
                                                        AppPreference.setPatientHasBloodPressure(MyDevicesActivity.this, true);
                                                        break;
                                                    // Id "3" shows both the BLE glucose and the Yano
                                                    // connect buttons and stores the blood sugar flag.
                                                    case "3":
                                                        allTrackersModels.add(strNAme);
                                                        btnbleBGConnect.setVisibility(View.VISIBLE);
                                                        btnYanoConnect.setVisibility(View.VISIBLE);
                                                        AppPreference.setPatientHasBloodSugar(MyDevicesActivity.this, true);
                                                        break;
                                                    // These ids only add the name, which is still enough
                                                    // to make the LHP connect button visible below.
                                                    case "15":
                                                        allTrackersModels.add(strNAme);
                                                        break;
                                                    // Id "8" is also the tracker id pulseIntent uses;
                                                    // here it shows the Polar connect button.
                                                    case "8":
                                                        btnPolarConnect.setVisibility(View.VISIBLE);
                                                        allTrackersModels.add(strNAme);
                                                        break;
                                                    case "43":
                                                        allTrackersModels.add(strNAme);
                                                        break;
                                                    case "52":
                                                        allTrackersModels.add(strNAme);
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Example: a response with active ids "1" and "3" yields two names, so the
                        // LHP button shows and the whole response string is stored through
                        // setActivetrackers; with no active listed id both buttons are hidden and
                        // the stored active-tracker response is left as it was.
                        if (allTrackersModels.isEmpty()) {
                            btnLHPConnect.setVisibility(View.GONE);
                            btnOmronBPConnect.setVisibility(View.GONE);
                        } else {
                            btnLHPConnect.setVisibility(View.VISIBLE);
                            AppPreference.setActivetrackers(response, MyDevicesActivity.this);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed response is only printed; views and flags changed before the
                    // exception keep their new values.
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Asks before the first iHealth connection. Every dialog in this class passes four texts,
     * title, message and two button labels, and their handler bodies pair the third label with
     * negativeClicked and the fourth with positiveClicked, so here Connect leads to
     * iHealthActions.enable and Cancel does nothing. The switch and button row are updated only by
     * the listener set in the iHealth switch handler.
     */
    public void confirmSyncDialog(int msgIntCode) {
        String title = getResources().getString(R.string.my_devices_connect_dialog_title);
        String textConnectMessage = getResources().getString(msgIntCode);
        String texConnecAddBtn = getResources().getString(R.string.my_devices_sync_dialog_info_connect);
        String texCaneclButton = getResources().getString(R.string.my_devices_sync_dialog_info_cancel);

        String[] texts = {title, textConnectMessage, texCaneclButton, texConnecAddBtn};
        // Colours follow the order of the texts; only the message uses the secondary label colour.
        int[] textColors = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(this, texts, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Enable
                iHealthActions.enable();
            }

            @Override
            public void negativeClicked() {
                // Cancel
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing a dialog on a destroyed activity's window fails in Android, so a dialog
        // requested after destruction is dropped.
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public String getActivityId() {
        return TAG;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_devices;
    }

    // connect with Google fit
    public void googleFitConnected() {
        getProgressViewLayout().setVisibility(View.GONE);
        switchGoogleFit.setChecked(true);
        // Google sign in button
        googleSignInButton.setVisibility(View.GONE);
        btnGoogleFitSync.setVisibility(View.VISIBLE);
        btnGoogleFitReset.setVisibility(View.VISIBLE);

        AppPreference.setGoogleFitEnabled(true, this);

        String timeString = AppPreference.getGoogleFitLastSync(this, "all");
        if (!timeString.equals("")) {
            txtGoogleFitLastSynced.setVisibility(View.VISIBLE);
            txtGoogleFitLastSynced.setText(googleFitActions.googleFitLastSyncTime("all"));
        }
    }

    // Disconnected google Fit
    public void googleFitDisconnected(boolean signOutFromGoogleFit) {
        getProgressViewLayout().setVisibility(View.GONE);
        btnGoogleFitSync.setVisibility(View.GONE);
        btnGoogleFitReset.setVisibility(View.GONE);
        // Google sign in button
        googleSignInButton.setVisibility(View.VISIBLE);
        switchGoogleFit.setChecked(false);
        AppPreference.setGoogleFitEnabled(false, this);
        if (signOutFromGoogleFit)
            googleFitActions.signOut(this);
    }

    // Result request code
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        print.v("LOG", "09Jan2017 onActivityResult ");
        print.v("LOG", "09Jan2017 requestCode " + requestCode);
        print.v("LOG", "09Jan2017 resultCode " + resultCode);

        print.e("BLUETOOTH", "onActivityResult - MtDeviceActivity " + requestCode);
        switch (requestCode) {
            // Consent result: OK shows the success dialog, then switches the UI to connected;
            // anything else disconnects without sign-out and shows a snackbar.
            case GOOGLE_FIT_PERMISSIONS_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    showDialogSync(R.string.my_devices_connect_dialog_title, R.string.my_devices_connect_dialog_success_googlefit, null);
                    googleFitConnected();
                } else {
                    print.e("GFI", "GOOGLE_FIT_PERMISSIONS_REQUEST failed ");
                    googleFitDisconnected(false);
                    showSnackBarMessage(getResources().getString(R.string.please_check_google_account_settings));
                }
                return;
            case 65537:
                // For this code an OK result returns without touching the progress view; any other
                // result breaks and hides it.
                if (resultCode == Activity.RESULT_OK) {
                    return;
                }
                break;
            // When a scan code comes back with RESULT_OK, that device's flow resumes; any other
            // result just returns.
            case REQUEST_CODE_FOR_SCAN_POLAR:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(this, PolarDeviceListActivity.class);
                    startActivity(intent);
                }
                return;
            case REQUEST_CODE_FOR_SCAN_OMRON:
                if (resultCode == Activity.RESULT_OK) {
                   // callOMRON repeats the adapter check and then the isViewActive tag check
                   // before opening the entry screen.
                   callOMRON();
                }
                return;
            case REQUEST_CODE_FOR_SCAN_GLUCOMETER:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(this, BLEDeviceConnectionActivity.class);
                    startActivity(intent);
                }
                return;
            case REQUEST_CODE_FOR_SCAN_HEALTH_MONITOR:
                if (resultCode == Activity.RESULT_OK) {
                    callHealthMonitor();
                }
                return;
            // Reached from both callOMRON and callHealthMonitor; after a saved entry this screen
            // is replaced by the blood pressure log. Any other result falls to the break and hides
            // the progress view.
            case REQUEST_CODE_ADD_BLOOD_PRESSURE_TRACKER_ENTRY:
                if (resultCode == RESULT_OK) {
                    // open the blood pressure log after a new entry was saved
                    Intent intentIndividualTrackerLog = new Intent(MyDevicesActivity.this, IndividualTrackerLogWithGraph.class);
                    intentIndividualTrackerLog.putExtra("TYPE", "Blood Pressure");
                    intentIndividualTrackerLog.putExtra("ISMONITORED", true);
                    intentIndividualTrackerLog.putExtra("TRACKER_ID", "1");
                    intentIndividualTrackerLog.putExtra("HAS_ATTACHMENT", true);
                    startActivity(intentIndividualTrackerLog);
                    finish();
                    return;
                }
                break;
            case REQUEST_CODE_ADD_BLOOD_SUGAR_TRACKER_ENTRY:
                if (resultCode == RESULT_OK)  {
                    finish();
                    return;
                }
                break;
            case REQUEST_CODE_FOR_SCAN_YANO:
                if (resultCode == RESULT_OK) {
                callYANO();
                }
                return;
            default:
                // Any unlisted request code unchecks the Google Fit switch before the progress
                // view is hidden.
                switchGoogleFit.setChecked(false);
                break;
        }
        getProgressViewLayout().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Shared handler for the buttons registered with this activity as listener. The Polar, BLE
        // glucose and Yano buttons check location, then permissions, then the adapter; && stops at
        // the first false, so the adapter is not checked while permissions are missing.
        switch (view.getId()) {
            case R.id.btnVelterenHelp:
                openHelpPage(MyDeviceFAQActivity.CONTEXT_VELTEREN_HELP);
                break;
            case R.id.btnOmronHelp:
                openHelpPage(MyDeviceFAQActivity.CONTEXT_OMRON_HELP);
                break;
            case R.id.btnPolarConnect:
                if (Utils.isLocationEnabled(MyDevicesActivity.this)) {
                        if(checkNeededPermissions(MyDevicesActivity.this,Utils.getNeededPermissionsForBluetoothScan(),REQUEST_CODE_FOR_SCAN_POLAR)&&
                        Utils.isBluetoothAdapterEnabled(MyDevicesActivity.this,btAdapter,REQUEST_CODE_FOR_SCAN_POLAR)){
                    Intent intent = new Intent(MyDevicesActivity.this, PolarDeviceListActivity.class);
                    startActivity(intent);
                }
                }else
                    Utils.buildAlertMessageNoGps(this);
                break;
            case R.id.btnbleBGeHelp:
                openHelpPage(MyDeviceFAQActivity.CONTEXT_BLE_GLUCOMETER_HELP);
                break;
            case R.id.btnbleBGConnect:
                if (Utils.isLocationEnabled(MyDevicesActivity.this)) {
                    if(checkNeededPermissions(MyDevicesActivity.this,Utils.getNeededPermissionsForBluetoothScan(),REQUEST_CODE_FOR_SCAN_GLUCOMETER)&&
                    Utils.isBluetoothAdapterEnabled(this,btAdapter,REQUEST_CODE_FOR_SCAN_GLUCOMETER)){
                        Intent intent = new Intent(this, BLEDeviceConnectionActivity.class);
                        startActivity(intent);
                    }
                } else
                    Utils.buildAlertMessageNoGps(this);
                break;
            case R.id.btnYanoConnect:
                if (Utils.isLocationEnabled(MyDevicesActivity.this)) {
                    if (checkNeededPermissions(MyDevicesActivity.this, Utils.getNeededPermissionsForBluetoothScan(), REQUEST_CODE_FOR_SCAN_YANO)
                    && Utils.isBluetoothAdapterEnabled(this,btAdapter,REQUEST_CODE_FOR_SCAN_YANO)) {
                    callYANO();
                    }
                } else
                    Utils.buildAlertMessageNoGps(this);
                break;

            case R.id.btnYanoGeHelp:
                openHelpPage(MyDeviceFAQActivity.CONTEXT_YANO_HELP);
                break;
            case R.id.btnVelterenConnect:
                // Velteren connect only opens the guide screen; the switch handler decides whether
                // this button is visible.
                Utils.startActivityWithDelay(MyDevicesActivity.this,new Intent(MyDevicesActivity.this, VelterenGuideActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: setUpActionBar sets progressViewLayout; init binds views and creates
        // iHealthActions and googleFitActions; setAction attaches listeners and may start a Google
        // Fit permission check; initFeatures sets visibility; callAllTrackers runs last, so its
        // response can override connect-button visibility set earlier.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        initFeatures();
        track(AnalyticsEvents.EVENT_MY_DEVICE_CLICKED);
        callAllTrackers();

    }

    //check the permissions (GPS)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Device cases share one rule: the first result must be granted and no later one denied
        // before the adapter check and the device flow run again. Trace: [GRANTED, DENIED] only
        // logs a denial; [DENIED, GRANTED] or an empty array, as after a cancelled prompt, shows
        // the enable-permission dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true; each case's loop sets it false and stops at the first DENIED.
        boolean arePermissionsGranted = true;
        print.v("permission-check", "MyDevicesActivity :" + requestCode);
        switch (requestCode) {
            case 6000:
                if (flag == 1) {
                    flag = 0;
                    break;
                }
                // falls through
            case PERMISSIONS_REQUEST_CODE_GOOGLE_FIT: {
                // Google Fit looks only at the first result; a grant continues with
                // checkGoogleFitPermissions.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    print.e("GFI", "onRequestPermissionsResult: ok");
                    googleFitActions.checkGoogleFitPermissions();
                } else {
                    UtilsKT.Companion.showEnablePermissionDialog(this,false);
                }
                break;
            }
            // After a full grant the adapter check gets the same code, which onActivityResult also
            // handles by opening PolarDeviceListActivity.
            case REQUEST_CODE_FOR_SCAN_POLAR:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int grantResult : grantResults) {
                        print.e("permission-check", "POLAR grantResults: " + grantResult);
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            arePermissionsGranted = false;
                            break;
                        }
                    }
                    if (arePermissionsGranted) {
                        print.e("permission-check", "POLAR permission OK");
                        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_POLAR)) {
                            Intent intent = new Intent(MyDevicesActivity.this, PolarDeviceListActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        print.e("permission-check", "POLAR permission denied");
                    }
                } else {
                    print.e("permission-check", "POLAR PERMISSION_NOTGRANTED");
                    UtilsKT.Companion.showEnablePermissionDialog(this,false);
                }
                break;
            case REQUEST_CODE_FOR_SCAN_OMRON:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int grantResult : grantResults) {
                        print.e("permission-check", "OMRON grantResults: " + grantResult);
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            arePermissionsGranted = false;
                            break;
                        }
                    }
                    if (arePermissionsGranted) {
                        print.e("permission-check", "OMRON permission OK");
                        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_OMRON)) {
                            callOMRON();
                        }
                    } else {
                        print.e("permission-check", "OMRON permission denied");
                    }
                } else {
                    print.e("permission-check", "OMRON PERMISSION_NOTGRANTED");
                    UtilsKT.Companion.showEnablePermissionDialog(this,false);
                }
                break;
            case REQUEST_CODE_FOR_SCAN_GLUCOMETER:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int grantResult : grantResults) {
                        print.e("BLUETOOTH", "OMRON grantResults: " + grantResult);
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            arePermissionsGranted = false;
                            break;
                        }
                    }
                    if (arePermissionsGranted) {
                        print.e("BLUETOOTH", "OMRON permission OK");
                        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_GLUCOMETER)) {
                            Intent intent = new Intent(MyDevicesActivity.this, BLEDeviceConnectionActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        print.e("BLUETOOTH", "OMRON permission denied");
                    }
                } else {
                    UtilsKT.Companion.showEnablePermissionDialog(this,false);
                }
                break;
            // On this path the adapter is checked twice with the same code: once here and again
            // inside callHealthMonitor. The Omron case does the same through callOMRON.
            case REQUEST_CODE_FOR_SCAN_HEALTH_MONITOR:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int grantResult : grantResults) {
                        print.e("BLUETOOTH", "OMRON grantResults: " + grantResult);
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            arePermissionsGranted = false;
                            break;
                        }
                    }
                    if (arePermissionsGranted) {
                        print.e("BLUETOOTH", "OMRON permission OK");
                        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_HEALTH_MONITOR)) {
                            callHealthMonitor();
                        }
                    } else {
                        print.e("BLUETOOTH", "OMRON permission denied");
                    }
                } else {
                    UtilsKT.Companion.showEnablePermissionDialog(this,false);
                }
                break;
            // Yano resumes through callYANO, which applies its API 27 gate again.
            case REQUEST_CODE_FOR_SCAN_YANO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int grantResult : grantResults) {
                        print.e("permission-check", "YANO grantResults: " + grantResult);
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            arePermissionsGranted = false;
                            break;
                        }
                    }
                    if (arePermissionsGranted) {
                        print.e("permission-check", "YANO permission OK");
                        if (Utils.isBluetoothAdapterEnabled(this, btAdapter, REQUEST_CODE_FOR_SCAN_YANO)) {
                            callYANO();
                        }
                    } else {
                        print.e("permission-check", "YANO permission denied");
                    }
                } else {
                    UtilsKT.Companion.showEnablePermissionDialog(this,false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        print.i("LifeCycle", "MyDevicesActivity  onStart");
    }


    // Set google fit and all actions google fit
    public void setGoogleFit() {
        googleFitActions.setListener(new GooglefitListener() {
            @Override
            public void onSuccess(String message) {
                // Success messages are compared case-insensitively with the action's CONNECTED,
                // DATA_RECEIVED and DATA_EMPTY values; any other success message is ignored.
                if(message.equalsIgnoreCase(googleFitActions.CONNECTED)) {
                    googleFitConnected();
                }else if(message.equalsIgnoreCase(googleFitActions.DATA_RECEIVED)){
                    // DATA_RECEIVED offers bloodSugarIntent as the go-to-tracker target, then
                    // refreshes the last-sync label when a time is stored.
                    showDialogSync(R.string.googlefit_sync_title, R.string.googlefit_sync_text, bloodSugarIntent);
                    String timeString = AppPreference.getGoogleFitLastSync(MyDevicesActivity.this, "all");
                    if (!timeString.equals("")) {
                        txtGoogleFitLastSynced.setVisibility(View.VISIBLE);
                        txtGoogleFitLastSynced.setText(googleFitActions.googleFitLastSyncTime("all"));
                    }
                }else if(message.equalsIgnoreCase(googleFitActions.DATA_EMPTY)){
                    showDialogSync(R.string.googlefit_sync_title, R.string.googlefit_sync_dialog_sync_no_data, null);
                }
            }

            @Override
            public void onFailure(String message) {
                // Every failure disconnects the UI without signing out.
                googleFitDisconnected(false);
            }
        });

        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sign-in button works as a toggle on the stored flag: not enabled starts the
                // permission path, enabled disconnects without sign-out.
                if (!AppPreference.getGoogleFitEnabled(MyDevicesActivity.this)) {
                    if (checkNeededPermissions(MyDevicesActivity.this, getNeededPermissions(), PERMISSIONS_REQUEST_CODE_GOOGLE_FIT)) {
                        print.e("GFI", "initialization: ok ");
                        /*permissions OK*/
                        googleFitActions.checkGoogleFitPermissions();
                    } else {
                        // When checkNeededPermissions returns false the switch is forced off; a
                        // later grant for PERMISSIONS_REQUEST_CODE_GOOGLE_FIT continues from
                        // onRequestPermissionsResult.
                        switchGoogleFit.setChecked(false);
                    }
                } else { /*Disconnect Google Fit*/
                    googleFitDisconnected(false);
                }
            }
        });

        switchGoogleFit.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch v, boolean isOn) {

                // Turning the switch on follows the same permission path as the sign-in button;
                // turning it off disconnects without sign-out.
                if (isOn) {
                    if (checkNeededPermissions(MyDevicesActivity.this, getNeededPermissions(), PERMISSIONS_REQUEST_CODE_GOOGLE_FIT)) {
                        print.e("GFI", "initialization: ok ");
                        /*permissions OK*/
                        googleFitActions.checkGoogleFitPermissions();
                    } else {
                        switchGoogleFit.setChecked(false);
                    }
                } else {
                    googleFitDisconnected(false);
                }
            }

        });

        if (AppPreference.getGoogleFitEnabled(this)) {
            googleFitActions.checkGoogleFitPermissions();
        }

        btnGoogleFitSync.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    googleFitActions.accessGoogleFit();
                                                }
                                            }
        );

        btnGoogleFitReset.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     showGoogleFitResetDialog();
                                                 }
                                             }
        );
    }


    /**
     * Called from the Velteren switch handler with a null intent, so there the third label is
     * empty.
     */
    public void showVelterenDialogSync(int titleString, int msgIntCode, final Intent intent) {
        String title = getResources().getString(titleString);
        String textConnectMessage = getResources().getString(msgIntCode);
        // Same label layout as showDialogSync, but both buttons leave Velteren enabled and stored,
        // and neither one finishes this activity.
        String texConnecAddBtn = intent != null ? getResources().getString(R.string.my_devices_sync_dialog_go_to_tracker) : "";
        String texCaneclButton = getResources().getString(R.string.my_devices_sync_dialog_ok);

        String[] texts = {title, textConnectMessage, texConnecAddBtn, texCaneclButton};
        int[] textColors = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(this, texts, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Ok
                switchiVelteren.setChecked(true);
                btnVelterenConnect.setVisibility(View.VISIBLE);
                AppPreference.setEnableVelteren(true, MyDevicesActivity.this);
            }

            @Override
            public void negativeClicked() {
                // Go to Tracker
                startActivity(intent);
                switchiVelteren.setChecked(true);
                btnVelterenConnect.setVisibility(View.VISIBLE);
                AppPreference.setEnableVelteren(true, MyDevicesActivity.this);
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Information only: both handlers are empty, so callers reset the switch, button and stored
     * flag themselves before showing it, as callYANO and the Velteren switch handler do. The third
     * label is always empty.
     */
    public void showVelterenSDKDialog(int titleString, int msgIntCode) {
        String title = getResources().getString(titleString);
        String textConnectMessage = getResources().getString(msgIntCode);
        String texCaneclButton = getResources().getString(R.string.my_devices_sync_dialog_ok);

        String[] texts = {title, textConnectMessage, "", texCaneclButton};
        int[] textColors = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(this, texts, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Ok

            }

            @Override
            public void negativeClicked() {
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Result dialog for connect and sync outcomes. The go-to-tracker label appears only with a
     * non-null intent, and that button starts the intent and finishes this screen; the OK button
     * runs no code here. Example: iHealth sync success passes bloodSugarIntent, so the user can
     * jump to MyTrackersActivity, while the no-data path passes null.
     */
    public void showDialogSync(int titleString, int msgIntCode, final Intent intent) {
        String title = getResources().getString(titleString);
        String textConnectMessage = getResources().getString(msgIntCode);
        String texConnecAddBtn = intent != null ? getResources().getString(R.string.my_devices_sync_dialog_go_to_tracker) : "";
        String texCaneclButton = getResources().getString(R.string.my_devices_sync_dialog_ok);

        String[] texts = {title, textConnectMessage, texConnecAddBtn, texCaneclButton};
        int[] textColors = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(this, texts, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Ok
            }

            @Override
            public void negativeClicked() {
                // Go to Tracker
                startActivity(intent);
                finish();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isDestroyed()) {
            dialog.show();
        }
    }


    /**
     * Labels come in No, Yes order, the reverse of showiHealthResetDialog, and the handlers are
     * swapped to match, so here positiveClicked disconnects.
     */
    public void showGoogleFitResetDialog() {

        String textResetDialogTitle = getResources().getString(R.string.my_devices_reset_dialog_title_google_fit);
        String textResetMessage = getResources().getString(R.string.my_devices_reset_dialog_message_google_fit);
        String textOkBtn = getResources().getString(R.string.my_devices_reset_dialog_no);
        String textCancelBtn = getResources().getString(R.string.my_devices_reset_dialog_yes);

        String[] texts = {textResetDialogTitle, textResetMessage, textOkBtn, textCancelBtn};
        int[] textColors = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(this, texts, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // Yes: disconnect and sign out
                googleFitDisconnected(true);
            }

            @Override
            public void negativeClicked() {
                // No
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Yes calls resetAccount, then clears the switch, the button row and the last-sync text, so
     * the section looks as it did before any connection; No does nothing.
     */
    public void showiHealthResetDialog() {

        String textResetDialogTitle = getResources().getString(R.string.my_devices_reset_dialog_title_ihealth);
        String textResetMessage = getResources().getString(R.string.my_devices_reset_dialog_message_ihealth);
        String textOkBtn = getResources().getString(R.string.my_devices_reset_dialog_yes);
        String textCancelBtn = getResources().getString(R.string.my_devices_reset_dialog_no);

        String[] texts = {textResetDialogTitle, textResetMessage, textOkBtn, textCancelBtn};
        int[] textColors = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog dialog = new FourViewCustomDialog(this, texts, textColors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
                // No
            }

            @Override
            public void negativeClicked() {
                // Yes: reset the account
                iHealthActions.resetAccount();
                switchiHealth.setChecked(false);
                lytiHealthButtons.setVisibility(View.GONE);
                txtiHealthLastSynced.setVisibility(View.GONE);
                txtiHealthLastSynced.setText("");
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isDestroyed()) {
            dialog.show();
        }
    }
}
