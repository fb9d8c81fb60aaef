/*
 * Shows the signed-in user's active trackers. callAllTrackers sends a token-bearing request
 * through FetchCachedResponse, and both the cached and the live replies are parsed into the
 * MyTrackerModel list that the adapter shares. When the list is empty, its action button switches
 * the host tab container to page 2. goToTracker opens the per-tracker log screen and passes the
 * tracker's trackableId. onCreateView calls init, then the fetch, then doAction, because both of
 * the later steps need the listView that init sets.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.MyTrackerAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.MyTrackerModel;
import com.privonex.health.hppatient.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because this fragment has a constructor that takes an argument.
 */
@SuppressLint("ValidFragment")
public class MyActiveTrackerList extends Fragment implements JSONConstant {
    public VerticalListView listView;
    public MyTrackerAdapter myTrackerAdapter;
    public ArrayList<MyTrackerModel> myTrackerModels;
    /**
     * This holds the tab container passed to the one-argument constructor. When Android recreates
     * the fragment through the no-argument constructor, the field is null and getParentFragment is
     * used in its place.
     */
    public Fragment fragment;

    public MyActiveTrackerList() {
    }

    public MyActiveTrackerList(Fragment fragmentNew) {
        this.fragment = fragmentNew;
    }


    private void doAction() {
        listView.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the resolved fragment is not a TrackerSlidingTabFragment, or is null, the
                // exception is caught and printed and the click has no effect.
                try {
                    ((TrackerSlidingTabFragment) (fragment != null ? fragment : getParentFragment())).setPagePosition(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void callAllTrackers() {
        // The user's auth token from AppPreference goes in the query string, so the server returns
        // this user's trackers.
        String urlToCallServer = ApiConstant.GET_TRACKERS + "&token=" + AppPreference.getAuthToken(getActivity()) + "&apiVersion=" + ApiConstant.API_VERSION;
        FetchCachedResponse internetControllerObj = new FetchCachedResponse(getActivity(), urlToCallServer, false, ((MyTrackersActivity) getActivity()).getProgressViewLayout());
        print.v("VALUE", "04Apr2016  url " + urlToCallServer);
        internetControllerObj.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("04Apr2016 responseFromCache ", response, "VALUE");
                parseResponse(response);
            }

            @Override
            public void responseFromLive(String response) {
                DebugLogger.log("04Apr2016 responseFromLive ", response, "VALUE");
                parseResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {

            }

            private void parseResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Only a reply whose "status" is present and true replaces the rows. Any other
                    // reply keeps the current rows.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status")) {
                        // Clearing first means a cached reply followed by a live reply leaves only
                        // the live rows.
                        myTrackerModels.clear();
                        JSONArray trackers = jsonObject.optJSONArray("trackers");
                        for (int count = 0; count < trackers.length(); count++) {
                            JSONObject trackerObj = trackers.getJSONObject(count);
                            MyTrackerModel myTrackerModel = new MyTrackerModel();
                            // optString and optBoolean return "" or false for missing keys, so
                            // every element becomes a row even if fields are missing.
                            myTrackerModel.setId(trackerObj.optString("id"));
                            myTrackerModel.setIsMonitored(trackerObj.optBoolean("isMonitored"));
                            // The same trackerType string is stored both as the item type and as
                            // the tracker type.
                            myTrackerModel.setItemType(trackerObj.optString("trackerType"));
                            myTrackerModel.setName(trackerObj.optString("name"));
                            if(Utils.checkHasOrNull(trackerObj, "name")) {
                                // The icon is resolved only when a name is present. Otherwise the
                                // model keeps its default resource id.
                                myTrackerModel.setResorceId(TrackerUtils.getTrackerIcon(trackerObj.optString("name"), getActivity()));
                            }
                            // The attachment flag is true only when the key is present and holds
                            // true.
                            myTrackerModel.setHasAttachment(Utils.checkHasOrNull(trackerObj, "hasAttachment") ?  trackerObj.optBoolean("hasAttachment",false) : false);
                            // trackableId, not id, is the value later sent to the log screen as
                            // TRACKER_ID.
                            myTrackerModel.setTrackableId(trackerObj.optString("trackableId"));
                            myTrackerModel.setTrackerType(trackerObj.optString("trackerType"));
                            myTrackerModels.add(myTrackerModel);
                        }
                        // The view is redrawn once, after the whole array has been converted.
                        listView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void goToTracker(String trackerName, MyTrackerModel myTrackerModel) {
        Intent goToTracker = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
        goToTracker.putExtra("TYPE", trackerName);
        goToTracker.putExtra("ISMONITORED", myTrackerModel.getIsMonitored());
        goToTracker.putExtra("FROM", "ALL_TRACKERS");
        goToTracker.putExtra("HAS_ATTACHMENT", myTrackerModel.getHasAttachment());
        // Concatenating with "" makes the extra a String.
        goToTracker.putExtra("TRACKER_ID", "" + myTrackerModel.getTrackableId());
        startActivity(goToTracker);
    }

    public void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        // The first two strings are the empty-state texts and the third labels the action button.
        listView.setInfoText(new int[]{R.string.tracker_text_active_tracker_1, R.string.tracker__text_active_tracker_2, R.string.tracker_active_tracker_buton_text});
        // The button is made visible here so that the listener attached in doAction can be
        // reached.
        listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
        myTrackerModels = new ArrayList<MyTrackerModel>();
        myTrackerAdapter = new MyTrackerAdapter(getActivity(), this, myTrackerModels, listView.getListViewCustom());
        listView.setAdapter(myTrackerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_my_active_tracker_view, container, false);
        init(convertView);
        callAllTrackers();
        doAction();
        return convertView;
    }
}
