/*
 * Shows the patient's allergy list. It loads the list from the allergy endpoint through
 * FetchCachedResponse on every resume and parses each JSON entry into an AllergiesMainListModel,
 * kept in one shared ArrayList that the adapter reads. callDetailView opens the detail screen and
 * remembers the row index, so the model returned in onActivityResult replaces that row. The add
 * button opens AddAllergyActivity, and a successful result reloads the whole list. deleteItem
 * removes a row locally only after DoAction reports a successful delete. init must run before any
 * load, because it creates the list and adapter that the parser and the result handlers write
 * into.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.allergies;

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
import com.privonex.health.hppatient.modules.myphr.adapters.allergies.AllergiesMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.allergies.AllergiesMainListModel;

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllergiesMainListActivity extends BaseActivity {

    public CustomActionBar actionBar;
    /**
     * Request codes that onActivityResult uses to tell a detail-view result (1991) from an add-new
     * result (1992).
     */
    public int ACTIVITY_RESULT_CODE = 1991, ACTIVITY_RESULT_CODE_NEW = 1992;
    public View progressViewLayout;
    public VerticalListView listView;
    public ArrayList<AllergiesMainListModel> allergiesMainListModels;
    public AllergiesMainListAdapter allergiesMainListAdapter;
    /**
     * Row index of the item last opened in the detail view. onActivityResult replaces the model at
     * this index, so it must still point at the same row when the result arrives.
     */
    public int position = 0;
    public FloatingCircleButton addNew;

    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using the NEW request code makes onActivityResult refetch the whole list instead
                // of patching one row.
                startActivityForResult(new Intent(AllergiesMainListActivity.this, AddAllergyActivity.class), ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_allergies_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        // Registering the action bar's progress view with the base class is what lets
        // getProgressViewLayout() hand it to FetchCachedResponse later.
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String searchQuery) {

            }

            @Override
            public void onBackButtonCLick() {
                // Back only finishes this screen; no result is set for any caller.
                AllergiesMainListActivity.this.finish();
            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {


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
     * Passes the tapped model as a Serializable "MODEL" extra and records its index. The detail
     * screen sends back the possibly edited model, which then overwrites the row at this index.
     */
    public void callDetailView(AllergiesMainListModel allergiesMainListModel, int position) {
        Intent intent = new Intent(this, AllergyDetailViewActivity.class);
        intent.putExtra("MODEL", allergiesMainListModel);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        this.position = position;
    }

    /**
     * Deletes on the server by the row's id and touches the local list only in the success
     * callback. A failure leaves the list unchanged.
     */
    public void deleteItem(final int position) {
        DoAction doAction = new DoAction(this);
        doAction.deleteItem(allergiesMainListModels.get(position).getId(), new DoAction.DoActionListener() {
            @Override
            public void onActionSuccess(String successMessage) {
                try {
                    // The index was captured when the delete started. An out-of-range index is
                    // caught here so the list still gets redrawn.
                    allergiesMainListModels.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listView.notifyDataSetChanged();
            }

            @Override
            public void onActionFail(String failureMessage) {

            }
        });
    }

    public void getAllAllergyList() {
        String url = ApiConstant.GET_ALLERGY + "&token=" + AppPreference.getAuthToken(AllergiesMainListActivity.this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(AllergiesMainListActivity.this, url, false, getProgressViewLayout());
        print.v("VALUE", "11Dec2015  url " + ApiConstant.GET_ALLERGY);
        // Cached and live responses both go through parseResponse. The list can therefore be drawn
        // first from cache and then replaced by live data, while a live error leaves whatever is
        // already shown.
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

            @Override
            public void responseFromLiveError(String error) {
            }

            private void parseResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without a usable "status" field is ignored completely, with no
                    // redraw.
                    if (Utils.checkHasOrNull(jsonObject, "status")) {
                        if (jsonObject.optBoolean("status")) {
                            // Clearing before refilling keeps a second pass (cache, then live)
                            // from duplicating rows.
                            allergiesMainListModels.clear();
                            JSONArray jsonArrayAllergies = jsonObject.optJSONArray("allergies");
                            for (int i = 0; i < jsonArrayAllergies.length(); i++) {
                                JSONObject jsonObject1 = jsonArrayAllergies.getJSONObject(i);
                                AllergiesMainListModel allergiesMainListModel = new AllergiesMainListModel();
                                // Each field is copied only when Utils.checkHasOrNull passes for
                                // it, so absent fields keep whatever the new model holds by
                                // default.
                                if (Utils.checkHasOrNull(jsonObject1, "name")) {
                                    allergiesMainListModel.setText(jsonObject1.optString("name"));
                                }
                                if (Utils.checkHasOrNull(jsonObject1, "allergyId")) {
                                    allergiesMainListModel.setId(jsonObject1.optString("allergyId"));
                                }
                                if (Utils.checkHasOrNull(jsonObject1, "canDelete")) {
                                    allergiesMainListModel.setCanDelete(jsonObject1.optBoolean("canDelete"));
                                }

                                if (Utils.checkHasOrNull(jsonObject1, "triggeredBy")) {
                                    allergiesMainListModel.setTriggeredBy(jsonObject1.optString("triggeredBy"));
                                }

                                if (Utils.checkHasOrNull(jsonObject1, "notes")) {
                                    allergiesMainListModel.setNotes(jsonObject1.optString("notes"));
                                }
                                if (Utils.checkHasOrNull(jsonObject1, "diagnosedDate")) {
                                    allergiesMainListModel.setDiagnosedDate(jsonObject1.optString("diagnosedDate"));
                                }
                                if (Utils.checkHasOrNull(jsonObject1, "diagnosedMonth")) {
                                    // The month goes through Utils.formatDateEnglishto with "MMM"
                                    // as both the input and output pattern.
                                    allergiesMainListModel.setDiagnosedMonth(Utils.formatDateEnglishto(jsonObject1.optString("diagnosedMonth"), "MMM", "MMM"));
                                }
                                if (Utils.checkHasOrNull(jsonObject1, "diagnosedYear")) {
                                    allergiesMainListModel.setDiagnosedYear(jsonObject1.optString("diagnosedYear"));
                                }
                                if (Utils.checkHasOrNull(jsonObject1, "howOftenItOccur")) {
                                    allergiesMainListModel.setHowOftenItOccur(jsonObject1.optString("howOftenItOccur"));
                                }

                                if (Utils.checkHasOrNull(jsonObject1, "reaction")) {
                                    allergiesMainListModel.setReaction(jsonObject1.optString("reaction"));
                                }
                                if (Utils.checkHasOrNull(jsonObject1, "medications")) {
                                    // The first medication's id and name are stored as separate
                                    // fields. The full "medications" array is also kept as its
                                    // JSON text through optString, and the detail screen parses
                                    // that text back into a JSONArray.
                                    if (jsonObject1.optJSONArray("medications").length() > 0) {
                                        allergiesMainListModel.setMedicationId(jsonObject1.optJSONArray("medications").optJSONObject(0).optString("medicationId"));
                                        allergiesMainListModel.setMedicationName(jsonObject1.optJSONArray("medications").optJSONObject(0).optString("medicationName"));
                                    }
                                    allergiesMainListModel.setMedication(jsonObject1.optString("medications"));
                                }

                                // Every row gets the same icon, whatever the allergy.
                                allergiesMainListModel.setResorceId(R.drawable.appointment_reason_icon);
                                allergiesMainListModels.add(allergiesMainListModel);
                            }
                        }
                        // This redraw also runs when status is false. In that case the rows loaded
                        // earlier stay in place.
                        listView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getActivityId() {
        return "AllergiesMainListActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_allergies_main_list;
    }

    /**
     * The adapter receives this same ArrayList instance, so later in-place changes show up once
     * notifyDataSetChanged is called. The empty-state image and info text are configured on the
     * list view, and its action button is hidden.
     */
    public void init() {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);

        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        listView.setInfoText(new int[]{R.string.tracker_text_allergies_1, R.string.tracker__text_allergies_2, R.string.tracker_allergies_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        allergiesMainListModels = new ArrayList<>();
        allergiesMainListAdapter = new AllergiesMainListAdapter(this, allergiesMainListModels, listView.getListViewCustom());
        listView.setAdapter(allergiesMainListAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // The detail screen's back handlers always put the current model under "MODEL"
                // with RESULT_OK. That model replaces the entry at the saved position, keeping the
                // list's order.
                AllergiesMainListModel allergiesMainListModel = (AllergiesMainListModel) data.getExtras().getSerializable("MODEL");
                allergiesMainListModels.remove(position);
                allergiesMainListModels.add(position, allergiesMainListModel);
                listView.notifyDataSetChanged();
            }
        } else if (requestCode == ACTIVITY_RESULT_CODE_NEW) {
            if (resultCode == RESULT_OK) {
                // A new allergy gets its id from the server, so the list is refetched rather than
                // appended to locally.
                getAllAllergyList();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        setAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume brings in changes made on other screens.
        getAllAllergyList();
    }


}
