/*
 * Parses the response once, picks the list named for the given type and builds one typed reading
 * per item. fill sets the shared fields on each reading before the type's own values are set. Each
 * reading is then wrapped in a BulkTrackerEntryData, whose source comes from the reading's
 * dataSource. Unparseable JSON, a missing list and an unhandled type all yield an empty list
 * rather than an error.
 */
package com.privonex.health.hppatient.modules.ihealth.parser;

import com.privonex.health.hppatient.modules.ihealth.action.iHealthActions;
import com.privonex.health.hppatient.modules.ihealth.model.BloodGlucose;
import com.privonex.health.hppatient.modules.ihealth.model.BloodPressure;
import com.privonex.health.hppatient.modules.ihealth.model.BulkTrackerEntryData;
import com.privonex.health.hppatient.modules.ihealth.model.Pulse;
import com.privonex.health.hppatient.modules.ihealth.model.SpO2;
import com.privonex.health.hppatient.modules.ihealth.model.Temp;
import com.privonex.health.hppatient.modules.ihealth.model.Weight;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns one page of iHealth user data (BGDataList, WeightDataList, BPDataList, BODataList,
 * TemperatureDataList) into bulk tracker entries. MDate is in seconds.
 */
public class iHealthDataParser {

    /**
     * Stored as takenFrom on every reading built in this class.
     */
    private static final int TAKEN_FROM_IHEALTH = 3;

    public static List<BulkTrackerEntryData> parseiHealthData(String response, int type) {
        List<BulkTrackerEntryData> list = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(response);
        } catch (Exception e) {
            // Malformed input gives an empty list, so callers need not catch parse errors.
            return list;
        }
        switch (type) {
            case iHealthActions.TYPE_BLOOD_SUGAR: {
                JSONArray array = object.optJSONArray("BGDataList");
                // The null check in the loop condition means a page without this list adds no
                // entries.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    BloodGlucose value = new BloodGlucose();
                    fill(value, o);
                    value.setBg(o.optString("BG"));
                    value.setDinnerSituation(o.optString("DinnerSituation"));
                    list.add(new BulkTrackerEntryData(value));
                }
                break;
            }
            case iHealthActions.TYPE_WEIGHT: {
                JSONArray array = object.optJSONArray("WeightDataList");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    Weight value = new Weight();
                    fill(value, o);
                    // optDouble without a default gives NaN, not null, when WeightValue is absent.
                    value.setWeightValue(o.optDouble("WeightValue"));
                    list.add(new BulkTrackerEntryData(value));
                }
                break;
            }
            case iHealthActions.TYPE_BLOOD_PRESSURE: {
                JSONArray array = object.optJSONArray("BPDataList");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    BloodPressure value = new BloodPressure();
                    fill(value, o);
                    value.setHP(o.optString("HP"));
                    value.setLP(o.optString("LP"));
                    list.add(new BulkTrackerEntryData(value));
                    // A pressure item that also carries HR yields a second entry, a Pulse reading
                    // with the same time and source.
                    if (o.has("HR")) {
                        Pulse pulse = new Pulse();
                        fill(pulse, o);
                        // Appending "8", which matches Pulse's tracker id, keeps this DataID
                        // distinct from the pressure reading's; for example, DataID "abc" becomes
                        // "abc8".
                        pulse.setDataID(o.optString("DataID") + "8");
                        pulse.setHR(o.optString("HR"));
                        list.add(new BulkTrackerEntryData(pulse));
                    }
                }
                break;
            }
            case iHealthActions.TYPE_BLOOD_OXYGEN: {
                JSONArray array = object.optJSONArray("BODataList");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    SpO2 value = new SpO2();
                    fill(value, o);
                    value.setBO(o.optString("BO"));
                    // MDate is also kept as raw text; the reading's time itself comes from fill.
                    value.setMeasurement_time(o.optString("MDate"));
                    list.add(new BulkTrackerEntryData(value));
                }
                break;
            }
            case iHealthActions.TYPE_TEMP: {
                JSONArray array = object.optJSONArray("TemperatureDataList");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    Temp value = new Temp();
                    fill(value, o);
                    value.setResult(o.optDouble("Result"));
                    value.setMeasurement_time(o.optString("MDate"));
                    list.add(new BulkTrackerEntryData(value));
                }
                break;
            }
            default:
                // sleep, food and sport pages carry nothing the trackers store
                break;
        }
        return list;
    }

    private static void fill(com.privonex.health.hppatient.modules.ihealth.model.iHealthValue value, JSONObject o) {
        value.setDataID(o.optString("DataID"));
        // MDate arrives in seconds and is stored in milliseconds, so 1500 becomes 1500000; a
        // missing MDate gives 0.
        value.setmDate(o.optLong("MDate") * 1000L);
        value.setTakeFrom(TAKEN_FROM_IHEALTH);
        // Falls back to "iHealth" only when the key is absent, and this value also becomes the
        // entry's source.
        value.setDataSource(o.optString("DataSource", "iHealth"));
    }
}
