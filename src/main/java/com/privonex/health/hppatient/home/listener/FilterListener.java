package com.privonex.health.hppatient.home.listener;

import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

/**
 * Told what was picked in a filter list screen: the list's tag and the chosen items. The screen
 * waiting for the choice registers itself through BaseActivity.setFilter.
 */
public interface FilterListener {
    void onFilterSelected(String tag, ArrayList<DropDownModel> selected);
}
