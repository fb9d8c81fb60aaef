/*
 * Edits the patient's social-history answers, which the server keeps as name/value pairs. The
 * insertion-ordered map values holds every answer: onCreate seeds it with the SHOWN names as empty
 * strings and draws the form, then load merges in the server's pairs and rebuilds the form.
 * showValues makes a label and text field for each name except smoking, which drives the check box
 * instead; handleCheckedChange writes the box state back into values. save copies the field texts
 * into values and PUTs every pair, including names the server sent that are not in SHOWN.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.socialhistory.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.socialhistory.models.NameValuePair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.consultation.BackActionBarListener;

/**
 * Social history of the health record (PHR dashboard row "social-history"): the answers the
 * server keeps as name/value pairs ({"socialHistory": [{"name", "value"}]}), shown as editable
 * fields (smoking as a check box: "yes"/"no") and saved back with PUT_SOCIAL_HISTORY.
 */
public class SocialHistoryActivity extends BaseActivity {

    /**
     * Because the map keeps insertion order, this order fixes the first rows; names that only the
     * server sends are appended after them.
     */
    private static final String[] SHOWN = {NameValuePair.SOCIAL_HISTORY_OCCUPATION, NameValuePair.SOCIAL_HISTORY_SMOKING,
            NameValuePair.SOCIAL_HISTORY_ALCOHOL_CONSUMPTION, NameValuePair.SOCIAL_HISTORY_EXERCISE,
            NameValuePair.SOCIAL_HISTORY_GENERAL_DIET, NameValuePair.SOCIAL_HISTORY_MARITAL_STATUS};

    /**
     * The single store of answers; showValues draws from it and save sends from it.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    /**
     * Rebuilt on every showValues. Smoking has no field, so save takes its answer straight from
     * values.
     */
    private final Map<String, EditText> fields = new LinkedHashMap<>();
    private LinearLayout lytItems;
    public CheckBox checkBoxSmoking;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_social_history;
    }

    @Override
    public String getActivityId() {
        return "SocialHistoryActivity";
    }

    /**
     * The smoking box changed: its answer becomes "yes" or "no".
     */
    public static void handleCheckedChange(SocialHistoryActivity activity, boolean isChecked) {
        activity.values.put(NameValuePair.SOCIAL_HISTORY_SMOKING, isChecked ? "yes" : "no");
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.phr_social_history_title).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        lytItems = findViewById(R.id.lytItems);
        checkBoxSmoking = findViewById(R.id.checkBoxSmoking);
        // The listener is attached before showValues calls setChecked, so a loaded answer that
        // changes the box's state also writes "yes" or "no" into values. For example, a loaded
        // "Yes" checks the box and is stored as "yes", while a loaded "" leaves the box unchecked
        // and stays "".
        checkBoxSmoking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                handleCheckedChange(SocialHistoryActivity.this, isChecked);
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // Seeding ensures every SHOWN question appears, even before the server answers or when it
        // omits a name.
        for (String name : SHOWN) {
            values.put(name, "");
        }
        showValues();
        load();
    }

    private static String label(String name) {
        // For example, "diet" becomes "Diet"; the empty check keeps charAt(0) from throwing.
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private void showValues() {
        // Clears the old rows and field map first, so the redraw after load does not duplicate
        // them.
        lytItems.removeAllViews();
        fields.clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey().equals(NameValuePair.SOCIAL_HISTORY_SMOKING)) {
                checkBoxSmoking.setChecked("yes".equalsIgnoreCase(entry.getValue()));
                continue;
            }
            TextView label = new TextView(this);
            label.setText(label(entry.getKey()));
            EditText field = new EditText(this);
            field.setInputType(InputType.TYPE_CLASS_TEXT);
            field.setText(entry.getValue());
            field.setTag(entry.getKey());
            lytItems.addView(label);
            lytItems.addView(field);
            fields.put(entry.getKey(), field);
        }
    }

    private void load() {
        new APIInternetService(ApiConstant.GET_SOCIAL_HISTORY, false, getProgressViewLayout()).CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONArray array = new JSONObject(response).optJSONArray("socialHistory");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject pair = array.optJSONObject(i);
                        // Pairs without a name are skipped. A JSON null value is stored as ""
                        // because optString would otherwise give the text "null".
                        if (pair != null && !pair.optString("name").isEmpty()) {
                            // A server name that matches a seeded one replaces its value in place
                            // and keeps its position; new names are added at the end.
                            values.put(pair.optString("name"), pair.isNull("value") ? "" : pair.optString("value"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redraws even when parsing stopped partway, showing whatever was merged so far.
                showValues();
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
            }
        });
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                EditText field = fields.get(entry.getKey());
                // Typed text reaches values only here, at save time; names without a field, such
                // as smoking, keep their stored value.
                String value = field == null ? entry.getValue() : field.getText().toString().trim();
                // Setting the value through the entry changes no keys, so it is allowed while the
                // map is being iterated.
                entry.setValue(value);
                array.put(new JSONObject().put("name", entry.getKey()).put("value", value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new APIInternetService(ApiConstant.PUT_SOCIAL_HISTORY, false, getProgressViewLayout()).CC_API_PUT(this,
                new String[]{"socialHistory"}, new Object[]{array}, 1, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        Utils.showToast(SocialHistoryActivity.this, getString(R.string.phr_social_history_saved));
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        Utils.showToast(SocialHistoryActivity.this, getString(R.string.phr_entry_save_failed));
                    }
                });
    }
}
