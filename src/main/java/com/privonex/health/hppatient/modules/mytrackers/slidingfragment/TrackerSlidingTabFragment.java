/*
 * Hosts three tracker pages in a ViewPager with a TabLayout above it. newInstance stores the
 * starting page in the arguments, onCreateView builds the pager and switches to that page, and
 * setPagePosition moves between tabs later. The first two pages receive this fragment in their
 * constructors.
 */
package com.privonex.health.hppatient.modules.mytrackers.slidingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.AllTrackerList;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyActiveTrackerList;
import com.privonex.health.hppatient.modules.mytrackers.ui.fragment.MyTrackerDataLog;

/**
 * The tracker tabs: 0 my active trackers, 1 the log of entries, 2 all trackers.
 */
public class TrackerSlidingTabFragment extends Fragment {

    private static final String ARG_PAGE = "PAGE";

    private ViewPager viewPager;

    public static TrackerSlidingTabFragment newInstance(int page) {
        TrackerSlidingTabFragment fragment = new TrackerSlidingTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracker_sliding_tabs, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        final int[] titles = {R.string.tracker_active_tracker_buton_text, R.string.tracker_data_log_buton_text, R.string.tracker_tab_all_trackers};
        // A limit of 2 keeps up to two pages on each side of the current one alive, which with
        // three pages means all of them stay created while tabs switch.
        viewPager.setOffscreenPageLimit(2);
        // The pages are child fragments, so they live within this fragment's lifecycle, and the
        // resume-only-current behavior lets only the visible page reach the resumed state.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MyActiveTrackerList(TrackerSlidingTabFragment.this);
                    case 1:
                        return new MyTrackerDataLog(TrackerSlidingTabFragment.this);
                    // Covers position 2 and any other value; getCount returns titles.length, which
                    // is 3, so adding a page needs both a new title and a new case.
                    default:
                        return new AllTrackerList();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // Called after setAdapter so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        int page = getArguments() != null ? getArguments().getInt(ARG_PAGE, 0) : 0;
        // Page 0 is already the pager's default, and values outside 1 to 2 are ignored, so
        // newInstance(5) opens the first tab; passing false skips the scroll animation.
        if (page > 0 && page < titles.length) {
            viewPager.setCurrentItem(page, false);
        }
        return view;
    }

    /** Shows the tab at the position (0 active, 1 log, 2 all trackers). */
    public void setPagePosition(int position) {
        // viewPager is assigned only in onCreateView, so a call made before the view exists does
        // nothing; passing true animates the switch.
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
    }
}
