package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;

/**
 * Lists who recommends a doctor's network profile. The "NODE_ID" extra names the profile; without it the user's own node is used.
 */
public class DoctoProfileRecommendersList extends DoctoProfileNodeListActivity {

    @Override
    protected String getListUrl() {
        return ApiConstant.GET_RECOMMENDERS_LIST;
    }

    @Override
    protected int getTitleResId() {
        return R.string.health_networks_profile_recommend;
    }

    @Override
    public String getActivityId() {
        return "DoctoProfileRecommendersList";
    }
}
