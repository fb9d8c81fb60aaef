package ai.velteren.sdk.api.vital_signs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The final results of a measurement, one vital sign per type.
 */
public final class VitalSignsResults {
    public final Map<Integer, VitalSign> results = new LinkedHashMap<>();

    public void addResult(VitalSign vitalSign) {
        results.put(vitalSign.getType(), vitalSign);
    }

    public VitalSign getResult(@VitalSignType int type) {
        return results.get(type);
    }
}
