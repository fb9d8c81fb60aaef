/*
 * Finds a blood-pressure or weight BLE peripheral, connects to it, runs a fixed sequence of GATT
 * setup operations and collects the measurements it pushes, reporting progress through scan and
 * data-collection listeners. startScan asks the scanner for the sensors' service UUIDs and reports
 * peripherals it finds, then collectDataFrom connects and builds a BlePeripheral and a
 * BleCommunicationExecutor for that connection. Peripheral callbacks become Messages whose what is
 * a MessageType ordinal, sent to mMessageHandler, so onReceiveMessage handles connection events,
 * timer expiry and received data in one place. The executor's own handler sends GATT operation
 * results to onBleCommunicationComplete, which starts the next queued operation. A ten-second
 * indication timer disconnects when measurements stop arriving, and the parsed BloodPressureModel
 * list goes to the listener when the peripheral disconnects.
 */
package com.privonex.health.hppatient.modules.omronbp.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ui.helpers.InputLogUtils;

import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BaseSensorModel;
import com.privonex.health.hppatient.modules.mytrackers.models.sensor.BloodPressureModel;
import com.privonex.health.hppatient.modules.omronbp.BleUtils;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionListener;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleDataCollectionState;
import com.privonex.health.hppatient.modules.omronbp.manager.listener.BleScanListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheral.DisconnectionListener;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheral.ReadCharacteristicResultListener;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheral.SetNotificationResultListener;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheral.WriteCharacteristicResultListener;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheralSettings;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BleScanner;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.GattUUID;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo.BondState;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo.DetailedState;

public class BleManager {
    private static final String TAG = "BleManager";

    /**
     * Used to build the scanner and peripherals, to run listener callbacks on its UI thread and to
     * drop handler messages once it is destroyed.
     */
    private Activity activity;
    private BleScanner mBleScanner;

    private String[] trackableIds;
    /**
     * Service UUIDs derived from the sensor names given to the constructor and passed to the
     * scanner by startScan.
     */
    private UUID[] uuids;

    /**
     * Polls the scanner's result list every 500 ms while a scan runs; onDeviceFound and
     * onScanStopped cancel it.
     */
    private Runnable mScanResultRefreshRunnable;

    /**
     * mHandler only schedules the scan polling; mMessageHandler receives every MessageType
     * message, including the delayed IndicationWaitTimeout, and hands it to onReceiveMessage.
     */
    private Handler mHandler;
    private Handler mMessageHandler;

    /**
     * Set by startScan; every call to it is posted to the activity's UI thread.
     */
    private BleScanListener bleScanListener;

    // Set up for each connection in onConnect.
    private BlePeripheral mTargetPeripheral;
    /**
     * Its queue is cleared on disconnect, so operations not yet started are dropped.
     */
    private BleCommunicationExecutor mBleCommunicationExecutor;
    /**
     * Reset to false in onConnect and set true when a write to the Current Time characteristic
     * completes, whatever its status, so Current Time notifications arriving after that write do
     * not queue another one.
     */
    private boolean mIsCtsWritten;

    /**
     * Receives state changes, errors and the final model list; it may be null, and each use checks
     * for that.
     */
    private BleDataCollectionListener dataCollectionListener;
    /**
     * Created afresh by collectDataFrom; each parsed blood-pressure measurement is appended and
     * the whole list goes to onCollectionComplete on disconnection.
     */
    private List<BaseSensorModel> baseSensorModels;

    /**
     * Ten seconds in milliseconds; if no measurement arrives within this time after the timer
     * starts or last restarts, the peripheral is disconnected with CommunicationTimeout.
     */
    private static final int INDICATION_WAIT_TIME = 10 * 1000;

