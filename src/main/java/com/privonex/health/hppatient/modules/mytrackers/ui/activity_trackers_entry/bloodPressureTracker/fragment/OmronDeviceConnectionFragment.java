/*
 * Runs the screen that connects to a blood pressure device over Bluetooth LE. It shows one of
 * three panels (connecting, Bluetooth issue, location issue) based on an integer status passed to
 * changeStatus. Scans are started and stopped through the host activity's BleManager, and a found
 * peripheral is handed back to that activity when the user taps sync. The last status is kept in a
 * field and mirrored to the host activity. A broadcast receiver, registered in onStart and removed
 * in onStop, restarts the flow through initBluetooth when Bluetooth or location turns on after the
 * user asked for it. onResume replays a status stored in the fragment arguments under "STATUS".
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Build;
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
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

/**
 * Fragment that handles the Bluetooth connection to an Omron blood pressure device.
 */
public class OmronDeviceConnectionFragment extends Fragment implements View.OnClickListener{
    /**
     * Set by the scan listener's onScan before status 5 is applied. onScanStopped and the
     * stop-reason mapping read it to tell a user stop from a stop after a device was found, and
     * syncDataFromDevice hands it to the activity.
     */
    private DiscoverPeripheral discoverPeripheral;
    /**
     * Set when the user taps the matching issue button. The receiver acts on a later "turned on"
     * broadcast only while its flag is true, and clears the flag before calling initBluetooth.
     */
    private boolean locationOffWaitingForOn, bluetoothOffWaitingForOn;
    /**
     * Only one of lytConnecting, lytBLEIssue and lytLocationIssue is meant to be visible at a
     * time; switchFrames swaps between them.
     */
    private View btnSyncData,
            lytConnecting,
            lytBLEIssue,
            lytLocationIssue,
            btnBleIssue,
            btnLocationIssue;

    /**
     * Both stay null until onActivityCreated loads them; until then switchFrames swaps panels
     * without animating.
     */
    private Animation animLeftOut, animRightIn;

    private TextViewBase lblConnectionTitle,
            lblConnectionInfo,
            lblBleIssueTitle,
            lblBleIssueInfo,
            lblLocationIssueTitle,
            lblLocationIssueInfo,
            lblBtnBleIssue,
            lblBtnLocationIssue;

    private final String TAG = "OmronHEM9210";
    private BroadcastReceiver deviceConnectionReceiver;
    /**
     * The last status applied by changeStatus, with -1 meaning none. A new code equal to it is
     * ignored.
     */
    private int status;
    /**
     * Drawable id shown in the third action bar slot, with 0 meaning no icon. It also acts as the
     * scan toggle state: scanToggleButtonTapped starts a scan for start_ble_scan, stops it for
     * stop_ble_scan, and does nothing for 0.
     */
    private int bluetoothActionBarIcon = 0;
    /**
     * Request code for the location settings dialog, so the result comes back to the host activity
     * under this code.
     */
    private final int REQUEST_ENABLE_LOCATION = 2;

