/*
 * Shows the user's insurance entries in a pull-to-refresh list and keeps that list in step with
 * adding, editing and deleting. The entries live in one ArrayList shared by reference with
 * InsuranceMainListAdapter, so the fetch, edit and delete paths change that list and then notify
 * the list view. The list is fetched on every onResume and on pull-to-refresh. The add button
 * opens AddInsuraceActivity and a tap opens InsuranceDetailViewActivity, with the two request
 * codes telling their results apart in onActivityResult. Deletes go through DoActionInsurance,
 * which asks the user to confirm before calling the server.
 */
package com.privonex.health.hppatient.modules.insurance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.insurance.adapter.InsuranceMainListAdapter;
import com.privonex.health.hppatient.modules.insurance.doaction.DoActionInsurance;
import com.privonex.health.hppatient.modules.insurance.model.InsuranceModel;

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceMainListActivity extends BaseActivity {

    public VerticalListView listView;
    public InsuranceMainListAdapter insuranceMainListAdapter;
    public ArrayList<InsuranceModel> insuranceModelArrayList;
    public FloatingCircleButton addNew;
    public CustomActionBar actionBar;

    public View progressViewLayout;
    /**
     * Request code for the detail screen; ACTIVITY_RESULT_CODE_NEW below is for adding a new
     * entry.
     */
    public int ACTIVITY_RESULT_CODE=1991;
    public int ACTIVITY_RESULT_CODE_NEW=1992;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_allergies_main_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
    }

    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InsuranceMainListActivity.this, AddInsuraceActivity.class);
                startActivityForResult(i,ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching here reloads the list each time the screen returns to the foreground. That
        // includes the return after a result has been handled in onActivityResult, which Android
        // delivers before onResume.
        getInsuranceList();
    }

    public void init()
    {
        addNew=(FloatingCircleButton)findViewById(R.id.addNew);
        listView=(VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.phr_text_insurance_1, R.string.phr_text_insurance_2,R.string.phr_text_insurance_1});
        listView.getDoActionButtonVList().setVisibility(View.GONE);

        insuranceModelArrayList= new ArrayList<InsuranceModel>();
        // The adapter is given the same ArrayList instance, so clearing and refilling it in
        // parseResponse changes what the adapter shows without building a new adapter.
        insuranceMainListAdapter = new InsuranceMainListAdapter(this,insuranceModelArrayList,listView.getListViewCustom());
        listView.setAdapter(insuranceMainListAdapter);
        SwipeRefreshLayout refreshList= listView.refreshList();
        listView.refreshEnable(true);

        // Pull-to-refresh runs the same fetch; the response handlers stop the refresh indicator
        // with refresh(false).
        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInsuranceList();
            }
        });
    }

    public void getInsuranceList(){

        //call api
        String url = ApiConstant.GET_INSURANCE+"token="+AppPreference.getAuthToken(this);
        // The URL above appends "token=" and the stored auth token straight onto GET_INSURANCE;
        // the logged URL below omits the token.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this,url,false, getProgressViewLayout());
        print.v("VALUE","11Dec2015  url "+ ApiConstant.GET_INSURANCE);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("21Oct2015 responseFromCache ", response, "VALUE");
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");
                parseResponse(response);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (Utils.checkHasOrNull(jsonObject,"status")) {
                        if (jsonObject.optBoolean("status")==true) {
                            // The list is cleared only on success, so a false status keeps the
                            // entries already shown. Each element of "insurances" becomes a model
                            // whose id, policyNumber and provider are read with optString, so a
                            // missing key does not throw, and whose canDelete is set to true.
                            insuranceModelArrayList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("insurances");
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject objests = jsonArray.getJSONObject(i);
                                InsuranceModel insuranceModel = new InsuranceModel();
                                insuranceModel.setId(objests.optString("id"));
                                insuranceModel.setPolicy(objests.optString("policyNumber"));
                                insuranceModel.setProvider(objests.optString("provider"));
                                insuranceModel.setCanDelete(true);
                                insuranceModelArrayList.add(insuranceModel);

                            }

                        }
                        // These two calls run for both a true and a false status. They do not run
                        // when checkHasOrNull fails, and in that case the refresh indicator is
                        // left as it is.
                        listView.notifyDataSetChanged();
                        listView.refresh(false);

                    }

                } catch (JSONException e) {
                    // A parse error, including a missing "insurances" array, is printed. The list
                    // view is still notified and its refresh stopped.
                    e.printStackTrace();
                    listView.notifyDataSetChanged();
                    listView.refresh(false);
                }

            }

            @Override
            public void responseFromLiveError(String response) {
                // On a live error the list is left unchanged and only the refresh indicator stops.
                listView.refresh(false);
            }});
    }


    @Override
    public String getActivityId() {
        return "AllergiesMainListActivity";
    }

    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);

        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.insurance);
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

            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override
            public void searchBackClicked() {
            }

            @Override
            public void searchInitialClicked() {

            }
        });

    }

    /**
     * Index of the entry last opened in the detail view; onActivityResult replaces the entry at
     * this index.
     */
    public int position=0;
    public void callDetailView(InsuranceModel insuranceModel, int position) {
        Intent i = new Intent(this,InsuranceDetailViewActivity.class);
        i.putExtra("MODEL",insuranceModel);
        startActivityForResult(i,ACTIVITY_RESULT_CODE);
        // Stored right after the activity is started; the result arrives later, so the value is in
        // place when onActivityResult reads it.
        this.position=position;
    }

    public void deleteItem(final int position) {

        // The server call uses the entry's id. On success that same entry is removed from the list.
        final InsuranceModel deletedModel = insuranceModelArrayList.get(position);
        // DoActionInsurance only opens the confirmation dialog here; nothing happens to the list
        // until onActionSuccess.
        new DoActionInsurance(this).deleteItem(deletedModel.getId(), new DoActionInsurance.DoActionListener() {
            @Override
            public void onActionSuccess(String response) {
                try {
                    // A failed removal is caught and logged. The notify call still runs.
                    insuranceModelArrayList.remove(deletedModel);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                listView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String response) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, RESULT_OK from the detail screen with code 1991 swaps the entry at position
        // for the returned model, while code 1992 with RESULT_OK refetches the whole list. Other
        // result codes leave the list untouched.
        if (requestCode==ACTIVITY_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                InsuranceModel insuranceModel=(InsuranceModel)data.getExtras().getSerializable("MODEL");
                insuranceModelArrayList.remove(position);
                insuranceModelArrayList.add(position, insuranceModel);

                listView.notifyDataSetChanged();

            }
        }
        else if(requestCode==ACTIVITY_RESULT_CODE_NEW){
            if (resultCode == Activity.RESULT_OK) {
                getInsuranceList();
            }

        }
    }
}
