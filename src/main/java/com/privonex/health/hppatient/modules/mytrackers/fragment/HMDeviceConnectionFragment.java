/*
 * Runs the connection screen for syncing readings from a Bluetooth health monitor, switching among
 * three panels (connecting, Bluetooth issue, location issue) according to integer status codes
 * passed to changeStatus. The host activity, when it is a HealthMonitorTrackerEntry, supplies the
 * BleManager and action bar, receives each applied status through setStatus, and performs the
 * device read and sync. A broadcast receiver built in init, registered in onStart and unregistered
 * in onStop watches Bluetooth state, pairing requests and location provider changes, and restarts
 * the read through initBluetooth once something the user was asked to turn on is on. Views are
 * bound in onViewCreated, so changeStatus and the receiver can only touch labels after that.
 */
package com.privonex.health.hppatient.modules.mytrackers.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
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
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.activity.HealthMonitorTrackerEntry;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

public class HMDeviceConnectionFragment extends Fragment implements View.OnClickListener {
    /**
     * lytConnecting, lytBLEIssue and lytLocationIssue are alternative panels; switchFrames hides
     * whichever is visible and shows the requested one.
     */
    private View lytConnecting;
    private TextViewBase lblConnectionTitle;
    private TextViewBase lblConnectionInfo;
    private View lytBLEIssue;
    private TextViewBase lblBleIssueTitle;
    private TextViewBase lblBleIssueInfo;
    private View btnBleIssue;
    private TextViewBase lblBtnBleIssue;
    private View lytLocationIssue;
    private TextViewBase lblLocationIssueTitle;
    private TextViewBase lblLocationIssueInfo;
    private View btnLocationIssue;
    private TextViewBase lblBtnLocationIssue;
    /**
     * Its enabled state lives in the R.id.isViewActive tag, not View.setEnabled, so the button
     * stays clickable and onClick checks the tag; setEnabledSyncData also recolours it.
     */
    private View btnSyncData;

    /**
     * Loaded in onActivityCreated; switchFrames skips an animation while it is null.
     */
    private Animation animLeftOut;
    private Animation animRightIn;
    /**
     * Set by the Bluetooth issue button; the receiver acts on STATE_ON only while this is true and
     * then clears it, so an unrelated Bluetooth toggle does not restart the read.
     */
    private boolean bluetoothOffWaitingForOn;
    /**
     * Same guard for the location provider broadcast, set by the location issue button.
     */
    private boolean locationOffWaitingForOn;
    /**
     * Last status applied by changeStatus, which ignores a repeat of this value; initBluetooth and
     * onPause reset it to -1 so the next code gets through.
     */
    private int status;
    /**
     * Static so the static setProgressBarVisibility can reach it; set in onActivityCreated and
     * cast to BaseActivity there.
     */
    public static Activity mActivity;

    /**
     * Request code for the location settings resolution dialog; onActivityResult here only
     * delegates to super.
     */
    private final int REQUEST_ENABLE_LOCATION = 2;


    //Discovered BLE device to sync data from.
    private DiscoverPeripheral discoverPeripheral;

    final private String TAG = "HealthMonitor";
    /**
     * Doubles as scan state: start_ble_scan after a stop or timeout, stop_ble_scan while scanning,
     * 0 once connected. scanToggleButtonTapped branches on it, so with 0 a tap does nothing.
     */
    private int bluetoothActionBarIcon = 0;

