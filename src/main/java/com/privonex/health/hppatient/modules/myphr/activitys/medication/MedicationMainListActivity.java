/*
 * Shows the user's medications: each time the screen resumes, it fetches them (from cache or live)
 * with the stored auth token, parses them into models and shows them filtered by the status picked
 * in the dropdown. Two lists are shared state: filltermedicationMainListModels holds every parsed
 * item, and medicationMainListModels holds what the adapter shows, either a filtered copy or the
 * very same list when the "all" option is picked. The floating button opens the add screen and a
 * successful add reloads; callDetailView opens the detail screen and puts the returned model back
 * at the remembered index; deleteItem removes an item locally only after the server confirms.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.medication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.floatingcircular.FloatingCircleButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.materialdropdown.MaterialSpinner;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.myphr.adapters.medication.MedicationMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationMainListModel;

import java.util.ArrayList;

import logging.DebugLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationMainListActivity extends BaseActivity {

    public CustomActionBar actionBar;
    public VerticalListView listView;
    public MedicationMainListAdapter medicationMainListAdapter;
    public FloatingCircleButton addNew;
    /**
     * Every medication from the last successful parse; getFillter derives the shown list from it
     * and never narrows it, while deleteItem removes from it.
     */
    public ArrayList<MedicationMainListModel> filltermedicationMainListModels;
    public ArrayList<DropDownModel> dropDownLongTermsArray;
    public MaterialSpinner dropDownLongTerm;

    public View progressViewLayout;

    /**
     * Current filter kept across reloads: status is matched case-insensitively against each item's
     * medicationStatus, and a non-empty value turns filtering off. The defaults match dropdown
     * position 0.
     */
    public String status = "Ongoing";
    public String value = "";
    /**
     * Request codes for the detail screen and the add screen, told apart in onActivityResult.
     */
    public int ACTIVITY_RESULT_CODE = 1991;
    public int ACTIVITY_RESULT_CODE_2 = 1990;

    /**
     * The list the adapter shows, which deleteItem and onActivityResult index into; getFillter
     * replaces it with a new object on each call, and after "all" is picked it is the same object
     * as filltermedicationMainListModels.
     */
    public ArrayList<MedicationMainListModel> medicationMainListModels;

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_medications_title_bar_text);
        // The action bar's progress view is handed to the base class so getAllMedication can pass
        // it to FetchCachedResponse while loading.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onBackButtonCLick() {
                finish();
            }


            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onSearchButtonClick(String query) {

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

    /**
     * Binds the views, fills the dropdown from a string array and sets up the empty-list texts;
     * both lists start empty, so filtering or deleting before the first load works on empty lists
     * rather than null.
     */
    public void init() {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        dropDownLongTerm = (MaterialSpinner) findViewById(R.id.dropDownLongTerm);
        dropDownLongTerm.setVisibility(View.VISIBLE);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(R.string.tracker_text_medication_1, R.string.tracker__text_medication_2, R.string.tracker_medication_buton_text);
        listView.getDoActionButtonVList().setVisibility(View.GONE);

        String array[] = getResources().getStringArray(R.array.dropDownLongTerm);
        dropDownLongTerm.setItems(array);
        listView.setInfoText(R.string.tracker_text_medication_all, R.string.tracker__text_medication_2, R.string.tracker_medication_buton_text);
        medicationMainListModels = new ArrayList<>();
        filltermedicationMainListModels = new ArrayList<>();

        dropDownLongTerm.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Position 0 shows ongoing items, 1 shows everything (value "all" skips the status
                // check, so status is unused there), 2 shows past items; any other position
                // changes nothing.
                if (position == 0) {
                    status = "Ongoing";
                    value = "";
                    getFillter(status, value);
                } else if (position == 1) {
                    status = "Ongoing";
                    value = "all";
                    getFillter(status, value);


                } else if (position == 2) {
                    status = "Past";
                    value = "";
                    getFillter(status, value);
                }

            }
        });

    }

    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                track(AnalyticsEvents.EVENT_ADD_MEDICATION_CLICKED);
                Intent in = new Intent(MedicationMainListActivity.this, AddMedicationSingleNew.class);
                // Started for a result so that a successful add triggers a reload in
                // onActivityResult.
                startActivityForResult(in, ACTIVITY_RESULT_CODE_2);

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        // setAction uses addNew, which init assigns, so this order matters; the data load itself
        // is left to onResume.
        setAction();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_medication_main_list;
    }

    @Override
    public String getActivityId() {
        return "MedicationMainListActivity";
    }

    public void getAllMedication() {

        // The token rides in the query string, so it is read again from preferences on each load.
        final String url = ApiConstant.GET_MEDICATION + "&token=" + AppPreference.getAuthToken(MedicationMainListActivity.this);

        // Cached and live responses both go through parseResponse, so whichever arrives rebuilds
        // the lists and reapplies the current filter; a live error leaves the shown list as it
        // was.
        FetchCachedResponse.FindCachedResponse findCachedResponse = new FetchCachedResponse.FindCachedResponse() {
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

            @Override
            public void responseFromLiveError(String error) {

            }

            // Does nothing unless the JSON has a status key. When status is true, both lists are
            // rebuilt from the medication array; when it is false, the previous lists are kept and
            // only the filter is reapplied. A JSONException, from a non-JSON response or a
            // non-object array element, ends parsing before getFillter runs.
            private void parseResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    if (Utils.checkHasOrNull(jo, "status")) {
                        boolean res = jo.optBoolean("status");
                        if (res) {
                            medicationMainListModels.clear();
                            filltermedicationMainListModels.clear();

                            // Fresh list objects replace the cleared ones; getFillter then builds
                            // a new adapter around the shown one.
                            medicationMainListModels = new ArrayList<>();
                            filltermedicationMainListModels = new ArrayList<>();

                            JSONArray ja = jo.optJSONArray("medication");
                            // A missing or non-array medication entry gives null here, which
                            // leaves both lists empty.
                            for (int i = 0; ja != null && i < ja.length(); i++) {
                                JSONObject jb = ja.getJSONObject(i);
                                MedicationMainListModel collectionModel = new MedicationMainListModel();
                                // Each field is copied only when the Utils.checkHasOrNull check
                                // passes, so keys it rejects leave the model's default value.
                                if (Utils.checkHasOrNull(jb, "name"))
                                    collectionModel.setName(jb.optString("name"));
                                if (Utils.checkHasOrNull(jb, "medicationId"))
                                    collectionModel.setId(jb.optString("medicationId"));

                                if (Utils.checkHasOrNull(jb, "canDelete"))
                                    collectionModel.setCanDelete(jb.optBoolean("canDelete"));

                                if (Utils.checkHasOrNull(jb, "medicineDosage"))
                                    collectionModel.setMedicineDosage(jb.optString("medicineDosage"));
                                if (Utils.checkHasOrNull(jb, "expectedSideEffects"))
                                    collectionModel.setExpectedSideEffects(jb.optString("expectedSideEffects"));
                                if (Utils.checkHasOrNull(jb, "frequency"))
                                    collectionModel.setFrequency(jb.optString("frequency"));
                                if (Utils.checkHasOrNull(jb, "howTaken"))
                                    collectionModel.setHowTaken(jb.optString("howTaken"));
                                if (Utils.checkHasOrNull(jb, "itemType"))
                                    collectionModel.setItemType(jb.optString("itemType"));
                                if (Utils.checkHasOrNull(jb, "notes"))
                                    collectionModel.setNotes(jb.optString("notes"));
                                if (Utils.checkHasOrNull(jb, "obtainedFrom"))
                                    collectionModel.setObtainedFrom(jb.optString("obtainedFrom"));

                                if (Utils.checkHasOrNull(jb, "prescribedBy"))
                                    collectionModel.setPrescribedBy(jb.optString("prescribedBy"));
                                if (Utils.checkHasOrNull(jb, "prescribedFor"))
                                    collectionModel.setPrescribedFor(jb.optString("prescribedFor"));
                                if (Utils.checkHasOrNull(jb, "startDate"))
                                    collectionModel.setStartDate(jb.optString("startDate"));
                                if (Utils.checkHasOrNull(jb, "endDate"))
                                    collectionModel.setEndDate(jb.optString("endDate"));


                                if (Utils.checkHasOrNull(jb, "isLongTerm"))
                                    collectionModel.setIsLongTerm(jb.optBoolean("isLongTerm"));

                                if (Utils.checkHasOrNull(jb, "dosageForm"))
                                    collectionModel.setDosageForm(jb.optString("dosageForm"));
                                if (Utils.checkHasOrNull(jb, "dosageFormName"))
                                    collectionModel.setDosageFormName(jb.optString("dosageFormName"));
                                if (Utils.checkHasOrNull(jb, "dosageTaken"))
                                    collectionModel.setDosageTaken(jb.optString("dosageTaken"));
                                if (Utils.checkHasOrNull(jb, "dosageWhenTaken"))
                                    collectionModel.setDosageWhenTaken(jb.optString("dosageWhenTaken"));

                                if (Utils.checkHasOrNull(jb, "dosageQuantity"))
                                    collectionModel.setDosageQuantity(jb.optString("dosageQuantity"));
                                if (Utils.checkHasOrNull(jb, "dosageStrength"))
                                    collectionModel.setDosageStrength(jb.optString("dosageStrength"));
                                if (Utils.checkHasOrNull(jb, "whenTakenType"))
                                    collectionModel.setWhenTakenType(jb.optString("whenTakenType"));
                                if (Utils.checkHasOrNull(jb, "dosageStrengthString"))
                                    collectionModel.setDosageStrengthString(jb.optString("dosageStrengthString"));
                                if (Utils.checkHasOrNull(jb, "medicationStatus"))
                                    collectionModel.setMedicationStatus(jb.optString("medicationStatus"));
                                if (jb.has("medicationStopped"))
                                    collectionModel.setMedicationStopped(jb.optBoolean("medicationStopped"));
                                medicationMainListModels.add(collectionModel);
                                // The same instance goes into both lists, so deleteItem can remove
                                // it from the full list with remove(Object) after taking it from
                                // the shown list.
                                filltermedicationMainListModels.add(collectionModel);

                            }

                        }
                        // Reapplies the dropdown's filter so a reload keeps the user's selection.
                        getFillter(status,value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        FetchCachedResponse cachedObj = new FetchCachedResponse(this, url,
                false, this.getProgressViewLayout());
        // the auth token is left out of the logged URL
        print.v("VALUE", "11Dec2015  url "+ApiConstant.GET_MEDICATION);
        cachedObj.getCachedResponse(true, 1, findCachedResponse);

    }


    /**
     * Asks the server to delete the item at this index in the shown list and removes it locally
     * only on success; a failure leaves both lists untouched.
     */
    public void deleteItem(final int position) {
        new DoAction(MedicationMainListActivity.this).deleteItem(medicationMainListModels.get(position).getId(), new DoAction.DoActionListener() {

            @Override
            public void onActionSuccess(String response) {
                try {
                    // The item is removed from the shown list and from the full list.
                    MedicationMainListModel removed = medicationMainListModels.remove(position);
                    // When "all" is picked, both fields point at one list, so the single remove
                    // above already did the job; otherwise the instance is also removed from the
                    // full list so a later filter change doesn't bring it back. Example: with Past
                    // picked and two of five items shown, deleting shown index 1 leaves one shown
                    // and four in the full list.
                    if (filltermedicationMainListModels != medicationMainListModels)
                        filltermedicationMainListModels.remove(removed);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even if the removal above threw, since the exception is caught first.
                listView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String errorMsg) {

            }
        });
    }

    /**
     * Opens the detail screen for a model and records its index so onActivityResult can write the
     * returned model back into the same slot; setting the index after the start call is fine
     * because the result arrives later.
     */
    public void callDetailView(MedicationMainListModel medicationMainListModel, int Position) {


        Intent in = new Intent(MedicationMainListActivity.this, MedicationDetailViewActivity.class);
        in.putExtra("MODEL", medicationMainListModel);
        startActivityForResult(in, ACTIVITY_RESULT_CODE);
        position = Position;
    }

    /**
     * Index in the shown list of the item last opened in the detail view.
     */
    public int position = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==ACTIVITY_RESULT_CODE){
        // A RESULT_OK from the detail screen swaps the item at the remembered index in the shown
        // list for the returned MODEL extra; a null intent or extras bundle lands in the empty
        // catch and the list stays as is.
        if (resultCode == RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
                MedicationMainListModel model = (MedicationMainListModel) bundle.getSerializable("MODEL");
                medicationMainListModels.remove(position);
                medicationMainListModels.add(position , model);
                listView.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
        }else if(requestCode==ACTIVITY_RESULT_CODE_2){
            if (resultCode == RESULT_OK) {
                // A successful add is picked up by a full reload rather than by inserting the new
                // item.
                getAllMedication();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, which is also how the first load happens.
        getAllMedication();
    }

    /**
     * Rebuilds the shown list from the full list and installs a new adapter. With an empty
     * changeValue, it keeps items whose medicationStatus equals filterType ignoring case, e.g.
     * "Ongoing" keeps items marked "ongoing" or "ONGOING"; any other changeValue shows the full
     * list itself, not a copy.
     */
    public void getFillter(String filterType, String changeValue) {
        medicationMainListModels = new ArrayList<>();

        if (changeValue.equals("")) {
            for (int i = 0; i < filltermedicationMainListModels.size(); i++) {
                if (filltermedicationMainListModels.get(i).getMedicationStatus().equalsIgnoreCase(filterType)) {
                    medicationMainListModels.add(filltermedicationMainListModels.get(i));
                }
            }

        } else {

            // This aliasing is why deleteItem compares the two list references before removing
            // from the full list.
            medicationMainListModels = filltermedicationMainListModels;
        }
        // A new adapter is built each call because the shown list is a new object, or the full
        // list itself.
        medicationMainListAdapter = new MedicationMainListAdapter(MedicationMainListActivity.this, medicationMainListModels, listView.getListViewCustom());
        listView.setAdapter(medicationMainListAdapter);
        listView.notifyDataSetChanged();

    }


}
