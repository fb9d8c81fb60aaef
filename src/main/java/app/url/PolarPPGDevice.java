/*
 * Drives one Polar device as a PPG signal source through the Polar BLE SDK. The constructor
 * creates the API with a fixed feature set, turns an optional sensor config into accelerometer and
 * gyroscope settings, installs a callback and sets the state to INIT. connect asks the SDK to
 * connect and starts a 30-second timer on its own HandlerThread. disconnect cancels that timer
 * before disconnecting, and release also cleans up the SDK. The get*Config methods turn the stored
 * Polar settings into the SDK's config objects.
 */
package app.url;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.ppg_data.AccelerometerConfig;
import ai.velteren.sdk.ppg_data.GyroscopeConfig;
import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceListener;
import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceState;
import ai.velteren.sdk.ppg_data.ppg_device.PPGDeviceType;
import ai.velteren.sdk.ppg_data.ppg_device.PPGSensorConfig;
import ai.velteren.sdk.utils.OptionalMap;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.polar.sdk.api.PolarBleApi;
import com.polar.sdk.api.PolarBleApiDefaultImpl;
import com.polar.sdk.api.errors.PolarInvalidArgument;
import com.polar.sdk.api.model.PolarSensorSetting;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PolarPPGDevice extends PPGSignalDeviceBase {

	public final PolarBleApi polarApi;
	public final String deviceId;

	/**
	 * Guards state and timeoutHandler; getState reads state under this same lock.
	 */
	public final Object lock = new Object();
	public PPGDeviceState state;

	public final PolarSensorSetting ppgSensorSetting = new PolarSensorSetting(new PpgSensorSettings());
	/**
	 * Both stay null unless applySensorConfig finds the sensor marked active, and the matching
	 * get*Config then returns null.
	 */
	public PolarSensorSetting gyroscopeSetting = null;
	public PolarSensorSetting accelerometerSetting = null;

	public final CompositeDisposable disposables = new CompositeDisposable();

	public HandlerThread timeoutThread;
	public Handler timeoutHandler;

	public PolarPPGDevice(final Context context, final String polarDeviceId, final OptionalMap sensorConfig) {
		deviceId = polarDeviceId;
		final HashSet<PolarBleApi.PolarBleSdkFeature> features = new HashSet<>(
				Arrays.asList(
						PolarBleApi.PolarBleSdkFeature.FEATURE_POLAR_SDK_MODE,
						PolarBleApi.PolarBleSdkFeature.FEATURE_BATTERY_INFO,
						PolarBleApi.PolarBleSdkFeature.FEATURE_POLAR_ONLINE_STREAMING,
						PolarBleApi.PolarBleSdkFeature.FEATURE_POLAR_DEVICE_TIME_SETUP,
						PolarBleApi.PolarBleSdkFeature.FEATURE_DEVICE_INFO
				)
		);

		polarApi = PolarBleApiDefaultImpl.defaultImplementation(context, features);

		// Must run before the get*Config methods are used, since it fills the two motion settings
		// they read.
		applySensorConfig(sensorConfig);

		registerCallback();

		final PPGDeviceState initState = PPGDeviceState.INIT;
		if (state != initState) {
			// Written under lock to match getState, which reads state under the same lock.
			synchronized (lock) {
				state = initState;
			}

			final PPGDeviceListener listener = PolarPPGDevice.this.listener;
			if (listener != null) {
				listener.onPPGDeviceStateChange(initState);
			}
		}
	}

	public void release() {
		// Stops the timeout thread, disposes subscriptions and then calls the SDK's cleanup, so
		// polarApi is used last.
		reset();
		if (timeoutThread != null) {
			timeoutThread.quit();
		}
		disposables.dispose();
		polarApi.cleanup();
	}

	public void applySensorConfig(final OptionalMap sensorConfig) {
		if (sensorConfig != null) {
			// Each sensor section is read as a nested map, and a sensor is configured only when
			// its "active" flag is true. Example: {gyroscope: {active: true}} gives a gyroscope
			// setting with range 250 and sample rate 104, while the accelerometer stays null.
			final OptionalMap accelerometer = new OptionalMap((Map) sensorConfig.get("accelerometer", null));
			final OptionalMap gyroscope = new OptionalMap((Map) sensorConfig.get("gyroscope", null));
			if (accelerometer.getBoolean("active", false)) {
				final Integer range = accelerometer.getInt("range", 2);
				accelerometerSetting = new PolarSensorSetting(new AccelerometerSettings(range));
			}
			if (gyroscope.getBoolean("active", false)) {
				final Integer range = gyroscope.getInt("range", 250);
				gyroscopeSetting = new PolarSensorSetting(new GyroscopeSettings(range));
			}
		}
	}

	public void reset() {
	}

	public void registerCallback() {
		polarApi.setApiCallback(new DeviceApiCallback());
	}

	@Override
	public PPGDeviceState getState() {
		synchronized (lock) {
			return state;
		}
	}

	@Override
	public void setTimestampEnabled(boolean enabled) {
		if (enabled) {
			System.currentTimeMillis();
		}
	}

	@Override
	public void connect() {
		try {
			// An invalid id raises PolarInvalidArgument, which is logged and rethrown as
			// HealthMonitorException with code 8004; no timeout timer is started then.
			polarApi.connectToDevice(deviceId);
		} catch (PolarInvalidArgument e) {
			final String message = e.toString();
			Log.e("ai.velteren.sdk.ppg_data.ppg_device.b", message);
			throw new HealthMonitorException("PPG_DEVICE", 8004);
		}
		// Quitting the earlier HandlerThread drops any timeout still queued on it, so repeated
		// connects leave at most one pending timeout.
		if (timeoutThread != null) {
			timeoutThread.quit();
		}
		timeoutThread = new HandlerThread("PolarConnectionTimeout");
		timeoutThread.start();
		final Handler handler;
		synchronized (lock) {
			handler = timeoutHandler = new Handler(timeoutThread.getLooper());
		}
		// PpgErrorRunnable runs on the timeout thread 30000 ms later unless disconnect removes it
		// first.
		handler.postDelayed(new PpgErrorRunnable(this, 0), 30000L);
	}

	@Override
	public void disconnect() {
		reset();
		// The pending timeout is removed before the thread quits, and the SDK disconnect is
		// attempted whether or not connect ran.
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacksAndMessages(null);
		}
		if (timeoutThread != null) {
			timeoutThread.quit();
		}
		try {
			polarApi.disconnectFromDevice(deviceId);
		} catch (PolarInvalidArgument e) {
			// ignored: the device id is not valid, nothing to disconnect
		}
	}

	@Override
	public PPGSensorConfig getPPGSensorConfig() {
		// Id is deviceId plus "_PPGSensor", and the rate is the first value of the sample-rate
		// set. With PpgSensorSettings, device "X" gives ("X_PPGSensor", POLAR, 135.0).
		final String id = TextUtils2.appendString(new StringBuilder(), deviceId, "_PPGSensor");
		final PPGDeviceType type = PPGDeviceType.POLAR;
		final Set<Integer> sampleRates = ppgSensorSetting.getSettings().get(PolarSensorSetting.SettingType.SAMPLE_RATE);
		// requireNonNull throws NullPointerException when the setting has no SAMPLE_RATE entry.
		Objects.requireNonNull(sampleRates);
		final double sampleRate = sampleRates.toArray(new Integer[0])[0];
		return new PPGSensorConfig(id, type, sampleRate);
	}

	@Override
	public GyroscopeConfig getGyroscopeConfig() {
		// Null when applySensorConfig did not activate the gyroscope.
		if (gyroscopeSetting == null) {
			return null;
		}
		final String id = TextUtils2.appendString(new StringBuilder(), deviceId, "_Gyroscope");
		final PPGDeviceType type = PPGDeviceType.POLAR;
		final Set<Integer> sampleRates = gyroscopeSetting.getSettings().get(PolarSensorSetting.SettingType.SAMPLE_RATE);
		Objects.requireNonNull(sampleRates);
		final double sampleRate = sampleRates.toArray(new Integer[0])[0];
		// Range is read the same way as the rate. An active gyroscope with no range gives
		// sampleRate 104.0 and range 250.
		final Set<Integer> ranges = gyroscopeSetting.getSettings().get(PolarSensorSetting.SettingType.RANGE);
		Objects.requireNonNull(ranges);
		final int range = ranges.toArray(new Integer[0])[0];
		return new GyroscopeConfig(id, type, sampleRate, range);
	}

	@Override
	public AccelerometerConfig getAccelerometerConfig() {
		// Null unless activated; an active accelerometer with no range gives sampleRate 104.0 and
		// range 2.
		if (accelerometerSetting == null) {
			return null;
		}
		final String id = TextUtils2.appendString(new StringBuilder(), deviceId, "_Accelerometer");
		final PPGDeviceType type = PPGDeviceType.POLAR;
		final Set<Integer> sampleRates = accelerometerSetting.getSettings().get(PolarSensorSetting.SettingType.SAMPLE_RATE);
		Objects.requireNonNull(sampleRates);
		final double sampleRate = sampleRates.toArray(new Integer[0])[0];
		final Set<Integer> ranges = accelerometerSetting.getSettings().get(PolarSensorSetting.SettingType.RANGE);
		Objects.requireNonNull(ranges);
		final int range = ranges.toArray(new Integer[0])[0];
		return new AccelerometerConfig(id, type, sampleRate, range);
	}
}
