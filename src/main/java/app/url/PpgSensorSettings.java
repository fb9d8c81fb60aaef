/*
 * Fixed PPG stream settings: sample rate 135, resolution 22 and 4 channels. Unlike the motion
 * settings, there is no RANGE entry.
 */
package app.url;

import com.polar.sdk.api.model.PolarSensorSetting;

import java.util.HashMap;

public final class PpgSensorSettings extends HashMap<PolarSensorSetting.SettingType, Integer> {

	public PpgSensorSettings() {
		put(PolarSensorSetting.SettingType.SAMPLE_RATE, 135);
		put(PolarSensorSetting.SettingType.RESOLUTION, 22);
		put(PolarSensorSetting.SettingType.CHANNELS, 4);
	}
}
