/*
 * Shows the user's medical test reports in a list and reloads them on every resume through
 * FetchCachedResponse, rebuilding the list from the JSON "medicalTest" array. onCreate builds the
 * action bar, binds one shared ArrayList to the adapter and list view, and wires the add button.
 * callDetailView opens a detail screen and records the row position, so that an edited model
 * returned in onActivityResult replaces that row. A report added on the add screen triggers a full
 * reload. deleteEntry removes a row by its id once DoAction reports success, and every change to
 * the list is followed by notifyDataSetChanged.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medical_reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.myphr.adapters.medical_reports.MedicalReportsMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.medical_reports.MedicalReportsMainListModel;

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalReportsMainListActivity extends BaseActivity {



    public VerticalListView listView;
    /**
     * The one list instance handed to the adapter in init; it is only assigned there and is
     * otherwise cleared, refilled and edited in place, so the adapter always sees the current
     * rows.
     */
    public ArrayList<MedicalReportsMainListModel> medicalReportsMainListModels;
    public MedicalReportsMainListAdapter medicalReportsMainListAdapter;
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public FloatingCircleButton addNew;
    /**
     * Request code for the detail screen; an OK result replaces the row at position with the
     * returned model.
     */
    public int ACTIVITY_RESULT_CODE=1991;
    /**
     * Request code for the add screen; an OK result reloads the whole list.
     */
    public int ACTIVITY_RESULT_CODE_NEW=1992;
    /**
     * Row index stored by callDetailView and read when the detail screen's result arrives; it
     * holds only the most recent value.
     */
    public int position=0;
    @Override
    public String getActivityId() {
        return "MedicalReportsMainListActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_medical_reports_main_list;
    }

    private void setAction()
    {
        // The request code ACTIVITY_RESULT_CODE_NEW makes onActivityResult reload the list when
        // the add screen ends with RESULT_OK.
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                track(AnalyticsEvents.EVENT_ADD_MEDICAL_REPORT_CLICKED);
                Intent allActivity=new Intent(MedicalReportsMainListActivity.this, AddMedicalReportActivity.class);
                startActivityForResult(allActivity,ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    private void setUpActionBar()
    {
        actionBar=new CustomActionBar(MedicalReportsMainListActivity.this);
        actionBar.setIcons(R.drawable.logo_back,0, 0, 0);
        actionBar.setActionBarTitle(R.string.medical_reports_title_bar_text);
        progressViewLayout=actionBar.getProgressBar();
        // Registering the action bar's progress bar lets getMedicalTest hand it to
        // FetchCachedResponse through getProgressViewLayout; only the back button acts and the
        // other callbacks are empty.
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override public void onSearchButtonClick(String text) {

            }

            @Override public void onMenuItemButtnCalick() {

            }

            @Override public void onMenuMainButtonClick() {

            }

            @Override public void onBackButtonCLick() {
                finish();
            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {
            @Override public void searchInitialClicked() {

            }

            @Override public void searchBackClicked() {

            }
        });
    }


    /**
     * Must run before getMedicalTest, which fills medicalReportsMainListModels; onCreate calls it
     * before Android calls onResume, so the list and adapter exist by the first load.
     */
    public void init()
    {
        addNew=(FloatingCircleButton)findViewById(R.id.addNew);
        listView=(VerticalListView)findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.medical_reports_text_allergies_1,R.string.medical_reports_text_allergies_2,
                R.string.medical_reports_allergies_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        medicalReportsMainListModels=new ArrayList<MedicalReportsMainListModel>();
        medicalReportsMainListAdapter=new MedicalReportsMainListAdapter(MedicalReportsMainListActivity.this,
                medicalReportsMainListModels, listView.getListViewCustom());
        listView.setAdapter(medicalReportsMainListAdapter);
        listView.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
    }

    /**
     * Reloads each time the screen returns to the foreground; Android calls onActivityResult
     * before onResume, so after a successful add the reload is requested from both places.
     */
    @Override
    public void onResume()
    {super.onResume();
        getMedicalTest();


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The returned model replaces the stored row: remove then add at the same index keeps the
        // order of the other rows.
        if(requestCode==ACTIVITY_RESULT_CODE)
        { if(resultCode== Activity.RESULT_OK)
            {
                try {
                    Bundle bundle = intent.getExtras();
                    MedicalReportsMainListModel medicalReportsMainListModel = (MedicalReportsMainListModel) bundle.getSerializable("MODEL");
                    // If position no longer lies inside the list, the IndexOutOfBoundsException is
                    // caught and the list stays as it was.
                    medicalReportsMainListModels.remove(position);
                    medicalReportsMainListModels.add(position, medicalReportsMainListModel);
                    listView.notifyDataSetChanged();
                } catch (IndexOutOfBoundsException e) {
                }
            }

        }else
        if(requestCode==ACTIVITY_RESULT_CODE_NEW)
        { if(resultCode== Activity.RESULT_OK)
            {
               getMedicalTest();
            }
        }

    }


    public void getMedicalTest()
    {
        String url= ApiConstant.GET_MEDICALTEST+"&token="+ AppPreference.getAuthToken(MedicalReportsMainListActivity.this);
        FetchCachedResponse fetchCachedResponse=new FetchCachedResponse(MedicalReportsMainListActivity.this,url,false,getProgressViewLayout());
        print.v("VALUE", "08Dec2015  url "+ApiConstant.GET_MEDICALTEST);

        // Cached and live responses both go through parseResponse, and each one clears and
        // rebuilds the list, so a later live response replaces rows first shown from cache.
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override public void responseFromCache(String response) {
                DebugLogger.log("21Oct2015 responseFromCache ", response, "VALUE");
                parseResponse(response);
            }

            @Override public void responseFromLive(String response) {
                DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");
                parseResponse(response);
            }

            private  void parseResponse(String response){
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Only a response with a non-null "status" is handled; status true rebuilds
                    // the rows, while status false leaves them as they were and only notifies the
                    // view.
                    if(Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {

                            medicalReportsMainListModels.clear();
                            JSONArray jsonArray = jsonObject.optJSONArray("medicalTest");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jInnerObject = jsonArray.getJSONObject(i);
                                MedicalReportsMainListModel medicalReportsMainListModel=new MedicalReportsMainListModel();
                                // Every row gets the same icon. Each field below is set only when
                                // Utils.checkHasOrNull passes, so for example
                                // {"name":"X","canDelete":true} gives a row with text X and
                                // canDelete true, and the other fields keep the model's defaults.
                                medicalReportsMainListModel.setResorceId(R.drawable.appointment_reason_icon);
                                if(Utils.checkHasOrNull(jInnerObject, "name")) {
                                    medicalReportsMainListModel.setText(jInnerObject.optString("name"));}
                                if(Utils.checkHasOrNull(jInnerObject, "medicalTestId")) {
                                    medicalReportsMainListModel.setId(jInnerObject.optString("medicalTestId"));}
                                if(Utils.checkHasOrNull(jInnerObject, "canDelete")) {
                                    medicalReportsMainListModel.setCanDelete(jInnerObject.optBoolean("canDelete"));}
                                if(Utils.checkHasOrNull(jInnerObject, "notes")) {
                                    medicalReportsMainListModel.setNotes(jInnerObject.optString("notes"));}
                                if(Utils.checkHasOrNull(jInnerObject, "testTakenDate")) {
                                    medicalReportsMainListModel.setTestTakenDate(jInnerObject.optString("testTakenDate"));}
                                if(Utils.checkHasOrNull(jInnerObject, "attachments")) {
                                    medicalReportsMainListModel.setAttachments(jInnerObject.optString("attachments"));}
                                if(Utils.checkHasOrNull(jInnerObject, "testCentre")) {
                                    medicalReportsMainListModel.setTestCentre(jInnerObject.optString("testCentre"));}
                                if(Utils.checkHasOrNull(jInnerObject, "testResults")) {
                                    medicalReportsMainListModel.setTestResults(jInnerObject.optString("testResults"));}
                                if(Utils.checkHasOrNull(jInnerObject, "prescribedBy")) {
                                    medicalReportsMainListModel.setPrescribedBy(jInnerObject.optString("prescribedBy"));}
                                if(Utils.checkHasOrNull(jInnerObject, "dicomImageFiles")) {
                                    medicalReportsMainListModel.setDicomImageFiles(jInnerObject.optString("dicomImageFiles"));}
                                medicalReportsMainListModels.add(medicalReportsMainListModel);
                            }
                        }
                        listView.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    // If getJSONObject fails partway through the loop, the list is already cleared
                    // and partly refilled, so the list view is notified here as well.
                    e.printStackTrace();
                    listView.notifyDataSetChanged();
                }

            }

            // Live errors are ignored, so the rows from the last successful parse stay on screen.
            @Override public void responseFromLiveError(String error) {

            }
        });
    }

    /**
     * The detail screen gets the model under "MODEL" and returns the edited one under the same
     * key; position is stored before that result is delivered later on the main thread, so
     * onActivityResult reads the right row.
     */
    public void callDetailView(MedicalReportsMainListModel medicalReportsMainListModel,int position)
    {
        Intent intent=new Intent(MedicalReportsMainListActivity.this,MedicalReportDetailViewActivity.class);
        intent.putExtra("MODEL", medicalReportsMainListModel);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        this.position=position;
    }

    /**
     * The id is captured before the request. On success the row is looked up again by id, not by
     * position, because a reload can rebuild the list while the delete is pending. A null id
     * matches nothing, so no row is removed. A position outside the list makes get throw before
     * any request is sent. A failed delete changes nothing.
     */
    public void deleteEntry(final int position)
    {
        DoAction doAction=new DoAction(MedicalReportsMainListActivity.this);
        final String id=medicalReportsMainListModels.get(position).getId();
        doAction.deleteItem(id, new DoAction.DoActionListener() {
            @Override public void onActionSuccess(String message) {
                try {
                    // Removes the entry whose id matches the one captured when deleteEntry was
                    // called. Any exception is caught and the list view is still notified.
                    for (int i = 0; i < medicalReportsMainListModels.size(); i++) {
                        if (id != null && id.equals(medicalReportsMainListModels.get(i).getId())) {
                            medicalReportsMainListModels.remove(i);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                listView.notifyDataSetChanged();
            }

            @Override public void onActionFail(String message) {

            }
        });




    }

}
