/*
 * Static helpers for a Bluetooth LE blood pressure link. They format bytes as hex, build a 10-byte
 * current-time payload, turn a blood pressure measurement packet into app models, and query or
 * toggle the Bluetooth adapter. getSensorModelFromBLEData reads a flags byte and then walks a
 * moving offset through the packet. It fills JSON templates parsed from JsonString.sendJson,
 * stores the pulse through AppPreference, may cache a pulse record, and returns a
 * BloodPressureModel only for tracker id "1". The adapter helpers share one lazily cached static
 * BluetoothAdapter through getBluetoothAdapter.
 */
package com.privonex.health.hppatient.modules.omronbp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.privonex.health.hppatient.appconstant.TrackerConstants;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.json_constant.JsonString;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodPressureModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.OfflineTrackerDataModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.PulseValueModel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.GattUUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BleUtils implements TrackerConstants {
    private static final String TAG = "BleUtils";
    /**
     * Static, so it is set by the first getBluetoothAdapter call and then reused by every adapter
     * helper in the process.
     */
    private static BluetoothAdapter bluetoothAdapter;

    /**
     * Returns null for a null array and "0x" for an empty one; otherwise each byte becomes two
     * lowercase hex digits, e.g. {0x1A, 0x05} gives "0x1a05" and a byte of -1 gives "ff".
     */
    public static String byteDataToHexString(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder("0x");
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    public static byte[] getCurrentTimeData() {
        // Layout, as the log labels it CTS: bytes 0-1 year low byte first, 2 month, 3 day, 4-6
        // hour/minute/second, 7 weekday, 8 fraction of a second in 1/256 units, 9 adjust reason.
        byte[] timeData = new byte[10];
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January must become 1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int millisecond = cal.get(Calendar.MILLISECOND);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: Sunday (1) gives 6%7+1=7,
        // Monday (2) gives 7%7+1=1, Saturday (7) gives 12%7+1=6.
        int updatedOfWeek = (dayOfWeek + 5) % 7 + 1;

        // The byte cast keeps only the low 8 bits, so 2024 (0x07E8) is stored as 0xE8 here and
        // 0x07 in the next byte.
        timeData[0] = (byte) year;
        timeData[1] = (byte) ((year >> 8) & (0xff));
        timeData[2] = (byte) month;
        timeData[3] = (byte) day;
        timeData[4] = (byte) hour;
        timeData[5] = (byte) minute;
        timeData[6] = (byte) second;
        timeData[7] = (byte) updatedOfWeek;
        // Scales milliseconds to 1/256 s: 500 ms gives 500*256/1000=128, and the largest value,
        // 999 ms, gives 255.
        timeData[8] = (byte) (millisecond * 256 / 1000);
        timeData[9] = 0x01;
        StringBuilder timeLogSb = new StringBuilder();
        timeLogSb.append(year)
                .append("/").append(timeData[2])
                .append("/").append(timeData[3])
                .append(" ").append(String.format(Locale.US, "%1$02d:%2$02d:%3$02d",
                timeData[4], timeData[5], timeData[6]))
                .append(" (WeekOfDay:").append(timeData[7])
                .append(" Fractions256:").append(timeData[8])
                .append(" AdjustReason:").append(timeData[9])
                .append(")");
        StringBuilder timeRawSb = new StringBuilder();
        // Logs every payload byte as hex so it can be checked against what the device receives.
        for (int i = 0; i < 10; i++) {
            timeRawSb.append(String.format(Locale.US, "%02x,", timeData[i]));
        }
        print.i(TAG, "CTS Tx Time:" + timeLogSb.toString());
        print.i(TAG, "CTS Tx Data:" + timeRawSb.toString());
        return timeData;
    }

    /**
     * Packet layout: byte 0 holds flags (bit 0 kPa instead of mmHg, bit 1 timestamp present, bit 2
     * pulse present), then systolic, diastolic and mean pressure as 16-bit little-endian values,
     * then an optional 7-byte timestamp and an optional 2-byte pulse. Returns null for a short
     * packet or any TrackerId other than "1", but still writes the pulse preference and may cache
     * a pulse record first.
     */
    public static BaseSensorModel getSensorModelFromBLEData(String TrackerId, int takenFrom, byte[] mRawBLEData, Activity pContext) {
        String mSensorTimeTaken = null;
        String mSensorPulse = null;
        boolean mIsTimeStampFlag = false;
        boolean mIsPulseRateFlag = false;
        short systolicVal = 0;
        short diastolicVal = 0;
        short meanApVal = 0;
        short pulseRateVal;
        int pbIndex = 0;
        int incLength = 0;
        boolean bUnit = false;
        String unitVal = "mmHg";
        byte[] btData = new byte[2];
        String TrackerName = "";

        JSONObject pulseConfig = new JSONObject();
        JSONObject bpconfig = new JSONObject();

        TrackerName = TrackerUtils.getTrackerNameForId(TrackerId);
        print.i(TAG, "Blood Pressure Measurement Raw Data:" + BleUtils.byteDataToHexString(mRawBLEData));

        // Seven bytes is the minimum: the flags byte plus three 2-byte pressure values.
        if (mRawBLEData == null || mRawBLEData.length < 7) {
            print.d(TAG, "Blood Pressure Measurement data too short");
            return null;
        }

        int flagValue = mRawBLEData[0];
        bUnit = (flagValue & 0x1) > 0;
        mIsTimeStampFlag = (flagValue & 0x2) > 0;
        mIsPulseRateFlag = (flagValue & 0x4) > 0;

        // With flags 0x06 (timestamp and pulse), the packet needs 7+7+2=16 bytes; passing this
        // check keeps every later arraycopy and index in range.
        int requiredLength = 7 + (mIsTimeStampFlag ? 7 : 0) + (mIsPulseRateFlag ? 2 : 0);
        if (mRawBLEData.length < requiredLength) {
            print.d(TAG, "Blood Pressure Measurement data too short");
            return null;
        }

        if (bUnit) {
            unitVal = "kPa";
        }
        pbIndex = pbIndex + 1;
        incLength = 2;
        // btData is reused for each 2-byte field; every copy overwrites both bytes before the
        // array is wrapped.
        System.arraycopy(mRawBLEData, pbIndex, btData, 0, incLength);
        ByteBuffer sysByteBuf = ByteBuffer.wrap(btData);
        sysByteBuf.order(ByteOrder.LITTLE_ENDIAN);
        // Reads the two bytes low byte first as a signed short, e.g. 0x78 0x00 gives 120.
        systolicVal = sysByteBuf.getShort();
        pbIndex = pbIndex + incLength;
        System.arraycopy(mRawBLEData, pbIndex, btData, 0, incLength);
        ByteBuffer diaByteBuf = ByteBuffer.wrap(btData);
        diaByteBuf.order(ByteOrder.LITTLE_ENDIAN);
        diastolicVal = diaByteBuf.getShort();
        pbIndex = pbIndex + incLength;
        System.arraycopy(mRawBLEData, pbIndex, btData, 0, incLength);
        ByteBuffer meanApByteBuf = ByteBuffer.wrap(btData);
        meanApByteBuf.order(ByteOrder.LITTLE_ENDIAN);
        meanApVal = meanApByteBuf.getShort();
        // Mean pressure and the unit are only logged; they are not placed in the JSON below.
        print.i(TAG, "systolicValue: " + systolicVal + " " + unitVal);
        print.i(TAG, "diastolicValue: " + diastolicVal + " " + unitVal);
        print.i(TAG, "meanApValue: " + meanApVal + " " + unitVal);
        print.i(TAG, "timestampFlag: " + mIsTimeStampFlag);
        if (mIsTimeStampFlag) {
            // Offsets so far are systolic at 1, diastolic at 3 and mean at 5, so this moves the
            // offset to 7, where the timestamp's year starts.
            pbIndex = pbIndex + incLength;
            System.arraycopy(mRawBLEData, pbIndex, btData, 0, incLength);
            ByteBuffer timeStampByteBuf = ByteBuffer.wrap(btData);
            timeStampByteBuf.order(ByteOrder.LITTLE_ENDIAN);
            short setYearOfTime = timeStampByteBuf.getShort();
            // Month, day, hour, minute and second are single bytes following the 2-byte year.
            byte setMonthOfTime = mRawBLEData[pbIndex + 2];
            byte setDayOfTime = mRawBLEData[pbIndex + 3];
            byte setHourOfTime = mRawBLEData[pbIndex + 4];
            byte setMinuteOfTime = mRawBLEData[pbIndex + 5];
            byte setSecondOfTime = mRawBLEData[pbIndex + 6];
            StringBuilder sb1 = new StringBuilder();
            // Builds "MM-dd-yyyy HH:mm:ss", the same pattern later passed to
            // Utils.getMiliFromDate.
            sb1.append(String.format(Locale.US, "%1$02d-%2$02d-%3$04d", setMonthOfTime, setDayOfTime, setYearOfTime))
                    .append(" ").append(String.format(Locale.US, "%1$02d:"
                    + "%2$02d:%3$02d", setHourOfTime, setMinuteOfTime, setSecondOfTime));

            mSensorTimeTaken = sb1.toString();
            print.i(TAG, "Timestamp Data:" + mSensorTimeTaken);

            // An all-zero timestamp is treated as absent, so the record date falls back to "0".
            if ("00-00-0000 00:00:00".equalsIgnoreCase(mSensorTimeTaken)) {
                mSensorTimeTaken = null;
            }
            // the timestamp takes 7 bytes; step to its last two so the next field follows it
            pbIndex = pbIndex + 5;
        } else {
            print.d(TAG, "Timestamp is null");
        }
        //pulse data is sent
        if (mIsPulseRateFlag) {
            // The pulse offset is 14 when a timestamp is present (7+5+2) and 7 without one (5+2).
            pbIndex = pbIndex + incLength;
            System.arraycopy(mRawBLEData, pbIndex, btData, 0, incLength);
            ByteBuffer pulseRateByteBuf = ByteBuffer.wrap(btData);
            pulseRateByteBuf.order(ByteOrder.LITTLE_ENDIAN);
            pulseRateVal = pulseRateByteBuf.getShort();
            print.i(TAG, "PulseRate Data:" + Short.toString(pulseRateVal));
        } else {
            pulseRateVal = 0;
        }
        try {
            // Templates are parsed fresh from JsonString.sendJson on each call, so these put calls
            // change only this call's copy; fields 0 and 1 receive systolic and diastolic as
            // strings.
            bpconfig = new JSONObject(JsonString.sendJson).optJSONObject(TrackerName);
            bpconfig.optJSONArray("fields").getJSONObject(0).put("value", systolicVal + "");
            bpconfig.optJSONArray("fields").getJSONObject(1).put("value", diastolicVal + "");
            bpconfig.put("note", "");

            // The pulse goes through the preference and is read back. The preference is written
            // even when the flags carry no pulse, in which case the value is "0".
            AppPreference.setSensorPulse(pContext, pulseRateVal + "");
            mSensorPulse = AppPreference.getSensorPulse(pContext);

            // The pulse template is looked up under the "Pulse" key, and its second field is set
            // to "Wrist".
            pulseConfig = new JSONObject(JsonString.sendJson).optJSONObject("Pulse");
            pulseConfig.optJSONArray("fields").getJSONObject(0).put("value", mSensorPulse);
            pulseConfig.optJSONArray("fields").getJSONObject(1).put("value", "Wrist");
            pulseConfig.put("note", "");


            // The date stays "0" without a usable timestamp; otherwise it is the millisecond value
            // that Utils.getMiliFromDate gives for the parsed timestamp.
            String date = "0";
            if (mSensorTimeTaken != null && !mSensorTimeTaken.trim().isEmpty()) {
                date = "" + Utils.getMiliFromDate(mSensorTimeTaken, "MM-dd-yyyy HH:mm:ss");
            }
            PulseValueModel model = new PulseValueModel(new OfflineTrackerDataModel()
                    .setConfigJson(pulseConfig.toString())
                    .setDate(date)
                    .setTakenFrom(takenFrom));

            // When the flags carry a pulse, the pulse record is cached for every TrackerId before
            // the switch, even when the method later returns null.
            if (mIsPulseRateFlag) {
                TrackerUtils.cacheRequest(model);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (TrackerId) {

            case "1":
                // Recomputed the same way as inside the try block, because that date variable is
                // scoped to it.
                String date = "0";
                if (mSensorTimeTaken != null && !mSensorTimeTaken.trim().isEmpty()) {
                    date = "" + Utils.getMiliFromDate(mSensorTimeTaken, "MM-dd-yyyy HH:mm:ss");
                }
                return new BloodPressureModel(new OfflineTrackerDataModel()
                        .setConfigJson(bpconfig.toString())
                        .setDate(date)
                        .setTakenFrom(takenFrom));

        }
        return null;
    }

    /**
     * Only the first call uses the context; later calls return the cached adapter without touching
     * their argument.
     */
    private static BluetoothAdapter getBluetoothAdapter(Context context) {
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * This string is the value of the platform's pairing-request broadcast action.
     */
    public static String getIntentFilterActionForBLEPairingRequest() {
        return "android.bluetooth.device.action.PAIRING_REQUEST";
    }

    /**
     * Combines pairing, adapter on/off, connection state and location-provider changes so one
     * receiver can watch all of them.
     */
    public static IntentFilter getIntentFilterForBLEPairing() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BleUtils.getIntentFilterActionForBLEPairingRequest());
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        return filter;
    }

    /**
     * Returns null for null or empty input. Only id "1" maps to a UUID, the Blood Pressure
     * service; other ids are skipped, so the result can be an empty array, and a repeated "1" adds
     * the UUID again.
     */
    public static UUID[] getUUIDForTracker(String... ids) {
        if (ids == null || ids.length == 0) {
            return null;
        }
        List<UUID> uuidList = new ArrayList<>();
        for (String id : ids) {
            switch (id) {
                case "1":
                    uuidList.add(GattUUID.Service.BloodPressureService.getUuid());
                    break;
            }
        }
        return uuidList.toArray(new UUID[0]);
    }

    /**
     * Reports false when no adapter is available.
     */
    public static Boolean isBluetoothEnabled(Context context) {
        if (getBluetoothAdapter(context) != null) {
            return getBluetoothAdapter(context).isEnabled();
        }
        return false;

    }

    /**
     * A null context gives false; otherwise this checks whether the device declares the Bluetooth
     * LE feature.
     */
    public static Boolean isDeviceBLECompatible(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static Boolean isDeviceHasBluetooth(Context context) {
        if (context == null) {
            return false;
        }
        // A null adapter is taken to mean the device has no Bluetooth.
        return getBluetoothAdapter(context) != null;
    }

    /**
     * Delegates to Utils.isLocationEnabled.
     */
    public static boolean isLocationEnabled(Context context) {
        return Utils.isLocationEnabled(context);
    }

    /**
     * Does nothing for a null context; otherwise it asks the adapter to turn on or off.
     */
    public static void setBluetoothEnabled(Context context, boolean enable) {
        if (context == null) {
            return;
        }

        final BluetoothAdapter mBluetoothAdapter = getBluetoothAdapter(context);
        if (enable) {
            mBluetoothAdapter.enable();
        } else {
            mBluetoothAdapter.disable();
        }
    }
}