    /**
     * Asks Play services to turn location on. The retry after location comes on is driven by the
     * receiver's provider-change branch, because onClick set locationOffWaitingForOn before
     * calling this.
     */
    private void enableLocation() {
        Utils.setLocationEnabled(getContext(), true, new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                // This local status is the settings result and shadows the field; it is not a
                // changeStatus code.
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // NO need to show any dialog as all location settings are satisfied
                        setProgressBarVisibility(View.GONE);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The result callback is asynchronous, so the activity is rechecked
                            // before launching the system dialog.
                            if(getActivity() != null && !getActivity().isDestroyed()) {
                                status.startResolutionForResult(getActivity(), REQUEST_ENABLE_LOCATION);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }

    /**
     * Null when the fragment is detached, the activity is destroyed or the host is not a
     * HealthMonitorTrackerEntry.
     */
    private BleManager getBleManager() {
        if(getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            return ((HealthMonitorTrackerEntry) getActivity()).getBleManager();
        }
        return null;
    }

    private int getStatus() {
        return status;
    }

    /**
     * Only status 1 changes the UI: it fills the Bluetooth issue panel, disables sync and slides
     * that panel in. Any other value just hides the progress overlay.
     */
    private void hasBluetoothIssue(int status) {
        setProgressBarVisibility(View.GONE);

        switch (status) {
            case 1:
                // Bluetooth is turned off
                lblBleIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_bluetooth_off);
                lblBleIssueInfo.setText(R.string.hm_hem_9200_ble_device_err_info_bluetooth_off);
                lblBtnBleIssue.setText(R.string.omron_hem_9200_ble_device_err_button_bluetooth_off);
                setEnabledSyncData(false);
                switchFrames(lytBLEIssue);
                break;
        }
    }

    /**
     * Statuses 3 and 2 share one panel with different texts. The status is stored as the button
     * label's tag so onClick can choose between requesting location settings (2) and retrying the
     * read directly (3).
     */
    private void hasLocationIssue(int status) {
        setProgressBarVisibility(View.GONE);

        switch (status) {
            case 3:
                // permission is denied
                lblLocationIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_location_permission_denied);
                lblLocationIssueInfo.setText(R.string.omron_hem_9200_ble_device_err_info_location_permission_denied);
                lblBtnLocationIssue.setText(R.string.omron_hem_9200_ble_device_err_button_location_permission_denied);
                lblBtnLocationIssue.setTag(status);
                setEnabledSyncData(false);
                switchFrames(lytLocationIssue);
                break;
            case 2:
                // location disable in the settings
                lblLocationIssueTitle.setText(R.string.omron_hem_9200_ble_device_err_title_location_off);
                lblLocationIssueInfo.setText(R.string.hm_hem_9200_ble_device_err_info_location_off);
                lblBtnLocationIssue.setText(R.string.omron_hem_9200_ble_device_err_button_location_off);
                lblBtnLocationIssue.setTag(status);
                setEnabledSyncData(false);
                switchFrames(lytLocationIssue);
                break;
        }
    }

