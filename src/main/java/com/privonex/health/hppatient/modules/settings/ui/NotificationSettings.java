/*
 * Loads the user's notification preferences, shows them as a flat list of section headers each
 * followed by its setting items, and posts the edited list back. onCreate must create the action
 * bar before the fetch because it supplies progressViewLayout, and init must run before any reply
 * because the parser appends to the list init creates. The server sends the settings as JSON text
 * keyed by section; callNotificationSettings flattens it into rows, and submitSettings folds the
 * rows back into the same shape. A save that returns a true status shows a toast and closes the
 * screen.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.os.Bundle;
import util.StringBuilders;
import android.view.View;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;
import com.privonex.health.hppatient.modules.settings.adapter.NotificationSettingsListAdapter;
import com.privonex.health.hppatient.modules.settings.models.NotificationSettingsListModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettings extends BaseActivity {
    /**
     * Rows in display order: each type 1 header is directly followed by its type 2 items, and
     * submitSettings depends on that order to regroup them.
     */
    public ArrayList<NotificationSettingsListModel> notificationSettingsListModels;
    public View progressViewLayout;
    public ListView listViewSettings;
    public NotificationSettingsListAdapter notificationSettingsListAdapter;

    @Override
    public String getActivityId() {
        return "UnitSettings";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_notification_settings_list_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
        getNotificationSettings();
    }

    public void init() {
        listViewSettings = (ListView) findViewById(R.id.listViewSettings);
        notificationSettingsListModels = new ArrayList<>();
        notificationSettingsListAdapter = new NotificationSettingsListAdapter(NotificationSettings.this, notificationSettingsListModels);
        listViewSettings.setAdapter(notificationSettingsListAdapter);
    }

    public void submitSettings(){
        ArrayList<NotificationSettingsListModel> settingsListModelArrayList=notificationSettingsListAdapter.getSettingsListModels();

        JSONObject rootJsonObject=new JSONObject();
        // Each header becomes one entry of the request object under its key, holding its title,
        // its url and the items below it; e.g. rows [header a, item 1, item 2, header b, item 3]
        // give {"a":{...,"items":[1,2]},"b":{...,"items":[3]}}. Item rows are reached again by
        // this loop but fail the type check.
        for(int k=0;k<settingsListModelArrayList.size();k++){
            try {
                if(settingsListModelArrayList.get(k).getType()==1){
                    JSONObject currentJson = new JSONObject();
                    currentJson.put("title", settingsListModelArrayList.get(k).getTitle());
                    // The image string that was read from the server as url is sent back under the
                    // same key.
                    currentJson.put("url", settingsListModelArrayList.get(k).getImageResorce());
                    JSONArray jsonArray=new JSONArray();
                    // collect the items that follow this header until the next header
                    for(int j=k+1;j<settingsListModelArrayList.size();j++){
                        // The scan stops at the first row that is not type 2, so a header directly
                        // followed by another header gets an empty items array.
                        if(settingsListModelArrayList.get(j).getType()==2) {
                            JSONObject dataJsonObject = new JSONObject();
                            dataJsonObject.put("email", settingsListModelArrayList.get(j).getEmail());
                            dataJsonObject.put("id", settingsListModelArrayList.get(j).getId());
                            dataJsonObject.put("push", settingsListModelArrayList.get(j).getPush());
                            dataJsonObject.put("sms", settingsListModelArrayList.get(j).getSms());
                            dataJsonObject.put("title", settingsListModelArrayList.get(j).getTitle());
                            jsonArray.put(dataJsonObject);
                        }else{
                            break;
                        }
                    }
                    currentJson.put("items",jsonArray);
                    // If two headers share a key, only the later one is kept, since put replaces
                    // the earlier value.
                    rootJsonObject.put(settingsListModelArrayList.get(k).getKey() ,currentJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        print.v("VALUE", StringBuilders.startingWith("06Oct2015 ").append(rootJsonObject.toString()).toString());
        // The whole structure is sent as one JSON string in the settings field.
        submitSettings(rootJsonObject.toString());
    }


    private void submitSettings(String requestData){
        FetchCachedResponse getExistingData = new FetchCachedResponse(this, ApiConstant.SET_USER_NOTIFICATION_SETTINGS, false , progressViewLayout);
        // The trailing comma adds no element, so both arrays have two entries, paired by index.
        String keyParam[] = new String[]{"settings","token",};
        String valuesParam[] = new String[]{requestData, AppPreference.getAuthToken(this)};
        // logs each parameter; the helper returns the next index, the auth token is masked
        for(int y = 0 ; y < keyParam.length ; y = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("06oct2015 Name ").append(keyParam[y]).append(" VAlue "), "token".equals(keyParam[y]) ? "***" : valuesParam[y], "VALUE", y, 1)){
        }
        // Only a live reply is acted on; a cached reply or a live error leaves the screen open and
        // unchanged.
        getExistingData.postResponse(keyParam, valuesParam, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String jsonData) {
                parseApiResponse(jsonData);
            }

            @Override
            public void responseFromLiveError(String jsonData) {

            }

            @Override
            public void responseFromCache(String jsonData) {
            }

            private void parseApiResponse(String jsonData){
                print.v("VALUE", "25Sep2015 makeVideoPaymentApiCall " + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Success needs the status key and a true value; only then is the toast shown
                    // and the screen closed.
                    if (jsonObject.has("status")) {
                        if(jsonObject.optBoolean("status")){
                            Utils.showToast(NotificationSettings.this, getResources().getString(R.string.settings_notification_settings_saved));
                            finish();
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    private void getNotificationSettings(){
        // The token travels as a query parameter here, while the save request posts it as a form
        // field.
        FetchCachedResponse getExistingData = new FetchCachedResponse(this, ApiConstant.GET_USER_NOTIFICATION_SETTINGS+"&token="+ AppPreference.getAuthToken(this), false , progressViewLayout);
       getExistingData.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String jsonData) {
                // As with saving, only the live reply is parsed; the cached and error callbacks
                // are empty, so the list stays empty until a live reply arrives.
                parseApiResponse(jsonData);
            }

            @Override
            public void responseFromLiveError(String jsonData) {

            }

            @Override
            public void responseFromCache(String jsonData) {
            }

            private void parseApiResponse(String jsonData){
                print.v("VALUE", "25Sep2015 makeVideoPaymentApiCall " + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has("status")) {
                        if(jsonObject.optBoolean("status")){
                            // The settings value is JSON text nested inside the reply as a string,
                            // so it is passed on for a second parse.
                            JSONObject jsonData1 = jsonObject.optJSONObject("userNotificationSettings");
                            if(Utils.checkHasOrNull(jsonData1, "settings")){
                                callNotificationSettings(jsonData1.optString("settings"));
                            }
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    private void setAction() {
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, R.drawable.notifications_save_icon, 0);
        customActionBar.setActionBarTitle(R.string.settings_notification_activity_title);
        progressViewLayout=customActionBar.getProgressBar();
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
                submitSettings();
            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });

        customActionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {

            }

            @Override
            public void searchInitialClicked() {

            }
        });
    }

    /**
     * Turns the settings JSON text into rows. Each top-level key becomes a type 1 header holding
     * title, url and the key itself, followed by one type 2 row for each entry of its items array.
     * Rows are appended to the shared list, and the adapter is refreshed once at the end.
     */
    public void callNotificationSettings(String jsondata) {
        try {
            new JSONObject(jsondata);
            JSONObject jsonObject = new JSONObject(jsondata);
            for (final Iterator<String> root = jsonObject.keys(); root.hasNext(); ) {
                String currentRootKeys = root.next();
                print.v("VALUE", "30Sep2015  keys " + currentRootKeys);
                JSONObject jsonData1 = jsonObject.optJSONObject(currentRootKeys);
                NotificationSettingsListModel notificationSettingsListModel = new NotificationSettingsListModel();
                // type 1: section header, 2: setting item
                notificationSettingsListModel.setType(1);
                notificationSettingsListModel.setTitle(jsonData1.optString("title"));
                notificationSettingsListModel.setImageResorce(jsonData1.optString("url"));
                // The key is kept so submitSettings can write the section back under the same
                // name.
                notificationSettingsListModel.setKey(currentRootKeys);
                notificationSettingsListModels.add(notificationSettingsListModel);
                // getJSONArray throws when items is missing or is not an array; the catch below
                // then ends the whole parse, leaving the rows already added in place but skipping
                // refreshAdapter.
                JSONArray itemJsonArray=jsonData1.getJSONArray("items");
                for(int i=0;i<itemJsonArray.length();i++){
                    JSONObject items=itemJsonArray.getJSONObject(i);
                    notificationSettingsListModel = new NotificationSettingsListModel();
                    notificationSettingsListModel.setType(2);
                    // A missing id or title becomes an empty string, and a missing sms, email or
                    // push value becomes 0 through optInt.
                    notificationSettingsListModel.setId(items.optString("id",""));
                    notificationSettingsListModel.setTitle(items.optString("title",""));
                    notificationSettingsListModel.setSms(items.optInt("sms"));
                    notificationSettingsListModel.setEmail(items.optInt("email"));
                    notificationSettingsListModel.setPush(items.optInt("push"));
                    notificationSettingsListModels.add(notificationSettingsListModel);


                }


            }
            notificationSettingsListAdapter.refreshAdapter();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
