/*
 * Shows the signed-in user's emergency contacts in a list and keeps that list in step with the
 * server and the screens it opens. Each time the screen resumes, getAllEmergencyList fetches the
 * contacts. The cached and live replies both go through one parser, which rebuilds the shared
 * model list that the adapter draws from. Tapping a row goes through callDetailView, which
 * remembers the row index so the edited contact can be put back in place when the detail screen
 * returns. The add button reloads the whole list after a successful add. deleteItem removes a row
 * only after the server confirms the delete.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.emergency_contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.privonex.health.hppatient.modules.myphr.adapters.emergency_contact.EmergencyContactMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.emergency_contact.EmergencyContactMainListModel;

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyContactMainListActivity extends BaseActivity {


    public VerticalListView listView;
    public CustomActionBar actionBar;
    public View progressViewLayout;
    public EmergencyContactMainListAdapter emergencyContactMainListAdapter;
    /**
     * The adapter gets this same list instance in init, so the list is only cleared, added to and
     * removed from, never reassigned; reassigning it would leave the adapter showing a stale list.
     */
    public ArrayList<EmergencyContactMainListModel> emergencyContactMainListModels;
    public FloatingCircleButton addNew;

    /**
     * onActivityResult compares against this and the next value to tell a return from the detail
     * screen apart from a return from the add screen; the two must stay different.
     */
    public int ACTIVITY_RESULT_CODE = 1991;
    public int ACTIVITY_RESULT_CODE_NEW  = 1992;
    /**
     * Index of the row last opened in the detail screen. callDetailView writes it and
     * onActivityResult reads it to replace that same row.
     */
    public int position = 0;


    /**
     * Must run after init, because addNew is only looked up there; a successful add comes back
     * under ACTIVITY_RESULT_CODE_NEW.
     */
    private void setAction() {
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(EmergencyContactMainListActivity.this, AddEmergencyContact.class);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE_NEW);
            }
        });
    }

    /**
     * Only the back icon is set; the other listener callbacks are left empty, so back is the only
     * action-bar control that does anything.
     */
    private void setUpActionBar() {

        actionBar = new CustomActionBar(EmergencyContactMainListActivity.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_emergency_contact_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();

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


    @Override
    public String getActivityId() {
        return "EmergencyContactMainListActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_emergency_contact_main_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setUpActionBar runs first, then init finds the views, and setAction can only attach its
        // listener once addNew exists.
        setUpActionBar();
        init();
        setAction();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on every resume, so the list is reloaded each time the user comes back from
        // the detail or add screen, not only on first launch.
        getAllEmergencyList();
    }

    public void getAllEmergencyList() {

        // The auth token from AppPreference goes into the query string, which is why the log line
        // below prints only the base constant.
        String url = ApiConstant.GET_EMERGENCYNUMBER +
                "&token=" + AppPreference.getAuthToken(this);

        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, getProgressViewLayout());
        // log the endpoint without the auth token
        print.v("VALUE", "08Dec2015  url " + ApiConstant.GET_EMERGENCYNUMBER);
        // Both the cached and the live callbacks send their text to the same parser, so whichever
        // reply arrives last decides what the list shows.
        fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                DebugLogger.log("21Oct2015 responseFromCache ", cachedResponse, "VALUE");
                parseResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("29Jun2015 responseFromLive ", response, "VALUE");
                parseResponse(response);
            }

            private void parseResponse(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    // A row set is built only when the reply has a status key and that status is
                    // true; any other reply leaves the current rows as they are.
                    if (Utils.checkHasOrNull(root, "status")) {
                        if (root.optBoolean("status")) {
                            // Clearing first keeps rows from being listed twice when the cached
                            // reply and then the live reply are both parsed.
                            emergencyContactMainListModels.clear();
                            JSONArray jsonArray = root.optJSONArray("numbers");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                EmergencyContactMainListModel model = new EmergencyContactMainListModel();
                                // Every row gets the same icon; only the text fields below come
                                // from the reply.
                                model.setResorceId(R.drawable.appointment_reason_icon);

                                // Each field is set only when Utils.checkHasOrNull accepts the
                                // key, so missing keys leave the model's own defaults in place.
                                if (Utils.checkHasOrNull(jsonObject, "name")) {
                                    model.setText(jsonObject.optString("name"));
                                }
                                if (Utils.checkHasOrNull(jsonObject, "emergencyContactId")) {
                                    model.setId(jsonObject.optString("emergencyContactId"));
                                }
                                if (Utils.checkHasOrNull(jsonObject, "canDelete")) {
                                    model.setCanDelete(jsonObject.optBoolean("canDelete"));
                                }
                                if (Utils.checkHasOrNull(jsonObject, "notes")) {
                                    model.setNotes(jsonObject.optString("notes"));
                                }if (Utils.checkHasOrNull(jsonObject, "relation")) {
                                    model.setRelation(jsonObject.optString("relation"));
                                }
                                if (Utils.checkHasOrNull(jsonObject, "contactNumbers")) {
                                    // contactNumbers and location are kept as raw JSON text
                                    // through optString; the detail screen parses them again when
                                    // it shows a contact.
                                    model.setContactNumbers(jsonObject.optString("contactNumbers"));
                                }
                                if (Utils.checkHasOrNull(jsonObject, "location")) {
                                    model.setLocation(jsonObject.optString("location"));
                                }
                                emergencyContactMainListModels.add(model);
                            }
                        }
                        // The refresh runs whenever the status key is present, even when status is
                        // false and nothing was rebuilt.
                        listView.notifyDataSetChanged();

                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }

            // Network errors are ignored, so the list keeps whatever it last showed.
            @Override
            public void responseFromLiveError(String error) {
            }
        });
    }

    public void init() {
        addNew = (FloatingCircleButton) findViewById(R.id.addNew);
        listView = (VerticalListView) findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        // Sets the three strings shown when the list is empty; the action button for that empty
        // state is hidden on the next line.
        listView.setInfoText(new int[]{R.string.emergency_contact_text_allergies_1,
                R.string.emergency_contact_text_allergies_2,
                R.string.emergency_contact_allergies_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        emergencyContactMainListModels = new ArrayList<>();

        // The adapter gets both the model list and the inner list view, so it can draw and refresh
        // rows from the same data.
        emergencyContactMainListAdapter = new EmergencyContactMainListAdapter(this, emergencyContactMainListModels, listView.getListViewCustom());
        listView.setAdapter(emergencyContactMainListAdapter);
        listView.notifyDataSetChanged();

    }

    /**
     * position is stored here and read back when the detail screen returns its possibly edited
     * copy of the model.
     */
    public void callDetailView(EmergencyContactMainListModel model, int position){
        Intent intent = new Intent(EmergencyContactMainListActivity.this, EmergencyDetailViewActivity.class);
        intent.putExtra("MODEL", model);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE);
        this.position = position;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // The detail screen always sends back its model under "MODEL". Removing and then
                // adding at the same index swaps that one row in place; for example, after row 2
                // is opened, the returned model becomes the new element 2.
                EmergencyContactMainListModel model = (EmergencyContactMainListModel) data.getExtras().getSerializable("MODEL");
                emergencyContactMainListModels.remove(position);
                emergencyContactMainListModels.add(position, model);
                listView.notifyDataSetChanged();
            }
        }else if (requestCode == ACTIVITY_RESULT_CODE_NEW) {
            if (resultCode == RESULT_OK) {
                // A new contact is not added locally; the whole list is fetched again.
                getAllEmergencyList();
            }
        }
    }

    /**
     * The contact id is captured when deletion starts and used to find the row when the server
     * answers.
     */
    public void deleteItem(final int position) {
        final String deletedId = emergencyContactMainListModels.get(position).getId();
        // When the server reports a failure, the callback does nothing and the row stays.
        new DoAction(EmergencyContactMainListActivity.this).deleteItem(deletedId,
                new DoAction.DoActionListener() {
                    @Override
                    public void onActionSuccess(String responceMsg) {

                        try {
                            // If a reload has already dropped the contact, nothing is removed
                            // and only the view refresh runs.
                            for (int i = 0; i < emergencyContactMainListModels.size(); i++) {
                                if (TextUtils.equals(deletedId, emergencyContactMainListModels.get(i).getId())) {
                                    emergencyContactMainListModels.remove(i);
                                    break;
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        // The view is refreshed whether or not a matching row was found.
                        listView.notifyDataSetChanged();
                    }
                    @Override
                    public void onActionFail(String responceMsg) {

                    }
                });
    }
}