    /**
     * Binds views and builds the receiver without registering it; onViewCreated runs before
     * onStart, so the receiver exists when onStart registers it.
     */
    private void init(View view) {
        //Get the texts
        lblConnectionTitle = view.findViewById(R.id.lblConnectionTitle);
        lblConnectionInfo = view.findViewById(R.id.lblConnectionInfo);
        lblBleIssueTitle = view.findViewById(R.id.lblBleIssueTitle);
        lblBleIssueInfo = view.findViewById(R.id.lblBleIssueInfo);
        lblBtnBleIssue = view.findViewById(R.id.lblBtnBleIssue);
        lblLocationIssueTitle = view.findViewById(R.id.lblLocationIssueTitle);
        lblLocationIssueInfo = view.findViewById(R.id.lblLocationIssueInfo);
        lblBtnLocationIssue = view.findViewById(R.id.lblBtnLocationIssue);

        //Get the buttons and layouts
        btnSyncData = view.findViewById(R.id.btnSyncData);
        lytConnecting = view.findViewById(R.id.lytConnecting);
        lytBLEIssue = view.findViewById(R.id.lytBLEIssue);
        lytLocationIssue = view.findViewById(R.id.lytLocationIssue);
        btnBleIssue = view.findViewById(R.id.btnBleIssue);
        btnLocationIssue = view.findViewById(R.id.btnLocationIssue);

        //Set the tag for the main button.
        btnSyncData.setTag(R.id.isViewActive, false);

        deviceConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    //Bluetooth State Changed
                    print.d(TAG, "Bluetooth State Changed");
                    // The -1 default covers a missing extra and matches no case; only STATE_ON is
                    // acted on.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                        case BluetoothAdapter.STATE_ON:
                            print.d(TAG, "Bluetooth ON");
                            //Bluetooth ON
                            if (!bluetoothOffWaitingForOn) {
                                return;
                            }
                            bluetoothOffWaitingForOn = false;
                            initBluetooth();
                            break;
                    }

                } else if (BleUtils.getIntentFilterActionForBLEPairingRequest().equalsIgnoreCase(intent.getAction())) {
                    print.d(TAG, "Bluetooth Pairing Request");
                    if(getActivity() != null && !getActivity().isDestroyed()) {
                        Utils.showToastWithDelay(getActivity(),
                                getString(R.string.confirm_pairing_request));
                    }
                } else if(LocationManager.PROVIDERS_CHANGED_ACTION.equalsIgnoreCase(intent.getAction())) {
                    // GPS State changed
                    print.d(TAG, "GPS State changed");
                    // Provider changes arrive when location turns on or off; only a change that
                    // leaves location enabled goes further.
                    if (!Utils.isLocationEnabled(context)) {
                        return;
                    }
                    print.d(TAG, "GPS ON");
                    //GPS ON
                    if (!locationOffWaitingForOn) {
                        return;
                    }
                    locationOffWaitingForOn = false;
                    initBluetooth();
                }
            }
        };
    }

    /**
     * Hides the overlay and clears the status to -1 here and in the host, so a later changeStatus
     * with the same code as before is applied again, then asks the host to read from the device.
     */
    private void initBluetooth() {
        setProgressBarVisibility(View.GONE);
        setStatus(-1);
        if(getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            ((HealthMonitorTrackerEntry) getActivity()).readFromDevice();
        }
    }

    /**
     * Enables sync, stops scanning and clears the scan icon to 0, so the action bar toggle does
     * nothing until a stop or timeout sets an icon again.
     */
    private void onDeviceConnected() {
        setEnabledSyncData(true);
        switchFrames(lytConnecting);
        getBleManager().stopScan();
        lblConnectionTitle.setText(R.string.hm_hem_9200_ble_device_connection_title_connected_device);
        lblConnectionInfo.setText(getString(R.string.omron_hem_9200_ble_device_connection_info_connected_device));
        bluetoothActionBarIcon = 0;
        if(getActionBar() != null) {
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        }
    }

    /**
     * Does nothing while discoverPeripheral is set; otherwise shows the stopped texts, arms the
     * start icon and stops the BleManager scan.
     */
    private void onScanStopped() {
        if (discoverPeripheral != null) {
            return;
        }
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.hm_hem_9200_ble_device_connection_title_scan_stopped);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_scan_stopped);
        setProgressBarVisibility(View.GONE);
        bluetoothActionBarIcon = R.drawable.start_ble_scan;
        if(getActivity() != null && !getActivity().isDestroyed()) {
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
            getBleManager().stopScan();
        }
    }

    /**
     * Shows the timeout texts and arms the start icon so the toggle can start a new scan; unlike
     * onScanStopped it makes no BleManager call.
     */
    private void onScanTimeout() {
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.hm_hem_9200_ble_device_connection_title_scan_timeout);
        lblConnectionInfo.setText(R.string.hm_hem_9200_ble_device_connection_info_scan_timeout);
        setProgressBarVisibility(View.GONE);
        bluetoothActionBarIcon = R.drawable.start_ble_scan;
        if(getActivity() != null && !getActivity().isDestroyed()){
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        }
    }

    /**
     * All three buttons route to onClick, which dispatches on view id.
     */
    private void setAction() {
        btnSyncData.setOnClickListener(this);
        btnBleIssue.setOnClickListener(this);
        btnLocationIssue.setOnClickListener(this);
    }

    /**
     * The tag is always updated; the colour only when a context is available.
     */
    private void setEnabledSyncData(boolean enabled) {
        btnSyncData.setTag(R.id.isViewActive, enabled);
        if(getContext() != null) {
            btnSyncData.setBackgroundColor(Utils.getColor(getContext(), enabled ? R.color.button_enabled : R.color.button_disabled));
        }
    }

    /**
     * Uses the static mActivity rather than getActivity, so it also works from the settings
     * callback and from callers without an instance.
     */
    public static void setProgressBarVisibility(int visibility){
        if (mActivity != null && !mActivity.isDestroyed()){
            ((BaseActivity)mActivity).getProgressViewLayout().setVisibility(visibility);
        }
    }

    /**
     * Mirrors the status into the host so both sides agree on the current state.
     */
    private void setStatus(int status) {
        this.status = status;
        if(getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            ((HealthMonitorTrackerEntry) getActivity()).setStatus(status);
        }
    }

    /**
     * Only updates the UI for a scan in progress and arms the stop icon; no BleManager call is
     * made here. The sync button is hidden.
     */
    private void startScan() {
        setEnabledSyncData(false);
        switchFrames(lytConnecting);
        lblConnectionTitle.setText(R.string.hm_hem_9200_ble_device_connection_title_connecting_device);
        lblConnectionInfo.setText(R.string.omron_hem_9200_ble_device_connection_info_connecting_device);
        bluetoothActionBarIcon = R.drawable.stop_ble_scan;
        getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        lblConnectionTitle.setVisibility(View.VISIBLE);
        lblConnectionInfo.setVisibility(View.VISIBLE);
        lytConnecting.setVisibility(View.VISIBLE);
        btnSyncData.setVisibility(View.GONE);
    }

    /**
     * Checks connecting, then location, then Bluetooth for the visible panel; if none is visible
     * it returns and the target stays hidden. Example: from lytConnecting to lytBLEIssue,
     * connecting slides out and the issue panel slides in.
     */
    private void switchFrames(View viewToShow) {
        View viewToHide = null;
        if (lytConnecting.getVisibility() == View.VISIBLE) {
            viewToHide = lytConnecting;
        } else if (lytLocationIssue.getVisibility() == View.VISIBLE) {
            viewToHide = lytLocationIssue;
        } else if (lytBLEIssue.getVisibility() == View.VISIBLE) {
            viewToHide = lytBLEIssue;
        } else {
            return;
        }

        // A repeated target, such as two scan states in a row, keeps the panel without replaying
        // the animation.
        if (viewToHide.getId() == viewToShow.getId()) {
            return;
        }

        if (animLeftOut != null) {
            viewToHide.startAnimation(animLeftOut);
        }
        if (animRightIn != null) {
            viewToShow.startAnimation(animRightIn);
        }

        viewToHide.setVisibility(View.GONE);
        viewToShow.setVisibility(View.VISIBLE);

    }

    /**
     * Hands discoverPeripheral to the host, which performs the sync.
     */
    private void syncDataFromDevice() {
        if(getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            ((HealthMonitorTrackerEntry) getActivity()).onDeviceFound(discoverPeripheral);
        }
    }

    /**
     * Destroys the BleManager before unregistering. Exceptions are swallowed, including the
     * IllegalArgumentException unregisterReceiver throws when onStart failed to register.
     */
    private void unregisterBroadcastReceivers() {
        try {
            if (getBleManager() != null) {
                getBleManager().destroy();
            }
            if (getActivity() != null && !getActivity().isDestroyed()) {
                getActivity().unregisterReceiver(deviceConnectionReceiver);
            }
        } catch (Exception ex) {

        }
    }

    private BroadcastReceiver deviceConnectionReceiver;

    /**
     * Stops a running scan before finishing the host activity.
     */
    public void processOnBackground() {
        if (getBleManager() != null && getBleManager().isScanning()) {
            getBleManager().stopScan();
        }
        if(getActivity() != null && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    /**
     * Start icon maps to status 4 (startScan), stop icon to 7 (onScanStopped). Example: after a
     * timeout the icon is start_ble_scan, so a tap calls changeStatus(4).
     */
    public void scanToggleButtonTapped() {
        if (bluetoothActionBarIcon == R.drawable.start_ble_scan) {
            changeStatus(4);
        } else if (bluetoothActionBarIcon == R.drawable.stop_ble_scan) {
            changeStatus(7);
        }
    }

    /**
     * -1 and a repeat of the current status are ignored. Example: 3 then 3 returns early the
     * second time, while 3 then 2 re-renders the location panel with the location-off texts.
     */
    public void changeStatus(int status) {
        if ( status == -1 || getStatus() == status) {
            return;
        }

        switch (status) {
            case 5:
                onDeviceConnected();
                break;
            case 1:
                hasBluetoothIssue(status);
                break;
            case 4:
                startScan();
                break;
            case 7:
                onScanStopped();
                break;
            case 8:
                onScanTimeout();
                break;
            case 3:
            case 2:
                hasLocationIssue(status);
                break;
            default:
                break;
        }
        // Stored after the handler runs, also for codes the switch ignores such as 6.
        setStatus(status);
    }

    /**
     * Null under the same conditions as getBleManager, so callers null-check it.
     */
    public CustomActionBar getActionBar() {
        if (getActivity() != null && !getActivity().isDestroyed() && getActivity() instanceof HealthMonitorTrackerEntry) {
            return ((HealthMonitorTrackerEntry)getActivity()).getCustomActionBar();
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        animLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_left_out);
        animRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.activiyt_right_in);
        // Published for the static setProgressBarVisibility.
        mActivity = getActivity();
        if(getArguments() != null) {
            // A non-zero NAVIGATION_FROM shows the sync button, zero or absent hides it; without
            // arguments the layout default stays.
            btnSyncData.setVisibility((getArguments().getInt("NAVIGATION_FROM", 0) != 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSyncData) {
            // Read as Boolean and null-checked, so a missing tag counts as disabled.
            Boolean enabled = (Boolean) btnSyncData.getTag(R.id.isViewActive);
            if (enabled != null && enabled) {
                setProgressBarVisibility(View.VISIBLE);
                syncDataFromDevice();
            }
        } else if (id == R.id.btnBleIssue) {
            setProgressBarVisibility(View.VISIBLE);
            // The flag is set before enabling Bluetooth so the resulting STATE_ON broadcast
            // restarts the read; if Bluetooth is already on, the read restarts at once.
            bluetoothOffWaitingForOn = true;
            if (BleUtils.isBluetoothEnabled(getContext())) {
                initBluetooth();
            } else {
                BleUtils.setBluetoothEnabled(getContext(),true);
            }
        } else if (id == R.id.btnLocationIssue) {
            setProgressBarVisibility(View.VISIBLE);
            locationOffWaitingForOn = true;
            // The tag is set only by hasLocationIssue, so before any location issue this button
            // does nothing further.
            if (lblBtnLocationIssue.getTag() == null) {
                return;
            }
            // 2 asks for location settings and waits for the provider broadcast; 3 retries the
            // read directly.
            if (2 == (int)lblBtnLocationIssue.getTag()) {
                enableLocation();
            } else if (3 == (int)lblBtnLocationIssue.getTag()) {
                initBluetooth();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; views are bound afterwards in onViewCreated.
        return inflater.inflate(R.layout.fragment_omron_device_connection, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getArguments() != null) {
            // Writes -1 into the STATUS argument, so onResume reapplies a status only if something
            // stored a new one in between; resetting the field lets that code past the duplicate
            // check.
            status = -1;
            getArguments().putInt("STATUS", status);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the scan icon chosen before the pause.
        if(isVisible() && getActionBar() != null) {
            getActionBar().setIcons(R.drawable.logo_back, 0, bluetoothActionBarIcon, 0);
        }
        if(getArguments() != null) {
            changeStatus(getArguments().getInt("STATUS", -1));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if(getActivity() != null && !getActivity().isDestroyed()) {
                // Uses the filter from BleUtils; the receiver expects Bluetooth state, pairing
                // request and provider change actions. Registration errors are swallowed.
                getActivity().registerReceiver(deviceConnectionReceiver, BleUtils.getIntentFilterForBLEPairing());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Also destroys the BleManager, not only the receiver.
        unregisterBroadcastReceivers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first because setAction uses the buttons it binds.
        init(view);
        setAction();
    }
}
