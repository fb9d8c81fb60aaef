/*
 * Activity that adds a blood pressure entry, either typed in by hand or read from a Bluetooth
 * device, by hosting a manual entry fragment and a device connection fragment in one container.
 * Intent extras are copied into fields, then into the argument bundles of both fragments. An
 * integer status moves through changeState into switchFragment, which either replaces the shown
 * fragment or hands the new state to the one already visible. Action bar buttons, back presses and
 * activity results are routed to whichever fragment is visible. On resume, cached readings are
 * written straight into the entry fragment's static views.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.UtilsKT;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDeviceFAQActivity;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment.AddBloodPressureTrackerManualEntryFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment.OmronDeviceConnectionFragment;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

public class AddBloodPressureTrackerEntry extends BaseActivity {

    /**
     * Status codes shared with both fragments through the ARGUMENT_STATUS key; changeState only
     * passes a subset of them on to switchFragment, so the others just update status.
     */
    public final static int STATUS_MANUAL_ENTRY = 0;
    public final static int STATUS_BLUETOOTH_OFF = 1;
    public final static int STATUS_LOCATION_OFF = 2;
    public final static int STATUS_COARSE_LOCATION_PERMISSION = 3;
    public final static int STATUS_SCAN_STARTED = 4;
    public final static int STATUS_DEVICE_AVAILABLE = 5;
    public final static int STATUS_DEVICE_FOUND = 6;
    public final static int STATUS_SCAN_STOPPED = 7;
    public final static int STATUS_SCAN_TIMEOUT = 8;
    /**
     * Bundle keys read by the fragments; the discovered device is only put for
     * STATUS_DEVICE_FOUND, and the navigation source only goes to the device connection fragment.
     */
    public static final String ARGUMENT_STATUS = "STATUS";
    public static final String ARGUMENT_DISCOVERED_DEVICE = "DISCOVEREDS_DEVICE";
    public static final String ARGUMENT_NAVIGATION_FROM = "NAVIGATION_FROM";
    /**
     * Values of the NAVIGATION_FROM extra; when it is absent, getExtras falls back to
     * FROM_TRACKER_ENTRY.
     */
    public final static int FROM_TRACKER_ENTRY = 0;
    public final static int FROM_MY_DEVICE = 1;
    /**
     * Starts at 0, which equals STATUS_MANUAL_ENTRY, so a new activity already counts as being in
     * manual entry.
     */
    private int status;
    private DiscoverPeripheral discoverPeripheral;

    private CustomActionBar actionBar;
    private BleManager bleManager;

    private AddBloodPressureTrackerManualEntryFragment addEntryFragment;
    private OmronDeviceConnectionFragment deviceConnectionFragment;
    /**
     * Static copies of the last cached readings read in onResume, each in the form
     * first##second##third.
     */
    public static String prefValue = "";
    public static String velterenValue = "";
    /**
     * Static handle to the running instance, set first in onCreate and cleared in onDestroy only
     * if it still points at this instance.
     */
    public static Activity activity;
    private String TRACKER_ID = "";
    private String FIELD_TYPE = "";
    private String missedEntryId = "";
    private boolean addMissedEntry = false;
    private String missedEntryDateTime;
    private String MONITORING_PACKAGE_ID = "";
    private IndividualTrackerLogModel individualTrackerLogModel;
    private boolean HAS_ATTACHMENT;
    /**
     * Ties the Bluetooth scan permission request in initBluetooth to its answer in
     * onRequestPermissionsResult.
     */
    public final int REQUEST_CODE_FOR_SCAN_OMRON = 1456;
    private int navigationFrom;
    public String PAGE = "";

    @Override
    public String getActivityId() {
        return "AddBloodPressureTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_blood_pressure_tracker_entry;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before getExtras, which passes activity to Utils.getTracker for the title.
        activity = this;

        // Order matters: getExtras writes to the action bar title, so the bar must exist first,
        // and init copies the extracted fields into the fragment bundles, so extras must be read
        // before it.
        setUpActionBar();
        getExtras(getIntent());
        init();
        // Manual entry goes through switchFragment directly because status already equals
        // STATUS_MANUAL_ENTRY, and changeState would return early without showing anything.
        if (navigationFrom == FROM_MY_DEVICE)
            readFromDevice();
        else
            switchFragment(STATUS_MANUAL_ENTRY);


    }

    /**
     * Each value is copied only when present, so the empty string defaults in the fields remain
     * for missing extras; the missed entry id and time are read only when ADD_MISSED_ENTRY is
     * true, so otherwise missedEntryDateTime stays null.
     */
    private void getExtras(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().getString("TYPE") != null) {
                FIELD_TYPE = intent.getExtras().getString("TYPE");
                actionBar.getActionBarTitleText().setText(Utils.getTracker(activity, FIELD_TYPE));
                print.e("VALUE", "29Oct2015  FIELD_TYPE " + FIELD_TYPE);
            }

            if (intent.getExtras().getString("TRACKER_ID") != null) {
                TRACKER_ID = intent.getExtras().getString("TRACKER_ID");
            }
            if (getIntent().getExtras().getString("PAGE") != null) {
                PAGE = getIntent().getExtras().getString("PAGE");
            }
            if (intent.getExtras().getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = intent.getExtras().getString("MONITORING_PACKAGE_ID");
            }

            HAS_ATTACHMENT = intent.getExtras().getBoolean("HAS_ATTACHMENT", false);

            if (intent.getExtras().getSerializable("MODEL") != null) {
                individualTrackerLogModel = (IndividualTrackerLogModel) intent.getExtras().getSerializable("MODEL");
            }

            addMissedEntry = intent.getExtras().getBoolean("ADD_MISSED_ENTRY", false);
            if (addMissedEntry) {
                missedEntryId = intent.getExtras().getString("ADD_MISSED_ENTRY_ID", "");
                missedEntryDateTime = intent.getExtras().getString("ADD_MISSED_ENTRY_DATE_TIME", "");
            }
            navigationFrom = intent.getExtras().getInt(ARGUMENT_NAVIGATION_FROM, FROM_TRACKER_ENTRY);
        }
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        // Back goes to processOnBackground, the menu item button is shared by the scan toggle and
        // the help screen depending on the visible fragment, and the main button saves the entry.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuItemButtnCalick() {
                // Device fragment is checked first, so while it is visible the button toggles
                // scanning, and the help screen opens only when the entry fragment is visible
                // instead.
                if (deviceConnectionFragment != null && deviceConnectionFragment.isVisible()) {
                    deviceConnectionFragment.scanToggleButtonTapped();
                } else if (addEntryFragment != null && addEntryFragment.isVisible()) {
                    Utils.startActivityWithDelay(AddBloodPressureTrackerEntry.this, new Intent(AddBloodPressureTrackerEntry.this, MyDeviceFAQActivity.class).putExtra("context", MyDeviceFAQActivity.CONTEXT_OMRON_HELP));
                }
            }

            @Override
            public void onMenuMainButtonClick() {
                if (addEntryFragment != null && addEntryFragment.isVisible()) {
                    addEntryFragment.saveEntry();
                }
            }

            @Override
            public void onSearchButtonClick(String query) {

            }
        });
    }

    /**
     * Both fragments are created once here and reused by switchFragment, which writes into their
     * argument bundles, so setArguments must happen before any state change.
     */
    private void init() {
        addEntryFragment = new AddBloodPressureTrackerManualEntryFragment();
        deviceConnectionFragment = new OmronDeviceConnectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", FIELD_TYPE);
        bundle.putString("TRACKER_ID", TRACKER_ID);
        bundle.putString("MONITORING_PACKAGE_ID", MONITORING_PACKAGE_ID);
        bundle.putString("ADD_MISSED_ENTRY_ID", missedEntryId);
        bundle.putString("ADD_MISSED_ENTRY_DATE_TIME", missedEntryDateTime);
        bundle.putBoolean("HAS_ATTACHMENT", HAS_ATTACHMENT);
        bundle.putBoolean("ADD_MISSED_ENTRY", addMissedEntry);
        bundle.putSerializable("MODEL", individualTrackerLogModel);
        addEntryFragment.setArguments(bundle);

        Bundle deviceConnectionBundle = new Bundle();
        deviceConnectionBundle.putInt(ARGUMENT_NAVIGATION_FROM, navigationFrom);
        deviceConnectionFragment.setArguments(deviceConnectionBundle);

        // Icon choice: from the device screen only back is shown; when the cached PAGE_ID is "0",
        // back and save are shown; otherwise the help icon is added only if the blood pressure
        // device feature is enabled.
        if (navigationFrom == FROM_MY_DEVICE) {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        } else if (AppPreference.getSingleFieldTrackerEntryTextCache(this, "PAGE_ID").equals("0")) {
            actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        } else {
            actionBar.setIcons(R.drawable.logo_back, 0, TrackerUtils.isOmronBloodPressureFeatureEnabled() ? R.drawable.my_devices_faq_icon : 0, R.drawable.notifications_save_icon);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        print.v("LOG", "29Sep2016 " + permissions);

        // The first result decides whether the dialog appears, and the loop then checks every
        // result. For example, grantResults {GRANTED, DENIED} passes the first test but sets
        // permissionOk to false, so only a log line is written and no scan starts.
        if (requestCode == REQUEST_CODE_FOR_SCAN_OMRON) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                boolean permissionOk = true;
                for (int grantResult : grantResults) {
                    print.e("BLUETOOTH", "OMRON grantResults: " + grantResult);
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        permissionOk = false;
                        break;
                    }
                }

                if (permissionOk) {
                    print.e("BLUETOOTH", "OMRON permission OK");
                    checkConnectionParameters();
                } else {
                    print.e("BLUETOOTH", "OMRON permission denied");
                }

            } else {
                UtilsKT.Companion.showEnablePermissionDialog(this, false);
            }
        }
    }

    /**
     * Checks in order Bluetooth, then location services, then the coarse location permission, and
     * moves to the first state that fails; only when all three pass does the scan start.
     */
    private void checkConnectionParameters() {
        if (!BleUtils.isBluetoothEnabled(this)) {
            changeState(STATUS_BLUETOOTH_OFF);

        } else if (!BleUtils.isLocationEnabled(this)) {
            changeState(STATUS_LOCATION_OFF);

        } else {
            if (checkManifestPermition(Manifest.permission.ACCESS_COARSE_LOCATION))
                changeState(STATUS_SCAN_STARTED);
            else
                changeState(STATUS_COARSE_LOCATION_PERMISSION);
        }
    }

    public void readFromDevice() {
        initBluetooth();
    }

    /**
     * Repeating the current state is a no-op, which keeps a visible fragment from being replaced
     * or told the same state twice.
     */
    private void changeState(int state) {
        if (status == state)
            return;

        setStatus(state);

        switch (state) {
            case STATUS_MANUAL_ENTRY:
            case STATUS_BLUETOOTH_OFF:
            case STATUS_LOCATION_OFF:
            case STATUS_COARSE_LOCATION_PERMISSION:
            case STATUS_SCAN_STARTED:
            case STATUS_DEVICE_FOUND:
            case STATUS_SCAN_STOPPED:
                switchFragment(state);
                break;
        }
    }

    public void onDeviceFound(DiscoverPeripheral peripheral) {
        // Stored before the state change because switchFragment puts this peripheral into the
        // entry fragment's arguments for STATUS_DEVICE_FOUND.
        discoverPeripheral = peripheral;
        changeState(STATUS_DEVICE_FOUND);
    }

    /**
     * Maps a state to a fragment: manual entry and a found device use the entry fragment, while
     * Bluetooth, location and permission problems use the device connection fragment. Scan start
     * and stop depend on the source; for example, STATUS_SCAN_STARTED from the tracker entry
     * screen keeps the entry fragment. Unlisted states return without doing anything.
     */
    public void switchFragment(int state) {
        Fragment fragment = null;
        switch (state) {
            case STATUS_MANUAL_ENTRY:
            case STATUS_DEVICE_FOUND:
                fragment = addEntryFragment;
                break;
            case STATUS_COARSE_LOCATION_PERMISSION:
            case STATUS_BLUETOOTH_OFF:
            case STATUS_LOCATION_OFF:
                fragment = deviceConnectionFragment;
                break;
            case STATUS_SCAN_STARTED:
            case STATUS_SCAN_STOPPED:
                if (navigationFrom == FROM_TRACKER_ENTRY)
                    fragment = addEntryFragment;
                else
                    fragment = deviceConnectionFragment;
                break;
            default:
                return;
        }

        // getArguments is non-null here because init gave both fragments a bundle; the state is
        // written even for a visible fragment, so a later recreation still sees it.
        fragment.getArguments().putInt(ARGUMENT_STATUS, state);
        if (state == STATUS_DEVICE_FOUND)
            fragment.getArguments().putParcelable(ARGUMENT_DISCOVERED_DEVICE, discoverPeripheral);

        // A visible fragment gets the state through its own method instead of being replaced;
        // otherwise it is swapped into the container, allowing state loss so the commit does not
        // fail after state is saved.
        if (fragment.isVisible()) {
            if (fragment instanceof AddBloodPressureTrackerManualEntryFragment) {
                ((AddBloodPressureTrackerManualEntryFragment) fragment).changeState(state);

            } else if (fragment instanceof OmronDeviceConnectionFragment) {
                ((OmronDeviceConnectionFragment) fragment).changeStatus(state);

            }

        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragmentContainer, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Both checks can run on one press: the entry fragment handles back whenever it is added,
     * while a visible device fragment either handles back itself when opened from the device
     * screen or hands control back to manual entry.
     */
    private void processOnBackground() {
        if (addEntryFragment != null && addEntryFragment.isAdded())
            addEntryFragment.processOnBackground();

        if (deviceConnectionFragment != null && deviceConnectionFragment.isVisible()) {
            if (navigationFrom == FROM_MY_DEVICE)
                deviceConnectionFragment.processOnBackground();

            else
                changeState(STATUS_MANUAL_ENTRY);
        }
    }

    /**
     * When the needed permissions are already held, the checks run right away; otherwise the flow
     * continues in onRequestPermissionsResult under REQUEST_CODE_FOR_SCAN_OMRON.
     */
    private void initBluetooth() {
        if (checkNeededPermissions(this, Utils.getNeededPermissionsForBluetoothScan(), REQUEST_CODE_FOR_SCAN_OMRON)) {
            checkConnectionParameters();
        }
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Created lazily on first use and then reused for the life of the activity.
     */
    public BleManager getBleManager() {
        if (bleManager == null)
            bleManager = new BleManager(this, "1");
        return bleManager;
    }


    @Override
    public void onBackPressed() {
        processOnBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while the entry fragment is visible; otherwise they stop
        // here.
        if (addEntryFragment != null && addEntryFragment.isVisible()) {
            addEntryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // takenFrom is a static field on the fragment class, so it is reset here to keep the next
        // entry screen from inheriting it.
        AddBloodPressureTrackerManualEntryFragment.takenFrom = 0;
        // Cleared only if no newer instance has replaced the static reference in the meantime.
        if (activity == this)
            activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception ends the rest of the block, including the velteren step; disableReadFrom
        // below still runs.
        try {

            if (AppPreference.getSingleFieldTrackerEntryTextCache(this, "PAGE_ID").equals("0")) {
                AddBloodPressureTrackerManualEntryFragment.btnSyncData.setVisibility(View.GONE);
            }
            // Cached value is split on "##" into systolic, diastolic and a millisecond time. An
            // empty cache splits into {""}, so the else branch resets prefValue; a filled one
            // locks both fields and hides the sync button.
            prefValue = AppPreference.getSingleFieldTrackerEntryTextCache(this, "TRACKER_VALUE");
            String arrvalue[] = prefValue.split("##");
            if (!arrvalue[0].equals("")) {
                AddBloodPressureTrackerManualEntryFragment.editTextFieldSystolic.setText(arrvalue[0]);
                AddBloodPressureTrackerManualEntryFragment.editTextFieldDiastolic.setText(arrvalue[1]);
                AddBloodPressureTrackerManualEntryFragment.editTextFieldSystolic.setEnabled(false);
                AddBloodPressureTrackerManualEntryFragment.editTextFieldDiastolic.setEnabled(false);
                AddBloodPressureTrackerManualEntryFragment.btnSyncData.setVisibility(View.GONE);
                if (!arrvalue[2].equals("")) {
                    AddBloodPressureTrackerManualEntryFragment.editTextDate.setText(Utils.getDateFromMilliSeconds(arrvalue[2], "dd/MMM/yyyy hh:mm a"));
                }
            } else {
                prefValue = "";

            }
            // Same icon rule as init without the device screen case, reapplied because the cached
            // PAGE_ID can change while the activity is paused.
            if (AppPreference.getSingleFieldTrackerEntryTextCache(this, "PAGE_ID").equals("0")) {
                actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
            } else {
                actionBar.setIcons(R.drawable.logo_back, 0, TrackerUtils.isOmronBloodPressureFeatureEnabled() ? R.drawable.my_devices_faq_icon : 0, R.drawable.notifications_save_icon);
            }
            // Same three part format, but the third part is shown as text without conversion, and
            // the date field and its container are also locked so the time cannot be changed.
            velterenValue = AppPreference.getVelterenCache(activity, "VELTEREN_VALUE");
            String velterenWholeString[] = velterenValue.split("##");
            if (!velterenWholeString[0].equals("")) {
                AddBloodPressureTrackerManualEntryFragment.editTextFieldSystolic.setText(velterenWholeString[0]);
                AddBloodPressureTrackerManualEntryFragment.editTextFieldDiastolic.setText(velterenWholeString[1]);
                AddBloodPressureTrackerManualEntryFragment.editTextFieldSystolic.setEnabled(false);
                AddBloodPressureTrackerManualEntryFragment.editTextFieldDiastolic.setEnabled(false);
                AddBloodPressureTrackerManualEntryFragment.btnSyncData.setVisibility(View.GONE);
                AddBloodPressureTrackerManualEntryFragment.editTextDate.setText(velterenWholeString[2]);
                AddBloodPressureTrackerManualEntryFragment.editTextDate.setEnabled(false);
                AddBloodPressureTrackerManualEntryFragment.relDateTop.setClickable(false);
            } else {
                velterenValue = "";
            }

        } catch (Exception ignore) {
        }
        // Runs after the try block, so it happens even when the cached values could not be
        // applied.
        disableReadFrom(AddBloodPressureTrackerManualEntryFragment.btnSyncData);
    }
}
