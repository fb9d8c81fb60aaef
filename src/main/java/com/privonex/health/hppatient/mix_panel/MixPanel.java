package com.privonex.health.hppatient.mix_panel;

import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage entries of a screen: each entry (its key/value pairs, the screen id and the time) is
 * appended to the list kept in the preferences, of which the latest 100 are kept.
 */
public class MixPanel {

    private static final int MAX_ENTRIES = 100;

    private final BaseActivity activity;
    private final JSONObject properties = new JSONObject();

    public MixPanel(BaseActivity activity) {
        this.activity = activity;
    }

    /** Adds one key/value pair to the entry being built. */
    public void setMixPanelModel(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /** Stores the entry built with setMixPanelModel. */
    public void setMixPanelModels() {
        store(properties);
        JSONArray names = properties.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            properties.remove(names.optString(i));
        }
    }

    /** Stores the entry for the screen being opened. */
    public void sendMixPanelEntry() {
        JSONObject entry = new JSONObject();
        try {
            entry.put("type", "Screen opened");
        } catch (JSONException ignored) {
        }
        store(entry);
    }

    private void store(JSONObject entry) {
        try {
            entry.put("screen", activity.getActivityId());
            entry.put("time", System.currentTimeMillis());
            String stored = AppPreference.getMixPanelEntry(activity);
            JSONArray entries = stored == null || stored.trim().isEmpty() ? new JSONArray() : new JSONArray(stored);
            entries.put(entry);
            JSONArray kept = new JSONArray();
            for (int i = Math.max(0, entries.length() - MAX_ENTRIES); i < entries.length(); i++) {
                kept.put(entries.get(i));
            }
            AppPreference.setMixPanelEntry(kept.toString(), activity);
        } catch (JSONException e) {
            print.e("MixPanel", "store: " + e.getMessage());
        }
    }
}
