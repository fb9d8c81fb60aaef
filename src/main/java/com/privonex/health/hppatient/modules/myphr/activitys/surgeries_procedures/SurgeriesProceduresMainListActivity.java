/*
 * Shows the user's surgeries and procedures, loaded from the server into a VerticalListView that
 * is backed by one shared ArrayList. onCreate builds the action bar, then init attaches the
 * adapter to the list, then setAction wires the add button, and onResume reloads the list each
 * time the screen comes to the front. Cached and live replies both go through the same parser,
 * which refills the shared list in place and then notifies the view. Opening a row remembers its
 * index so that the edited model returned by the detail screen can replace it, and deleteItem
 * removes a row only after the server confirms.
 */
package com.privonex.health.hppatient.modules.myphr.activitys.surgeries_procedures;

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
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.myphr.adapters.surgeries_procedures.SurgeriesProceduresMainListAdapter;
import com.privonex.health.hppatient.modules.myphr.doaction.DoAction;
import com.privonex.health.hppatient.modules.myphr.models.surgeries_procedures.SurgeriesProceduresMainListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurgeriesProceduresMainListActivity extends BaseActivity {
	/**
	 * Request code for the detail screen; onActivityResult matches on it to swap the edited model
	 * into the remembered row.
	 */
	public int ACTIVITY_RESULT_CODE=1991;
	/**
	 * Request code for the add screen; an OK result reloads the whole list instead of inserting a
	 * row locally.
	 */
	public int ACTIVITY_RESULT_CODE_NEW=1992;
	/**
	 * Index of the row last sent to the detail screen; callDetailView sets it and onActivityResult
	 * reads it back.
	 */
	public int position=0;
	public FloatingCircleButton addNew;
	public CustomActionBar actionBar;
    public View progressViewLayout;

	public VerticalListView listView;

	public SurgeriesProceduresMainListAdapter surgeriesProceduresMainListAdapter;
	/**
	 * Passed to the adapter in init; parseResponse and deleteItem change this same list and then
	 * call notifyDataSetChanged on the view.
	 */
	public ArrayList<SurgeriesProceduresMainListModel> surgeriesProceduresMainListModels;

	private void setAction() {
		addNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent goTo= new Intent(SurgeriesProceduresMainListActivity.this,AddSurgeriesProcedures.class);

				startActivityForResult(goTo,ACTIVITY_RESULT_CODE_NEW);

			}
		});

	}

	@Override
	public String getActivityId() {
		return "SurgeriesProceduresMainListActivity";
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_surgeries_procedures_main_list;
	}

    /**
     * Registers the action bar's progress view with BaseActivity, so getAllProcedure can hand it
     * to FetchCachedResponse through getProgressViewLayout; of the listeners, only the back button
     * does anything, and it closes the screen.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.surgeries_proced_title_bar_text);
        progressViewLayout=actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String searchString) {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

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
		// setUpActionBar must run before init and setAction, which depend on the views and list it
		// sets up; no data is loaded here, because onResume does that.
		super.onCreate(savedInstanceState);
		setUpActionBar();
        init();
        setAction();
	}

	/**
	 * Sends the tapped model under the key MODEL and stores its index, so the result handler can
	 * put the edited copy back at that index.
	 */
	public void callDetailView(SurgeriesProceduresMainListModel model, int position){
		Intent goTo=new Intent(SurgeriesProceduresMainListActivity.this,SurgeriesProceduresDetailViewActivity.class);
        goTo.putExtra("MODEL", model);
		startActivityForResult(goTo, ACTIVITY_RESULT_CODE);
		this.position=position;
    }


    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==ACTIVITY_RESULT_CODE){
			if(resultCode==Activity.RESULT_OK){
				// The detail screen returns the updated model under MODEL. Removing and then
				// adding at the same index replaces the row; for example, row 2 of a five-row list
				// stays at index 2.
				Bundle resultData = data.getExtras();
                SurgeriesProceduresMainListModel model =(SurgeriesProceduresMainListModel) resultData.getSerializable("MODEL");
				surgeriesProceduresMainListModels.remove(position);
				surgeriesProceduresMainListModels.add(position,model);
				listView.notifyDataSetChanged();
			}
		}else if(requestCode==ACTIVITY_RESULT_CODE_NEW){
			if(resultCode==Activity.RESULT_OK){
				// A new entry triggers a full reload, and onResume, which runs after this when the
				// screen returns, loads the list again.
				getAllProcedure();
			}
		}
	}

	public void init() {
		addNew= (FloatingCircleButton) findViewById(R.id.addNew);
		listView = (VerticalListView)findViewById(R.id.listView);
		// Sets the image and the three strings shown when the list is empty, and hides the list's
		// own action button.
		listView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
		listView.setInfoText(new int[]{R.string.surgeries_procedure_text_allergies_1, R.string.surgeries_procedure_text_allergies_2, R.string.surgeries_procedure_allergies_buton_text});
		listView.getDoActionButtonVList().setVisibility(View.GONE);
        surgeriesProceduresMainListModels = new ArrayList<>();
		surgeriesProceduresMainListAdapter = new SurgeriesProceduresMainListAdapter(SurgeriesProceduresMainListActivity.this, surgeriesProceduresMainListModels,listView.getListViewCustom());
		listView.setAdapter(surgeriesProceduresMainListAdapter);
		listView.notifyDataSetChanged();
    }

	@Override
	public void onResume() {
		super.onResume();
		getAllProcedure();
	}

	public void getAllProcedure() {
		// Appends the saved auth token as a query parameter; FetchCachedResponse receives the full
		// URL, while the log line below prints only the base URL.
		String url = ApiConstant.GET_PROCEDURE + "&token=" + AppPreference.getAuthToken(SurgeriesProceduresMainListActivity.this);
		FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(SurgeriesProceduresMainListActivity.this, url, false,getProgressViewLayout());
		// the auth token is kept out of the log
		print.v("VALUE", "08Dec2015  url " + ApiConstant.GET_PROCEDURE);
		// Cached and live replies both feed parseResponse, so a cached list can be drawn first and
		// then rebuilt when the live reply arrives; a live error leaves the current rows as they
		// are.
		fetchCachedResponse.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
			@Override
			public void responseFromCache(String encryptedResponse) {
				print.v("VALUE", "21Oct2015 responseFromCache " + encryptedResponse);
				parseResponse(encryptedResponse);
			}

			@Override
			public void responseFromLive(String encryptedResponse) {
				print.v("VALUE", "29Jun2015 responseFromLive " + encryptedResponse);
				parseResponse(encryptedResponse);
			}

			@Override
			public void responseFromLiveError(String error) {

			}

			// The list is rebuilt only when Utils.checkHasOrNull accepts the status key and status
			// is true. A false status leaves the rows as they are but still notifies the view,
			// while a reply with no status key or invalid JSON changes nothing.
			private void parseResponse(String responseString) {
				try {
					JSONObject response = new JSONObject(responseString);
					if (Utils.checkHasOrNull(response, "status")) {
						if (response.optBoolean("status")) {
							surgeriesProceduresMainListModels.clear();
							JSONArray jsonArray = response.optJSONArray("procedures");
							// The null check means a reply with no procedures array leaves the
							// list cleared and empty.
							for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
								JSONObject dataObj = jsonArray.getJSONObject(i);
                                SurgeriesProceduresMainListModel learningMainListModel = new SurgeriesProceduresMainListModel();
								// Each field is set only when its key passes checkHasOrNull, so a
								// missing key keeps the model's default.
								if (Utils.checkHasOrNull(dataObj, "name")) {
									learningMainListModel.setText(dataObj.optString("name"));
								}
								if (Utils.checkHasOrNull(dataObj, "procedureId")) {
									learningMainListModel.setId(dataObj.optString("procedureId"));
								}
								if (Utils.checkHasOrNull(dataObj, "canDelete")) {
									learningMainListModel.setCanDelete(dataObj.optBoolean("canDelete"));
								}
								if (Utils.checkHasOrNull(dataObj, "doneBy")) {
									learningMainListModel.setDoneBy(dataObj.optString("doneBy"));
								}
								if (Utils.checkHasOrNull(dataObj, "notes")) {
									learningMainListModel.setNotes(dataObj.optString("notes"));
								}

                                // Every row gets the same icon, whatever the item is.
                                learningMainListModel.setResorceId(R.drawable.appointment_reason_icon);

								if (Utils.checkHasOrNull(dataObj, "proceduresDate")) {
                                    learningMainListModel.setProceduresDate(dataObj.optString("proceduresDate"));
                                }
								if (Utils.checkHasOrNull(dataObj, "proceduresMonth")) {
                                    // The month string is passed through formatDateEnglishto with
                                    // "MMM" as both patterns.
                                    learningMainListModel.setProceduresMonth(Utils.formatDateEnglishto(dataObj.optString("proceduresMonth"), "MMM", "MMM"));
                                }
								if (Utils.checkHasOrNull(dataObj, "proceduresYear")) {
                                    learningMainListModel.setProceduresYear(dataObj.optString("proceduresYear"));
								}

								if (Utils.checkHasOrNull(dataObj, "implants")) {
                                    learningMainListModel.setImplants(dataObj.optString("implants"));
                                }
                                surgeriesProceduresMainListModels.add(learningMainListModel);
							}
						}
						//set adapter notify
						listView.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Asks DoAction to delete the row's id on the server and drops the row only in
	 * onActionSuccess, so a failed call leaves the list unchanged. The row index is read when the
	 * success callback runs.
	 */
	public void deleteItem(final int position){
        DoAction doAction=new DoAction(this);
		doAction.deleteItem(surgeriesProceduresMainListModels.get(position).getId(), new DoAction.DoActionListener() {
			@Override
			public void onActionFail(String msg) {

			}

			@Override
			public void onActionSuccess(String data) {
				// An exception from remove is printed and ignored, and the view is still notified
				// afterwards.
				try {
					surgeriesProceduresMainListModels.remove(position);
				}catch (Exception e){
					e.printStackTrace();
				}
				listView.notifyDataSetChanged();
			}
		});
    }
}
