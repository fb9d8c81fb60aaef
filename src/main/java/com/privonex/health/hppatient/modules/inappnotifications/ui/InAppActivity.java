/*
 * Shows a paged list of the current user's in-app notifications and lets the user mark them all
 * read. onCreate builds the action bar and the list, with one shared ArrayList behind the adapter,
 * then calls getInAppist to POST the user id, type, offset and limit. parseListResponse appends
 * the returned models to that shared list and refreshes the view. Pull-to-refresh clears the list
 * and resets paging before fetching again, and loadNextIndex advances the offset by one page. The
 * action bar's main menu button sends a read-all PUT, and on success the adapter is rebuilt with
 * readStatus 1.
 */
package com.privonex.health.hppatient.modules.inappnotifications.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.notification.NotificationManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.inappnotifications.ui.adapter.InappListAdapter;
import com.privonex.health.hppatient.modules.inappnotifications.ui.model.InAppListModel;

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppActivity extends BaseActivity {

    public CustomActionBar actionBar;
    public VerticalListView listView;

    /**
     * Zero-based index of the first item to request. loadNextIndex raises it by maxVal and a
     * refresh sets it back to 0.
     */
    public int offset = 0;
    /**
     * Page size, sent to the server as "limit".
     */
    public int maxVal = 10;
    public InappListAdapter inappListAdapter;
    /**
     * The adapter, parseListResponse and the refresh handler all use this one instance, so it is
     * cleared and appended in place and never replaced.
     */
    public ArrayList<InAppListModel> inAppListModelArrayList;
    /**
     * Passed to each new adapter's constructor; it is 1 only after a read-all request succeeds.
     */
    public int readStatus = 0;
    /**
     * The list count that last triggered a page load, so the same count never requests the same
     * page twice.
     */
    public int arrayListCountChk = 0;

    @Override
    public String getActivityId() {
        return "InAppActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_credit_payment_list;
    }

    public void getInAppist() {
        // Only this field is reset here; a pull-to-refresh also rebuilds the adapter with it.
        readStatus = 0;
        String[] key_name = {"userId", "userType", "offset", "limit"};
        // Each value must sit at the same index as its key in key_name.
        Object[] value = {AppPreference.getUserUUId(this), "CUSTOMER", offset, maxVal};

        String urlUpdateLanguage = ApiConstant.INAPPLIST;

        DebugLogger.log("url", urlUpdateLanguage, "VALUE");
        for (int jk = 0; jk < key_name.length; jk++) {
            print.v("VALUE", "name" + key_name);
            print.v("VALUE", "value" + value);
        }
        // progressViewLayout is assigned in setUpActionBar, so that method must run before any
        // request.
        APIInternetService mAPIInternetService = new APIInternetService(urlUpdateLanguage, false, progressViewLayout);
        mAPIInternetService.CC_API_POST(getApplicationContext(), key_name, value, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String successResponse) {
                DebugLogger.log("goToEmployeList", successResponse, "VALUE");
                // Appends to the existing list rather than replacing it, which is how later pages
                // add on below earlier ones.
                parseListResponse(successResponse);
            }

            @Override
            public void responseFailure(VolleyError failureResponse) {
                print.v("VALUE", "goToEmployeListfailureResponse" + failureResponse);
                // On failure the list is left as it was and only the refresh indicator is stopped.
                listView.refresh(false);

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because it creates actionBar and the progress view, which both request paths
        // and parseListResponse rely on.
        setUpActionBar();
        notificationHandler();
        listView = (VerticalListView) findViewById(R.id.listView);
        // Created before the adapter so the adapter and the parser share this instance.
        inAppListModelArrayList = new ArrayList<>();
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setMinCount(0);

        listView.setInfoText(new int[]{R.string.inapp_nofy1, R.string.inapp_nofy2, R.string.inapp_nofy2});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        inappListAdapter = new InappListAdapter(this, inAppListModelArrayList, readStatus);
        listView.setAdapter(inappListAdapter);
        SwipeRefreshLayout mSwipeRefreshLayout = listView.refreshList();
        listView.refreshEnable(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the view notified before the new request, so old rows
                // vanish at once.
                inAppListModelArrayList.clear();
                listView.notifyDataSetChanged();
                // Clearing this lets loadNextIndex fire again from the start. Without it, a list
                // that once reached 20 items would not load its second page again until it grew
                // past 20.
                arrayListCountChk = 0;
                offset = 0;
                maxVal = 10;
                readStatus = 0;
                // The new adapter takes readStatus 0, so any read-all display is dropped on
                // refresh.
                inappListAdapter = new InappListAdapter(InAppActivity.this, inAppListModelArrayList, readStatus);
                listView.setAdapter(inappListAdapter);
                getInAppist();
            }
        });
        getInAppist();
    }


    private void notificationHandler() {
        checkManifestPermition(Manifest.permission.READ_PHONE_STATE);
        new NotificationManager(this).getIntentExtras(new NotificationManager.NotificationHandler() {
            @Override
            public void notificationHandlerCallBack(NotificationManager.NotificationModel model) {

            }
        });
    }


    private void parseListResponse(String successResponse) {
        try {
            JSONObject jObj = new JSONObject(successResponse);
            JSONArray jsonArray = jObj.getJSONArray("notifications");
            // An empty array adds nothing, which is what a request past the last page returns.
            if (jsonArray.length() != 0) {
                for (int un = 0; un < jsonArray.length(); un++) {
                    JSONObject prescrptionObject = jsonArray.getJSONObject(un);
                    InAppListModel preModel = new InAppListModel();
                    // A field that fails Utils.checkHasOrNull is left at the model's default and
                    // is not set.
                    if (Utils.checkHasOrNull(prescrptionObject, "status")) {
                        preModel.setStatus(prescrptionObject.optString("status"));
                    }
                    if (Utils.checkHasOrNull(prescrptionObject, "id")) {
                    preModel.setId(prescrptionObject.optString("id"));
                        }
                    if (Utils.checkHasOrNull(prescrptionObject, "content")) {
                       preModel.setContent(prescrptionObject.optString("content"));
                    }
                    if (Utils.checkHasOrNull(prescrptionObject, "createdTs")) {
                        preModel.setCreatedTs(prescrptionObject.optString("createdTs"));
                    }
                    if (Utils.checkHasOrNull(prescrptionObject, "modifiedTs")) {
                        preModel.setModifiedTs(prescrptionObject.optString("modifiedTs"));
                    }
                    if (Utils.checkHasOrNull(prescrptionObject, "readStatus")) {
                        preModel.setReadStatus(prescrptionObject.optString("readStatus"));
                    }
                    // This field holds a JSON string whose object has a nested "linkToContext"
                    // object. The model keeps that nested object's text as the parse message and
                    // its "module" value. If parsing fails, module becomes "" and the item is
                    // still added.
                    if (Utils.checkHasOrNull(prescrptionObject, "linkToContext")) {
                        try {
                            String links_str = prescrptionObject.optString("linkToContext");

                            JSONObject jsonObj = new JSONObject(links_str);
                            JSONObject jsonObj1 = jsonObj.getJSONObject("linkToContext");
                            preModel.setParseMessage(jsonObj.optString("linkToContext"));
                            preModel.setModule(jsonObj1.optString("module"));
                        } catch (JSONException e) {
                            preModel.setModule("");
                        }


                    }

               // Every array entry becomes a row, even one that has none of the fields.
               inAppListModelArrayList.add(preModel);
                }
            }

            if(inAppListModelArrayList.size()!=0){
                // The read-all icon goes into the last icon slot only when there is at least one
                // notification.
                actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.read_all);
            }

            // Also stops the refresh indicator on a parsed response; the failure path and a JSON
            // error stop it separately.
            listView.notifyDataSetChanged();
            listView.refresh(false);

        } catch (JSONException e) {
            // Entries parsed before the error are already in the list and stay there; the rest of
            // the array is skipped.
            e.printStackTrace();
            listView.notifyDataSetChanged();
            listView.refresh(false);
        }
    }



    /* This method for setting up the common header */

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.inApp);
        // This action-bar progress bar is handed to BaseActivity and is passed to both API
        // services.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

              // The main menu button is the read-all action, and it only matters once
              // parseListResponse has shown its icon.
              getReadInAppist();

            }

            @Override
            public void onSearchButtonClick(String searchedText) {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    public void getReadInAppist(){
        try {
            // Only the user's identity is sent, so the PUT applies to all of that user's
            // notifications, not only the loaded page.
            String[] key_name = {"userId", "userType"};
            Object[] value = {AppPreference.getUserUUId(this), "CUSTOMER"};

            String urlUpdateLanguage = ApiConstant.INAPPREADALL;

            print.v("VALUE", "url" + urlUpdateLanguage);
            for (int jk = 0; jk < key_name.length; jk++) {
                print.v("VALUE", "name" + key_name);
                print.v("VALUE", "value" + value);
            }
            APIInternetService mAPIInternetService = new APIInternetService(urlUpdateLanguage, false, progressViewLayout);
            mAPIInternetService.CC_API_PUT(this, key_name, value, 1, new APIInternetService.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    print.v("VALUE", "successResponse" + successResponse);

                    try {
                        JSONObject jsonObject = new JSONObject(successResponse);
                        // The check ignores case. Any other "value" is shown to the user as a
                        // toast.
                        if (jsonObject.optString("value").equalsIgnoreCase("Success")){
                            readStatus =1;
                            // The rows' own readStatus strings are not changed; only the adapter's
                            // flag becomes 1, over the same list.
                            inappListAdapter = new InappListAdapter(InAppActivity.this, inAppListModelArrayList,readStatus);
                            listView.setAdapter(inappListAdapter);
                            listView.notifyDataSetChanged();
                        }
                        else {
                            Utils.showToast(InAppActivity.this, jsonObject.optString("value"));
                        }
                    }
                    catch (JSONException e){

                    }
                }

                @Override
                public void responseFailure(VolleyError failureResponse) {
                    print.v("VALUE", "failureResponse" + failureResponse);

                }
            });


        } catch (Exception e) {

        }
    }


    /* Loads the next page once the list has grown past the last requested count */
    public void loadNextIndex(int arrayListCount) {
        // Suppose the list reports 10 items: 0 < 10, so offset becomes 10, the next page is
        // requested and the check becomes 10. A second call with 10 does nothing. Once the list
        // reports 20, offset becomes 20. The check is stored after the call, but the request is
        // asynchronous, so the guard takes effect before any response arrives.
        if (arrayListCountChk < arrayListCount) {
            offset = offset + maxVal;
            getInAppist();
            arrayListCountChk = arrayListCount;
        }

    }
}
