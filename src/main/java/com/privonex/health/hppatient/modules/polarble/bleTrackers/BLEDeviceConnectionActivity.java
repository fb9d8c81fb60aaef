/*
 * Drives the screen that connects to a Bluetooth glucose meter, gathers the readings it
 * broadcasts, and hands them to the blood sugar entry screen. Each resume checks that Bluetooth is
 * on, asks for any missing runtime permissions, checks location services where the platform needs
 * them, and only then obtains the shared BluetoothHandler instance. Readings arrive as app-local
 * broadcasts with action "measurement.glucose" and are kept in a list that the sync button later
 * passes on. An integer status field (1001, 1002, 1004, 1005) drives the labels, progress bar,
 * action bar icon and sync button, and setStatus is the single place where a status change updates
 * the UI.
 */
package com.privonex.health.hppatient.modules.polarble.bleTrackers;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddBloodSugerTrackerEntry;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.bleCallbacks.BluetoothBytesParser;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.bleCallbacks.BluetoothCentralManager;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.bleCallbacks.BluetoothPeripheral;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.model.GlucoseMeasurement;
import com.privonex.health.hppatient.modules.polarble.bleTrackers.model.GlucoseMeasurementContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class BLEDeviceConnectionActivity extends BaseActivity {
    public CustomActionBar actionBar;
    private Activity activity;
    /**
     * Request code passed with the Bluetooth enable intent in onResume.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult does not check
     * it, so any permission result is handled the same way.
     */
    private static final int ACCESS_LOCATION_REQUEST = 2;
    /**
     * Assigned only in getPeripheral, so it stays null until the first glucose broadcast;
     * onScanStopped checks for null before stopping the scan.
     */
    public BluetoothCentralManager central;
    public String value = "";
    public String unit;
    /**
     * Holds 1005 after startToConnect, 1001 once a reading has arrived, and 1002 after a timeout
     * or a stopped scan; the action bar menu button reads it to choose between stopping and
     * restarting.
     */
    public int status = 0;
    private View btnSyncData;
    private FourViewCustomDialog autoSyncInfoDialog;
    private TextViewBase lblConnectionInfo;
    private TextViewBase lblConnectionTitle;
    /**
     * Replaced with a new list by startToConnect and by the duplicate check in the glucose
     * receiver, so code that keeps a reference to an older list will not see later readings.
     */
    private ArrayList<GlucoseMeasurement> bloodGlucoseArrayList;//To hold glucose measurement values
    /**
     * Set to 1 by the first received reading and never reset in this class, so after that the
     * timeout screen in setStatus no longer shows.
     */
    public int flag = 0;

    @Override
    public String getActivityId() {
        return "BLEDeviceConnectionActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_omron_device_connection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setUpActionBar();
        init();
        // startToConnect must run after init, because it writes to the labels that init looks up.
        startToConnect();
        // Any change to the location mode re-runs the permission and location checks through
        // locationServiceStateReceiver.
        registerReceiver(locationServiceStateReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));
        //Filters
        IntentFilter glucoseFilter = new IntentFilter("measurement.glucose");
        //Register broadcast receiver which notifies the activity for different events
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            /*Android API 33 or newer*/
            registerReceiver(glucoseDataReceiver, glucoseFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            /*Older: a signature permission keeps the receiver to the app's own broadcasts*/
            registerReceiver(glucoseDataReceiver, glucoseFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are unregistered here, so the two methods must
        // keep registering and unregistering the same pair.
        unregisterReceiver(locationServiceStateReceiver);
        unregisterReceiver(glucoseDataReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array leaves this true, so it is treated as if every permission
        // was granted.
        boolean areAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                areAllGranted = false;
                break;
            }
        }

        if (areAllGranted) {
            permissionsGranted();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Permission is required for scanning Bluetooth peripherals")
                    .setMessage("Please grant permissions")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Retry asks again only for the permissions that are still missing,
                            // through checkPermissions.
                            checkPermissions();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check if Bluetooth hardware is available and enabled
        BluetoothAdapter bluetoothAdapter = getBluetoothManager().getAdapter();
        if (bluetoothAdapter != null) {
            // When Bluetooth is off, permissions are not checked here; they are checked on the
            // next resume once Bluetooth is on.
            if (!isBluetoothEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                checkPermissions();
            }
        } else {
            print.e("This device has no Bluetooth hardware", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Applies a status code to the UI. 1001 shows the connected state; 1002 shows the timeout
     * screen only while no readings are held and none has ever arrived; 1004 stops the scan, which
     * leaves status at 1002. Whatever the code, a non-empty reading list shows the connected state
     * at the end. For example, setStatus(1001) with one reading held calls onDeviceConnected
     * twice, and setStatus(1002) with one reading held skips the timeout screen and shows the
     * connected state.
     */
    public void setStatus(int sttatus) {
        this.status = sttatus;
        if (status == 1001/*CONNECTED*/) {
            onDeviceConnected();
        } else if (status == 1002/*TIMEOUTERROR*/ && bloodGlucoseArrayList.isEmpty() && flag == 0) {
            setEnabledSyncData(false);
            setProgressBarVisibility(View.GONE);
            actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.start_ble_scan, 0);
            lblConnectionTitle.setText(R.string.ble_glucometer_device_connection_title_scan_timeout);
            lblConnectionInfo.setText(R.string.ble_glucometer_device_connection_info_scan_timeout);
        } else if (status == 1004) {
            onScanStopped();
        }
        if (!bloodGlucoseArrayList.isEmpty()) {
            onDeviceConnected();
        }
    }

    /**
     * Resets the reading list and shows the connecting state, with the stop-scan icon in the
     * action bar; the status is set to 1005 so that the action bar menu button will stop the scan.
     */
    public void startToConnect() {
        bloodGlucoseArrayList = new ArrayList<>();
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.stop_ble_scan, 0);
        lblConnectionTitle.setText(R.string.ble_glucometer_device_connection_title_connecting_device);
        lblConnectionInfo.setText(R.string.ble_glucometer_device_connection_info_connecting_device);
        setProgressBarVisibility(View.VISIBLE);
        status = 1005;
    }


    private final BroadcastReceiver glucoseDataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Called only for its side effect of setting the central field; the returned
            // peripheral is not used.
            getPeripheral(intent.getStringExtra("measurement.peripheral"));
            GlucoseMeasurement measurement = (GlucoseMeasurement) intent.getSerializableExtra("measurement.glucose.extra");
            if (measurement != null) {
                print.d(measurement.value + "  " + measurement.mealType, " 090909");
                bloodGlucoseArrayList.add(measurement);
                flag = 1;
                // A local that hides the value field. It is built from the reading's sequence
                // number and unique ID; when it equals the stored preference entry, the list is
                // emptied so that this reading cannot be synced.
                String value = Utils.generate_random(activity, measurement.sequenceNumber, measurement.uniqueID, "3");
                if(AppPreference.getBLEBGENTRY(activity).equalsIgnoreCase(value)){
                    bloodGlucoseArrayList = new ArrayList<>();
                }
            }
            // The meal context is applied only while a reading is held, which meets setMeal's need
            // for a non-empty list.
            if (!bloodGlucoseArrayList.isEmpty()) {
                GlucoseMeasurementContext context1 = (GlucoseMeasurementContext) intent.getSerializableExtra("measurement.glucose.extra.context");
                if (context1 != null) {
                    setMeal(context1.sequenceNumber, context1.mealType);
                }
            }
            // Each broadcast, even one without a usable reading, moves the screen to status 1001
            // once; setStatus then shows the connected state.
            if (status != 1001) {
                setStatus(1001);
            }
        }
    };

    /**
     * Sets the meal type of the most recent reading only. set(idx, get(idx)) returns that same
     * element, so car is the last reading. For example, if the last reading has sequence 12, a
     * context with sequence 12 and meal 2 stores Meal(2), while a context with sequence 11 stores
     * Meal(0). The list must not be empty, because idx would be -1.
     */
    public void setMeal(int sequenceNumber, int meal) {
        int idx = bloodGlucoseArrayList.size() - 1;
        if (sequenceNumber == bloodGlucoseArrayList.get(idx).sequenceNumber) {
            GlucoseMeasurement car = bloodGlucoseArrayList.set(idx, bloodGlucoseArrayList.get(idx));
            car.mealType = BluetoothBytesParser.Meal(meal);
        } else {
            GlucoseMeasurement car = bloodGlucoseArrayList.set(idx, bloodGlucoseArrayList.get(idx));
            car.mealType = BluetoothBytesParser.Meal(0);
        }
        print.d(bloodGlucoseArrayList.get(idx).mealType + " ", bloodGlucoseArrayList.get(idx).value + " 09090909999222");
    }

    /**
     * A device without a Bluetooth adapter counts as disabled.
     */
    private boolean isBluetoothEnabled() {
        final BluetoothAdapter bluetoothAdapter = getBluetoothManager().getAdapter();
        if (bluetoothAdapter == null) return false;

        return bluetoothAdapter.isEnabled();
    }

    private boolean areLocationServicesEnabled() {
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            print.e("could not get location manager", "");
            return false;
        }

        boolean isLocationServiceEnabled;
        // From API 28 the single platform flag is used; older versions count location as on when
        // either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isLocationServiceEnabled = locationManager.isLocationEnabled();
        } else {
            boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            isLocationServiceEnabled = isGPSProviderEnabled || isNetworkProviderEnabled;
        }

        return isLocationServiceEnabled;
    }

    /**
     * Returns false while location is off and shows a dialog that opens the location settings; the
     * return to this screen triggers onResume, which checks again.
     */
    private boolean checkLocationServices() {
        if (!areLocationServicesEnabled()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Location services are not enabled")
                    .setMessage("Scanning for Bluetooth peripherals requires locations services to be enabled.")
                    .setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Open location settings
                            dialogInterface.cancel();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create()
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Requests only the permissions still missing, and goes straight on to permissionsGranted when
     * none are missing.
     */
    private void checkPermissions() {
        String[] missingPermissions = getMissingPermissions(getRequiredPermissions());
        if (missingPermissions.length > 0) {
            requestPermissions(missingPermissions, ACCESS_LOCATION_REQUEST);
        } else {
            permissionsGranted();
        }
    }

    @NotNull
    private BluetoothManager getBluetoothManager() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Throws NullPointerException with this message if the system has no Bluetooth service, so
        // callers never receive null.
        Objects.requireNonNull(bluetoothManager, "cannot get BluetoothManager");
        return bluetoothManager;
    }

    /**
     * Keeps the order of the required permissions and returns an empty array when all of them are
     * granted.
     */
    private String[] getMissingPermissions(String[] requiredPermissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String requiredPermission : requiredPermissions) {
            if (getApplicationContext().checkSelfPermission(requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(requiredPermission);
            }
        }
        return missingPermissions.toArray(new String[0]);
    }

    private BluetoothPeripheral getPeripheral(String peripheralAddress) {
        // Reads central from the shared BluetoothHandler instance each time, so the field always
        // holds the handler's current central.
        central = BluetoothHandler.getInstance(getApplicationContext(), activity).central;
        return central.getPeripheral(peripheralAddress);
    }

    /**
     * The choice depends on both the device API level and the app's target SDK. For example, a
     * device on API 34 with target 30 fails the first test, because the target is below 31, and
     * passes the second, so it asks for fine location.
     */
    private String[] getRequiredPermissions() {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && targetSdkVersion >= Build.VERSION_CODES.S) {
            return new String[]{BLUETOOTH_SCAN, BLUETOOTH_CONNECT};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && targetSdkVersion >= Build.VERSION_CODES.Q) {
            return new String[]{ACCESS_FINE_LOCATION};
        } else {
            return new String[]{ACCESS_COARSE_LOCATION};
        }
    }

    private void init() {
        lblConnectionTitle = findViewById(R.id.lblConnectionTitle);
        lblConnectionInfo = findViewById(R.id.lblConnectionInfo);

        btnSyncData = findViewById(R.id.btnSyncData);
        // The view tag mirrors the enabled state kept by setEnabledSyncData, starting from
        // inactive.
        btnSyncData.setTag(R.id.isViewActive, false);

        btnSyncData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForForStatus();

                // The syncing dialog is shown for 3 seconds before the list is checked. The list
                // is read when the delay ends, not at the click, so readings that arrive during
                // the delay are included.
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                autoSyncInfoDialog.dismiss();
                                //active sync
                                if (!bloodGlucoseArrayList.isEmpty()) {
                                    Intent intent = new Intent(activity, AddBloodSugerTrackerEntry.class);
                                    intent.putExtra("TYPE", "Blood Sugar");
                                    intent.putExtra("TRACKER_ID", "3");
                                    intent.putExtra("TAKEN_FROM_BLE_BG", 8);
                                    // The whole reading list is passed as an extra, so
                                    // GlucoseMeasurement must be serializable; this screen
                                    // finishes after starting the entry screen.
                                    intent.putExtra("measurement", bloodGlucoseArrayList);
                                    intent.putExtra("HAS_ATTACHMENT", true);
                                    activity.startActivity(intent);
                                    finish();
                                } else {
                                    Utils.showToast(activity, getString(R.string.ble_glucometer_sync_dialog_sync_no_data));
                                }
                            }
                        },
                        3000);
            }
        });
    }

    private void initBluetoothHandler() {
        // Only obtains the handler instance; any scanning or connecting is up to BluetoothHandler.
        BluetoothHandler.getInstance(getApplicationContext(), activity);
    }

    private void onDeviceConnected() {
        setEnabledSyncData(true);
        lblConnectionTitle.setText(R.string.ble_glucometer_device_connection_title_connected_device);
        lblConnectionInfo.setText(getString(R.string.ble_glucometer_device_connection_info_connected_device));
        setProgressBarVisibility(View.GONE);
        // The action bar keeps only the back icon, so the menu button shows no scan control while
        // connected.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
    }

    private void onScanStopped() {
        setEnabledSyncData(false);
        setProgressBarVisibility(View.GONE);
        actionBar.setIcons(R.drawable.logo_back, 0, R.drawable.start_ble_scan, 0);
        lblConnectionTitle.setText(R.string.ble_glucometer_device_connection_title_scan_stopped);
        lblConnectionInfo.setText(R.string.ble_glucometer_device_connection_info_scan_stopped);
        if (central != null) {
            central.stopScan();
        }
        // Setting 1002 here lets the next menu button press restart the scan through the branch in
        // setUpActionBar.
        status = 1002;
    }

    // Handle callback for location services state change
    private final BroadcastReceiver locationServiceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(LocationManager.MODE_CHANGED_ACTION)) {
                // The new state is only logged; checkPermissions runs the location check again
                // whatever the state.
                boolean isEnabled = areLocationServicesEnabled();
                print.i("Location service state changed to: %s", isEnabled ? "on" : "off");
                checkPermissions();
            }
        }
    };

    private void permissionsGranted() {
        // Location services are checked unless both the device and the target SDK are 31 or higher
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        // The || short-circuits, so on API 31 and up with target 31 and up, checkLocationServices
        // is never called and no location dialog appears.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && targetSdkVersion >= Build.VERSION_CODES.S) || checkLocationServices()) {
            initBluetoothHandler();
        }
    }

    private void setEnabledSyncData(boolean enabled) {
        btnSyncData.setTag(R.id.isViewActive, enabled);
        btnSyncData.setClickable(enabled);
        btnSyncData.setEnabled(enabled);
        // The background color is the only visual change besides the enabled flag; the tag keeps
        // the same state for code that reads it.
        int bgColor = enabled ? R.color.button_enabled : R.color.button_disabled;
        btnSyncData.setBackgroundColor(Utils.getColor(this, bgColor));
    }

    private void setProgressBarVisibility(int visibility) {
        // Skips the update when the activity is gone, since the glucose receiver and delayed
        // callbacks can fire late.
        if (activity != null && !activity.isDestroyed()) {
            ((BaseActivity) activity).getProgressViewLayout().setVisibility(visibility);
        }
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setActionBarTitle(R.string.ble_glucometer_activity_title);
        // The progress bar shown by setProgressBarVisibility is the one held by the custom action
        // bar, so setUpActionBar must run before any call that changes its visibility.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuItemButtnCalick() {
                // The menu icon toggles scanning: from 1002 it resets the status and restarts
                // through startToConnect and the handler; from 1005 it goes through
                // setStatus(1004), which stops the scan and leaves 1002. Status 1001 and 0 do
                // nothing here.
                if (status == 1002/*TIMEOUTERROR*/) {
                    status = 0;
                    startToConnect();
                    initBluetoothHandler();
                } else if (status == 1005) {
                    setStatus(1004);
                }
            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }
        });
    }

    /**
     * Builds a new dialog on every call with a single title and four label colors, and stores it
     * in autoSyncInfoDialog so the delayed sync callback can dismiss it.
     */
    private void showDialogForForStatus() {
        String[] titles = new String[1];
        titles[0] = getString(R.string.ble_glucometer_devicee_status_lbl_syncing_data);
        int[] colors = {
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color)
        };
        autoSyncInfoDialog = new FourViewCustomDialog(this, titles, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {

            }

            @Override
            public void negativeClicked() {

            }
        });
        autoSyncInfoDialog.setMode(1);
        autoSyncInfoDialog.setText(titles);
        // The dialog's tag records the screen status at the moment it is shown.
        autoSyncInfoDialog.setTag(status);
        if (!autoSyncInfoDialog.isShowing()) {
            autoSyncInfoDialog.show();
        }
    }
}
