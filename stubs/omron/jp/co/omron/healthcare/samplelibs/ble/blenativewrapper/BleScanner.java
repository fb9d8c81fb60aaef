package jp.co.omron.healthcare.samplelibs.ble.blenativewrapper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Omron BLE library (jp.co.omron...blenativewrapper), not the real library:  a scan finds the stand-in devices in {@link #devicesInRange}
 * (fails with BluetoothOff when Bluetooth is off), reports them, and stops on request or timeout.
 */
public class BleScanner {

    public enum Reason { BluetoothOff, AlreadyScanning, OSNativeError, StopRequest, Timeout, Destroy, Unknown }

    public interface ScanListener {
        void onScan(DiscoverPeripheral discoverPeripheral);

        void onScanStarted();

        void onScanStopped(Reason reason);

        void onScanStartFailure(Reason reason);
    }

    /** The stand-in devices a scan can find. */
    public static final List<DiscoverPeripheral> devicesInRange = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DiscoverPeripheral> results = new ArrayList<>();
    private ScanListener listener;
    private boolean scanning;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stop(Reason.Timeout);
        }
    };

    public BleScanner(Context context) {
    }

    public void startScan(UUID[] filter, int scanDurationMillis, final ScanListener scanListener) {
        if (scanning) {
            scanListener.onScanStartFailure(Reason.AlreadyScanning);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            scanListener.onScanStartFailure(Reason.BluetoothOff);
            return;
        }
        listener = scanListener;
        scanning = true;
        results.clear();
        scanListener.onScanStarted();
        // as a scanning device does, the devices are reported after the scan has started, not within startScan
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (devicesInRange) {
                    for (DiscoverPeripheral device : devicesInRange) {
                        if (!scanning) return;
                        results.add(device);
                        scanListener.onScan(device);
                    }
                }
            }
        });
        if (scanDurationMillis > 0) {
            handler.postDelayed(timeout, scanDurationMillis);
        }
    }

    public List<DiscoverPeripheral> getScanResults() {
        return new ArrayList<>(results);
    }

    public boolean isScanning() {
        return scanning;
    }

    public void stopScan() {
        stop(Reason.StopRequest);
    }

    public void destroy() {
        stop(Reason.Destroy);
    }

    private void stop(Reason reason) {
        handler.removeCallbacks(timeout);
        if (scanning) {
            scanning = false;
            if (listener != null) {
                listener.onScanStopped(reason);
            }
        }
    }
}
