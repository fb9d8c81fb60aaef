/*
 * Lists the user's vaccinations in a VerticalListView backed by one ArrayList that the adapter
 * also holds, so the screen changes by clearing or adding to that list and then calling
 * notifyDataSetChanged. The list is fetched again on every onResume, and cached and live responses
 * are parsed the same way. Opening a row goes through callDetailView, which remembers the row
 * index so the model returned by the detail screen replaces that row. Adding a new record triggers
 * a full refetch instead, and deleteItem removes a row only after the server reports success.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.vaccination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.privonex.health.hppatient.modules.myphr.adapters.vaccination.VaccinationMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.vaccination.VaccinationMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLogger;

public class VaccinationMainListActivity extends BaseActivity {
    public VaccinationMainListAdapter vaccinationMainListAdapter;
    public ArrayList<VaccinationMainListModel> vaccinationMainListModels;
    public CustomActionBar actionBar;
    public FloatingCircleButton addNew;
    public VerticalListView listView;
    public View progressViewLayout;
    /**
     * Request code for the detail screen; its result replaces the row at position.
     */
    public int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Request code for the add screen; its result triggers a full refetch instead of a single-row
     * update.
     */
    public int ACTIVITY_RESULT_CODE_NEW = 1992;
    /**
     * Index of the row last opened through callDetailView, read back when the detail screen
     * returns.
     */
    public int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpActionBar runs first so the progress view is registered before any fetch, and init
        // must run before setAction because setAction attaches a listener to addNew, which init
        // looks up.
        setUpActionBar();
        init();
        setAction();
    }

    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VaccinationMainListActivity.this,AddVaccinationActivity.class);
                // A successful add comes back with ACTIVITY_RESULT_CODE_NEW, which reloads the
                // whole list from the server.
                startActivityForResult(intent,ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back,0,0,0);
        actionBar.setActionBarTitle(R.string.vaccnination_proced_title_bar_text);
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
            public void onSearchButtonClick(String searchText) {

            }

            @Override
            public void onMenuMainButtonClick() {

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

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_vaccination_main_list;
    }

    @Override
    public String getActivityId() {
        return "VaccinationMainListActivity";
    }

    public void init() {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.vaccnination_text_allergies_1, R.string.vaccnination_procedure_text_allergies_2, R.string.vaccnination_procedure_allergies_buton_text});
        // The list's own action button is hidden; the floating addNew button is used to add
        // records instead.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        vaccinationMainListModels = new ArrayList<>();
        // The adapter is given the same list instance that parseResponse, onActivityResult and
        // deleteItem change, so every later update works in place on that list.
        vaccinationMainListAdapter = new VaccinationMainListAdapter(this,vaccinationMainListModels , listView.getListViewCustom());
        listView.setAdapter(vaccinationMainListAdapter);
        listView.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs on every resume, including the first start, so returning from any other
        // screen shows server data again.
        getAllVaccination();
    }

    public void getAllVaccination() {
        String url = ApiConstant.GET_VACCINATION + "&token=" + AppPreference.getAuthToken(VaccinationMainListActivity.this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(VaccinationMainListActivity.this, url, false, getProgressViewLayout());
        // the auth token is left out of the log
        print.v("VALUE","08Dec2015  url " + ApiConstant.GET_VACCINATION);
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                DebugLogger.log("21Oct2015 responseFromCache ", cachedResponse, "VALUE");
                // The cached and live responses both go through parseResponse, so the cached list
                // is shown first and then replaced when the live data arrives.
                parseResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String liveResponse) {
                DebugLogger.log("29Jun2015 responseFromLive ", liveResponse, "VALUE");
                parseResponse(liveResponse);
            }

            private void parseResponse(String responseValue) {
                try {
                    JSONObject object = new JSONObject(responseValue);
                    // A response without a usable "status" key changes nothing and does not
                    // refresh the view.
                    if (Utils.checkHasOrNull(object, "status")) {
                        if (object.optBoolean("status")) {
                            // The old rows are cleared only when status is true, so a false status
                            // keeps the current list but still refreshes the view.
                            vaccinationMainListModels.clear();
                            JSONArray vaccinationArray = object.optJSONArray("vaccination");
                            for (int i = 0; i < vaccinationArray.length(); i ++) {
                                JSONObject myObject = vaccinationArray.getJSONObject(i);
                                VaccinationMainListModel vaccinationMainListModel = new VaccinationMainListModel();
                                // Each field is copied only when Utils.checkHasOrNull accepts its
                                // key, so missing fields keep the model's defaults.
                                if (Utils.checkHasOrNull(myObject, "name"))
                                    vaccinationMainListModel.setText(myObject.optString("name"));

                                if (Utils.checkHasOrNull(myObject, "vaccinationId"))
                                    vaccinationMainListModel.setId(myObject.optString("vaccinationId"));

                                if (Utils.checkHasOrNull(myObject, "canDelete"))
                                    vaccinationMainListModel.setCanDelete(myObject.optBoolean("canDelete"));

                                if (Utils.checkHasOrNull(myObject, "vaccinatedDate"))
                                    vaccinationMainListModel.setVaccinatedDate(myObject.optString("vaccinatedDate"));

                                if (Utils.checkHasOrNull(myObject, "diseaseName"))
                                    vaccinationMainListModel.setDiseaseName(myObject.optString("diseaseName"));

                                if (Utils.checkHasOrNull(myObject, "details"))
                                    vaccinationMainListModel.setDetails(myObject.optString("details"));

                                if (Utils.checkHasOrNull(myObject, "notes"))
                                    vaccinationMainListModel.setNotes(myObject.optString("notes"));

                                if (Utils.checkHasOrNull(myObject, "lot"))
                                    vaccinationMainListModel.setLot(myObject.optString("lot"));

                                // Every row gets the same drawable regardless of its data.
                                vaccinationMainListModel.setResorceId(R.drawable.appointment_reason_icon);
                                vaccinationMainListModels.add(vaccinationMainListModel);
                            }
                        }
                        listView.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // A JSONException is only printed; the list keeps whatever rows were added
                    // before the failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String liveError) {

            }
        });
    }

    public void callDetailView(VaccinationMainListModel model, int position) {
        Intent intent = new Intent(this, VaccinationDetailViewActivity.class);
        intent.putExtra("MODEL",model);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        // Stored for onActivityResult. For example, opening row 2 and then editing on the detail
        // screen replaces row 2 with the model it returns.
        this.position = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // The detail screen always returns RESULT_OK with its current model under "MODEL",
                // edited or not.
                VaccinationMainListModel model = (VaccinationMainListModel) data.getExtras().getSerializable("MODEL");
                // The row is replaced by removing and re-inserting at the same index, so the order
                // of the other rows stays the same.
                vaccinationMainListModels.remove(position);
                vaccinationMainListModels.add(position,model);
                listView.notifyDataSetChanged();
            }
        } else if (requestCode == ACTIVITY_RESULT_CODE_NEW) {
            if (resultCode == RESULT_OK) {
                // A fresh fetch picks up the new record and its server id rather than building the
                // row locally.
                getAllVaccination();
            }
        }
    }

    public void deleteItem(final int position) {
        DoAction doAction = new DoAction(VaccinationMainListActivity.this);
        // The id is read from the row before the request is sent; the row itself is removed only
        // after the server confirms.
        doAction.deleteItem(vaccinationMainListModels.get(position).getId(), new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String successMessage) {
                try {
                    // The catch covers a position that is no longer valid, for example after a
                    // refetch shortened the list while the request was running.
                    vaccinationMainListModels.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listView.notifyDataSetChanged();

            }

            @Override
            public void onActionFail(String error) {

            }
        });
    }
}
