/*
 * Read-only profile page. onCreate wires the edit button and starts loadProfile through
 * runDeferred. A live GET_PROFILE_INFO reply with "status" true stores its "profileInfo" object as
 * a JSON string in profile, and showProfile fills the text views from that string. The same string
 * is passed to the edit page as "USER". When that page returns RESULT_OK, this page sets RESULT_OK
 * for its own caller and loads the profile again. Cached replies and errors are ignored, so the
 * fields keep their previous text.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import app.consultation.BackActionBarListener;

/**
 * The patient's profile (GET_PROFILE_INFO "profileInfo"): name, gender, date of birth, e-mail,
 * mobile number and address. "Edit" opens MyHealthProfileDetailEditPage with the profile as the
 * "USER" extra; the profile is loaded again when the edit page saves.
 */
public class MyHealthProfileDetailPage extends BaseActivity {
    /**
     * Tags the edit launch so that onActivityResult reloads only after that page reports a save.
     */
    private static final int REQUEST_EDIT = 1990;
    /**
     * Null until the first successful load. showProfile does nothing while it is null, and
     * pressing edit before then passes a null "USER", so the edit page opens blank.
     */
    private String profile;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_health_profile_detail;
    }

    @Override
    public String getActivityId() {
        return "MyHealthProfileDetailPage";
    }

    /**
     * A click on the profile screen: the edit button opens the edit page.
     */
    public static void onHealthProfileClick(MyHealthProfileDetailPage page, View v) {
        // Only the edit button reacts; a null view or any other id is ignored.
        if (v != null && v.getId() == R.id.btnEditProfile) {
            Intent intent = new Intent(page, MyHealthProfileDetailEditPage.class);
            intent.putExtra("USER", page.profile);
            page.startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    /**
     * Loads the profile from the server.
     */
    public static void runDeferred(MyHealthProfileDetailPage page) {
        page.loadProfile();
    }

    /**
     * Shows the last loaded profile.
     */
    public static void runPostedTask(MyHealthProfileDetailPage page) {
        page.showProfile();
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.phr_my_profile_title).getProgressBar());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        findViewById(R.id.btnEditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHealthProfileClick(MyHealthProfileDetailPage.this, v);
            }
        });
        runDeferred(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // Passes the change up so the screen that opened this page also learns the profile was
            // saved.
            setResult(RESULT_OK);
            loadProfile();
        }
    }

    private void loadProfile() {
        String url = ApiConstant.GET_PROFILE_INFO + "&token=" + AppPreference.getAuthToken(this);
        new FetchCachedResponse(this, url, false, getProgressViewLayout()).getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optBoolean("status") && object.optJSONObject("profileInfo") != null) {
                        // Kept as a string so it can be passed unchanged as the "USER" extra and
                        // parsed again by showProfile.
                        profile = object.optJSONObject("profileInfo").toString();
                        runPostedTask(MyHealthProfileDetailPage.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
            }
        });
    }

    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(value == null ? "" : value.trim());
    }

    private void showProfile() {
        if (profile == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject(profile);
            // Trimming the joined name drops the separating space when one part is empty, so a
            // first name alone shows without a trailing space.
            setText(R.id.textViewName, (info.optString("firstName") + " " + info.optString("lastName")).trim());
            setText(R.id.textViewGender, Utils.capitalizeFirstLetter(info.optString("gender").toLowerCase(Locale.ENGLISH)));
            setText(R.id.textViewDateOfBirth, Utils.formatDate(info.optString("dateOfBirth"), "dd MMM yyyy", "yyyy-MM-dd"));
            setText(R.id.textViewEmail, info.optString("email"));
            String mobile = "";
            JSONArray numbers = info.optJSONArray("contactNumbers");
            for (int i = 0; numbers != null && i < numbers.length(); i++) {
                JSONObject number = numbers.optJSONObject(i);
                // Every entry is checked and a later "Mobile" entry overwrites an earlier one. The
                // calling code and number are joined with a space and trimmed, so a missing code
                // leaves just the number.
                if (number != null && "Mobile".equalsIgnoreCase(number.optString("title"))) {
                    mobile = (number.optString("phoneCallingCode") + " " + number.optString("number")).trim();
                }
            }
            setText(R.id.textViewMobile, mobile);
            JSONObject location = info.optJSONObject("userLocation");
            String address = "";
            if (location != null) {
                for (String key : new String[]{"address", "street", "city", "stateName", "countryName", "zip"}) {
                    String part = location.optString(key);
                    // org.json's optString turns a JSON null into the text "null", so that text is
                    // skipped like an empty value. For example, address "12 Main", city
                    // "Springfield" and a null zip give "12 Main, Springfield".
                    if (!part.isEmpty() && !part.equals("null")) {
                        address = address.isEmpty() ? part : address + ", " + part;
                    }
                }
            }
            setText(R.id.textViewAddress, address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
