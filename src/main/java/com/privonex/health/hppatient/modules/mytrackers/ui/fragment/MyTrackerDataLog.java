/*
 * Shows the user's logged tracker entries. Each fetch asks for the first upperLimit entries and
 * replaces the whole list, rather than appending a page. getLog runs on every onResume and on each
 * swipe refresh. It records the total "count" from the reply and parses "entries" with MainParser
 * into the list the adapter holds. loadNextIndex widens the window and fetches again, and the
 * lowerLimit and count fields decide whether a fetch is sent at all. deleteLogEntry drops a row
 * only after the live server confirms the delete, and gotoDetailView opens the detail screen for
 * one entry.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.JSONConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.IndividualTrackerLogAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.parser.MainParser;
import com.privonex.health.hppatient.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyTrackerDataLog extends Fragment implements JSONConstant {
    public VerticalListView listView;
    public IndividualTrackerLogAdapter individualTrackerLogAdapter;
    public ArrayList<IndividualTrackerLogModel> individualTrackerLogModels;
    public String FIELD_TYPE = "Sleep", trackername;
    /**
     * The tab container is passed to the one-argument constructor. It is null after Android
     * recreates the fragment, in which case getParentFragment is used.
     */
    public Fragment fragment;
    /**
     * The fetch window starts at max 24 and moves up by 25 per loadNextIndex. Example: after one
     * call, lowerLimit is 25 and upperLimit is 49, so the next request asks for max=49 from offset
     * 0.
     */
    public int lowerLimit = 0, upperLimit = 24,progression = 25;
    /**
     * This is the total entry count from the last reply, starting at 0.
     */
    public int count = 0;

    public MyTrackerDataLog() {
    }

    public MyTrackerDataLog(Fragment fragmentNew) {
        this.fragment = fragmentNew;
    }


    private void doAction() {
        listView.getDoActionButtonVList().setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((TrackerSlidingTabFragment) (fragment != null ? fragment : getParentFragment())).setPagePosition(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void getLog(final String offset) {
        // The request is skipped once the window has passed the known total. Example: with count
        // 30 and lowerLimit 50, nothing is sent. On the first load, 0 > 0 is false, so the fetch
        // proceeds.
        if(lowerLimit > count) {
            return;
        }
        // The argument is sent as trackerId, and every call shown here passes "0". The offset
        // parameter is always 0 and max grows with upperLimit.
        String urlToCallServer = ApiConstant.GET_ALL_TRACKER_ENTRIESLOG+"&trackerId="+offset+"&token="+AppPreference.getAuthToken(getActivity())+"&offset=0&max="+upperLimit+"&timezoneOffset="+Utils.getTimeZoneMin();
        print.v("VALUE", "02Nov2015 url " + urlToCallServer);
        // getLog needs only a BaseActivity host, while deleteLogEntry requires MyTrackersActivity.
        FetchCachedResponse internetControllerObj = new FetchCachedResponse(getActivity(), urlToCallServer, false, ((BaseActivity) getActivity()).getProgressViewLayout());
        internetControllerObj.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("26Oct2015 responseFromCache ", response, "VALUE");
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
                // A null or empty reply changes nothing and leaves count and the rows as they are.
                if(response == null || response.isEmpty()) {
                    return;
                }
                    try {
                        jsonObject = new JSONObject(response);
                        if (Utils.checkHasOrNull(jsonObject, "count")) {
                            // count is updated before entries are read. A reply whose count is
                            // below lowerLimit stops here and leaves the rows untouched.
                            count = jsonObject.optInt("count");
                            if(lowerLimit > count) {
                                return;
                            }
                        }


                    } catch (Exception e) {
                        // If the first parse fails, the error is printed and the code still falls
                        // through to the entries parse below.
                        e.printStackTrace();
                    }
                try {
                    jsonObject = new JSONObject(response);
                    // The list is cleared only when "entries" is present. A response without
                    // entries leaves the data as it is.
                    if (Utils.checkHasOrNull(jsonObject, "entries")) {
                        individualTrackerLogModels.clear();
                        MainParser gson = new MainParser();
                        try {
                            // Exceptions inside MainParser are caught here, so the view is still
                            // redrawn with whatever rows were added before the failure.
                            gson.parseLogResp(jsonObject.toString(), individualTrackerLogModels, (BaseActivity)getActivity());

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        listView.notifyDataSetChanged();
                        listView.refresh(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
        });

    }

    /**
     * position must be a valid index into the list, or get throws IndexOutOfBoundsException. The
     * id is captured now so that the callback can find the row later.
     */
    public void deleteLogEntry(final int position){
        final String entryId = String.valueOf(individualTrackerLogModels.get(position).getId());
        String urlToCallServer = ApiConstant.DELETE_TRACKER_ENTRY+"&trackerEntryId="+individualTrackerLogModels.get(position).getId()+"&token="+AppPreference.getAuthToken(getActivity())+"&timezoneOffset="+Utils.getTimeZoneMin();
        FetchCachedResponse internetControllerObj = new FetchCachedResponse(getActivity(), urlToCallServer, false, ((MyTrackersActivity) getActivity()).getProgressViewLayout());
        // A cached reply is only logged. The row is removed only after a live reply confirms the
        // delete.
        internetControllerObj.getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                DebugLogger.log("26Oct2015 responseFromCache ", response, "VALUE");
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
                    if (jsonObject.has("status") && jsonObject.optBoolean("status")) {
                        // The row is removed by the id captured when the delete was
                        // requested.
                        for (int i = 0; i < individualTrackerLogModels.size(); i++) {
                            // Matching by id rather than by the original position still removes
                            // the right row if the list was reloaded while the delete was pending.
                            // Ids are compared as strings.
                            if (entryId.equals(String.valueOf(individualTrackerLogModels.get(i).getId()))) {
                                individualTrackerLogModels.remove(i);
                                break;
                            }
                        }
                        listView.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void gotoDetailView(int position) {
        // The mapped tracker name is kept in the trackername field as well as sent as TYPE.
        trackername = Utils.getTracker(getActivity(), individualTrackerLogModels.get(position).getTrackerName());
        Intent goToTracker = new Intent(getActivity(), TrackerDetailViewWithHistory.class);
        goToTracker.putExtra("TYPE", trackername);
        goToTracker.putExtra("TRACKER_ID", individualTrackerLogModels.get(position).getTrackableId());
        goToTracker.putExtra("HAS_ATTACHMENT", individualTrackerLogModels.get(position).getHasAttachment());
        // Passing the model as an extra requires IndividualTrackerLogModel to be Serializable or
        // Parcelable.
        goToTracker.putExtra("MODEL",individualTrackerLogModels.get(position));
        startActivity(goToTracker);
    }

    public void init(View view) {
        listView = (VerticalListView) view.findViewById(R.id.listView);
        listView.setEmptyCaseImage(R.drawable.empty_case_log_avatar);
        listView.setInfoText(new int[]{R.string.tracker_text_data_log_1, R.string.tracker__text_data_log_2, R.string.tracker_data_log_buton_text});
        listView.getDoActionButtonVList().setVisibility(View.VISIBLE);
        individualTrackerLogModels = new ArrayList<IndividualTrackerLogModel>();

        individualTrackerLogAdapter = new IndividualTrackerLogAdapter((BaseActivity)getActivity(), this, individualTrackerLogModels,listView.getListViewCustom());

        listView.setAdapter(individualTrackerLogAdapter);
        SwipeRefreshLayout swipeRefreshLayout = listView.refreshList();
        listView.refreshEnable(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // A swipe resets only lowerLimit. upperLimit keeps any widening from
                    // loadNextIndex, so a refresh reloads the enlarged window.
                    lowerLimit = 0;
                getLog("0");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_my_tracker_log_view, container, false);
        // No fetch happens here, because onResume, which follows view creation, performs the first
        // load.
        init(convertView);
        doAction();
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting lowerLimit ensures the guard in getLog lets the fetch through on every return
        // to this screen.
        this.lowerLimit = 0;
        getLog("0");
    }

    public void loadNextIndex(int progression){
        // The step comes from the progression field, 25, which moves both bounds by the same
        // amount.
        this.lowerLimit += this.progression;
        this.upperLimit += this.progression;
        getLog("0");
    }
    /**
     * Orders entries newest first by comparing the recorded-date strings in reverse, ignoring
     * case. The order is textual, so it is chronological only when the date strings sort that way.
     */
    public class IgnoreCaseComparator implements Comparator<IndividualTrackerLogModel> {
        @Override
        public int compare(IndividualTrackerLogModel obj1, IndividualTrackerLogModel obj2) {
            return obj2.getRecordedDate().compareToIgnoreCase(obj1.getRecordedDate());
        }
    }
}
