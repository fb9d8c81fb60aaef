/*
 * Runs the Bluetooth connection screen for a blood pressure monitor. It checks that the phone has
 * Bluetooth LE, that Bluetooth and location are on and that location permission is granted. It
 * then scans through the hosting activity's BleManager and hands the found peripheral to that
 * activity for syncing. Screen changes go through setStatus, which stores one of six status codes
 * and shows one of three frames (connecting, Bluetooth issue, location issue) via switchFrames. A
 * broadcast receiver, registered in onStart and removed in onStop, re-runs initBluetooth when
 * Bluetooth or location comes back on after the user asked for it. Views are bound in
 * onViewCreated before onActivityCreated runs the first check, because that check already writes
 * to labels.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.Omron;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.omronHEM9210.activity.OmronHEM9200BLEActivity;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

public class OmronHEM9200BLEDeviceConnectionFragment extends Fragment implements View.OnClickListener {

    private final String TAG = "OmronHEM9200";

    /**
     * Request code for the location-settings resolution dialog started in enableLocation;
     * onActivityResult matches on the same constant, so both must stay equal.
     */
    private final int REQUEST_ENABLE_LOCATION = 02;

    /**
     * Screen states stored in status and dispatched by setStatus. The field starts at 0, which is
     * none of these, so the first setStatus call always takes effect.
     */
    private static final int STATUS_BLUETOOTH_OFF = 1;
    private static final int STATUS_LOCATION_OFF = 2;
    private static final int STATUS_COARSE_LOCATION_PERMISSION = 3;
    private static final int STATUS_SCAN_STARTED = 4;
    private static final int STATUS_DEVICE_FOUND = 5;
    private static final int STATUS_SCAN_STOPPED = 6;

    /**
     * lytConnecting, lytBLEIssue and lytLocationIssue are the three frames switchFrames swaps
     * between; btnSyncData carries its enabled flag as a tag under R.id.isViewActive rather than
     * through setEnabled.
     */
    private View lytLocationIssue, lytBLEIssue, lytConnecting, btnSyncData, btnLocationIssue, btnBleIssue;

    private TextViewBase lblConnectionInfo, lblConnectionTitle, lblLocationIssueTitle,
            lblLocationIssueInfo, lblBleIssueTitle, lblBleIssueInfo, lblBtnLocationIssue, lblBtnBleIssue;

    /**
     * Loaded in onActivityCreated; switchFrames checks both for null, so a frame switch before
     * then happens without animation.
     */
    private Animation animLeftOut, animRightIn;

    /**
     * Built in init and registered in onStart with the filter from BleUtils. It handles Bluetooth
     * state changes, pairing requests and location provider changes.
     */
    private BroadcastReceiver deviceConnectionReceiver;

    /**
     * Current screen state. setStatus returns early when asked for the value already stored here,
     * so repeating a state never redraws or restarts a scan.
     */
    private int status;
    /**
     * Set only when the user taps the Bluetooth issue button. The receiver clears it on the first
     * STATE_ON and re-runs initBluetooth once, so Bluetooth turning on by itself does not restart
     * the flow.
     */
    private boolean bluetoothOffWaitingForOn;
    /**
     * Same one-shot pattern as bluetoothOffWaitingForOn, but set by the location issue button and
     * consumed by the receiver when location is reported enabled.
     */
    private boolean locationOffWaitingForOn;

    /**
     * Only assigned in the scan listener's onScan. Once non-null, it makes onScanStopped skip its
     * redraw and lets a StopRequest stop move the state to STATUS_SCAN_STOPPED. It is also what
     * syncDataFromDevice passes to the activity.
     */
    private DiscoverPeripheral discoverPeripheral;

    /**
     * Read from the NAVIGATION_FROM argument, defaulting to 0. A value of 1 makes
     * onDeviceConnected start syncing at once instead of waiting for the sync button.
     */
    private int navigationFrom;


    public OmronHEM9200BLEDeviceConnectionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Debug log of how many actions the receiver's filter holds; it has no effect on the flow.
        print.d(TAG,"Length = "+BleUtils.getIntentFilterForBLEPairing().countActions());
        return inflater.inflate(R.layout.fragment_omron_hem_9200_ble_device_connection, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before initBluetooth, because a scan that finds a device can
        // reach onDeviceConnected, which reads navigationFrom.
        getExtra();
        animLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_left_out);
        animRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.activiyt_right_in);
        Omron.log("2.0) Device Connection page created.");
        // Safe to touch views here because onViewCreated, which binds them in init, runs before
        // onActivityCreated.
        initBluetooth();
    }

    private void enableLocation() {
        // Asks for location to be enabled and reacts to the settings status. Only
        // RESOLUTION_REQUIRED leads to user interaction: a system dialog whose result code
        // REQUEST_ENABLE_LOCATION is handled in onActivityResult. SUCCESS and
        // SETTINGS_CHANGE_UNAVAILABLE are only logged; the receiver's PROVIDERS_CHANGED_ACTION
        // branch picks up a successful change.
        Utils.setLocationEnabled(getContext(), true, new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull final LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Omron.log("5.0.2) Location settings status code resolution required.");
                        try {
                            // The resolution dialog needs a live activity. If there is none, or
                            // the intent cannot be sent, the screen stays on the location issue
                            // frame.
                            if (getActivity() != null && !getActivity().isDestroyed())
                                status.startResolutionForResult(getActivity(), REQUEST_ENABLE_LOCATION);
                        } catch (IntentSender.SendIntentException se) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SUCCESS:
                        Omron.log("5.0.1) Location settings status code success.");
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Omron.log("5.0.2) Location settings status code settings change unavailable.");
                        break;
                }
            }
        });
    }

    /**
     * Returns the activity's BleManager only while the fragment is attached to a live
     * OmronHEM9200BLEActivity; otherwise it returns null.
     */
    private BleManager getBleManager() {
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof OmronHEM9200BLEActivity) {
            return ((OmronHEM9200BLEActivity) getActivity()).getBleManager();
        }
        return null;
    }

    private void getExtra() {
        if (getArguments() != null) {
            navigationFrom = getArguments().getInt("NAVIGATION_FROM", 0);
        } else {
            navigationFrom = 0;
        }
    }

    /**
     * Only STATUS_BLUETOOTH_OFF has a layout here. It hides the progress view, fills the Bluetooth
     * issue texts, disables sync and shows lytBLEIssue.
     */
    private void hasBluetoothIssue(int issue) {
        setProgressBarVisibility(View.GONE);
        switch (issue) {
            case STATUS_BLUETOOTH_OFF:
                lblBleIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_bluetooth_off);
                lblBleIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_bluetooth_off);
                lblBtnBleIssue.setText(R.string.omron_hem_9200_ble_device_err_button_bluetooth_off);
                setEnabledSyncData(false);
                switchFrames(lytBLEIssue);
                break;
        }
    }

    /**
     * A missing location permission and location being off share the same texts and frame. onClick
     * tells them apart by the status field, not by what is on screen.
     */
    private void hasLocationIssue(int issue) {
        setProgressBarVisibility(View.GONE);
        switch (issue) {
            case STATUS_LOCATION_OFF:
            case STATUS_COARSE_LOCATION_PERMISSION:
                lblLocationIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_location_off);
                lblLocationIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_location_off);
                lblBtnLocationIssue.setText(R.string.omron_hem_9200_ble_device_err_button_location_off);
                lblBtnLocationIssue.setTag(issue);
                setEnabledSyncData(false);
                switchFrames(lytLocationIssue);
                break;
        }
    }

    private void init(View rootView) {
        lblConnectionTitle = rootView.findViewById(R.id.lblConnectionTitle);
        lblConnectionInfo = rootView.findViewById(R.id.lblConnectionInfo);
        lblBleIssueTitle = rootView.findViewById(R.id.lblBleIssueTitle);
        lblBleIssueInfo = rootView.findViewById(R.id.lblBleIssueInfo);
        lblBtnBleIssue = rootView.findViewById(R.id.lblBtnBleIssue);
        lblLocationIssueTitle = rootView.findViewById(R.id.lblLocationIssueTitle);
        lblLocationIssueInfo = rootView.findViewById(R.id.lblLocationIssueInfo);
        lblBtnLocationIssue = rootView.findViewById(R.id.lblBtnLocationIssue);
        btnSyncData = rootView.findViewById(R.id.btnSyncData);
        lytConnecting = rootView.findViewById(R.id.lytConnecting);
        lytBLEIssue = rootView.findViewById(R.id.lytBLEIssue);
        lytLocationIssue = rootView.findViewById(R.id.lytLocationIssue);
        btnBleIssue = rootView.findViewById(R.id.btnBleIssue);
        btnLocationIssue = rootView.findViewById(R.id.btnLocationIssue);
        // Sync starts disabled. Only onDeviceConnected sets the tag to true, and onClick checks it
        // before syncing.
        btnSyncData.setTag(R.id.isViewActive, false);

        deviceConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_STATE_CHANGED fires for every transition, so only STATE_ON triggers a
                // re-check. TURNING_ON, TURNING_OFF, OFF and a missing extra (read as -1) all take
                // the "off" branch and are only logged.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    print.d(TAG, "Bluetooth State Changed");
                    Omron.log("4.1) Bluetooth state changed");

                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_ON) {
                        print.d(TAG, "Bluetooth ON");
                        Omron.log("4.1.1) Bluetooth on");
                        if (bluetoothOffWaitingForOn) {
                            bluetoothOffWaitingForOn = false;
                            initBluetooth();
                        }
                    } else {
                        Omron.log("4.1.2) Bluetooth off");
                    }
                } else if (BleUtils.getIntentFilterActionForBLEPairingRequest().equalsIgnoreCase(intent.getAction())) {
                    print.d(TAG, "Bluetooth Pairing Request");
                    if (getActivity() != null && !getActivity().isDestroyed())
                        Utils.showToastWithDelay(getActivity(), getString(R.string.confirm_pairing_request));
                } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equalsIgnoreCase(intent.getAction())) {
                    print.d(TAG, "GPS State changed");
                    Omron.log("5.1) GPS state changed");

                    // PROVIDERS_CHANGED_ACTION does not say which way the change went, so the
                    // current state is read through Utils.isLocationEnabled before re-running the
                    // check.
                    if (Utils.isLocationEnabled(context)) {
                        print.d(TAG, "GPS ON");
                        Omron.log("5.1.1) GPS on");
                        if (locationOffWaitingForOn) {
                            locationOffWaitingForOn = false;
                            initBluetooth();
                        }
                    } else {
                        Omron.log("5.1.2) GPS off");
                    }
                }
            }
        };
    }

    /**
     * Checks prerequisites in a fixed order and stops at the first one that fails. No Bluetooth
     * hardware or no BLE support closes the activity. Bluetooth disabled goes to
     * STATUS_BLUETOOTH_OFF, then location disabled goes to STATUS_LOCATION_OFF. Otherwise the
     * permission check picks STATUS_SCAN_STARTED or STATUS_COARSE_LOCATION_PERMISSION. For
     * example, with Bluetooth on and location off, the result is setStatus(2), which shows the
     * location frame.
     */
    private void initBluetooth() {
        Omron.log("3.0) init Bluetooth");
        final Context context = getContext();
        if (!BleUtils.isDeviceHasBluetooth(context)) {
            Omron.log("3.1) Device doesn't have bluetooth");
            if (getActivity() != null && !getActivity().isDestroyed())
                getActivity().finish();
        } else {
            if (!BleUtils.isDeviceBLECompatible(context)) {
                Omron.log("3.2) Device not ble compatible");
                if (getActivity() != null && !getActivity().isDestroyed())
                    getActivity().finish();
            } else {
                if (!BleUtils.isBluetoothEnabled(context)) {
                    Omron.log("3.3) Bluetooth not enabled");
                    setStatus(STATUS_BLUETOOTH_OFF);
                } else {
                    if (!BleUtils.isLocationEnabled(context)) {
                        Omron.log("3.4) Location not enabled");
                        setStatus(STATUS_LOCATION_OFF);
                    } else {
                        // With no live activity, the permission cannot be checked, so no status is
                        // set and the screen stays as it was.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            if (((BaseActivity) getActivity())
                                    .checkManifestPermition("android.permission.ACCESS_COARSE_LOCATION")) {
                                Omron.log("3.5) Application have permission to location");
                                setStatus(STATUS_SCAN_STARTED);
                            } else {
                                Omron.log("3.6) Application doesn't have permission to location");
                                setStatus(STATUS_COARSE_LOCATION_PERMISSION);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached through setStatus(STATUS_DEVICE_FOUND). Because setStatus ignores repeats, later
     * onScan results still overwrite discoverPeripheral but do not run this again.
     */
    private void onDeviceConnected() {
        setEnabledSyncData(true);
        switchFrames(lytConnecting);
        // Tells the manager that scanning is done for this connection, before the labels change to
        // the connected texts.
        getBleManager().scanCompleted();
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_connected_device);
        lblConnectionInfo.setText(getString(R.string.omron_hem_9200_ble_device_connection_info_connected_device));
        // Removes the right-hand scan toggle icon, so the action bar offers no start or stop once
        // a device is found.
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof OmronHEM9200BLEActivity) {
            ((OmronHEM9200BLEActivity) getActivity()).getCustomActionBar().setIcons(R.drawable.logo_back, 0, 0, 0);
        }

        if (navigationFrom == 1) {
            syncDataFromDevice();
        }
    }

    /**
     * Reached through setStatus(STATUS_SCAN_STOPPED), either after a timeout or error from the
     * listener or after the user stops scanning with scanToggleButtonTapped.
     */
    private void onScanStopped() {
        if (discoverPeripheral != null) // a device was already found, nothing to show for the stopped scan
            return;
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_scan_stopped);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_scan_stopped);
        setProgressBarVisibility(View.GONE);
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (getActivity() instanceof OmronHEM9200BLEActivity)
                ((OmronHEM9200BLEActivity) getActivity()).getCustomActionBar()
                        .setIcons(R.drawable.logo_back, 0, R.drawable.start_ble_scan, 0);
            // Asks the manager to stop. The resulting StopRequest callback finds status already at
            // STATUS_SCAN_STOPPED, so setStatus returns without redrawing.
            getBleManager().stopScan();
        }
    }

    private void setAction() {
        btnSyncData.setOnClickListener(this);
        btnBleIssue.setOnClickListener(this);
        btnLocationIssue.setOnClickListener(this);
    }

    /**
     * The enabled flag lives in the view tag and is read back in onClick. The colour change is
     * skipped when the fragment has no context, but the tag is always written.
     */
    private void setEnabledSyncData(boolean enabled) {
        btnSyncData.setTag(R.id.isViewActive, enabled);
        if (getContext() != null)
            btnSyncData.setBackgroundColor(Utils.getColor(getContext(),
                    enabled ? R.color.button_enabled : R.color.button_disabled));
    }

    private void setProgressBarVisibility(int visibility) {
        if (getActivity() != null && !getActivity().isDestroyed())
            ((BaseActivity) getActivity()).getProgressViewLayout().setVisibility(visibility);
    }

    /**
     * Builds a confirm dialog for Bluetooth off or location off. A missing permission instead goes
     * straight to the activity's permission check, and any other code returns without a dialog.
     * The four strings and four colours go to FourViewCustomDialog in the same order: header,
     * message, cancel, OK.
     */
    private void showConfirmationDialogFor(int issue) {
        int header = 0, title = 0;
        switch (issue) {
            case STATUS_BLUETOOTH_OFF:
                header = R.string.my_devices_bluetooth_off_dialog_title;
                title = R.string.my_devices_bluetooth_enable_message;
                break;
            case STATUS_LOCATION_OFF:
                header = R.string.my_devices_location_off_dialog_title;
                title = R.string.my_devices_set_enable_message;
                break;
            case STATUS_COARSE_LOCATION_PERMISSION:
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    ((BaseActivity) getActivity()).checkManifestPermition("android.permission.ACCESS_COARSE_LOCATION");
                }
                return;
            default:
                return;
        }
        final String[] message = {getString(header), getString(title),
                getString(R.string.my_devices_sync_dialog_info_cancel), getString(R.string.my_devices_set_ok)};
        final int[] textColor = {Utils.getColor(getContext(), R.color.app_label_color),
                Utils.getColor(getContext(), R.color.app_label_color_secondary),
                Utils.getColor(getContext(), R.color.app_label_color),
                Utils.getColor(getContext(), R.color.app_label_color)};
        final int finalIssue = issue;
        FourViewCustomDialog dialog = new FourViewCustomDialog(getContext(), message, textColor, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {
                // Cancel only shows a toast; the state stays as it is until the user acts again.
                Utils.showToast(getActivity(), getString(R.string.my_devices_bluetooth_not_confirmed));
            }

            @Override
            public void positiveClicked() {
                // OK enables Bluetooth or location directly. Unlike the issue buttons, it does not
                // set the waiting flags, so the receiver will not re-run initBluetooth afterwards.
                switch (finalIssue) {
                    case STATUS_BLUETOOTH_OFF:
                        BleUtils.setBluetoothEnabled(getContext(), true);
                        break;
                    case STATUS_LOCATION_OFF:
                        enableLocation();
                        break;
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getActivity() != null && !getActivity().isDestroyed())
            dialog.show();
    }

    /**
     * Reached through setStatus(STATUS_SCAN_STARTED). It shows the connecting texts and the stop
     * icon before the scan begins, so the screen shows "connecting" even before onScanStarted
     * arrives.
     */
    private void startScan() {
        Omron.log("6.1) Start scan for BP monitor");
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_connecting_device);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_connecting_device);
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof OmronHEM9200BLEActivity) {
            ((OmronHEM9200BLEActivity) getActivity()).getCustomActionBar()
                    .setIcons(R.drawable.logo_back, 0, R.drawable.stop_ble_scan, 0);
        }
        getBleManager().startScan(new BleScanListener() {
            @Override
            public void onScanStarted() {
                print.d(TAG, "onScanStarted");
                Omron.log("6.1.1) Started scan for BP monitor");
                setProgressBarVisibility(View.VISIBLE);
            }

            @Override
            public void onScan(@NonNull DiscoverPeripheral discoverPeripheral) {
                print.d(TAG, "onScan discoverPeripheral " + discoverPeripheral.getLocalName());
                Omron.log("6.1.3) On scanning for BP monitor found " + discoverPeripheral.getLocalName());
                OmronHEM9200BLEDeviceConnectionFragment.this.discoverPeripheral = discoverPeripheral;
                // Storing the peripheral before setStatus matters, because onDeviceConnected may
                // sync right away when navigationFrom is 1, and that reads discoverPeripheral.
                setStatus(STATUS_DEVICE_FOUND);
            }

            @Override
            public void onScanStopped(@NonNull Reason reason) {
                setProgressBarVisibility(View.GONE);
                print.d(TAG, "onScanStopped reason " + (reason == null ? "" : reason.toString()));
                Omron.log("6.1.2) Stopped scan for BP monitor" +
                        (reason != null ? " due to " + reason.toString() : ""));
                // Maps each stop reason to a state. BluetoothOff shows the Bluetooth issue frame,
                // while Timeout and any reason other than StopRequest go to STATUS_SCAN_STOPPED.
                if (reason == Reason.BluetoothOff) {
                    setStatus(STATUS_BLUETOOTH_OFF);
                } else if (reason == Reason.Timeout) {
                    setStatus(STATUS_SCAN_STOPPED);
                } else if (reason == Reason.StopRequest) {
                    // a requested stop is ignored while no device has been found
                    if (discoverPeripheral != null)
                        setStatus(STATUS_SCAN_STOPPED);
                } else
                    setStatus(STATUS_SCAN_STOPPED);
            }

            @Override
            public void onScanStartFailure(Reason reason) {
                setProgressBarVisibility(View.GONE);
                print.d(TAG, "onScanStartFailure reason " + (reason == null ? "" : reason.toString()));
                Omron.log("6.1.4) Failed to start scan for BP monitor" +
                        (reason != null ? " due to " + reason.toString() : ""));
                // Only BluetoothOff changes the screen. For AlreadyScanning, OSNativeError or any
                // other reason, status stays at STATUS_SCAN_STARTED with the progress view hidden.
                if (reason == Reason.BluetoothOff) {
                    setStatus(STATUS_BLUETOOTH_OFF);
                } else if (reason == Reason.AlreadyScanning) {

                } else if (reason == Reason.OSNativeError) {

                } else {

                }
            }
        });
    }

    /**
     * Acts only in the two scan states: stopped starts a scan and scanning stops it. In the issue
     * states or STATUS_DEVICE_FOUND, a tap does nothing.
     */
    public void scanToggleButtonTapped() {
        switch (status){
            case STATUS_SCAN_STOPPED:
                Omron.log("6.2.2) Scan manually started.");
                setStatus(STATUS_SCAN_STARTED);
                break;
            case STATUS_SCAN_STARTED:
                Omron.log("6.2.1) Scan manually stopped.");
                setStatus(STATUS_SCAN_STOPPED);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBleIssue:
                Omron.log("4.0) Resolve bluetooth issue button tapped");
                // The flag is set before trying to enable Bluetooth, so the STATE_ON broadcast
                // that follows re-runs initBluetooth. In the already-enabled path, the flag stays
                // set, so the next STATE_ON would trigger one more check.
                bluetoothOffWaitingForOn = true;
                if (BleUtils.isBluetoothEnabled(getContext())) {
                    Omron.log("4.0.1) Bluetooth already enabled");
                    initBluetooth();
                } else {
                    Omron.log("4.0.2) Trying to enable bluetooth");
                    BleUtils.setBluetoothEnabled(getContext(), true);
                }
                break;
            case R.id.btnLocationIssue:
                Omron.log("5.0) Resolve location issue button tapped");
                // For a missing permission, initBluetooth is re-run; it checks the permission
                // again through the activity instead of opening location settings.
                if (status == STATUS_COARSE_LOCATION_PERMISSION) {
                    initBluetooth();
                    break;
                }
                locationOffWaitingForOn = true;
                enableLocation();
                break;
            case R.id.btnSyncData:
                Omron.log("7.0) Sync button tapped.");
                // The tag is null if init has not run, so a null check guards the unboxing. Sync
                // runs only after onDeviceConnected has set the tag to true.
                Boolean isViewActive = (Boolean) btnSyncData.getTag(R.id.isViewActive);
                if (isViewActive != null && isViewActive) {
                    syncDataFromDevice();
                }
                break;
        }
    }

    /**
     * Hands the last found peripheral to the activity, which does the data transfer. Nothing
     * happens if the fragment is not attached to OmronHEM9200BLEActivity.
     */
    private void syncDataFromDevice() {
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof OmronHEM9200BLEActivity) {
            ((OmronHEM9200BLEActivity) getActivity()).syncDataFromDevice(discoverPeripheral);
        }
    }

    /**
     * The single entry point for state changes: it stores the code and then runs that state's
     * screen update or action. Since equal codes return early, a retry that must run again needs
     * status to change first. For example, setStatus(4) while already at 4 does not start a second
     * scan.
     */
    public void setStatus(int status) {
        if (this.status == status) {
            return;
        }

        this.status = status;

        switch (status) {
            case STATUS_BLUETOOTH_OFF:
                hasBluetoothIssue(status);
                break;
            case STATUS_LOCATION_OFF:
            case STATUS_COARSE_LOCATION_PERMISSION:
                hasLocationIssue(status);
                break;
            case STATUS_SCAN_STARTED:
                startScan();
                break;
            case STATUS_SCAN_STOPPED:
                onScanStopped();
                break;
            case STATUS_DEVICE_FOUND:
                onDeviceConnected();
                break;
        }
    }

    /**
     * Finds the visible frame, checking connecting, then location issue, then Bluetooth issue. If
     * none is visible or the target is already shown, it changes nothing; otherwise it animates
     * the current frame out and the target in.
     */
    private void switchFrames(View nextView) {
        View currentView = null;
        if (lytConnecting.getVisibility() == View.VISIBLE) {
            currentView = lytConnecting;
        } else if (lytLocationIssue.getVisibility() == View.VISIBLE) {
            currentView = lytLocationIssue;
        } else if (lytBLEIssue.getVisibility() == View.VISIBLE) {
            currentView = lytBLEIssue;
        }

        if (currentView == null || currentView.getId() == nextView.getId()) {
            return;
        }

        if (animLeftOut != null)
            currentView.startAnimation(animLeftOut);
        if (animRightIn != null)
            nextView.startAnimation(animRightIn);

        currentView.setVisibility(View.GONE);
        nextView.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters the receiver and destroys the BleManager. Any exception, such as the one
     * unregisterReceiver throws for a receiver that was never registered, is swallowed, so onStop
     * cannot crash here.
     */
    private void unregisterBroadcastReceivers() {
        try {
            if (getActivity() != null && !getActivity().isDestroyed())
                getActivity().unregisterReceiver(deviceConnectionReceiver);
            getBleManager().destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_LOCATION:
                // Only RESULT_OK re-runs the checks. If the user declines the location dialog, the
                // location issue frame stays and the button can be tapped again.
                if (resultCode == Activity.RESULT_OK) {
                    initBluetooth();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code with exactly one granted result re-runs initBluetooth; a denial or a
        // multi-permission result leaves the current screen.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initBluetooth();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registered on every start and paired with the unregister in onStop, so broadcasts
            // reach the fragment only while it is visible.
            if (getActivity() != null && !getActivity().isDestroyed())
                getActivity().registerReceiver(deviceConnectionReceiver, BleUtils.getIntentFilterForBLEPairing());
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Besides the receiver, this also destroys the BleManager, so scanning does not keep
        // running while the screen is stopped.
        unregisterBroadcastReceivers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound and the receiver built here; onActivityCreated, which runs next,
        // calls initBluetooth, and that already updates labels and frames.
        init(view);
        setAction();
    }
}
