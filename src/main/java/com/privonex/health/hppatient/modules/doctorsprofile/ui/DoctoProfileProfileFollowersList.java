package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;

/**
 * Lists who follows a doctor's network profile. The "NODE_ID" extra names the profile; without it the user's own node is used.
 */
public class DoctoProfileProfileFollowersList extends DoctoProfileNodeListActivity {

    @Override
    protected String getListUrl() {
        return ApiConstant.GET_FOLLOWERS_LIST;
    }

    @Override
    protected int getTitleResId() {
        return R.string.health_networks_profile_followers;
    }

    @Override
    public String getActivityId() {
        return "DoctoProfileProfileFollowersList";
    }
}
