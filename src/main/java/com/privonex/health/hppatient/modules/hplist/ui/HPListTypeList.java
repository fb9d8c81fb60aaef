/*
 * Hosts the provider list screen. It turns an optional service type from the launching intent into
 * the stored search filter, then puts one list fragment in the container, chosen by that type and
 * the service-only booking preference. onCreate stores the instance in static fields, reads the
 * extras, installs the fragment and then sets up the action bar. onActivityResult swaps in a fresh
 * fragment after certain request codes. Both back paths empty the stored search filter, and
 * onDestroy clears the statics only if they still point to this instance.
 */
package com.privonex.health.hppatient.modules.hplist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.services.fragment.TabServicesFragment;

public class HPListTypeList extends BaseActivity {
    /**
     * Set in onCreate and read through the static getter; cleared in onDestroy only by the
     * instance they still refer to.
     */
    public static HPListTypeList hpListTypeList;
    public static BaseActivity baseActivity;
    public static CustomActionBar actionBar;
    public View progressViewLayout;
    public Fragment fragment = null;
    /**
     * Static, so it keeps its value from one instance to the next; it is only overwritten when the
     * intent carries a TYPE extra.
     */
    public static String TYPE = "";

    private void getExtras() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("TYPE") != null) {
                TYPE = getIntent().getExtras().getString("TYPE");
                // The filter holds location, department, offering and service type in that order,
                // the format HpFilterActivity writes and parses; here only the service slot is
                // set. Example: TYPE "QUESTIONS" gives "-1,-1,-1,QUESTIONS".
                String filterString = "-1,-1,-1,";
                filterString = filterString + TYPE;
                print.v(filterString, "55555555 link ");
                AppPreference.setsearchFilter(this, filterString);
            }
        }
    }

    public static com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList getHPListTypeList() {
        return hpListTypeList;
    }

    @Override
    public String getActivityId() {
        return "HPListTypeList";
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    public Fragment getFragment() {
        boolean serviceOnlyFlag = AppPreference.isServiceOnlyBasedBooking(baseActivity);
        // QUESTIONS always gets HpListFragment; any other type gets TabServicesFragment only when
        // service-only booking is on.
        if (!TYPE.equals("QUESTIONS")) {
            if (serviceOnlyFlag) {
                return new TabServicesFragment();
            } else {
                return new HpListFragment();

            }
        } else {
            return new HpListFragment();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_appointment_main_list;
    }

    public View getProgressView() {
        return this.progressViewLayout;
    }

    public void init() {
        // HpFilterActivity.reset compares this stored name with "HPListTypeList" to decide whether
        // to keep the chosen service type.
        com.privonex.health.hppatient.managers.utils.Utils.setClassName(getClass().getSimpleName());
        this.fragment = getFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, this.fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of losing it if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        print.v("555555", AppPreference.getsearchFilter(baseActivity) + "");
        // Request 1991 goes through getFragment again, so a changed booking preference can switch
        // the fragment type.
        if (requestCode == 1991) {
            this.fragment = getFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, this.fragment);
            transaction.commitAllowingStateLoss();
        }
        // Only one of the two blocks below can run: once the first has installed a new
        // HpListFragment, the second instanceof check is false.
        if (requestCode == 1983 || requestCode == 1985) {
            if (this.fragment instanceof HpListFragment) {
                this.fragment = new HpListFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, this.fragment);
                transaction.commitAllowingStateLoss();
            }
            if (this.fragment instanceof TabServicesFragment) {
                this.fragment = getFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, this.fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Empties the stored filter so the next reader starts unfiltered; the action bar back
        // button does the same.
        AppPreference.setsearchFilter(this, "");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hpListTypeList = this;
        baseActivity = this;
        print.v("VALUE", "Error 24Jun2015 onCreate");
        getExtras();
        init();
        setUpActionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the statics, so only the instance they still
        // point to clears them.
        if (hpListTypeList == this) {
            hpListTypeList = null;
            baseActivity = null;
            actionBar = null;
        }
    }

    public void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
        actionBar.getActionBar().setElevation(0.0f);
        actionBar.setActionBarTitle(R.string.select_a_provider);
        this.progressViewLayout = actionBar.getProgressBar();
        // The action bar's progress bar becomes this screen's progress view, which getProgressView
        // also returns.
        setProgressViewLayout(this.progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            public void onBackButtonCLick() {
                AppPreference.setsearchFilter(HPListTypeList.this.getApplicationContext(), "");
                HPListTypeList.this.finish();
            }

            public void onMenuItemButtnCalick() {
            }

            public void onMenuMainButtonClick() {
            }

            public void onSearchButtonClick(String searchText) {
            }
        });
    }
}
