/*
 * Hosts one child fragment, the user's timeline, and relays events to the listener set on this
 * fragment. On first creation it adds a new TalteViaMyTimeLine; after recreation it looks up the
 * timeline that the child fragment manager restored. In both cases it attaches a response listener
 * that forwards each raw answer to onApiResponseCallBack, then reports page 0 as shown. Both
 * relays read pageChangeListiner when they run, so a listener set after onCreateView misses
 * pageChanged(0) but still receives later responses.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.hn_sliding_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.networkfragment.TalteViaMyTimeLine;

/**
 * The tab area of the health network profile. Its one page is the user's timeline; every
 * timeline answer is passed on to the profile screen through the page change listener.
 */
public class TalteViaSlidingTabFragment extends Fragment {

    public interface PageChangeListiner {
        void pageChanged(int index);

        void onApiResponseCallBack(String response);
    }

    /**
     * May be null; both the pageChanged call and the response forwarding then do nothing.
     */
    public PageChangeListiner pageChangeListiner;

    public TalteViaSlidingTabFragment() {
    }

    public void setOnPageChangeListiner(PageChangeListiner listener) {
        this.pageChangeListiner = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_network_sliding_tabs, container, false);
        TalteViaMyTimeLine timeLine;
        // Adds the timeline only on a fresh start. After recreation the restored child is already
        // in the container, and adding again would stack a second timeline.
        if (savedInstanceState == null) {
            timeLine = new TalteViaMyTimeLine();
            // commit() runs asynchronously, so the timeline's own view, and with it its first
            // load, come after the listener below is set.
            getChildFragmentManager().beginTransaction().replace(R.id.containerTimeline, timeLine).commit();
        } else {
            // Null if nothing was restored into the container, which the check below allows for.
            timeLine = (TalteViaMyTimeLine) getChildFragmentManager().findFragmentById(R.id.containerTimeline);
        }
        if (timeLine != null) {
            // Set on every view creation because a plain field is not restored with the fragment.
            // Without this, a restored timeline would stop forwarding its answers.
            timeLine.responseListener = new TalteViaMyTimeLine.ResponseListener() {
                @Override
                public void onResponse(String response) {
                    if (pageChangeListiner != null) {
                        pageChangeListiner.onApiResponseCallBack(response);
                    }
                }
            };
        }
        if (pageChangeListiner != null) {
            pageChangeListiner.pageChanged(0);
        }
        return view;
    }
}