    /**
     * Handles the result of one executor operation: message.what is a BleEvent.Type ordinal and
     * message.obj the {characteristic, status, errorCode} array built by BleCommunicationExecutor.
     * An error code, or a status other than GATT_SUCCESS apart from the two Current Time write
     * cases, disconnects with an error. Otherwise the method calls exec so the executor starts its
     * next queued operation; this is how the queue filled by startCommunication advances one step
     * per completion.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void onBleCommunicationComplete(final Message message) {
        BleEvent.Type type = BleEvent.Type.values()[message.what];
        Object[] result = (Object[]) message.obj;
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) result[0];
        int status = (int) result[1];
        ErrorCode errorCode = (ErrorCode) result[2];

        // A non-null error code takes priority over the status, and no further queued operation is
        // started.
        if (null != errorCode) {
            print.e(TAG, "ble event error. " + errorCode.name());
            disconnect(mTargetPeripheral, errorCode);
            return;
        }

        print.d(TAG, "Type " + type.name());

        switch (type) {
            case SetNotification:
                if (BluetoothGatt.GATT_SUCCESS != status) {
                    print.e(TAG, "Invalid gatt status. status:" + status);
                    disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    return;
                }
                break;

            case SetIndication:
                if (BluetoothGatt.GATT_SUCCESS != status) {
                    print.e(TAG, "Invalid gatt status. status:" + status);
                    disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    return;
                }
                // SetIndication starts the next operation itself and returns, so exec at the end
                // does not run twice. The timer starts here only if the peripheral is already
                // bonded; otherwise the BondStateChanged message starts it once bonding finishes.
                mBleCommunicationExecutor.exec();
                if (mTargetPeripheral.getStateInfo().isBonded()) {
                    startIndicationWaitTimer();
                }
                return;

            case WriteCharacteristic:
                // For the Current Time characteristic the flag is set before the status is
                // checked, so even a rejected write counts as done. GATT_SUCCESS and the statuses
                // 133 (0x85) and 128 (0x80) let the sequence continue, any other status
                // disconnects, and writes to other characteristics accept only GATT_SUCCESS.
                if (GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mIsCtsWritten = true;
                    if (BluetoothGatt.GATT_SUCCESS == status) {
                        // Nothing to do.
                    } else if (133 == status) {
                        print.w(TAG, "Write Request Rejected. (0x85)");
                    } else if (128 == status) {
                        print.i(TAG, "Write Request Rejected. (0x80)");
                    } else {
                        print.e(TAG, "Invalid gatt status. status:" + status);
                        disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                        return;
                    }
                } else if (BluetoothGatt.GATT_SUCCESS != status) {
                    print.e(TAG, "Invalid gatt status. status:" + status);
                    disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    return;
                }
                break;

            case ReadCharacteristic:
                if (BluetoothGatt.GATT_SUCCESS != status) {
                    print.e(TAG, "Invalid gatt status. status:" + status);
                    disconnect(mTargetPeripheral, ErrorCode.GattConnectionFailure);
                    return;
                }

                // BP Feature Character
                if (GattUUID.Characteristic.BloodPressureFeatureCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    // Feature values are not parsed here; they are forwarded as BPFDataRcv or
                    // WSFDataRcv messages for onReceiveMessage.
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BPFDataRcv.ordinal(), characteristic.getValue()));
                }

                // WS Feature Character
                if (GattUUID.Characteristic.WeightScaleFeatureCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.WSFDataRcv.ordinal(), characteristic.getValue()));
                }
                break;

            default:
                return;
        }
        // Reached after a successful SetNotification, WriteCharacteristic or ReadCharacteristic;
        // starts the next queued operation, or logs and returns false when the queue is empty.
        mBleCommunicationExecutor.exec();
    }

    /**
     * Runs on mMessageHandler's thread for every MessageType message. The first switch handles
     * connection, bond, timer and Current Time events, and the second, on the same type, parses
     * measurement and feature data. BPMDataRcv is handled in both: the first restarts the
     * indication timer and the second stores the parsed model. A type with no case in a switch,
     * such as AclConnectionStateChanged, passes through it with no effect beyond logging.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onReceiveMessage(final Message message) {
        // Relies on message.what being a MessageType ordinal, as every sender to mMessageHandler
        // in this class builds it.
        MessageType type = MessageType.values()[message.what];
        print.v(TAG, "Message Type Name " + type.name());
        switch (type) {
            case ConnectionCompleted:
                print.v(TAG, "Connect to " + mTargetPeripheral.getLocalName() + "(" + mTargetPeripheral.getAddress() + ")");
                if (dataCollectionListener != null) {
                    dataCollectionListener.onStateChanged(BleDataCollectionState.Connected);
                }
                // The setup operations are queued only once the connection has completed, since
                // startCommunication looks up characteristics on the connected peripheral.
                startCommunication();
                break;

            case ConnectionFailed:
                // A connection failure goes straight to onError; startCommunication has not run
                // for this connection, so the executor holds nothing to clear.
                ErrorCode errorCode = (ErrorCode) message.obj;
                if (dataCollectionListener != null) {
                    dataCollectionListener.onError(errorCode);
                }
                break;

            case DisconnectionFailed:
                ErrorCode errorCodeDisconnectFailed = (ErrorCode) message.obj;
                mTargetPeripheral.getStateInfo().getConnectionState();
                if (dataCollectionListener != null) {
                    dataCollectionListener.onError(errorCodeDisconnectFailed);
                }
                break;

            case DisconnectionCompleted:
                break;

            case DidDisconnection:
                print.i(TAG, "Disconnection by peripheral or OS.");
                // Disconnection ends a collection session: the timer and pending operations are
                // dropped and every model gathered so far, possibly an empty list, goes to
                // onCollectionComplete.
                stopIndicationWaitTimer();
                mBleCommunicationExecutor.clear();
                if (dataCollectionListener != null) {
                    dataCollectionListener.onCollectionComplete(baseSensorModels);
                }
                break;

            case IndicationWaitTimeout:
                print.e(TAG, "Indication wait timeout.");
                // Reached only when INDICATION_WAIT_TIME passed with no restart; disconnect
                // reports CommunicationTimeout to the listener.
                disconnect(mTargetPeripheral, ErrorCode.CommunicationTimeout);
                break;

            case BondStateChanged:
                BondState bond_state = (BondState) message.obj;
                // Starts the wait timer when bonding finishes during a connection, covering
                // peripherals not yet bonded when their indication was enabled.
                if (mTargetPeripheral.getStateInfo().isConnected()) {
                    if (BondState.Bonded == bond_state) {
                        startIndicationWaitTimer();
                    }
                }
                break;

            case GattConnectionStateChanged:
                break;

            case DetailedStateChanged:
                DetailedState detailedState = (DetailedState) message.obj;
                print.d(TAG, "DetailedStateChanged info " + detailedState.name());
                // Only the Pairing detailed state is passed to the listener; other detailed states
                // are only logged.
                if (detailedState == DetailedState.Pairing) {
                    if (dataCollectionListener != null) {
                        dataCollectionListener.onStateChanged(BleDataCollectionState.Pairing);
                    }
                }
                break;

            case BPMDataRcv:
            case WMDataRcv:
                // Each blood-pressure or weight measurement pushes the timeout back by a full
                // INDICATION_WAIT_TIME, so the connection stays open while records keep arriving.
                restartIndicationWaitTimer();
                break;

            case CTSDataRcv:
                byte[] receiveDataCTS = (byte[]) message.obj;
                print.i(TAG, "Current Time Raw Data:" + BleUtils.byteDataToHexString(receiveDataCTS));

                // Reads a two-byte little-endian year, then month, day, hour, minute and second
                // bytes, skips bytes 7 and 8 and takes byte 9 as the adjust reason, so the value
                // must hold at least ten bytes. For example, year bytes 0x34 0x12 decode to
                // 0x1234, which is 4660.
                byte[] year = new byte[2];
                System.arraycopy(receiveDataCTS, 0, year, 0, 2);
                ByteBuffer bb = ByteBuffer.wrap(year);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                short yearShort = bb.getShort();
                byte month = receiveDataCTS[2];
                byte day = receiveDataCTS[3];
                byte hour = receiveDataCTS[4];
                byte minute = receiveDataCTS[5];
                byte second = receiveDataCTS[6];
                byte adjustReason = receiveDataCTS[9];

                print.i(TAG, "CTS Data:"
                        + String.format(Locale.US, "%1$04d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d",
                        yearShort, month, day, hour, minute, second)
                        + " (AdjustReason:" + adjustReason + ")");

                // The time is written back only while no Current Time write has completed on this
                // connection. The write is queued behind any running operation, and exec is called
                // here only when the executor is idle, since a busy executor would just log and
                // refuse; otherwise the running operation's completion starts it.
                if (!mIsCtsWritten) {
                    // Write Current Time
                    print.i(TAG, "Write CTS");
                    BluetoothGattCharacteristic characteristic = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid());
                    if (null == characteristic) {
                        print.e("ERROR", "null == characteristic");
                    } else {
                        // BleUtils.getCurrentTimeData supplies the bytes; setValue stores them on
                        // the characteristic object that the queued event carries to
                        // writeCharacteristic.
                        characteristic.setValue(BleUtils.getCurrentTimeData());
                        mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.WriteCharacteristic, characteristic));
                        if (!mBleCommunicationExecutor.isExecuting()) {
                            mBleCommunicationExecutor.exec();
                        }
                    }
                }
                break;

            case BatteryDataRcv:
                byte[] receiveDataBL = (byte[]) message.obj;
                print.i(TAG, "Battery Level Raw Data:" + BleUtils.byteDataToHexString(receiveDataBL));
                // Only the first byte is used and logged as the battery level.
                print.i(TAG, "Battery Level Data:" + receiveDataBL[0]);
                break;
        }

        // Below is for when reading sensor data
        MessageType status = MessageType.values()[message.what];
        // Second pass over the same message type for data parsing, run after the first switch has
        // done its state handling.
        print.i(TAG, "onReceiveMessage parsing data " + status.name());
        switch (status) {
            case BPMDataRcv:
                print.d(TAG, "BPMDataRcv message received");
                // parse BP measurement
                BloodPressureModel model2 = (BloodPressureModel) BleUtils.getSensorModelFromBLEData("1", 5, (byte[]) message.obj, activity);
                // The result of BleUtils.getSensorModelFromBLEData is cast to BloodPressureModel;
                // a null result is skipped, so a measurement that yields no model is dropped
                // without an error.
                if (model2 != null) {
                    baseSensorModels.add(model2);
                }
                break;
            case BPFDataRcv:
                byte[] receiveDataBPF = (byte[]) message.obj;
                print.i(TAG, "Blood Pressure Feature Raw Data:" + BleUtils.byteDataToHexString(receiveDataBPF));

                // The first two bytes of the feature value form a little-endian 16-bit value
                // logged as four hex digits; for example, bytes 0x21 0x00 give 0x0021 and print as
                // 0021. The value needs at least two bytes.
                byte[] twoByteBPF = new byte[2];
                System.arraycopy(receiveDataBPF, 0, twoByteBPF, 0, 2);
                ByteBuffer bbBPF = ByteBuffer.wrap(twoByteBPF);
                bbBPF.order(ByteOrder.LITTLE_ENDIAN);
                short BPStatus = bbBPF.getShort();

                print.i(TAG, "Blood Pressure Feature Data:" + String.format(Locale.US, "%1$04x", BPStatus));
                break;
        }
    }

    /**
     * Builds the scanner and derives service UUIDs from the sensor names. Both handlers are
     * created without an explicit Looper, so they bind to the looper of the thread calling the
     * constructor, which must have one. mMessageHandler drops messages once the activity is
     * destroyed, so onReceiveMessage is not called after that.
     */
    public BleManager(final Activity activity, String... sensors) {
        this.activity = activity;
        mBleScanner = new BleScanner(this.activity);
        trackableIds = sensors;
        uuids = BleUtils.getUUIDForTracker(sensors);
        mHandler = new Handler();
        mMessageHandler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                if (!activity.isDestroyed()) {
                    onReceiveMessage(message);
                }
            }
        };

        mScanResultRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                print.i(TAG, "mScanResultRefreshRunnable");
                List<DiscoverPeripheral> results;
                results = mBleScanner.getScanResults();
                // The runnable reposts itself before checking results, so polling continues every
                // 500 ms until a result appears; onDeviceFound then removes that repost, and only
                // the first entry of the list is reported.
                mHandler.postDelayed(this, 500);
                if (!results.isEmpty()) {
                    onDeviceFound(results.get(0));
                }
            }
        };
    }

    /**
     * Maps the scanner library's stop and failure reasons onto Reason values one to one; any value
     * not listed, including null, becomes Unknown.
     */
    private Reason getScannerReason(BleScanner.Reason reason){
        if(reason == BleScanner.Reason.BluetoothOff){
            return Reason.BluetoothOff;
        } else if(reason == BleScanner.Reason.AlreadyScanning){
            return Reason.AlreadyScanning;
        } else if(reason == BleScanner.Reason.OSNativeError){
            return Reason.OSNativeError;
        } else if(reason == BleScanner.Reason.StopRequest){
            return Reason.StopRequest;
        } else if(reason == BleScanner.Reason.Timeout){
            return Reason.Timeout;
        } else if(reason == BleScanner.Reason.Destroy){
            return Reason.Destroy;
        } else if(reason == BleScanner.Reason.Unknown){
            return Reason.Unknown;
        } else{
            return Reason.Unknown;
        }
    }

    /**
     * True only when the device reports both Bluetooth and BLE support; the BLE check is not
     * evaluated when Bluetooth is missing.
     */
    public static boolean isBasicRequirementsAvailable (Context context) {

        if ((BleUtils.isDeviceHasBluetooth (context)) && (BleUtils.isDeviceBLECompatible (context))) {
            return true;
        }

        return false;
    }

    /**
     * Creates a BlePeripheral for the discovered device, configures it through a Bundle of
     * BlePeripheralSettings keys and starts connecting. The settings enable createBond and up to
     * five connection retries with no delay, and turn off pairing dialog assist, auto pairing,
     * stable-connection waiting, service-discovery retries, bond removal and GATT refresh. The
     * callbacks below, except onConnectionStateChanged, which only logs, turn their arguments into
     * MessageType messages for mMessageHandler.
     */
    private void onConnect(
            @NonNull final DiscoverPeripheral peripheral) {
        final BlePeripheral blePeripheral = new BlePeripheral(activity, peripheral);
        Bundle bundle = new Bundle();
        bundle.putBoolean(BlePeripheralSettings.Key.AssistPairingDialog.name(), false);
        bundle.putBoolean(BlePeripheralSettings.Key.UseCreateBond.name(), true);
        bundle.putBoolean(BlePeripheralSettings.Key.AutoPairingEnabled.name(), false);
        bundle.putString(BlePeripheralSettings.Key.AutoPairingPinCode.name(), "00000");
        bundle.putBoolean(BlePeripheralSettings.Key.StableConnectionEnabled.name(), false);
        bundle.putLong(BlePeripheralSettings.Key.StableConnectionWaitTime.name(), 1000L);
        bundle.putBoolean(BlePeripheralSettings.Key.ConnectionRetryEnabled.name(), true);
        bundle.putLong(BlePeripheralSettings.Key.ConnectionRetryDelayTime.name(), 0);
        bundle.putInt(BlePeripheralSettings.Key.ConnectionRetryCount.name(), 5);
        bundle.putBoolean(BlePeripheralSettings.Key.DiscoverServiceRetryEnabled.name(), false);
        bundle.putLong(BlePeripheralSettings.Key.DiscoverServiceRetryDelayTime.name(), 0);
        bundle.putInt(BlePeripheralSettings.Key.DiscoverServiceRetryCount.name(), 3);
        bundle.putBoolean(BlePeripheralSettings.Key.UseRemoveBond.name(), false);
        bundle.putBoolean(BlePeripheralSettings.Key.UseRefreshGatt.name(), false);
        blePeripheral.getSettings().setParameter(bundle);

        blePeripheral.connect(new BlePeripheral.ActionReceiver() {
            @Override
            public void didDisconnection(@NonNull String address) {
                print.d(TAG, "didDisconnection");
                // Handled in onReceiveMessage as the end of the collection session.
                Message message = Message.obtain(mMessageHandler, MessageType.DidDisconnection.ordinal());
                mMessageHandler.sendMessage(message);
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onCharacteristicChanged(@NonNull String address, @NonNull BluetoothGattCharacteristic characteristic) {
                print.d(TAG, "onCharacteristicChanged " + characteristic);
                // Measurement, battery and Current Time changes are routed by characteristic UUID
                // to their MessageType; a change on any other characteristic is only logged.
                if (GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BPMDataRcv.ordinal(), characteristic.getValue()));

                }
                else if (GattUUID.Characteristic.WeightMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.WMDataRcv.ordinal(), characteristic.getValue()));
                }
                else if (GattUUID.Characteristic.BatteryLevelCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BatteryDataRcv.ordinal(), characteristic.getValue()));
                }
                else if (GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.CTSDataRcv.ordinal(), characteristic.getValue()));
                }
            }
        }, new BlePeripheral.ConnectionListener() {
            @Override
            public void onComplete(@NonNull String address, ErrorCode errorCode) {

                InputLogUtils.logMessage("onComplete address = ", address, TAG);

                Message message;
                // A null error code means success; otherwise the code travels in message.obj to
                // the ConnectionFailed case.
                if (null == errorCode) {
                    message = Message.obtain(mMessageHandler, MessageType.ConnectionCompleted.ordinal());
                } else {
                    print.d(TAG, "onComplete with error " + errorCode.name());
                    message = Message.obtain(mMessageHandler, MessageType.ConnectionFailed.ordinal(), errorCode);
                }
                mMessageHandler.sendMessage(message);
            }
        }, new StateInfo.StateMonitor() {

            @Override
            public void onAclConnectionStateChanged(@NonNull final StateInfo.AclConnectionState aclConnectionState) {
                print.d(TAG, "onAclConnectionStateChanged aclConnectionState = " + aclConnectionState.name());
                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.AclConnectionStateChanged.ordinal(), aclConnectionState));
            }

            @Override
            public void onBondStateChanged(@NonNull final StateInfo.BondState bondState) {
                print.d(TAG, "onBondStateChanged bondState = " + bondState.name());
                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BondStateChanged.ordinal(), bondState));
            }

            @Override
            public void onConnectionStateChanged(@NonNull final StateInfo.ConnectionState connectionState) {
                print.d(TAG, "onConnectionStateChanged connectionState = " + connectionState.name());
            }

            @Override
            public void onDetailedStateChanged(@NonNull final StateInfo.DetailedState detailedState) {
                print.d(TAG, "onDetailedStateChanged detailedState = " + detailedState.name());
                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.DetailedStateChanged.ordinal(), detailedState));
            }

            @Override
            public void onGattConnectionStateChanged(@NonNull final StateInfo.GattConnectionState gattConnectionState) {
                print.d(TAG, "onGattConnectionStateChanged gattConnectionState = " + gattConnectionState.name());
                mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.GattConnectionStateChanged.ordinal(), gattConnectionState));
            }
        });

        // The new peripheral becomes the target, with a fresh executor whose completion handler,
        // bound to the calling thread, routes every operation result to
        // onBleCommunicationComplete.
        mTargetPeripheral = blePeripheral;
        mBleCommunicationExecutor = new BleCommunicationExecutor(blePeripheral,
                new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        onBleCommunicationComplete(message);
                    }
                });
        // A new connection writes the time again when its first Current Time notification arrives.
        mIsCtsWritten = false;
    }

    /**
     * Ignores null, stops the 500 ms result polling and reports the peripheral to the scan
     * listener on the UI thread. It is called from both the polling runnable and the scanner's
     * onScan callback, so the listener can hear of more than one device.
     */
    private void onDeviceFound(DiscoverPeripheral target) {
        if (target == null) {
            return;
        }
        mHandler.removeCallbacks(mScanResultRefreshRunnable);
        if (bleScanListener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bleScanListener.onScan(target);
                }
            });
        }
    }

    /**
     * Removes any pending timeout and posts a new one, giving a full INDICATION_WAIT_TIME from
     * now.
     */
    private void restartIndicationWaitTimer() {
        stopIndicationWaitTimer();
        startIndicationWaitTimer();
    }

    /**
     * Queues setup operations for the characteristics the connected peripheral exposes, in this
     * order: notifications for Battery Level and Current Time, indications for blood-pressure and
     * weight measurements, then reads of the two feature characteristics. A missing characteristic
     * is not queued. Only the first operation starts here; each later one starts from
     * onBleCommunicationComplete when the previous one completes.
     */
    private void startCommunication() {
        // Battery Service
        BluetoothGattCharacteristic characteristicBL = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.BatteryLevelCharacteristic.getUuid());
        if (null != characteristicBL) {
            print.i(TAG, "[LOG]Battery Service is discovered");
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetNotification, characteristicBL));
        }
        // Current Time Service
        BluetoothGattCharacteristic characteristicCT = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid());
        if (null != characteristicCT) {
            print.i(TAG, "[LOG]Current Time Service is discovered");
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetNotification, characteristicCT));
        }
        // Blood Pressure Service
        BluetoothGattCharacteristic characteristicBPM = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid());
        if (null != characteristicBPM) {
            print.i(TAG, "[LOG]Blood Pressure Service is discovered");
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetIndication, characteristicBPM));
        }
        // Weight Scale Service
        BluetoothGattCharacteristic characteristicWM = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.WeightMeasurementCharacteristic.getUuid());
        if (null != characteristicWM) {
            print.i(TAG, "[LOG]Weight Scale Service is discovered");
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetIndication, characteristicWM));
        }

        // Blood Pressure Feature Characteristic
        BluetoothGattCharacteristic characteristicBPF = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.BloodPressureFeatureCharacteristic.getUuid());
        if (null != characteristicBPF) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.ReadCharacteristic, characteristicBPF));
        }
        // Weight Scale Feature Characteristic
        BluetoothGattCharacteristic characteristicWSF = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.WeightScaleFeatureCharacteristic.getUuid());
        if (null != characteristicWSF) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.ReadCharacteristic, characteristicWSF));
        }

        // If nothing was queued, exec logs that the queue is empty and returns false.
        mBleCommunicationExecutor.exec();
    }

    /**
     * Posts IndicationWaitTimeout to arrive after INDICATION_WAIT_TIME; starting twice without
     * stopping leaves two pending timeouts, which is why measurement data uses
     * restartIndicationWaitTimer.
     */
    private void startIndicationWaitTimer() {
        Message message = Message.obtain(mMessageHandler, MessageType.IndicationWaitTimeout.ordinal());
        mMessageHandler.sendMessageDelayed(message, INDICATION_WAIT_TIME);
    }

    /**
     * Removes every pending IndicationWaitTimeout message, so all earlier starts are cancelled
     * together.
     */
    private void stopIndicationWaitTimer() {
        mMessageHandler.removeMessages(MessageType.IndicationWaitTimeout.ordinal());
    }

    /**
     * Starts a collection session: stores the listener, begins connecting, then replaces the model
     * list, so measurements from an earlier session are not reported again.
     */
    public void collectDataFrom(DiscoverPeripheral peripheral, BleDataCollectionListener listener) {
        dataCollectionListener = listener;
        onConnect(peripheral);

        baseSensorModels = new ArrayList<>();
    }

    /**
     * Releases the scanner but keeps the reference; any exception from the scanner is caught and
     * ignored.
     */
    public void destroy(){
        print.d(TAG, "going to destroy mBleScanner which can be called from outside.");
        try{
            mBleScanner.destroy();
        }
        catch(Exception e){
        }
    }

    /**
     * Requests disconnection and, without waiting for it, stops the indication timer, drops queued
     * operations and reports the given error to the listener. The outcome arrives later as
     * DisconnectionCompleted or DisconnectionFailed, and the failure case calls onError again with
     * its own code. Inside onComplete the errorCode parameter shadows this method's errorCode, so
     * there it means the disconnection result.
     */
    public void disconnect(
            @NonNull final BlePeripheral peripheral,
            @NonNull final ErrorCode errorCode) {
        peripheral.disconnect(new DisconnectionListener() {
            @Override
            public void onComplete(@NonNull String address, ErrorCode errorCode) {
                print.d(TAG, "BlePeripheral DisconnectionListener " + address + " error code: " + (errorCode == null ? "" : errorCode.name()));
                Message message;
                if (null == errorCode) {
                    message = Message.obtain(mMessageHandler, MessageType.DisconnectionCompleted.ordinal());
                } else {
                    print.e(TAG, errorCode.name());
                    message = Message.obtain(mMessageHandler, MessageType.DisconnectionFailed.ordinal(), errorCode);
                }
                mMessageHandler.sendMessage(message);
            }
        });
        stopIndicationWaitTimer();
        mBleCommunicationExecutor.clear();

        if (dataCollectionListener != null) {
            dataCollectionListener.onError(errorCode);
        }

    }

    /**
     * Delegates to the scanner, so mBleScanner must not be null, as it is after scanCompleted.
     */
    public boolean isScanning() {
        return mBleScanner.isScanning();
    }

    /**
     * Stops a running scan, cancels result polling and destroys the scanner, ignoring any
     * exception, then clears the field; the null checks mean a second call only removes the
     * polling callbacks again.
     */
    public void scanCompleted(){
        if(mBleScanner != null){
            if (isScanning()) {
                mBleScanner.stopScan();
            }
        }

        if(mHandler != null) {
            mHandler.removeCallbacks(mScanResultRefreshRunnable);
        }

        if(mBleScanner != null){
            print.d(TAG, "Going to call destroy from BLE manager under scan completed.");
            try{
                mBleScanner.destroy();
            }
            catch(Exception e){
            }
            mBleScanner = null;
        }
    }

    /**
     * Stores the listener, starts a scan for the service UUIDs with 60 * 1000, one minute in
     * milliseconds, as the time argument, and starts polling results after 500 ms. Scanner
     * callbacks are forwarded to the listener on the activity's UI thread, with reasons translated
     * by getScannerReason, and a scan stop also cancels polling. After scanCompleted the scanner
     * is null, so a new scan needs a new BleManager.
     */
    public void startScan(final BleScanListener bleScanListener) {
        this.bleScanListener = bleScanListener;
        BleScanner.ScanListener scanListener = new BleScanner.ScanListener() {
            @Override
            public void onScan(@NonNull DiscoverPeripheral discoverPeripheral) {
                onDeviceFound(discoverPeripheral);
            }

            @Override
            public void onScanStarted() {
                print.i(TAG, "onScanStarted");
                if (bleScanListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bleScanListener.onScanStarted();
                        }
                    });
                }
            }

            @Override
            public void onScanStopped(@NonNull BleScanner.Reason reason) {
                print.i(TAG, "onScanStopped");
                mHandler.removeCallbacks(mScanResultRefreshRunnable);
                if (bleScanListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bleScanListener.onScanStopped(getScannerReason(reason));
                        }
                    });
                }
            }

            @Override
            public void onScanStartFailure(BleScanner.Reason reason) {
                print.i(TAG, "onScanStartFailure");
                if (bleScanListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bleScanListener.onScanStartFailure(getScannerReason(reason));
                        }
                    });
                }
            }
        };

        mBleScanner.startScan(uuids, (60 * 1000), scanListener);
        mHandler.postDelayed(mScanResultRefreshRunnable, 500);
    }

    /**
     * Stops only when a scanner exists and reports that it is scanning.
     */
    public void stopScan() {
        if(mBleScanner != null && isScanning())
            mBleScanner.stopScan();
    }

    /**
     * One queued GATT operation: which kind and on which characteristic; both fields are final.
     */
    public static class BleEvent {
        public final Type type;
        public final BluetoothGattCharacteristic characteristic;

        public BleEvent(final Type type, final BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
        }

        /**
         * Result messages carry ordinal() of these values as Message.what, and
         * onBleCommunicationComplete turns it back with values().
         */
        public enum Type {
            SetNotification,
            SetIndication,
            WriteCharacteristic,
            ReadCharacteristic,
        }
    }

    /**
     * Runs queued BleEvents against one peripheral one at a time in FIFO order. exec starts the
     * head event only when none is in flight, and each operation's listener clears mExecuting and
     * posts the result to the completion handler. The next event starts only when the owner calls
     * exec again, which onBleCommunicationComplete does.
     */
    public static class BleCommunicationExecutor {
        private final String TAG = "BleCommunicationExecutor";
        private final BlePeripheral mTargetPeripheral;
        /**
         * Pending operations; poll removes the head, so an event leaves the list as soon as it
         * starts.
         */
        private final LinkedList<BleEvent> mBleEventList = new LinkedList<>();
        private final Handler mCompletionHandler;
        /**
         * True from just before an operation is issued until its listener fires; exec checks it to
         * refuse a second concurrent operation.
         */
        private boolean mExecuting;

        public BleCommunicationExecutor(final BlePeripheral peripheral, final Handler completionHandler) {
            mTargetPeripheral = peripheral;
            mCompletionHandler = completionHandler;
            mExecuting = false;
        }

        public void add(final BleEvent event) {
            mBleEventList.add(event);
        }

        /**
         * Drops pending events only; an operation already in flight still completes and posts its
         * result.
         */
        public void clear() {
            mBleEventList.clear();
        }

        /**
         * Returns true when it starts the head event, false when the list is empty or an operation
         * is in flight; in the busy case the event stays queued.
         */
        public boolean exec() {
            if (mBleEventList.isEmpty()) {
                print.i(TAG, "event empty.");
                return false;
            }

            if (!mExecuting) {
                // The list was just checked non-empty, so poll returns an event here.
                final BleEvent bleEvent = mBleEventList.poll();
                final BluetoothGattCharacteristic characteristic = bleEvent.characteristic;

                print.i(TAG, bleEvent.type.name());

                // Set before the request is issued. The listener clears it when the operation
                // completes.
                mExecuting = true;

                // Each listener posts {characteristic, status, errorCode} with what set to this
                // event's type ordinal, the layout onBleCommunicationComplete unpacks by index.
                switch (bleEvent.type) {
                    case SetNotification:
                        mTargetPeripheral.setNotificationEnabled(characteristic, true, new SetNotificationResultListener() {
                            @Override
                            public void onComplete(@NonNull String address, BluetoothGattCharacteristic characteristic, int status, ErrorCode errorCode) {
                                mExecuting = false;
                                Object[] result = {characteristic, status, errorCode};
                                mCompletionHandler.sendMessage(Message.obtain(mCompletionHandler, bleEvent.type.ordinal(), result));
                            }
                        });

                        break;

                    case SetIndication:
                        // Indications are enabled through the same setNotificationEnabled call as
                        // notifications; the SetIndication type only changes how
                        // onBleCommunicationComplete handles the completion.
                        mTargetPeripheral.setNotificationEnabled(characteristic, true, new SetNotificationResultListener() {
                            @Override
                            public void onComplete(@NonNull String address, BluetoothGattCharacteristic characteristic, int status, ErrorCode errorCode) {
                                mExecuting = false;
                                Object[] result = {characteristic, status, errorCode};
                                mCompletionHandler.sendMessage(Message.obtain(mCompletionHandler, bleEvent.type.ordinal(), result));
                            }
                        });

                        break;

                    case WriteCharacteristic:
                        mTargetPeripheral.writeCharacteristic(characteristic, new WriteCharacteristicResultListener() {
                            @Override
                            public void onComplete(@NonNull String address, BluetoothGattCharacteristic characteristic, int status, ErrorCode errorCode) {
                                mExecuting = false;
                                Object[] result = {characteristic, status, errorCode};
                                mCompletionHandler.sendMessage(Message.obtain(mCompletionHandler, bleEvent.type.ordinal(), result));
                            }
                        });
                        break;
                    case ReadCharacteristic:
                        mTargetPeripheral.readCharacteristic(characteristic, new ReadCharacteristicResultListener() {
                            @Override
                            public void onComplete(
                                    @NonNull final String address, final BluetoothGattCharacteristic characteristic, final int status, final ErrorCode errorCode) {
                                mExecuting = false;
                                Object[] result = {characteristic, status, errorCode};
                                mCompletionHandler.sendMessage(Message.obtain(mCompletionHandler, bleEvent.type.ordinal(), result));
                            }
                        });
                        break;
                }
                return true;
            } else {
                print.i(TAG, "event executing.");
            }
            return false;
        }

        /**
         * Lets a caller call exec only when idle, as the Current Time write path does.
         */
        public boolean isExecuting() {
            return mExecuting;
        }

    }

}
