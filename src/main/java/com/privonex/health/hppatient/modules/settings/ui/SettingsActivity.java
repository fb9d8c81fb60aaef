/*
 * Builds the settings menu from a string array and an icon array, opens a screen for the tapped
 * row, and fetches whether push notifications are on so the push row can show it. Each row carries
 * an id taken from its string entry, and taps are routed by that id through doAction. onCreate
 * must run init before getPatientPushStatus because the response handler writes into the model
 * list and reads the push row index that init sets.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.settings.adapter.SetingsListAdapter;
import com.privonex.health.hppatient.modules.settings.models.SettingsModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

public class SettingsActivity extends BaseActivity {
    private ListView listViewSettings;
    private View progressViewLayout;
    //check item type declared in array string
    private final String ITEM_ACCOUNT_SETTINGS="1";
    /**
     * These must stay final and keep literal values so they are compile-time constants, which a
     * switch over a String needs for its case labels.
     */
    private final String ITEM_PUSH_NOTIFICATIONS="2";
    private final String ITEM_UNIT_SETTINGS="3";
    private final String ITEM_HEALTH_JOURNAL_SETTINGS="4";
    private final String ITEM_HEALTH_TRACKER_GRAPHS="5";
    private final String ITEM_PRIVACY_POLICY="6";
    private final String ITEM_ABOUT="7";

    private ArrayList<SettingsModel> settingsModels;
    private SetingsListAdapter setingsListAdapter;
    /**
     * Stays -1 when no entry has id "2"; parseResponse checks this before it turns the push row
     * on.
     */
    private int pushNotificationIndex=-1;


    @Override
    public String getActivityId() {
        return "SettingsActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_settings_list_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getPatientPushStatus();
    }

    private void doAction(String action){
        // A row with no id tag, or with a blank one, does nothing.
        if(action==null || action.trim().isEmpty()){
            return;
        }
        Intent intent=null;
        switch (action){
            case ITEM_ACCOUNT_SETTINGS:
                intent=new Intent(SettingsActivity.this, MyAccountSettings.class);
                break;
            case ITEM_PUSH_NOTIFICATIONS:
                // The push row opens no screen; returning here also keeps a null intent from
                // reaching startActivity.
                return;
            case ITEM_UNIT_SETTINGS:
                intent=new Intent(SettingsActivity.this, UnitSettings.class);
                break;
            case ITEM_HEALTH_JOURNAL_SETTINGS:
                intent=new Intent(SettingsActivity.this, HealthJournalSettingsActivity.class);
                break;
            case ITEM_HEALTH_TRACKER_GRAPHS:
                intent=new Intent(SettingsActivity.this, HealthTrackerGraphsActivity.class);
                break;
            case ITEM_PRIVACY_POLICY:
                intent=new Intent(SettingsActivity.this, ContinuousCarePrivacyPolicy.class);
                break;
            case ITEM_ABOUT:
                intent=new Intent(SettingsActivity.this, AboutContinuousCare.class);
                break;
            default:
                // Unknown ids also return, so startActivity only ever receives one of the intents
                // built above.
                return;
        }
        startActivity(intent);
    }

    private void setAction() {
        listViewSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the tapped row view's tag under R.id.itemId, so each row must
                // carry a String there; a missing tag gives null, which doAction ignores.
                doAction((String) view.getTag(R.id.itemId));
            }
        });
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });
        customActionBar.setActionBarTitle(R.string.settings_title_bar_text);
        progressViewLayout=customActionBar.getProgressBar();
        // The progress bar is kept in the field and also registered with the base activity, which
        // is where getPatientPushStatus gets it from through getProgressViewLayout().
        setProgressViewLayout(progressViewLayout);
    }

    public void getPatientPushStatus() {
        String url=ApiConstant.GET_PATIENT_PUSH_STATUS+"&token="+ AppPreference.getAuthToken(this);
        FetchCachedResponse request = new FetchCachedResponse(this, url, false,getProgressViewLayout());
        // the token part of the url is left out of the log
        print.v("VALUE","11Dec2015  url "+ApiConstant.GET_PATIENT_PUSH_STATUS);
        // Both cached and live bodies are parsed, so the push row can be updated twice, first from
        // the cache and then from the server.
        request.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String json) {
                DebugLogger.log("21Oct2015 responseFromCache ", json, "VALUE");
                parseResponse(json);
            }

            @Override
            public void responseFromLive(String json) {
                DebugLogger.log("29Jun2015 responseFromLive ", json, "VALUE");
                parseResponse(json);

            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject, "pushStatus") ) {
                        // The push row is switched on only when pushStatus equals "1", compared
                        // ignoring case; any other value switches it off. The list refreshes only
                        // when pushStatus is present.
                        if(pushNotificationIndex!=-1 && jsonObject.optString("pushStatus").equalsIgnoreCase("1")){
                            settingsModels.get(pushNotificationIndex).setPushStatus(true);
                        }else{
                            settingsModels.get(pushNotificationIndex).setPushStatus(false);
                        }
                        setingsListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void responseFromLiveError(String json) {

            }
        });

    }

    public void init() {
        listViewSettings = (ListView) findViewById(R.id.listViewSettings);
        settingsModels=new ArrayList<>();
        String[] settingsOptionsStrings = getResources().getStringArray(R.array.settings_options_string);
        final TypedArray icons = getResources().obtainTypedArray(R.array.settings_list_items);
        for(int i=0;i<settingsOptionsStrings.length;i++){

            // Entry 3 of the string array gets no row; the icon is still read with the same i, so
            // icons stay lined up with their strings.
            if(i==3){
                continue;
            }
            // each entry is "id#title"
            String[] itemText=settingsOptionsStrings[i].split("#");

            // Each entry splits into id and title; e.g. "2#Title" gives id "2", title "Title" and
            // view type 2, while any other id gets view type 1. Every row starts with push status
            // off until the server answers.
            settingsModels.add(new SettingsModel().setId(itemText[0]).setTitle(itemText[1]).setPushStatus(false).setIcon(icons.getDrawable(i)).setViewType("2".equalsIgnoreCase(itemText[0])?2:1));
            if("2".equalsIgnoreCase(itemText[0])){
                pushNotificationIndex=i;
            }

        }
        // The drawables have already been read, so the TypedArray is released here, as the
        // platform requires after use.
        icons.recycle();
        setingsListAdapter=new SetingsListAdapter(SettingsActivity.this, settingsModels);
        listViewSettings.setAdapter(setingsListAdapter);

    }
}
