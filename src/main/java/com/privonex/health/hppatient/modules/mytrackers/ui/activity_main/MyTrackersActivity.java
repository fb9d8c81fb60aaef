package com.privonex.health.hppatient.modules.mytrackers.ui.activity_main;

import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;

import app.consultation.BackActionBarListener;

/**
 * Health trackers: the patient's active trackers, the log of all entries and the list of all
 * trackers, as tabs. Opens on the tab a caller chose (AppPreference iHealth page), once.
 */
public class MyTrackersActivity extends BaseActivity {

    private TrackerSlidingTabFragment slidingTabFragment;

    @Override
    public String getActivityId() {
        return "MyTrackersActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_trackers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressViewLayout = BackActionBarListener.setUp(this, R.string.my_trackers_title).getProgressBar();

        int page = AppPreference.getiHealthPage(this);
        AppPreference.setiHealthPage(0, this);
        if (savedInstanceState == null) {
            slidingTabFragment = TrackerSlidingTabFragment.newInstance(page);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, slidingTabFragment).commitNow();
        } else {
            slidingTabFragment = (TrackerSlidingTabFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }
}
