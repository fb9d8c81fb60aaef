package com.polar.sdk.api.model;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Polar BLE SDK (com.polar.sdk), not the real library:  the settings of a sensor stream, one value per setting type.
 */
public class PolarSensorSetting {

    public enum SettingType {
        SAMPLE_RATE, RESOLUTION, RANGE, RANGE_MILLIUNIT, CHANNELS
    }

    private final Map<SettingType, Set<Integer>> settings = new EnumMap<>(SettingType.class);

    public PolarSensorSetting(Map<SettingType, Integer> values) {
        for (Map.Entry<SettingType, Integer> e : values.entrySet()) {
            settings.put(e.getKey(), Collections.singleton(e.getValue()));
        }
    }

    public Map<SettingType, Set<Integer>> getSettings() {
        return settings;
    }
}
