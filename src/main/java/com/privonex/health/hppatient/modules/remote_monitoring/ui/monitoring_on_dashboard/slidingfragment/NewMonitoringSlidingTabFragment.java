/*
 * Hosts the monitoring dashboard's three pages in a ViewPager with tabs and keeps one instance of
 * each page for the dashboard to call. Arguments given to this fragment are copied into each page.
 * In onCreate, pages restored by the child fragment manager take the place of the fresh ones, and
 * onViewCreated builds the pager. A page asked for before the pager exists is stored, then
 * selected once the pager is built. Each page change is reported to the registered listener.
 */
package com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.slidingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.remote_monitoring.fragment.MonitoringPlanDetailFragment;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.MonitoringLog;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.QuestionListSubFragment;

/**
 * The tabs of the monitoring dashboard: the plan's log (page 0), its questions (page 1) and the
 * plan's details (page 2). Its arguments ("1" the package model, "2" the package id) go to the
 * questions and plan pages. All three pages are kept alive, so the dashboard can reach each one
 * once it is added.
 */
public class NewMonitoringSlidingTabFragment extends Fragment {

    /**
     * Lets the dashboard follow tab changes; only pageChanged is called from this class.
     */
    public interface PageChangeListiner {
        void pageChanged(int page);

        void onApiResponseCallBack(String response);
    }

    /**
     * Created eagerly so that setArguments, which may run before onCreate, has pages to copy the
     * arguments into.
     */
    private MonitoringLog monitoringLog = new MonitoringLog();
    private QuestionListSubFragment questionListSubFragment = new QuestionListSubFragment();
    private MonitoringPlanDetailFragment monitoringPlanDetailFragment = new MonitoringPlanDetailFragment();
    private PageChangeListiner pageChangeListiner;
    private ViewPager viewPager;
    /**
     * Negative means no page is waiting. setPagePosition stores a value here while the pager is
     * null, and onViewCreated applies it and resets it.
     */
    private int pendingPage = -1;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Each page gets its own copy of the bundle, so one page changing its arguments cannot
            // affect the others.
            monitoringLog.setArguments(new Bundle(args));
            questionListSubFragment.setArguments(new Bundle(args));
            monitoringPlanDetailFragment.setArguments(new Bundle(args));
        }
    }

    public void setOnPageChangeListiner(PageChangeListiner pageChangeListiner) {
        this.pageChangeListiner = pageChangeListiner;
    }

    public Fragment getMonitoringLog() {
        return monitoringLog;
    }

    public Fragment getQuestionListSubFragment() {
        return questionListSubFragment;
    }

    public MonitoringPlanDetailFragment getMonitoringPlanDetailFragment() {
        return monitoringPlanDetailFragment;
    }

    /**
     * Shows the given page; before the pager exists it is shown once the pager is made.
     */
    public void setPagePosition(int position) {
        // The pager is null before onViewCreated, so the request is deferred rather than lost; if
        // it is asked for twice, the later page wins.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else {
            pendingPage = position;
        }
    }

    /**
     * The action bar's info button: opens the plan's detail screen.
     */
    public void onInfoButtonClicked() {
        // Calling the log before it is attached would reach a page with no host, so an early click
        // does nothing.
        if (monitoringLog.isAdded()) {
            monitoringLog.onClickingInfoButton();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages restored by the child fragment manager replace the fresh ones.
        Fragment restored = findRestoredPage(0);
        // A restored page keeps its own saved arguments. The copies made in setArguments went to
        // the fresh pages that are dropped here.
        if (restored instanceof MonitoringLog) {
            monitoringLog = (MonitoringLog) restored;
        }
        restored = findRestoredPage(1);
        if (restored instanceof QuestionListSubFragment) {
            questionListSubFragment = (QuestionListSubFragment) restored;
        }
        restored = findRestoredPage(2);
        if (restored instanceof MonitoringPlanDetailFragment) {
            monitoringPlanDetailFragment = (MonitoringPlanDetailFragment) restored;
        }
    }

    private Fragment findRestoredPage(int position) {
        // The tag has the form FragmentPagerAdapter gives its pages, "android:switcher:" plus the
        // pager's view id and the position, so it finds a page from before recreation.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monitoring_sliding_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured after onCreate, so the array holds the restored pages when there are any.
        final Fragment[] pages = {monitoringLog, questionListSubFragment, monitoringPlanDetailFragment};
        final String[] titles = {getString(R.string.monitoring_tab_log), getString(R.string.monitoring_tab_questions),
                getString(R.string.monitoring_tab_plan)};
        viewPager = view.findViewById(R.id.viewPager);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // With a limit of 2 and three pages, no page is ever destroyed while swiping, which keeps
        // every field pointing to a live page.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        // Only the visible page is resumed; the others are held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The adapter calls this only when no page with the tag already exists, so it
                // returns the kept instances rather than new ones.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tab labels come from getPageTitle, so titles must stay in the same order as pages.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The questions page loads the questions of the plan the log shows when it is opened.
                if (pages[position] == questionListSubFragment) {
                    questionListSubFragment.callQuestionListApiDash(monitoringLog.getCcPackage(), false);
                }
                // The listener may be unset, so the change is only reported when one is
                // registered.
                if (pageChangeListiner != null) {
                    pageChangeListiner.pageChanged(position);
                }
            }
        });
        // Applied after the adapter is set, because setCurrentItem has no pages to move to before
        // then.
        if (pendingPage >= 0) {
            viewPager.setCurrentItem(pendingPage);
            pendingPage = -1;
        }
    }
}
