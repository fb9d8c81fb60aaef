/*
 * Shows the user's monitoring-package subscriptions in a list fragment. init wires a
 * VerticalListView to an adapter that shares the remoteMonitoringModels list, then starts a fetch
 * through FetchCachedResponse. Both the cached and the live callback pass their JSON to
 * parseResponse, which rebuilds the shared list in place (a header row, then one row per
 * subscription) and refreshes the view. While parsing, any trackable whose id is "6" makes
 * getNutritionPlan build a URL and store it in AppPreference. callDetailView opens the detail
 * activity for a result and records which row was tapped.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.remote_monitoring.adapter.RemoteMonitoringAdapter;
import com.privonex.health.hppatient.modules.remote_monitoring.model.RemoteMonitoringModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMonitoringListFragment extends Fragment implements JSONConstant {
    public RemoteMonitoringAdapter remoteMonitoringAdapter;
    public VerticalListView listView;
    /**
     * The adapter is built over this exact list instance, and parseResponse only clears and adds
     * to it. Assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList<RemoteMonitoringModel> remoteMonitoringModels;
    /**
     * Handed to FetchCachedResponse and returned by getProgressView. Nothing in these methods
     * assigns it, and init starts the fetch during onCreateView, so any value must be stored
     * before the view is created.
     */
    public View progressViewLayout;
    /**
     * Request code passed to startActivityForResult in callDetailView; a result handler has to
     * match this same value.
     */
    public int ACTIVITY_RESULT_CODE = 1991;
    /**
     * Index of the row last opened through callDetailView; it stays 0 until the first tap.
     */
    public int position = 0;

    public RemoteMonitoringListFragment() {
    }

    private void init(View v) {
        listView = v.findViewById(R.id.listView);
        int layout[] = {R.string.remote_monitoring_empty_text_1, R.string.remote_monitoring_empty_text_2, R.string.remote_monitoring_empty_buton_text};
        listView.setInfoText(layout);
        listView.setMinCount(0);
        listView.getDoActionButtonVList().setVisibility(View.GONE);

        remoteMonitoringModels = new ArrayList<>();
        // The adapter receives the same list object the fragment later fills, so
        // notifyDataSetChanged after parsing is enough to show new rows.
        remoteMonitoringAdapter = new RemoteMonitoringAdapter(getActivity(), remoteMonitoringModels, listView.getListViewCustom());
        listView.setAdapter(remoteMonitoringAdapter);

        // The first load allows a cached answer. A cached list may appear first and then be
        // rebuilt when the live answer arrives, since both go through parseResponse.
        callRemoteMonitoringList(true, false);

    }

    public static RemoteMonitoringListFragment newInstance() {
        RemoteMonitoringListFragment fragment = new RemoteMonitoringListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_remote_monitoring_list_activity, container, false);

        // init must run first, because setAction registers listeners on listView, which is only
        // assigned inside init.
        init(rootView);
        setAction();
        return rootView;
    }

    // Action
    private void setAction() {
        listView.setActionButtonClickListener(new VerticalListView.ActionButtonListener() {
            @Override
            public void onActionButtonClicked() {
            }
        });

        listView.setIsEmptyListener(new VerticalListView.ArrayListEmptyListener() {
            @Override
            public void getIsEmpty(boolean isEmpty) {
            }
        });
    }

    /**
     * putExtra with a model object compiles only if RemoteMonitoringModel is Serializable or
     * Parcelable. position is updated after the launch call, so it reflects the latest tap.
     */
    public void callDetailView(RemoteMonitoringModel remoteMonitoringModel, int position) {
        Intent objIntent = new Intent(getActivity(), RemoteMonitoringDetailView.class);
        objIntent.putExtra("MODEL", remoteMonitoringModel);
        startActivityForResult(objIntent, ACTIVITY_RESULT_CODE);

        this.position = position;
    }


    public void callRemoteMonitoringList(boolean getCached, boolean checkOldRequestHit) {
        // The token is joined with "&", so it becomes one more query parameter on the package-list
        // endpoint.
        String strUrl = ApiConstant.GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER + "&token=" + AppPreference.getAuthToken(getActivity());

        // The auth token is kept out of the log
        print.v("VALUE", "28Dec2015 URl " + ApiConstant.GET_ALL_CONTINUOUS_CARE_PACKAGES_INFO_FOR_USER);

        FetchCachedResponse.FindCachedResponse findCachedResponse = new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String cachedResponse) {
                DebugLogger.log("28Dec2015 responseFromCache ", cachedResponse, "VALUE");
                parseResponse(cachedResponse);
            }

            @Override
            public void responseFromLive(String myResponse) {
                DebugLogger.log("28Dec2015 responseFromLive ", myResponse, "VALUE");
                parseResponse(myResponse);
            }

            // A failed live request changes nothing, so any rows parsed from an earlier cached
            // answer stay on screen.
            @Override
            public void responseFromLiveError(String errorMessage) {
            }
        };

        FetchCachedResponse fetchCachedResponse =
                new FetchCachedResponse(getActivity(), strUrl, checkOldRequestHit, progressViewLayout);
        // getCached comes from the caller; the literal 1 is passed through unchanged.
        fetchCachedResponse.getCachedResponse(getCached, 1, findCachedResponse);
    }

    /**
     * A response without a "status" key leaves the list and the view untouched. A JSONException
     * thrown after the clear skips notifyDataSetChanged, so the view is not refreshed for that
     * pass.
     */
    private void parseResponse(String string) {
        // Declared outside the row loop but reset for each package that has "trackables". A
        // package without that key never calls setTrackables, so its model keeps its default.
        String monitoringPlans = "";
        try {
            JSONObject objectJSON = new JSONObject(string);
            if (!objectJSON.has("status")) {
                return;
            }

            // optBoolean yields false when the value is absent or not a boolean. In that case the
            // list is cleared only if a subscription list is present.
            boolean status = objectJSON.optBoolean("status");
            // Old rows are dropped when status is true or a subscription list comes to replace
            // them. Both the cached and the live callbacks land here, so the clear keeps a second
            // pass from duplicating rows.
            if (status || Utils.checkHasOrNull(objectJSON, "ccPackageSubscriptionList")) {
                remoteMonitoringModels.clear();
            }
            if (Utils.checkHasOrNull(objectJSON, "ccPackageSubscriptionList")) {
                JSONArray array = objectJSON.getJSONArray("ccPackageSubscriptionList");

                // Exactly one header row of view type "1" is added, and only when there is at
                // least one subscription. Every subscription row that follows has view type "2".
                if (array.length() > 0){
                    RemoteMonitoringModel remoteMonitoringModel = new RemoteMonitoringModel();
                    remoteMonitoringModel.setViewType("1");
                    remoteMonitoringModel.setViewTypeTitle("Active Monitoring Plans");
                    remoteMonitoringModels.add(remoteMonitoringModel);
                }

                for (int i = 0; i < array.length(); i++) {
                    RemoteMonitoringModel remoteMonitoringModel = new RemoteMonitoringModel();
                    remoteMonitoringModel.setViewType("2");
                    JSONObject object = array.optJSONObject(i);

                    if (Utils.checkHasOrNull(object, "id")) {
                        remoteMonitoringModel.setId(object.optString("id"));
                    }

                    if (Utils.checkHasOrNull(object, "lastRenewed")) {
                        remoteMonitoringModel.setLastRenewed(object.optString("lastRenewed"));
                    }

                    if (Utils.checkHasOrNull(object, "nextRenewal")) {
                        remoteMonitoringModel.setNextRenewal(object.optString("nextRenewal"));
                    }
                    if (Utils.checkHasOrNull(object, "continuousCarePackage")) {
                        JSONObject objectPackage = object.optJSONObject("continuousCarePackage");
                        if (Utils.checkHasOrNull(objectPackage, "ccPackageId")) {
                            remoteMonitoringModel.setCcPackageId(objectPackage.optString("ccPackageId"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "name")) {
                            remoteMonitoringModel.setName(objectPackage.optString("name"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "description")) {
                            remoteMonitoringModel.setDescription(objectPackage.optString("description"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "additionalInfo")) {
                            remoteMonitoringModel.setAdditionalInfo(objectPackage.optString("additionalInfo"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "validFrom")) {
                            remoteMonitoringModel.setValidFrom(objectPackage.optString("validFrom"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "validTill")) {
                            remoteMonitoringModel.setValidTill(objectPackage.optString("validTill"));
                        }
                        if (Utils.checkHasOrNull(objectPackage, "packageStatus")) {
                            remoteMonitoringModel.setPackageStatus(objectPackage.optString("packageStatus"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "packageStatusId")) {
                            remoteMonitoringModel.setPackageStatusId(objectPackage.optString("packageStatusId"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "termsAndInstructions")) {
                            remoteMonitoringModel.setTermsAndInstructions(objectPackage.optString("termsAndInstructions"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "thumbnailUrl")) {
                            remoteMonitoringModel.setThumbnailUrl(objectPackage.optString("thumbnailUrl"));
                        }
                        if (Utils.checkHasOrNull(objectPackage, "trackables")) {
                            monitoringPlans = "";
                            JSONArray array1 = objectPackage.getJSONArray("trackables");
                            if (array1.length() > 0) {
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject object1 = array1.optJSONObject(j);
                                    if (Utils.checkHasOrNull(object1, "trackable")) {
                                        JSONObject trackableObject = object1.optJSONObject("trackable");
                                        if (Utils.checkHasOrNull(trackableObject, "name")) {
                                            // Names are joined as "| name ". For names A and BP
                                            // this gives "| A | BP ", nine characters.
                                            monitoringPlans += "| " + trackableObject.optString("name") + " ";
                                        }
                                        // Every trackable with id "6" overwrites the stored
                                        // nutrition URL, so the last one parsed across all
                                        // packages wins.
                                        if (trackableObject.optString("id").equals("6")) {
                                            getNutritionPlan(trackableObject);
                                        }
                                    }
                                }
                            }
                            // Removes the leading "| " and the trailing space. "| A | BP " (length
                            // 9) becomes substring(2, 8) = "A | BP", and a single "| X " (length
                            // 4) becomes "X". An empty string is stored as is.
                            if (monitoringPlans.length() > 3) {
                                monitoringPlans = monitoringPlans.substring(2, monitoringPlans.length() - 1);
                            }

                            remoteMonitoringModel.setTrackables(monitoringPlans);
                        }

                        if (Utils.checkHasOrNull(objectPackage, "trialPeriod")) {
                            remoteMonitoringModel.setTrialPeriod(objectPackage.optString("trialPeriod"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "trialType")) {
                            remoteMonitoringModel.setTrialType(objectPackage.optString("trialType"));
                        }

                        if (Utils.checkHasOrNull(objectPackage, "organization")) {
                            JSONObject objOrg = objectPackage.optJSONObject("organization");
                            if (Utils.checkHasOrNull(objOrg, "name")) {
                                remoteMonitoringModel.setOrganization(objOrg.optString("name"));
                            }
                        }

                    }

                    // The row is added even when "continuousCarePackage" is missing; it then
                    // carries only the id and renewal dates.
                    remoteMonitoringModels.add(remoteMonitoringModel);
                }
            }
            // Runs whether or not rows changed, for example when status is false and no
            // subscription list came back.
            listView.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Nutrition plan
    public void getNutritionPlan(JSONObject object) {
        try {
            JSONArray itemAttachment = object.getJSONArray("itemAttachments");

            JSONObject zero_object = itemAttachment.getJSONObject(0);


            String fooAttachment = zero_object.getString("foodAttachment");
            String remain_foo_attach_url = fooAttachment.replace("/api", "");

            String attachment_id = zero_object.getString("id");

            AppPreference.setNutritionUrl(ApiConstant.BASE_URL + remain_foo_attach_url +
                    "?attachmentId=" + attachment_id + "&organizationId=" + AppPreference.getOrganizationUUId(getActivity()) + "&token=" + AppPreference.getAuthToken(getActivity()) + "&sourceType=5", getActivity());


        } catch (Exception e) {

        }
    }

    /**
     * Returns the same reference that was given to FetchCachedResponse; it is null unless a caller
     * assigned the field.
     */
    public View getProgressView(){
        return progressViewLayout;
    }
}