    /**
     * Asks for location to be turned on. The system dialog is shown only when the result is
     * RESOLUTION_REQUIRED and the activity is still alive. Other status codes and a
     * SendIntentException are ignored, so the UI does not change here.
     */
    private void enableLocation() {
        Utils.setLocationEnabled(getContext(), true, new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        if(getActivity() != null && !getActivity().isDestroyed())
                            status.startResolutionForResult(getActivity(), REQUEST_ENABLE_LOCATION);
                    } catch (IntentSender.SendIntentException e) {

                    }
                }
            }
        });
    }

    /**
     * Returns null when the activity is gone or is not AddBloodPressureTrackerEntry.
     */
    private BleManager getBleManager() {
        if(getActivity() != null && !getActivity().isDestroyed()){
            if(getActivity() instanceof AddBloodPressureTrackerEntry)
                return((AddBloodPressureTrackerEntry)getActivity()).getBleManager();
        }
        return null;
    }

    private int getStatus() {
        return status;
    }

    /**
     * Only code 1 changes the UI; any other value just hides the progress bar.
     */
    private void hasBluetoothIssue(final int STATUS) {
        setProgressBarVisibility(View.GONE);

        switch (STATUS) {
            case 1: // bluetooth off
                lblBleIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_bluetooth_off);
                lblBleIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_bluetooth_off);
                lblBtnBleIssue.setText(R.string.omron_hem_9200_ble_device_err_button_bluetooth_off);
                setEnabledSyncData(false);
                switchFrames(lytBLEIssue);
                break;
        }
    }

    /**
     * Codes 2 and 3 share one panel. The code is stored as the button label's tag so onClick can
     * choose between enableLocation and initBluetooth.
     */
    private void hasLocationIssue(final int STATUS) {
        setProgressBarVisibility(View.GONE);

        switch (STATUS) {
            case 2: // location off
                lblLocationIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_location_off);
                lblLocationIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_location_off);
                lblBtnLocationIssue.setText(R.string.omron_hem_9200_ble_device_err_button_location_off);
                lblBtnLocationIssue.setTag(STATUS);
                setEnabledSyncData(false);
                switchFrames(lytLocationIssue);
                break;
            case 3: // location permission denied
                lblLocationIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_location_permission_denied);
                lblLocationIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_location_permission_denied);
                lblBtnLocationIssue.setText(R.string.omron_hem_9200_ble_device_err_button_location_permission_denied);
                lblBtnLocationIssue.setTag(STATUS);
                setEnabledSyncData(false);
                switchFrames(lytLocationIssue);
                break;
        }
    }

    /**
     * Must run before onStart, because it creates deviceConnectionReceiver, which onStart
     * registers.
     */
    private void init(final View view) {
        lblConnectionTitle = view.findViewById(R.id.lblConnectionTitle);
        lblConnectionInfo = view.findViewById(R.id.lblConnectionInfo);
        lblBleIssueTitle = view.findViewById(R.id.lblBleIssueTitle);
        lblBleIssueInfo = view.findViewById(R.id.lblBleIssueInfo);
        lblBtnBleIssue = view.findViewById(R.id.lblBtnBleIssue);
        lblLocationIssueTitle = view.findViewById(R.id.lblLocationIssueTitle);
        lblLocationIssueInfo = view.findViewById(R.id.lblLocationIssueInfo);
        lblBtnLocationIssue = view.findViewById(R.id.lblBtnLocationIssue);

        btnSyncData = view.findViewById(R.id.btnSyncData);
        lytConnecting = view.findViewById(R.id.lytConnecting);
        lytBLEIssue = view.findViewById(R.id.lytBLEIssue);
        lytLocationIssue = view.findViewById(R.id.lytLocationIssue);

        btnBleIssue = view.findViewById(R.id.btnBleIssue);
        btnLocationIssue = view.findViewById(R.id.btnLocationIssue);

        // Sync taps are ignored until onDeviceConnected sets this tag to true.
        btnSyncData.setTag(R.id.isViewActive, false);

        // Only two paths reach initBluetooth: Bluetooth STATE_ON while bluetoothOffWaitingForOn is
        // set, or location enabled while locationOffWaitingForOn is set. Example: the user taps
        // the Bluetooth issue button, Bluetooth turns on, the flag is cleared and initBluetooth
        // runs. A later STATE_ON returns early because the flag is now false.
        deviceConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context CONTEXT, final Intent INTENT) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(INTENT.getAction())) {
                    print.d(TAG, "Bluetooth State Changed");
                    // A missing extra yields -1, which falls to the default case and returns.
                    final int STATE = INTENT.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                    // Intermediate states such as turning on or off, and the off state, all return
                    // without action.
                    switch (STATE) {
                        case BluetoothAdapter.STATE_ON:
                            print.d(TAG, "Bluetooth ON");
                            // Resume if waiting for bluetooth on.
                            if (bluetoothOffWaitingForOn) {
                                bluetoothOffWaitingForOn = false;
                            } else {
                                // If not waiting for bluetooth on, return
                                return;
                            }
                            break;
                        default:
                            return;
                    }

                } else if (BleUtils.getIntentFilterActionForBLEPairingRequest().equalsIgnoreCase(INTENT.getAction())) {
                    print.d(TAG, "Bluetooth Pairing Request");
                    if(getActivity() != null && !getActivity().isDestroyed()){
                        // A pairing request only produces a toast and never restarts the flow.
                        Utils.showToastWithDelay(getActivity(), getString(R.string.confirm_pairing_request));
                    }
                    return;

                } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equalsIgnoreCase(INTENT.getAction())) {
                    print.d(TAG, "GPS State changed");

                    if (Utils.isLocationEnabled(CONTEXT)) {
                        // Resume if waiting for gps on.
                        print.d(TAG, "GPS ON");

                        if (locationOffWaitingForOn) {
                            locationOffWaitingForOn = false;
                        } else {
                            // If not waiting for gps on, return
                            return;
                        }
                    } else {
                        // Not all the conditions are satisfied
                        return;
                    }
                } else {
                    return;
                }
                initBluetooth();
            }
        };
    }

    /**
     * Resets status to -1 here and in the activity so the next changeStatus call is not dropped as
     * a repeat. It then asks the activity to read from the device.
     */
    private void initBluetooth() {
        setStatus(-1);

        if(getActivity() != null && !getActivity().isDestroyed()){
            if(getActivity() instanceof AddBloodPressureTrackerEntry){
                ((AddBloodPressureTrackerEntry)getActivity()).readFromDevice();
            }

        }

    }

    /**
     * Stops scanning and sets the icon to 0, which turns scanToggleButtonTapped into a no-op while
     * a device is connected.
     */
    private void onDeviceConnected() {
        setEnabledSyncData(true);
        switchFrames(lytConnecting);
        getBleManager().stopScan();
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_connected_device);
        lblConnectionInfo.setText(getString(R.string.omron_hem_9200_ble_device_connection_info_connected_device));
        bluetoothActionBarIcon = 0;

        if (getActionBar() != null)
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
    }

    /**
     * Returns early once a peripheral has been found, which keeps the connected UI after the
     * listener maps that stop to code 7. Otherwise it sets the start icon so the next toggle tap
     * restarts the scan.
     */
    private void onScanStopped() {
        if (discoverPeripheral != null)
            return;

        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_scan_stopped);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_scan_stopped);
        setProgressBarVisibility(View.GONE);
        bluetoothActionBarIcon = R.drawable.start_ble_scan;

        // Everything above still runs without an activity; only the action bar update and stopScan
        // are skipped.
        if (getActivity() == null || getActivity().isDestroyed())
            return;

        getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        getBleManager().stopScan();
    }

    /**
     * Same display as onScanStopped, but it does not check discoverPeripheral and does not call
     * stopScan.
     */
    private void onScanTimeout() {
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_scan_timeout);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_scan_timeout);
        setProgressBarVisibility(View.GONE);
        bluetoothActionBarIcon = R.drawable.start_ble_scan;

        if (getActivity() == null || getActivity().isDestroyed())
            return;

        getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
    }

    private void setAction() {
        btnSyncData.setOnClickListener(this);
        btnBleIssue.setOnClickListener(this);
        btnLocationIssue.setOnClickListener(this);
    }

    /**
     * The tag is the gate that onClick reads. The background colour is only visual and is skipped
     * when the fragment has no context.
     */
    private void setEnabledSyncData(boolean enabled) {
        btnSyncData.setTag(R.id.isViewActive, enabled);
        if(getContext() != null)
            btnSyncData.setBackgroundColor(Utils.getColor(getContext(), enabled ? R.color.button_enabled : R.color.button_disabled));
    }

    /**
     * Casts the host to BaseActivity, so a host of any other type throws ClassCastException.
     */
    private void setProgressBarVisibility(final int VISIBILITY) {
        if (getActivity() != null && !getActivity().isDestroyed())
            ((BaseActivity) getActivity()).getProgressViewLayout().setVisibility(VISIBILITY);
    }

    /**
     * Keeps the activity's copy of the status in step with this field.
     */
    private void setStatus(int status) {
        this.status = status;
        if(getActivity() != null && !getActivity().isDestroyed()){
            if(getActivity() instanceof AddBloodPressureTrackerEntry)
                ((AddBloodPressureTrackerEntry)getActivity()).setStatus(status);
        }
            

    }

    /**
     * Sets the stop icon so a toggle tap stops this scan. The listener turns scan events into
     * status codes through changeStatus.
     */
    private void startScan() {
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.omron_hem_9200_ble_device_connection_title_connecting_device);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_connecting_device);
        bluetoothActionBarIcon = R.drawable.stop_ble_scan;
        getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        getBleManager().startScan(new BleScanListener() {
            @Override
            public void onScan(@NonNull DiscoverPeripheral discoverPeripheral) {
                print.d(TAG, "onScan discoverPeripheral " + discoverPeripheral.getLocalName());
                // Stored before changeStatus(5) so onDeviceConnected, onScanStopped and a later
                // sync all see the found device.
                OmronDeviceConnectionFragment.this.discoverPeripheral = discoverPeripheral;
                OmronDeviceConnectionFragment.this.changeStatus(5);
            }

            @Override
            public void onScanStartFailure(Reason reason) {
                setProgressBarVisibility(View.GONE);
                print.d(TAG, "onScanStartFailure reason " + (reason == null ? "" : reason.toString()));

                // Start failures other than BluetoothOff only hide the progress bar.
                if (reason == Reason.BluetoothOff) {
                    changeStatus(1);
                }
            }

            @Override
            public void onScanStarted() {
                print.d(TAG, "onScanStarted");
                setProgressBarVisibility(View.VISIBLE);
            }

            @Override
            public void onScanStopped(@NonNull Reason reason) {
                setProgressBarVisibility(View.GONE);
                print.d(TAG, "onScanStopped reason " + (reason == null ? "" : reason.toString()));

                int checkStatus;

                // Timeout maps to 8 and BluetoothOff to 1. A StopRequest with no device found
                // returns, because that stop came from status 7 already being applied through the
                // toggle. Any other case, including a stop after a device was found, maps to 7.
                if (reason == Reason.BluetoothOff) {
                    checkStatus = 1;
                } else if (reason == Reason.Timeout) {
                    checkStatus = 8;
                } else if (reason == Reason.StopRequest && discoverPeripheral == null) {
                    return;
                } else {
                    checkStatus = 7;
                }
                changeStatus(checkStatus);
            }

        });
    }

    /**
     * Finds the visible panel by checking connecting, then location, then Bluetooth. It does
     * nothing if no panel is visible or if the target is already showing, so one panel must
     * already be visible.
     */
    private void switchFrames(View showView) {
        View hideView;

        if (lytConnecting.getVisibility() == View.VISIBLE)
            hideView = lytConnecting;
        else if (lytLocationIssue.getVisibility() == View.VISIBLE)
            hideView = lytLocationIssue;
        else if (lytBLEIssue.getVisibility() == View.VISIBLE)
            hideView = lytBLEIssue;
        else
            return;

        if (hideView.getId() == showView.getId())
            return;

        if (animLeftOut != null)
            hideView.startAnimation(animLeftOut);
        if (animRightIn != null)
            showView.startAnimation(animRightIn);

        hideView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current discoverPeripheral to the activity; it is reached only from a sync tap
     * while the sync tag is true.
     */
    private void syncDataFromDevice() {
        if(getActivity() != null && !getActivity().isDestroyed()){
            if(getActivity() instanceof AddBloodPressureTrackerEntry){
                ((AddBloodPressureTrackerEntry)getActivity()).onDeviceFound(discoverPeripheral);
            }
        }
    }

    /**
     * Also destroys the BleManager. Any exception is swallowed, for example when the receiver was
     * never registered.
     */
    private void unregisterBroadcastReceivers() {
        try {
            if(getBleManager() != null)
                getBleManager().destroy();
            if (getActivity() != null && !getActivity().isDestroyed())
                getActivity().unregisterReceiver(deviceConnectionReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Status values: -1 default, 1 bluetooth off, 2 location off, 3 location permission denied,
     * 4 start scan, 5 device connected, 7 scan stopped, 8 scan timeout.
     */
    public void changeStatus(final int STATUS) {
        // Example: with status 4, changeStatus(4) does nothing. A code with no case, such as 6,
        // changes no UI but is still stored below.
        if (STATUS != -1 && getStatus() != STATUS) {

            switch (STATUS) {
                case 1:
                    hasBluetoothIssue(STATUS);
                    break;
                case 2:
                case 3:
                    hasLocationIssue(STATUS);
                    break;
                case 4:
                    startScan();
                    break;
                case 5:
                    onDeviceConnected();
                    break;
                case 7:
                    onScanStopped();
                    break;
                case 8:
                    onScanTimeout();
                    break;
            }

            // Stored after the handler runs, for codes with no case too.
            setStatus(STATUS);
        }
    }

    /**
     * Returns null unless the host is a live AddBloodPressureTrackerEntry.
     */
    public CustomActionBar getActionBar() {
        if (getActivity() != null && !getActivity().isDestroyed())
            if(getActivity() instanceof AddBloodPressureTrackerEntry)
                return ((AddBloodPressureTrackerEntry)getActivity()).getCustomActionBar();

        return null;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        animLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_left_out);
        animRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.activiyt_right_in);

        // A missing or zero NAVIGATION_FROM hides the sync button; any other value shows it.
        // btnSyncData was already bound in onViewCreated.
        if (getArguments() != null)
            btnSyncData.setVisibility(getArguments().getInt("NAVIGATION_FROM", 0) == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSyncData:
                // The tag is a Boolean and may be absent, hence the null check before unboxing.
                final Boolean CHECK = (Boolean) btnSyncData.getTag(R.id.isViewActive);

                if (CHECK != null && CHECK)
                    syncDataFromDevice();
                break;
            case R.id.btnBleIssue:
                // The flag is set before asking for Bluetooth so the receiver's STATE_ON broadcast
                // resumes the flow. If Bluetooth is already on, initBluetooth runs at once. From
                // Android 12 (API level S) the system enable dialog is used; below that, BleUtils
                // switches Bluetooth on directly.
                bluetoothOffWaitingForOn = true;
                if (BleUtils.isBluetoothEnabled(getContext()))
                    initBluetooth();
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                } else {
                    BleUtils.setBluetoothEnabled(getContext(), true);
                }
                break;
            case R.id.btnLocationIssue:
                // The tag is null until hasLocationIssue has run. Code 2 asks for location
                // settings; code 3 restarts through initBluetooth.
                locationOffWaitingForOn = true;
                if (lblBtnLocationIssue.getTag() == null)
                    return;

                if (2 == (int) lblBtnLocationIssue.getTag())
                    enableLocation();
                else if (3 == (int) lblBtnLocationIssue.getTag())
                    initBluetooth();
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_omron_device_connection, container, false);
    }

    /**
     * Clears the status in both the field and the arguments, so onResume replays only a status
     * written to the arguments in the meantime. A -1 left here is ignored by changeStatus.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getArguments() != null) {
            status = -1;
            getArguments().putInt("STATUS", -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The icon is restored only while the fragment is visible, so the action bar matches the
        // last scan state.
        if (isVisible() && getActionBar() != null)
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);

        if (getArguments() != null) {
            changeStatus(getArguments().getInt("STATUS", -1));
        }
    }

    /**
     * Uses the BleUtils intent filter, which decides which broadcasts the receiver sees;
     * registration errors are swallowed.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getActivity() != null && !getActivity().isDestroyed())
                getActivity().registerReceiver(deviceConnectionReceiver, BleUtils.getIntentFilterForBLEPairing());
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground also destroys the BleManager, not just the receiver.
        unregisterBroadcastReceivers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs init and setAction before onActivityCreated uses btnSyncData.
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setAction();
    }

    /**
     * Stops any running scan, then finishes the host activity.
     */
    public void processOnBackground() {
        if (getBleManager() != null && getBleManager().isScanning())
            getBleManager().stopScan();

        if (getActivity() != null && !getActivity().isDestroyed())
            getActivity().finish();
    }

    /**
     * Chooses the status from the current icon: start_ble_scan maps to 4 and stop_ble_scan to 7.
     * Any other value, such as 0 after a connection, returns.
     */
    public void scanToggleButtonTapped() {
        int checkStatus;
        if (bluetoothActionBarIcon == R.drawable.start_ble_scan)
            checkStatus = 4;
        else if (bluetoothActionBarIcon == R.drawable.stop_ble_scan)
            checkStatus = 7;
        else
            return;

        changeStatus(checkStatus);
    }
}
