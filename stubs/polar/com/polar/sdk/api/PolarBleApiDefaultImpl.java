package com.polar.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.polar.sdk.api.errors.PolarInvalidArgument;
import com.polar.sdk.api.model.PolarDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Polar BLE SDK (com.polar.sdk), not the real library:  the API object; connecting reports connecting, connected,
 * then each heart rate the device holds, on the main thread.
 */
public class PolarBleApiDefaultImpl extends PolarBleApi {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PolarBleApiCallback callback;
    private final List<String> connected = new ArrayList<>();

    private PolarBleApiDefaultImpl() {
    }

    /**
     * The context and feature set are ignored here, whereas the Polar SDK enables only the
     * features it is given.
     */
    public static PolarBleApi defaultImplementation(Context context, Set<PolarBleSdkFeature> features) {
        return new PolarBleApiDefaultImpl();
    }

    @Override
    public void setApiCallback(PolarBleApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public List<PolarDeviceInfo> searchForDevice() {
        List<PolarDeviceInfo> found = new ArrayList<>();
        synchronized (devicesInRange) {
            for (StandInDevice device : devicesInRange) {
                found.add(device.info);
            }
        }
        return found;
    }

    private StandInDevice find(String identifier) throws PolarInvalidArgument {
        if (identifier == null || identifier.trim().isEmpty()) {
            throw new PolarInvalidArgument("empty device id");
        }
        synchronized (devicesInRange) {
            for (StandInDevice device : devicesInRange) {
                if (identifier.equals(device.info.deviceId) || identifier.equals(device.info.address)) {
                    return device;
                }
            }
        }
        return null;
    }

    @Override
    public void connectToDevice(final String identifier) throws PolarInvalidArgument {
        final StandInDevice device = find(identifier);
        if (device == null) {
            return;
        }
        connected.add(identifier);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.deviceConnecting(device.info);
                callback.deviceConnected(device.info);
                // Every stored rate is sent in one burst right after connecting, unlike a real
                // sensor, which sends its readings over time while connected.
                for (int hr : device.heartRates) {
                    callback.hrNotificationReceived(device.info.deviceId, hr);
                }
            }
        });
    }

    @Override
    public void disconnectFromDevice(String identifier) throws PolarInvalidArgument {
        final StandInDevice device = find(identifier);
        if (device != null && connected.remove(identifier) && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.deviceDisconnected(device.info);
                }
            });
        }
    }

    @Override
    public void cleanup() {
        connected.clear();
    }
}
