/*
 * Fetches the patient's prescriptions once, when the screen is created, and lists each one as a
 * single text line. onCreate binds an ArrayAdapter to rows and then starts a GET. The success
 * callback rebuilds rows from the response, while the failure callback leaves them as they are.
 * Both callbacks end in show(), which refreshes the list and toggles the empty label.
 */
package com.privonex.health.hppatient.modules.prescriptions.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.APIInternetService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.consultation.BackActionBarListener;

/**
 * The patient's prescriptions (PHR dashboard row "prescription"): GET_PHR_PRESCRIPTION answers
 * {"content": [{"medicationName", "dosage", "prescribedBy", "prescribedDate"}]}, one row each.
 */
public class PrescriptionsMainListActivity extends BaseActivity {
    /**
     * Backing list of the adapter; it is changed in place, so the adapter only reflects new rows
     * after notifyDataSetChanged in show().
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView lblEmpty;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_phr_entry_list;
    }

    @Override
    public String getActivityId() {
        return "PrescriptionsMainListActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar's progress bar is registered as the progress view before the request
        // starts, because the request is handed getProgressViewLayout().
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.log_consultation_detail_label_prescriptions).getProgressBar());
        ListView listView = findViewById(R.id.listView);
        lblEmpty = findViewById(R.id.lblEmpty);
        // The shared entry-list layout has an add area that this read-only screen hides.
        findViewById(R.id.lytAdd).setVisibility(View.GONE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        new APIInternetService(ApiConstant.GET_PHR_PRESCRIPTION, false, getProgressViewLayout()).CC_API_GET(this, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    // A body without "content" gives a null array, so the loop runs zero times and
                    // show() displays the empty label.
                    JSONArray array = new JSONObject(response).optJSONArray("content");
                    // Rows are cleared before parsing, so an exception partway through keeps only
                    // the rows built before it.
                    rows.clear();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // optString gives "" for a missing field, so empty parts are skipped. For
                        // example, {"medicationName":"Amoxicillin","dosage":"500
                        // mg","prescribedBy":"P","prescribedDate":"D"} becomes "Amoxicillin 500
                        // mg\nP, D". Without prescribedBy, the date stays on the first line:
                        // "Amoxicillin 500 mg, D".
                        StringBuilder row = new StringBuilder(item.optString("medicationName"));
                        if (!item.optString("dosage").isEmpty()) {
                            row.append(" ").append(item.optString("dosage"));
                        }
                        if (!item.optString("prescribedBy").isEmpty()) {
                            row.append("\n").append(item.optString("prescribedBy"));
                        }
                        if (!item.optString("prescribedDate").isEmpty()) {
                            row.append(", ").append(item.optString("prescribedDate"));
                        }
                        rows.add(row.toString());
                    }
                } catch (Exception e) {
                    // A malformed body is only logged; execution falls through to show(), so the
                    // screen still leaves its loading state.
                    e.printStackTrace();
                }
                show();
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                // On failure, rows keep their earlier content, which is empty on this first load,
                // so the empty label appears.
                show();
            }
        });
    }

    /**
     * Redraws the list from rows and shows lblEmpty only when rows is empty; both callbacks rely
     * on this to finish the screen.
     */
    private void show() {
        adapter.notifyDataSetChanged();
        lblEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
