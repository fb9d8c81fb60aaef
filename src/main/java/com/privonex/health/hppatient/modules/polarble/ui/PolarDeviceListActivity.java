/*
 * Lists the Polar sensors found through the Polar SDK, connects to the tapped one, shows each
 * heart-rate notification and saves the latest one as a pulse tracker entry. onCreate binds the
 * views, installs the SDK callback and then calls search once. connect disconnects the previous
 * device before connecting another, so at most one connection is asked for at a time. saveReading
 * fills a pulse entry from a JSON template, caches it and asks TrackerUtils to send the cached
 * entries. onDestroy disconnects and releases the SDK.
 */
package com.privonex.health.hppatient.modules.polarble.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.polar.sdk.api.PolarBleApi;
import com.polar.sdk.api.PolarBleApiCallback;
import com.polar.sdk.api.PolarBleApiDefaultImpl;
import com.polar.sdk.api.errors.PolarInvalidArgument;
import com.polar.sdk.api.model.PolarDeviceInfo;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.OfflineTrackerDataModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.PulseValueModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.consultation.BackActionBarListener;

/**
 * Polar heart-rate sensors in range: tap one to connect and see the heart rate it sends; save
 * stores the last reading in the pulse tracker.
 */
public class PolarDeviceListActivity extends BaseActivity {

    /**
     * Passed as takenFrom on every entry this screen saves.
     */
    private static final int TAKEN_FROM_POLAR = 12;

    private PolarBleApi polarApi;
    /**
     * search fills devices and the adapter rows in the same order, so a tapped list position
     * indexes devices directly.
     */
    private final List<PolarDeviceInfo> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView lblConnectionInfo;
    private TextView lblHeartRate;
    private Button btnSaveReading;
    /**
     * Id of the device last asked to connect, and null until the first tap. connect and onDestroy
     * use it to disconnect that device.
     */
    private String connectedId;
    /**
     * -1 means no heart rate has arrived yet. saveReading returns early while the value is
     * negative.
     */
    private int lastHeartRate = -1;

    @Override
    public String getActivityId() {
        return "PolarDeviceListActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_polar_device_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressViewLayout = BackActionBarListener.setUp(this, R.string.polar_devices_title).getProgressBar();

        ListView listView = (ListView) findViewById(R.id.listView);
        lblConnectionInfo = (TextView) findViewById(R.id.lblConnectionInfo);
        lblHeartRate = (TextView) findViewById(R.id.lblHeartRate);
        btnSaveReading = (Button) findViewById(R.id.btnSaveReading);
        // Save starts disabled and is enabled only by the first heart-rate notification.
        btnSaveReading.setEnabled(false);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connect(devices.get(position));
            }
        });
        btnSaveReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReading();
            }
        });

        // Only the heart-rate feature is requested from the SDK.
        polarApi = PolarBleApiDefaultImpl.defaultImplementation(this, EnumSet.of(PolarBleApi.PolarBleSdkFeature.FEATURE_HR));
        polarApi.setApiCallback(new PolarBleApiCallback() {
            @Override
            public void deviceConnecting(PolarDeviceInfo info) {
                lblConnectionInfo.setText(getString(R.string.polar_connecting, info.name));
            }

            @Override
            public void deviceConnected(PolarDeviceInfo info) {
                lblConnectionInfo.setText(getString(R.string.polar_connected, info.name));
            }

            @Override
            public void deviceDisconnected(PolarDeviceInfo info) {
                lblConnectionInfo.setText(getString(R.string.polar_disconnected, info.name));
            }

            @Override
            public void hrNotificationReceived(String identifier, int hr) {
                // Each notification overwrites the last value. For example, readings of 72 then 75
                // save 75.
                lastHeartRate = hr;
                lblHeartRate.setText(getString(R.string.polar_heart_rate, hr));
                btnSaveReading.setEnabled(true);
            }
        });
        search();
    }

    private void search() {
        // Both lists are cleared before refilling, so calling search again does not duplicate
        // rows.
        devices.clear();
        devices.addAll(polarApi.searchForDevice());
        adapter.clear();
        for (PolarDeviceInfo info : devices) {
            adapter.add(info.name + " (" + info.deviceId + ")");
        }
        // An empty result shows the no-device message instead of the choose-device prompt.
        String info = devices.isEmpty() ? getString(R.string.polar_no_device) : getString(R.string.polar_choose_device);
        lblConnectionInfo.setText(info);
    }

    private void connect(PolarDeviceInfo info) {
        try {
            if (connectedId != null) {
                // If this disconnect throws PolarInvalidArgument, connectedId keeps the old id, no
                // new connection is tried and the error message is shown.
                polarApi.disconnectFromDevice(connectedId);
            }
            connectedId = info.deviceId;
            polarApi.connectToDevice(info.deviceId);
        } catch (PolarInvalidArgument e) {
            lblConnectionInfo.setText(e.getMessage());
        }
    }

    /** Keeps the last heart rate as a pulse entry and sends the kept entries to the server. */
    private void saveReading() {
        if (lastHeartRate < 0) {
            return;
        }
        try {
            // The template string is parsed afresh on each save, so the edits below change only
            // this copy and never JsonString.sendJson.
            JSONObject pulse = new JSONObject(JsonString.sendJson).optJSONObject("Pulse");
            // The heart rate goes into the value of the template's first field.
            pulse.optJSONArray("fields").getJSONObject(0).put("value", lastHeartRate);
            pulse.put("note", "");
            AppPreference.setSensorPulse(this, String.valueOf(lastHeartRate));
            // The entry is cached before the sync is tried. If the sync fails, the reading stays
            // cached, and dataSyncFail only shows a message.
            TrackerUtils.cacheRequest(new PulseValueModel(new OfflineTrackerDataModel()
                    .setConfigJson(pulse.toString())
                    .setDate(String.valueOf(System.currentTimeMillis()))
                    .setTakenFrom(TAKEN_FROM_POLAR)));
            TrackerUtils.addCachedDataToTheServer(this, new TrackerUtils.OfflineDataSyncListener() {
                @Override
                public void dataSyncSuccess() {
                    Utils.showToast(PolarDeviceListActivity.this, getString(R.string.polar_reading_saved));
                    // The screen closes only after a successful sync. On failure it stays open.
                    finish();
                }

                @Override
                public void dataSyncFail() {
                    Utils.showToast(PolarDeviceListActivity.this, getString(R.string.polar_reading_kept));
                }
            });
        } catch (JSONException e) {
            // If JSON handling throws before cacheRequest, nothing is cached and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (polarApi != null) {
            if (connectedId != null) {
                try {
                    // A disconnect error is ignored, so cleanup still runs.
                    polarApi.disconnectFromDevice(connectedId);
                } catch (PolarInvalidArgument ignored) {
                }
            }
            polarApi.cleanup();
        }
        super.onDestroy();
    }
}
