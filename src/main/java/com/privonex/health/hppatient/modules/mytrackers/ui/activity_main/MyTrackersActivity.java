package com.privonex.health.hppatient.modules.mytrackers.ui.activity_main;

import android.os.Bundle;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.slidingfragment.TrackerSlidingTabFragment;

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
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_trackers_title);
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onSearchButtonClick(String searchText) {
            }

            @Override
            public void onMenuMainButtonClick() {
            }

            @Override
            public void onMenuItemButtnCalick() {
            }
        });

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
