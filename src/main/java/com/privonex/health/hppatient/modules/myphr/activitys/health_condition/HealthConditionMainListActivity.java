/*
 * Lists the user's health conditions and routes to the add, detail and delete flows. Each resume
 * fetches the list, and both the cached and the live response go through parseResponse, which
 * rebuilds the shared model list in place and notifies the list view. Opening a row records its
 * position, and a RESULT_OK from the detail screen puts the returned model back at that position.
 * Adding a condition triggers a fresh fetch, and a successful server delete removes the row it was
 * called for.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.health_condition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import logging.DebugLogger;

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
import com.privonex.health.hppatient.modules.myphr.adapters.health_condition.HealthConditionMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.health_condition.HealthConditionMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthConditionMainListActivity extends BaseActivity {

    public FloatingCircleButton addNew;
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public VerticalListView listView;
    /**
     * Shared by reference with the adapter, so it is only changed in place (clear, add, remove)
     * and never reassigned.
     */
    public ArrayList<HealthConditionMainListModel> healthConditionMainListModels;
    public HealthConditionMainListAdapter healthConditionMainListAdapter;
    /**
     * Request code for the detail screen; its result replaces the row at position.
     */
    public int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Request code for the add screen; its result triggers a full reload.
     */
    public int ACTIVITY_RESULT_CODE_NEW = 1992;
    /**
     * Index of the row last opened in the detail screen, read when that screen returns.
     */
    public int position = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_condition_main_list;
    }

    @Override
    public String getActivityId() {
        return "HealthConditionMainListActivity";
    }

    public void init()
    {
        addNew = (FloatingCircleButton)findViewById(R.id.addNew);
        listView = (VerticalListView)findViewById(R.id.listView);
        // Empty-state image and texts for when no condition is listed; the list's own action
        // button is hidden.
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.tracker_text_health_condition_1, R.string.tracker__text_health_condition_2, R.string.tracker_health_condition_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        healthConditionMainListModels = new ArrayList<>();
        // The adapter gets the same list object that parseResponse and the result handlers change.
        healthConditionMainListAdapter = new HealthConditionMainListAdapter(this,healthConditionMainListModels,listView.getListViewCustom());
        listView.setAdapter(healthConditionMainListAdapter);
    }

    private void setAction()
    {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No "MODEL" extra is sent, unlike the edit path from the detail screen.
                Intent intent = new Intent(HealthConditionMainListActivity.this, AddHealthCondition.class);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    private void setUpActionBar() {

        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_health_condition_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {


            }

            @Override
            public void onBackButtonCLick() {

                finish();
            }

            @Override
            public void onSearchButtonClick(String string) {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is built first so that the progress view is registered before any fetch
        // uses getProgressViewLayout.
        setUpActionBar();
        init();
        setAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the detail and add screens, so the
        // list is reloaded each time.
        getAllHealthCondition();
    }

    public void getAllHealthCondition() {

        String getVitalsUrl = ApiConstant.GET_HEALTH_CONDITION+"&token="+ AppPreference.getAuthToken(this);


        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, getVitalsUrl, false, getProgressViewLayout());

        // The logged URL leaves out the token.
        print.v("VALUE", "08Dec2015  url " + ApiConstant.GET_HEALTH_CONDITION);

        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("21Oct2015 responseFromCache ", response, "VALUE");
                // Cached and live responses can both arrive; each parse clears the list first, so
                // rows are not doubled.
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });
    }

    /**
     * With no usable "status", nothing changes and the view is not notified; with status false,
     * the list is left as it was but the view is still notified. With status true, the list is
     * cleared and rebuilt, and each field is set only when Utils.checkHasOrNull accepts its key. A
     * non-object entry makes getJSONObject throw, which keeps the rows added so far and skips the
     * notify.
     */
    private void parseResponse(String VitalResponse){
        try {

            JSONObject jsonObject = new JSONObject(VitalResponse);
            if(Utils.checkHasOrNull(jsonObject, "status")) {
                if (jsonObject.optBoolean("status")) {
                    JSONObject jsonObject1;
                    healthConditionMainListModels.clear();
                    JSONArray illnessArray = jsonObject.optJSONArray("illness");
                    for (int i = 0; i < illnessArray.length(); i++) {
                        jsonObject1 = illnessArray.getJSONObject(i);
                        HealthConditionMainListModel healthConditionMainListModel = new HealthConditionMainListModel();
                        if (Utils.checkHasOrNull(jsonObject1, "name")) {
                            healthConditionMainListModel.setText(jsonObject1.optString("name"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "illnessId")) {
                            healthConditionMainListModel.setId(jsonObject1.optString("illnessId"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "canDelete")) {
                            healthConditionMainListModel.setCanDelete(jsonObject1.optBoolean("canDelete"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "illnessStatus")) {
                            healthConditionMainListModel.setIllnessStatus(jsonObject1.optString("illnessStatus"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "notes")) {
                            healthConditionMainListModel.setNotes(jsonObject1.optString("notes"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "diagnosedDate")) {
                            healthConditionMainListModel.setDiagnosedDate(jsonObject1.optString("diagnosedDate"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "diagnosedMonth")) {
                            // The month passes through Utils.formatDateEnglishto with "MMM" as
                            // both input and output pattern.
                            healthConditionMainListModel.setDiagnosedMonth(Utils.formatDateEnglishto(jsonObject1.optString("diagnosedMonth"), "MMM", "MMM"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "diagnosedYear")) {
                            healthConditionMainListModel.setDiagnosedYear(jsonObject1.optString("diagnosedYear"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "treatedBy")) {
                            healthConditionMainListModel.setTreatedBy(jsonObject1.optString("treatedBy"));
                        }
                        if (Utils.checkHasOrNull(jsonObject1, "medications")) {
                            // Kept as raw text; the detail screen parses it as a JSON array of
                            // medications.
                            healthConditionMainListModel.setMedications(jsonObject1.optString("medications"));
                        }
                        // Every row gets the same icon.
                        healthConditionMainListModel.setResorceId(R.drawable.appointment_reason_icon);
                        healthConditionMainListModels.add(healthConditionMainListModel);

                    }
                }
                listView.notifyDataSetChanged();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The model returned by the detail screen replaces the row that was opened. For example,
        // with position 2 in a list of 5 rows, index 2 is removed and the returned model is
        // inserted at index 2, so the size and order stay the same.
        if(requestCode == ACTIVITY_RESULT_CODE)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                HealthConditionMainListModel healthConditionMainListModel = (HealthConditionMainListModel)data.getExtras().getSerializable("MODEL");
                healthConditionMainListModels.remove(position);
                healthConditionMainListModels.add(position, healthConditionMainListModel);
                listView.notifyDataSetChanged();
            }

            }
        else if(requestCode == ACTIVITY_RESULT_CODE_NEW && resultCode == Activity.RESULT_OK)
        {
            // A new condition is loaded from the server rather than added locally.
            getAllHealthCondition();
        }
    }


    /**
     * The position is stored right after the launch, well before the result can arrive, so
     * onActivityResult reads this row.
     */
    public void callDetailView(HealthConditionMainListModel model, int position)
    {
        Intent detailView = new Intent(this, HealthConditionDetailViewActivity.class);
        detailView.putExtra("MODEL", model);

        startActivityForResult(detailView, ACTIVITY_RESULT_CODE);
        this.position = position;
    }

    public void deleteItem(final int position)
    {
        // The row is taken at call time; the callback removes that same row, wherever it now
        // sits.
        final HealthConditionMainListModel deletedModel = healthConditionMainListModels.get(position);
        // The server delete goes by the condition's id; the list changes only in the success
        // callback.
        new DoAction(this).deleteItem(deletedModel.getId(), new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String message) {

                try
                {
                    // A row no longer in the list is left alone, and the list is still
                    // refreshed afterwards.
                    healthConditionMainListModels.remove(deletedModel);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Runs whether or not the remove succeeded.
                listView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String message) {

            }
        });
    }


}
