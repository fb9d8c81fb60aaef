/*
 * Loads the tracker catalogue from the server and shows it as one flat list in which group header
 * rows and the tracker rows under them are interleaved. FetchCachedResponse may answer first from
 * its cache and then from the live server, and both answers go through the same parser. The parser
 * refills the model list that init handed to the adapter, then tells the list view to redraw. init
 * has to run before callAllTrackers, and onCreateView keeps that order. goToTracker opens the
 * per-tracker log screen for one model, and the adapter is given this fragment as a reference.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.fragment;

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
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.AllTrackerListAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.AllTrackersModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.IndividualTrackerLogWithGraph;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTrackerList extends Fragment implements JSONConstant {
    public VerticalListView listView;
    public AllTrackerListAdapter allTrackerListAdapter;
    /**
     * The adapter receives this exact list instance in init. Parsing clears and refills it in
     * place and never assigns a new list, so the adapter keeps pointing at the current rows.
     */
    public ArrayList<AllTrackersModel> allTrackersModels;

    public AllTrackerList() {
    }

    public void callAllTrackers() {
        // The request carries only the API version and no auth token.
        String urlToCallServer = ApiConstant.GET_TRACKER_LIST + "&apiVersion=" + ApiConstant.API_VERSION;
        print.v("VALUE", "28Oct2015  url " + urlToCallServer);

        // The cast ties this fragment to MyTrackersActivity as its host. Any other host makes this
        // line throw ClassCastException.
        FetchCachedResponse internetControllerObj = new FetchCachedResponse(getActivity(), urlToCallServer, false, ((MyTrackersActivity) getActivity()).getProgressViewLayout());
        // A cached reply and a later live reply may both arrive. Each successful parse clears the
        // list before adding rows, so two passes replace the rows instead of duplicating them.
        internetControllerObj.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("29Jun2015 responseFromCache ", response, "VALUE");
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

            private void parseResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // The list and the view change only when "status" is present and true. Any
                    // other reply leaves the current rows on screen.
                    if (Utils.checkHasOrNull(jsonObject, "status") && jsonObject.optBoolean("status")) {
                        // The list is cleared before "trackables" is checked. A successful reply
                        // with no trackables therefore shows the empty state.
                        allTrackersModels.clear();
                        if (Utils.checkHasOrNull(jsonObject, "trackables")) {
                            JSONArray trackables = jsonObject.optJSONArray("trackables");
                            // Example: one group holding two trackers yields three rows, a type 1
                            // header followed by two type 2 rows.
                            for (int count = 0; count < trackables.length(); count++) {
                                JSONObject trackerObj = trackables.getJSONObject(count);

                                AllTrackersModel allTrackersModel = new AllTrackersModel();
                                // Type 1 marks a group header row. A header gets text and an id
                                // but no icon.
                                allTrackersModel.setType(1);

                                if (Utils.checkHasOrNull(trackerObj, "name")) {
                                    // The name is trimmed and then mapped through
                                    // Utils.getTracker. If the name is absent, the row's text
                                    // stays unset.
                                    allTrackersModel.setText(Utils.getTracker(getActivity(), trackerObj.optString("name").trim()));
                                }

                                if (Utils.checkHasOrNull(trackerObj, "id")) {
                                    allTrackersModel.setId(trackerObj.optString("id"));
                                }


                                if (Utils.checkHasOrNull(trackerObj, "trackables")) {
                                    JSONArray trackables1 = trackerObj.optJSONArray("trackables");
                                    // A header is added only when its group has a nested
                                    // trackables array, so a group without one adds no rows at
                                    // all.
                                    allTrackersModels.add(allTrackersModel);
                                    for (int k = 0; k < trackables1.length(); k++) {
                                        JSONObject trackerObj1 = trackables1.getJSONObject(k);
                                        AllTrackersModel allTrackersModel1 = new AllTrackersModel();
                                        // Type 2 marks a selectable tracker row under the header
                                        // added just before it.
                                        allTrackersModel1.setType(2);


                                        if (Utils.checkHasOrNull(trackerObj1, "name")) {
                                            allTrackersModel1.setText(Utils.getTracker(getActivity(), trackerObj1.optString("name").trim()));
                                            // The icon lookup uses the untrimmed name, while the
                                            // text uses the trimmed one.
                                            allTrackersModel1.setResorceId(TrackerUtils.getTrackerIcon(trackerObj1.optString("name"), getActivity()));
                                        }

                                        if (Utils.checkHasOrNull(trackerObj1, "id")) {
                                            allTrackersModel1.setId(trackerObj1.optString("id"));
                                        }
                                        if (Utils.checkHasOrNull(trackerObj1, "trackerType")) {
                                            allTrackersModel1.setTrackerType(trackerObj1.optInt("trackerType"));
                                        }

                                        if (Utils.checkHasOrNull(trackerObj1, "hasAttachment")) {
                                            // The flag falls back to false when the value is not a
                                            // boolean.
                                            allTrackersModel1.setHasAttachment(trackerObj1.optBoolean("hasAttachment",false));
                                        }

                                        allTrackersModels.add(allTrackersModel1);

                                    }
                                }
                            }

                        }
                        // The view is redrawn once, after every row has been appended.
                        listView.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Rows added before a malformed element stay in the list, because the clear
                    // has already run and is not undone here.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The caller supplies the display name sent as TYPE. The id and the attachment flag come from
     * the chosen model, and FROM is always "ALL_TRACKERS".
     */
    public void goToTracker(String trackerName, AllTrackersModel allTrackersModel) {
        Intent goToTracker = new Intent(getActivity(), IndividualTrackerLogWithGraph.class);
        goToTracker.putExtra("TYPE", trackerName);
        goToTracker.putExtra("FROM", "ALL_TRACKERS");
        goToTracker.putExtra("TRACKER_ID", allTrackersModel.getId());
        goToTracker.putExtra("HAS_ATTACHMENT", allTrackersModel.getHasAttachment());
        startActivity(goToTracker);
    }

    public void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        // These are the empty-state texts: two blank entries followed by the message that no
        // trackers are available.
        listView.setInfoText(new int[]{R.string.empty, R.string.empty, R.string.no_trackers_available});
        allTrackersModels = new ArrayList<AllTrackersModel>();
        allTrackerListAdapter = new AllTrackerListAdapter(getActivity(), this, allTrackersModels, listView.getListViewCustom());
        listView.setAdapter(allTrackerListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_all_tracker_list_view, container, false);
        init(convertView);
        // The fetch runs once per view creation, so returning to this view after its view is
        // destroyed triggers a new request.
        callAllTrackers();
        return convertView;
    }
}
