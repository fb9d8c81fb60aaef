/*
 * Drives a Bluetooth scan for the monitor and reports each step to the hosted
 * HMDeviceConnectionFragment as a numeric status code. The action bar's menu button restarts the
 * scan. The peripheral a scan finds is remembered in foundPeripheral. onDeviceFound later collects
 * that peripheral's readings, caches any non-empty result with TrackerUtils.cacheRequest and opens
 * HealthSelectTracker. onDestroy clears the static screen reference and releases the BleManager.
 */
package com.privonex.health.hppatient.modules.mytrackers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.mytrackers.fragment.HMDeviceConnectionFragment;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.BleManager;
import com.privonex.health.hppatient.modules.omronbp.manager.Reason;
import com.privonex.health.hppatient.modules.omronbp.manager.adapter.BleDataCollectionListenerAdapter;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import java.util.List;

import app.consultation.BackActionBarListener;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;

/**
 * Health Monitor: connects to the monitor (through HMDeviceConnectionFragment), reads its stored
 * readings, keeps them for upload and lets the patient pick the tracker to open next.
 */
public class HealthMonitorTrackerEntry extends BaseActivity {

    /** The open Health Monitor screen, closed by the entry screens once a reading is saved. */
    public static Activity mActitviy;

    /**
     * Kept so hosted fragments can reach the action bar through getCustomActionBar.
     */
    private CustomActionBar actionBar;
    private BleManager bleManager;
    /**
     * Starts at -1 until a caller uses setStatus; nothing in this class reads or writes it
     * otherwise.
     */
    private int status = -1;
    private DiscoverPeripheral foundPeripheral;

    @Override
    public String getActivityId() {
        return "HealthMonitorTrackerEntry";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_monitor_tracker_entry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActitviy = this;
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // Falls back to an empty title when the starting intent has no TYPE extra.
        actionBar.setActionBarTitle(getIntent().getStringExtra("TYPE") != null ? getIntent().getStringExtra("TYPE") : "");
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new BackActionBarListener(this) {
            @Override
            public void onMenuItemButtnCalick() {
                readFromDevice();
            }
        });
        // The three strings equal the first three TRACKER_IDS of HealthSelectTracker.
        bleManager = new BleManager(this, "1", "8", "15");
        // Only on first creation; after a recreate, the fragment restored by the fragment manager
        // is kept instead of being replaced.
        if (savedInstanceState == null) {
            // commitNow, not commit, so the fragment is attached before readFromDevice below calls
            // changeStatus; with a plain commit, the first status would find no fragment and be
            // dropped.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HMDeviceConnectionFragment()).commitNow();
        }
        readFromDevice();
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    public BleManager getBleManager() {
        return bleManager;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Looks for the monitor; the connection screen shows the scan and the monitor found. */
    public void readFromDevice() {
        // Cleared first so onScanStopped can tell whether this scan found anything.
        foundPeripheral = null;
        changeStatus(4);
        bleManager.startScan(new BleScanListener() {
            @Override
            public void onScan(DiscoverPeripheral discoverPeripheral) {
                foundPeripheral = discoverPeripheral;
                // The scan stops right after the first hit, so the first peripheral reported is
                // the one kept.
                bleManager.stopScan();
                changeStatus(5);
            }

            @Override
            public void onScanStopped(Reason reason) {
                // Only a scan that ended without a hit reports a failure; a timeout gets one code
                // and any other reason another.
                if (foundPeripheral == null) {
                    changeStatus(reason == Reason.Timeout ? 8 : 7);
                }
            }

            @Override
            public void onScanStartFailure(Reason reason) {
                // Bluetooth being off gets its own code; every other start failure shares the
                // generic failure code.
                changeStatus(reason == Reason.BluetoothOff ? 1 : 7);
            }
        });
    }

    /** Reads the monitor's stored readings, keeps them for upload and opens the tracker choice. */
    public void onDeviceFound(DiscoverPeripheral discoverPeripheral) {
        // A null argument falls back to the peripheral found by the last scan; if neither exists,
        // nothing is read and no screen opens.
        DiscoverPeripheral peripheral = discoverPeripheral != null ? discoverPeripheral : foundPeripheral;
        if (peripheral == null) {
            return;
        }
        bleManager.collectDataFrom(peripheral, new BleDataCollectionListenerAdapter() {
            @Override
            public void onCollectionComplete(List<BaseSensorModel> collectedValues) {
                // A static call on the fragment class, not on the hosted instance.
                HMDeviceConnectionFragment.setProgressBarVisibility(android.view.View.GONE);
                // Empty results are not cached, but the tracker choice still opens.
                if (!collectedValues.isEmpty()) {
                    TrackerUtils.cacheRequest(collectedValues.toArray(new BaseSensorModel[0]));
                }
                startActivity(new Intent(HealthMonitorTrackerEntry.this, HealthSelectTracker.class));
            }
        });
    }

    private void changeStatus(int code) {
        // Codes are dropped when the container holds some other fragment or none.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof HMDeviceConnectionFragment) {
            ((HMDeviceConnectionFragment) fragment).changeStatus(code);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (mActitviy == this) {
            mActitviy = null;
        }
        if (bleManager != null) {
            bleManager.destroy();
        }
        super.onDestroy();
    }
}
