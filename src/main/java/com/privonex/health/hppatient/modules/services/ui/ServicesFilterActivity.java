/*
 * Shows the organisation's practice locations and departments as check boxes and saves the checked
 * ids as the filters for the services lists. onCreate first reads the stored filters into
 * selectedLocations and selectedDepartments, then requests both lists, so a box comes up checked
 * when its id is already stored. Taps keep the two lists current. Apply writes them back joined by
 * commas, while reset writes empty strings, and both end with RESULT_OK.
 */
package com.privonex.health.hppatient.modules.services.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.consultation.BackActionBarListener;
import app.consultation.LiveResponseListener;

/**
 * Filter of the services lists: the organization's practice locations and departments, each a
 * check box (tag: its id). Apply stores the checked ids, comma separated, as the services
 * location and department filters and ends with RESULT_OK; reset clears both filters.
 */
public class ServicesFilterActivity extends BaseActivity {

    /**
     * Ids as strings, in the order they were first checked, without repeats.
     */
    private final ArrayList<String> selectedLocations = new ArrayList<>();
    private final ArrayList<String> selectedDepartments = new ArrayList<>();
    private LinearLayout layLocations;
    private LinearLayout layDepartments;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_services_filter;
    }

    @Override
    public String getActivityId() {
        return "ServicesFilterActivity";
    }

    /**
     * The apply button: stores the checked ids and closes.
     */
    public static void handleClick(ServicesFilterActivity activity, View v) {
        // ["3","7"] is stored as "3,7"; with nothing checked an empty string is stored, the same
        // as reset.
        AppPreference.setServicesPracticeLocationFilter(activity, TextUtils.join(",", activity.selectedLocations));
        AppPreference.setServicesDepartmentsFilter(activity, TextUtils.join(",", activity.selectedDepartments));
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    /**
     * A location or department check box (its tag is the id) was tapped.
     */
    public static void onServicesFilterClick(ServicesFilterActivity activity, View v) {
        // The list is chosen by the box's parent: a box inside layLocations updates locations, and
        // any other box updates departments.
        ArrayList<String> selected = v.getParent() == activity.layLocations ? activity.selectedLocations : activity.selectedDepartments;
        String id = String.valueOf(v.getTag());
        // isChecked already holds the new state when the click listener runs.
        if (((CheckBox) v).isChecked()) {
            // Guarded so the same id is never added twice.
            if (!selected.contains(id)) selected.add(id);
        } else {
            selected.remove(id);
        }
    }

    /**
     * The reset button: forgets both filters and closes.
     */
    public static void onFilterClick(ServicesFilterActivity activity, View v) {
        AppPreference.setServicesPracticeLocationFilter(activity, "");
        AppPreference.setServicesDepartmentsFilter(activity, "");
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    private void setUpActionBar() {
        CustomActionBar actionBar = BackActionBarListener.setUp(this, R.string.filter);
        setProgressViewLayout(actionBar.getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        layLocations = findViewById(R.id.layLocations);
        layDepartments = findViewById(R.id.layDepartments);
        // Must run before load, because the boxes take their checked state from these lists when
        // the reply arrives.
        addIds(selectedLocations, AppPreference.getServicesPracticeLocationFilter(this));
        addIds(selectedDepartments, AppPreference.getServicesDepartmentsFilter(this));
        load(ApiConstant.GET_SERVICES_BRANCH_LIST, layLocations, selectedLocations);
        load(ApiConstant.GET_SERVICES_DEPARTMENTS_LIST, layDepartments, selectedDepartments);
        findViewById(R.id.btnApply).setOnClickListener(v -> handleClick(this, v));
        findViewById(R.id.btnReset).setOnClickListener(v -> onFilterClick(this, v));
    }

    private static void addIds(ArrayList<String> ids, String stored) {
        // Skips an empty stored value, which would otherwise become a single empty id; "3,7"
        // yields "3" and "7".
        if (!TextUtils.isEmpty(stored)) ids.addAll(Arrays.asList(stored.split(",")));
    }

    /** Lists the organization's items (a JSON array, or one under "data"; each with id and name). */
    private void load(String baseUrl, final LinearLayout layout, final ArrayList<String> selected) {
        // The organisation UUID is appended directly to the base URL.
        String url = baseUrl + AppPreference.getOrganizationUUId(this);
        new FetchCachedResponse(this, url, false, progressViewLayout).getCachedResponse(false, 1, new LiveResponseListener() {
            @Override
            public void responseFromLive(String response) {
                try {
                    String text = response.trim();
                    // A reply starting with "[" is read as the array itself; otherwise the array
                    // under "data" is used, and a missing one leaves the section empty.
                    JSONArray items = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("data");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        CheckBox box = new CheckBox(ServicesFilterActivity.this);
                        box.setText(item.optString("name"));
                        box.setTag(item.optString("id"));
                        // A stored id with no matching item stays in the list and is saved again
                        // on apply.
                        box.setChecked(selected.contains(item.optString("id")));
                        box.setOnClickListener(v -> onServicesFilterClick(ServicesFilterActivity.this, v));
                        layout.addView(box);
                    }
                } catch (Exception e) {
                    // A malformed item ends the loop and keeps the boxes already added.
                    e.printStackTrace();
                }
            }
        });
    }
}
