/*
 * Static checks used before Bluetooth work. verifyBluetoothEnabled throws a HealthMonitorException
 * when the adapter is off or, below Android 12, when location services are off. The permission
 * helpers report whether the runtime permissions for the running API level are granted.
 */
package ai.velteren.sdk.utils;

import ai.velteren.sdk.api.HealthMonitorException;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class BluetoothUtils {

    public static void verifyBluetoothEnabled(Context context) throws  HealthMonitorException {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isBluetoothEnabled;
        try {
            // A null adapter means the device has no Bluetooth. A SecurityException from a missing
            // permission is also treated as disabled.
            isBluetoothEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        } catch (SecurityException e) {
            isBluetoothEnabled = false;
        }
        if(!isBluetoothEnabled) {
            throw new HealthMonitorException("DEVICE", 19);
        }

        // From Android 12 on, the location check is skipped entirely.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Check location, needs at least one provider enabled
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isLocationEnabled = false;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // API 28 and up has a single location switch. Older versions count location as
                    // on when either the GPS or the network provider is enabled.
                    isLocationEnabled = locationManager.isLocationEnabled();
                } else {
                    boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    isLocationEnabled = gps_enabled || network_enabled;
                }
            } catch (Exception e) {
                // Any failure, including a null LocationManager, counts as location off.
                isLocationEnabled = false;
            }

            if(!isLocationEnabled) {
                throw new HealthMonitorException("DEVICE", 21);
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        int permissionStatus = ContextCompat.checkSelfPermission(context, permission);
        return permissionStatus == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBluetoothPermissions(Context context) {
        // Android 12 and newer need only the connect and scan permissions. Older versions need all
        // four legacy Bluetooth and location permissions, and the && chain stops at the first
        // missing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT) &&
                   hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
        } else {
            return hasPermission(context, Manifest.permission.BLUETOOTH) &&
                    hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN) &&
                    hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }
}
