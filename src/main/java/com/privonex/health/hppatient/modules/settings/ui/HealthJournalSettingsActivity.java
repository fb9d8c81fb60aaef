/*
 * Shows and updates one health-journal setting: a switch bound to the server's
 * viewDailyLogFromPatient flag. onCreate builds the action bar, finds the switch, attaches its
 * listener and then loads the current value. The switch is shown and set only when the live
 * response has a true status. Each toggle posts the new value with the auth token and timezone.
 * The switch is set back to its prior state whenever the save fails, is rejected, or is attempted
 * while another save is pending. isAPICallInProgress is shared between the listener and the save
 * callbacks so that only one save runs at a time.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

public class HealthJournalSettingsActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    /**
     * The Switch health journal.
     */
    private Switch switchHealthJournal;

    /**
     * True from the moment a save is posted until its live success or error callback runs.
     */
    private boolean isAPICallInProgress;

    private void getHealthJournalSettings() {

        // The token is appended with '&' as an extra query parameter after those already in the
        // constant.
        String apiURL = ApiConstant.GET_HEALTH_JOURNAL_SETTINGS + "&token=" + AppPreference.getAuthToken(this);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, apiURL, false, getProgressViewLayout());
        // the auth token is left out of the logged URL
        print.v(TAG, "URL " + ApiConstant.GET_HEALTH_JOURNAL_SETTINGS);
        // Only the live response updates the switch. Cached responses are only logged and live
        // errors are ignored, so on failure the switch keeps whatever state it had.
        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String reponseFromCache) {
                DebugLogger.log("ResponseFromCache ", reponseFromCache, TAG);
            }

            @Override
            public void responseFromLive(String reponseFromCache) {
                DebugLogger.log("ResponseFromLive ", reponseFromCache, TAG);
                parseResponse(reponseFromCache);
            }

            @Override
            public void responseFromLiveError(String reponseFromCache) {

            }
        });
    }


    private void init() {

        // Must run before setAction and getHealthJournalSettings, which both use
        // switchHealthJournal.
        switchHealthJournal = (Switch) findViewById(R.id.switchHealthJournal);
    }

    private void parseResponse(String response) {

        // A null or blank response is skipped. optBoolean returns false for a missing key, so a
        // true status without viewDailyLogFromPatient shows the switch unchecked.
        if (response != null && !response.trim().isEmpty()) {
            try {

                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.optBoolean("status");
                if (status) {
                    switchHealthJournal.setVisibility(View.VISIBLE);
                    switchHealthJournal.setChecked(jsonObject.optBoolean("viewDailyLogFromPatient"));
                }

            } catch (JSONException ignored) {

            }
        }
    }


    private void setAction() {
        switchHealthJournal.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(Switch caller, final boolean isChecked) {

                if (!isAPICallInProgress) {
                    // Set before posting so that any toggle made while this save runs takes the
                    // else branch below.
                    isAPICallInProgress = true;
                    String apiUrl = ApiConstant.UPDATE_HEALTH_JOURNAL_SETTINGS;

                    new FetchCachedResponse(HealthJournalSettingsActivity.this, apiUrl, false, progressViewLayout)
                            .postResponse(new String[]{"viewDailyLogFromPatient", "token", "timezoneOffset", "tz"}, new String[]{"" + isChecked, AppPreference.getAuthToken(HealthJournalSettingsActivity.this), Utils.getTimeZoneMin(), Utils.getTimeZoneName()}, 1, new FetchCachedResponse.FindCachedResponse() {
                                @Override
                                public void responseFromCache(String reponseFromCache) {

                                }

                                @Override
                                public void responseFromLive(String reponseFromCache) {
                                    DebugLogger.log("successResponse ", reponseFromCache, TAG);
                                    parseApiResponse(reponseFromCache);
                                }

                                @Override
                                public void responseFromLiveError(String reponseFromCache) {
                                    // On a live error the flag is cleared and the switch goes back
                                    // to the state it had before the toggle.
                                    isAPICallInProgress = false;
                                    switchHealthJournal.setChecked(!isChecked);
                                }

                                private void parseApiResponse(String successResponse) {
                                    // Cleared first so that the next toggle is allowed whatever
                                    // the parse outcome.
                                    isAPICallInProgress = false;
                                    boolean saved = false;
                                    if (successResponse != null && !successResponse.trim().isEmpty()) {
                                        try {

                                            JSONObject jsonObject = new JSONObject(successResponse);
                                            boolean status = jsonObject.optBoolean("status");
                                            if (status) {
                                                switchHealthJournal.setChecked(isChecked);
                                                saved = true;
                                            }

                                        } catch (JSONException ignored) {

                                        }
                                    }
                                    // saved stays false for an empty reply, invalid JSON or a
                                    // false status. For example, {"status":false} sets the switch
                                    // back to !isChecked.
                                    if (!saved) {
                                        switchHealthJournal.setChecked(!isChecked);
                                    }
                                }
                            });


                } else {
                    // While a save is pending, the new toggle is undone after 250 ms and a toast
                    // explains why; the pending save's own callbacks then settle the switch.
                    switchHealthJournal.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchHealthJournal.setChecked(!isChecked);
                        }
                    }, 250);
                    Utils.showToast(HealthJournalSettingsActivity.this, getString(R.string.health_journal_settings_info_updating));
                }


            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar must come first because it supplies the progress view that
        // getHealthJournalSettings reads. The listener is attached before the settings are loaded.
        setUpActionBar();
        init();
        setAction();

        getHealthJournalSettings();

    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(this);
        // Only the back icon is set, so the other action bar callbacks below have nothing to do.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.health_journal_settings_title);
        setProgressViewLayout(actionBar.getProgressBar());

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {
                //No Use

            }

            @Override
            public void onSearchButtonClick(String value) {
                //No Use
            }

            @Override
            public void onMenuMainButtonClick() {
                //No Use
            }
        });


    }

    @Override
    public String getActivityId() {
        return HealthJournalSettingsActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_journal_settings;
    }
}
