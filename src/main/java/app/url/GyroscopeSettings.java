/*
 * Builds the settings map for a gyroscope stream; its values and fallbacks match
 * AccelerometerSettings exactly.
 */
package app.url;

import com.polar.sdk.api.model.PolarSensorSetting;

import java.util.HashMap;

public final class GyroscopeSettings extends HashMap<PolarSensorSetting.SettingType, Integer> {
	public GyroscopeSettings(final Integer range) {
		// A null range becomes 2 here, while applySensorConfig passes 250 as its own default.
		put(PolarSensorSetting.SettingType.RANGE, range != null ? range : 2);
		put(PolarSensorSetting.SettingType.SAMPLE_RATE, 104);
		put(PolarSensorSetting.SettingType.RESOLUTION, 16);
		put(PolarSensorSetting.SettingType.CHANNELS, 3);
	}
}
